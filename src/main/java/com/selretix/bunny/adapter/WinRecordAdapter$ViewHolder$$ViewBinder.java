/*
 * Binds the two TextViews of a WinRecordAdapter.ViewHolder by id through ButterKnife.
 * findRequiredViewAsType fails with the quoted field name if a view is missing or has the wrong
 * type. unbind clears both fields and the target.
 */
package com.selretix.bunny.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class WinRecordAdapter$ViewHolder$$ViewBinder<T extends WinRecordAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WinRecordAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.recordTime = finder.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
      target.recordName = finder.findRequiredViewAsType(source, R.id.record_name, "field 'recordName'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      

      target.recordTime = null;
      target.recordName = null;

      this.target = null;
    }
  }
}
