/*
 * Binds three views of the comment fragment's layout into its fields by resource id, and clears
 * them again. bind returns an InnerUnbinder whose constructor looks up each view, and unbind nulls
 * those fields and the held target, so a second unbind call throws IllegalStateException.
 */
package com.selretix.bunny.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

public class MineCommentFragment$$ViewBinder<T extends MineCommentFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MineCommentFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name goes into the error the finder reports when a required view is
      // absent from the layout or has another type.
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", LyListView.class);
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listview = null;
      target.ptrFrameLayout = null;
      target.dynamicBox = null;

      target = null;
    }
  }
}
