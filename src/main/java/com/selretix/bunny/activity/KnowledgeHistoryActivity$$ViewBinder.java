/*
 * Binds seven views of KnowledgeHistoryActivity by id to its fields and clears them again. bind
 * creates an InnerUnbinder, whose constructor looks up each view in source and assigns it; unbind
 * later sets the same seven fields to null.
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
import com.selretix.bunny.view.LyExpandListView;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

public class KnowledgeHistoryActivity$$ViewBinder<T extends KnowledgeHistoryActivity> implements ViewBinder<T> {
  /**
   * source is where the views are searched, and the returned unbinder keeps target so unbind can
   * clear its fields.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends KnowledgeHistoryActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails at bind time when the id is absent or the view has another type; the
      // quoted text names the field in that error.
      target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.listKnowledgeHistory = finder.findRequiredViewAsType(source, R.id.list_knowledge_history, "field 'listKnowledgeHistory'", LyExpandListView.class);
      target.activityKnowledgeHistory = finder.findRequiredViewAsType(source, R.id.activity_knowledge_history, "field 'activityKnowledgeHistory'", LinearLayout.class);
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one clears target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.listKnowledgeHistory = null;
      target.activityKnowledgeHistory = null;
      target.ptrFrameLayout = null;
      target.dynamicBox = null;

      this.target = null;
    }
  }
}
