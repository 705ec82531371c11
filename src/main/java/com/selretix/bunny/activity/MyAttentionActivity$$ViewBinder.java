/*
 * Connects each view field of the attention-list activity to the view with the matching id, and
 * clears those fields again on unbind. bind hands the work to InnerUnbinder, whose constructor
 * does every lookup at once. Each lookup is required and typed, so a view that is missing or of
 * the wrong class fails at bind time rather than later.
 */
package com.selretix.bunny.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

public class MyAttentionActivity$$ViewBinder<T extends MyAttentionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target only between construction and the first unbind call; a second unbind throws
   * instead of silently doing nothing.
   */
  protected static class InnerUnbinder<T extends MyAttentionActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.attentionList = finder.findRequiredViewAsType(source, R.id.attention_list, "field 'attentionList'", LyListView.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
      target.activityMyAttention = finder.findRequiredViewAsType(source, R.id.activity_my_attention, "field 'activityMyAttention'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields drops the activity's references to its views, so they are not used once
      // the bindings are cleared.
      target.ivBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.attentionList = null;
      target.dynamicBox = null;
      target.ptrFrameLayout = null;
      target.activityMyAttention = null;

      this.target = null;
    }
  }
}
