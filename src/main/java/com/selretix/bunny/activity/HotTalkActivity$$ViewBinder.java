/*
 * Binds HotTalkActivity's annotated view fields to views found by id in a source, and wires four
 * of those views to the activity's onClick. bind creates an InnerUnbinder whose constructor does
 * every lookup and listener setup at once. The same object later reverses this in unbind: it nulls
 * the fields and detaches the listeners from the views it kept. Calls must go bind first, then
 * unbind once.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.pulltozoomview.PullToZoomListViewExLoadMore;

public class HotTalkActivity$$ViewBinder<T extends HotTalkActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding work happens inside the InnerUnbinder constructor, so the returned object is
    // both the result of binding and the handle for undoing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HotTalkActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear the click listener on this view; the other three view fields
     * below serve the same purpose for their views.
     */
    private View viewTitleBack;

    private View viewIvTop;

    private View viewTvAddTalk;

    private View viewTitleBack1;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws if the id is absent from the source or the view has the wrong
      // type, so a layout missing any of these ids fails here rather than later with a null field.
      target.pullListView = finder.findRequiredViewAsType(source, R.id.pull_list_view, "field 'pullListView'", PullToZoomListViewExLoadMore.class);
      view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
      target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
      viewTitleBack = view;
      // The debouncing listener ignores further clicks until the current one has been handled, so
      // a fast double tap reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
      view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onClick'");
      target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
      viewIvTop = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_add_talk, "field 'tvAddTalk' and method 'onClick'");
      target.tvAddTalk = finder.castView(view, R.id.tv_add_talk, "field 'tvAddTalk'");
      viewTvAddTalk = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.titleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
      target.titleRight = finder.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
      target.titleButton = finder.findRequiredViewAsType(source, R.id.title_button, "field 'titleButton'", ImageView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.title_back1, "field 'titleBack1' and method 'onClick'");
      target.titleBack1 = finder.castView(view, R.id.title_back1, "field 'titleBack1'");
      viewTitleBack1 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llTitleContainer = finder.findRequiredViewAsType(source, R.id.ll_title_container, "field 'llTitleContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      // A second unbind finds target null and throws, so each unbinder can be used exactly once.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.pullListView = null;
      target.titleBack = null;
      target.image = null;
      target.ivTop = null;
      target.tvAddTalk = null;
      target.titleTv = null;
      target.titleRight = null;
      target.titleButton = null;
      target.titleBar = null;
      target.titleBack1 = null;
      target.llTitleContainer = null;

      // Removing the listeners drops the anonymous listeners that capture target, so these views
      // no longer lead back to the activity after unbind.
      viewTitleBack.setOnClickListener(null);
      viewTitleBack = null;
      viewIvTop.setOnClickListener(null);
      viewIvTop = null;
      viewTvAddTalk.setOnClickListener(null);
      viewTvAddTalk = null;
      viewTitleBack1.setOnClickListener(null);
      viewTitleBack1 = null;

      this.target = null;
    }
  }
}
