/*
 * Wires the two TextView fields of an AlertDialogCommon to views found in a source through
 * ButterKnife's Finder, and clears them again on unbind. bind returns an InnerUnbinder whose
 * constructor performs both lookups, so the fields are set as soon as bind returns.
 */
package com.selretix.bunny.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class AlertDialogCommon$$ViewBinder<T extends AlertDialogCommon> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AlertDialogCommon> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvDingDan = finder.findRequiredViewAsType(source, R.id.tv_ding_dan, "field 'tvDingDan'", TextView.class);
      target.tvFuWu = finder.findRequiredViewAsType(source, R.id.tv_fu_wu, "field 'tvFuWu'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvDingDan = null;
      target.tvFuWu = null;

      this.target = null;
    }
  }
}
