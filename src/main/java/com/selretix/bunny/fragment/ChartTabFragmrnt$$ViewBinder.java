/*
 * Binds the chart tab fragment's views. bind passes the finder, target and source to
 * InnerUnbinder, whose constructor looks up the list and the pull-to-refresh layout by id and
 * writes them into the fragment's package-visible fields. unbind later clears the same fields.
 */
package com.selretix.bunny.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

public class ChartTabFragmrnt$$ViewBinder<T extends com.selretix.bunny.fragment.ChartTabFragmrnt> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selretix.bunny.fragment.ChartTabFragmrnt> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // If the id is absent or the view has another type, findRequiredViewAsType fails and reports
      // the quoted field name.
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", LyListView.class);
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is dropped after the first unbind, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listview = null;
      target.ptrFrameLayout = null;

      this.target = null;
    }
  }
}
