/*
 * Connects three views of a TabChartFragment_v3 to its fields. bind creates an InnerUnbinder whose
 * constructor looks each view up by id in source and assigns it. unbind later sets those fields
 * back to null and can run only once.
 */
package com.selretix.bunny.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

public class TabChartFragment_v3$$ViewBinder<T extends TabChartFragment_v3> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TabChartFragment_v3> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is absent or the view has another type; the
      // quoted field name is used in that error message.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
      target.headSearchViewCopy = finder.findRequiredViewAsType(source, R.id.head_search, "field 'headSearchViewCopy'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one clears the target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.ptrFrameLayout = null;
      target.headSearchViewCopy = null;

      this.target = null;
    }
  }
}
