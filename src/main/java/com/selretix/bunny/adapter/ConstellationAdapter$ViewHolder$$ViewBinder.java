/*
 * Binds the single text view of a ConstellationAdapter.ViewHolder by id through ButterKnife's
 * Finder and clears it on unbind. A missing view throws during binding, and a second unbind throws
 * IllegalStateException.
 */
package com.selretix.bunny.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class ConstellationAdapter$ViewHolder$$ViewBinder<T extends ConstellationAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ConstellationAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mText = null;

      this.target = null;
    }
  }
}
