/*
 * Binds the history fragment's list, state box, pull-to-refresh frame and root layout fields to
 * views found by id, and nulls the same four fields on unbind. bind returns the InnerUnbinder that
 * did the lookups; the caller keeps it to release the views later.
 */
package com.selretix.bunny.fragment;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyExpandListView;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

public class WebTrainHistoryFragment$$ViewBinder<T extends com.selretix.bunny.fragment.WebTrainHistoryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selretix.bunny.fragment.WebTrainHistoryFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if its id is missing from the inflated layout or the view has another
      // class. A mismatched layout therefore fails here at bind time instead of leaving a null
      // field for later code.
      target.listStayhomeTraining = finder.findRequiredViewAsType(source, R.id.list_stayhome_training, "field 'listStayhomeTraining'", LyExpandListView.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
      target.activityStayHomeHistory = finder.findRequiredViewAsType(source, R.id.activity_stay_home_history, "field 'activityStayHomeHistory'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since the first one nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listStayhomeTraining = null;
      target.dynamicBox = null;
      target.ptrFrameLayout = null;
      target.activityStayHomeHistory = null;

      this.target = null;
    }
  }
}
