/*
 * Binds six views of an UpdateNickNameActivity into its fields and sends clicks on the back icon
 * and on the nickname submit view to its onClick. unbind reverses all of it. The InnerUnbinder
 * does every lookup in its constructor and keeps the target and both clickable views. A missing id
 * makes the Finder throw, and the quoted field description is part of the error.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class UpdateNickNameActivity$$ViewBinder<T extends UpdateNickNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two click views until unbind runs. A null target means the bindings
   * have already been cleared.
   */
  protected static class InnerUnbinder<T extends UpdateNickNameActivity> implements Unbinder {
    protected T target;

    private View viewIvBack;

    private View viewUpdateTvNick;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each clickable view is fetched untyped first, so one object serves both the typed field
      // and the listener.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
      viewIvBack = view;
      // The debouncing listener ignores rapid repeat taps, so one burst of taps triggers onClick
      // once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.updateTvContent = finder.findRequiredViewAsType(source, R.id.update_tv_content, "field 'updateTvContent'", EditText.class);
      view = finder.findRequiredView(source, R.id.update_tv_nick, "field 'updateTvNick' and method 'onClick'");
      target.updateTvNick = (TextView) finder.castView(view, R.id.update_tv_nick, "field 'updateTvNick'");
      viewUpdateTvNick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.ivDelete = finder.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.updateTvContent = null;
      target.updateTvNick = null;
      target.ivDelete = null;

      // Clearing the listeners releases the anonymous listeners' hold on target.
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;
      viewUpdateTvNick.setOnClickListener(null);
      viewUpdateTvNick = null;

      this.target = null;
    }
  }
}
