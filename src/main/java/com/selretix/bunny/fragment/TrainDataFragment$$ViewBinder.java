/*
 * Fills five view fields of a TrainDataFragment with views looked up by id in the given source,
 * and clears them again. bind does every lookup at once in the InnerUnbinder constructor. The
 * unbinder keeps the target so that unbind can null the same five fields.
 */
package com.selretix.bunny.fragment;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

public class TrainDataFragment$$ViewBinder<T extends com.selretix.bunny.fragment.TrainDataFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder is the only handle that can later clear these fields.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selretix.bunny.fragment.TrainDataFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is missing from the source or the view has another type; the
      // quoted name only appears in that error message.
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", LyListView.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
      target.llTrainDataPush = finder.findRequiredViewAsType(source, R.id.ll_train_data_push, "field 'llTrainDataPush'", LinearLayout.class);
      target.llDataContent = finder.findRequiredViewAsType(source, R.id.ll_data_content, "field 'llDataContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of the first unbind, so a second call throws here instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listview = null;
      target.dynamicBox = null;
      target.ptrFrameLayout = null;
      target.llTrainDataPush = null;
      target.llDataContent = null;

      this.target = null;
    }
  }
}
