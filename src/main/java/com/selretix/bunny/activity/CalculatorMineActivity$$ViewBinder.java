/*
 * Binds and clears the tvNull text view of a CalculatorMineActivity through Butter Knife. bind
 * creates an InnerUnbinder, whose constructor looks up R.id.tv_null as a required TextView, and
 * unbind sets the field back to null.
 */
package com.selretix.bunny.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class CalculatorMineActivity$$ViewBinder<T extends CalculatorMineActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CalculatorMineActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvNull = finder.findRequiredViewAsType(source, R.id.tv_null, "field 'tvNull'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The first unbind nulls target, so calling unbind a second time throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvNull = null;

      this.target = null;
    }
  }
}
