/*
 * Connects three image views in RecommendListFragment's layout to its onClick method. bind builds
 * an InnerUnbinder, and its constructor looks up each required view, keeps a reference to it, and
 * installs a debouncing listener that forwards the click to the target. unbind later removes those
 * listeners and drops every reference.
 */
package com.selretix.bunny.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class RecommendListFragment$$ViewBinder<T extends RecommendListFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RecommendListFragment> implements Unbinder {
    protected T target;
    private View ivGifView;
    private View ivInvisibleView;
    private View ivTopView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is absent, and the string names this binding in that
      // error. The one view variable is reused for all three lookups.
      view = finder.findRequiredView(source, R.id.iv_gif, "method 'onClick'");
      ivGifView = view;
      // DebouncingOnClickListener ignores clicks that follow too quickly, so only the first of a
      // burst reaches target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_invisible, "method 'onClick'");
      ivInvisibleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_top, "method 'onClick'");
      ivTopView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      // target doubles as the bound flag, so a second unbind finds it null and throws instead of
      // touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Removing the listeners detaches the anonymous classes, which hold target, from the views.
      ivGifView.setOnClickListener(null);
      ivGifView = null;
      ivInvisibleView.setOnClickListener(null);
      ivInvisibleView = null;
      ivTopView.setOnClickListener(null);
      ivTopView = null;

      target = null;
    }
  }
}
