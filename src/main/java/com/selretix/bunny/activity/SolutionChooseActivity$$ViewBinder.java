/*
 * Binds two TextViews of SolutionChooseActivity by id and routes clicks on three views to its
 * onClick through debouncing listeners. The constructor keeps each clicked view so that unbind can
 * detach its listener, including the two views the activity has no field for. unbind nulls the
 * fields and listeners, then drops the target; calling it twice throws.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class SolutionChooseActivity$$ViewBinder<T extends com.selretix.bunny.activity.SolutionChooseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selretix.bunny.activity.SolutionChooseActivity> implements Unbinder {
    protected T target;

    /**
     * These references exist because iv_shou_shu and iv_bao_shou are not stored on the activity,
     * yet unbind must still reach them to remove their listeners.
     */
    private View viewDataSetOldlogin;

    private View viewIvShouShu;

    private View viewIvBaoShou;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves both the field and the click binding. castView then checks that the view
      // is the field's type.
      view = finder.findRequiredView(source, R.id.data_set_oldlogin, "field 'dataSetOldlogin' and method 'onClick'");
      target.dataSetOldlogin = finder.castView(view, R.id.data_set_oldlogin, "field 'dataSetOldlogin'");
      viewDataSetOldlogin = view;
      // Butter Knife's debouncing listener ignores clicks that arrive before its posted re-enable
      // runs, so a fast double tap triggers onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.tv_read_agree = finder.findRequiredViewAsType(source, R.id.tv_read_agree, "field 'tv_read_agree'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_shou_shu, "method 'onClick'");
      viewIvShouShu = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_bao_shou, "method 'onClick'");
      viewIvBaoShou = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means this unbinder was already used.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.dataSetOldlogin = null;
      target.tv_read_agree = null;

      // Clearing the listeners removes the anonymous classes that refer to target, so the views no
      // longer keep the activity reachable.
      viewDataSetOldlogin.setOnClickListener(null);
      viewDataSetOldlogin = null;
      viewIvShouShu.setOnClickListener(null);
      viewIvShouShu = null;
      viewIvBaoShou.setOnClickListener(null);
      viewIvBaoShou = null;

      this.target = null;
    }
  }
}
