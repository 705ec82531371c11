/*
 * Binds the fragment's title text view and pull-to-refresh layout into its fields by resource ID,
 * and clears them again later. bind returns an unbinder that holds the target, and unbind sets
 * both fields and that reference to null.
 */
package com.selretix.bunny.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TabChartFragment$$ViewBinder<T extends TabChartFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TabChartFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the view is missing or has another type, and the quoted
      // field name is used in that error.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is set to null after the first unbind, so a second call throws instead of
      // clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.ptrFrameLayout = null;

      this.target = null;
    }
  }
}
