/*
 * Butter Knife binder for LoginActivity: bind returns an unbinder whose constructor finds the
 * required ImageView lg_iv_phonedl in the source and stores it in the activity's lgIvPhonedl
 * field. unbind clears that field and drops the held activity.
 */
package com.selretix.bunny.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.lgIvPhonedl = finder.findRequiredViewAsType(source, R.id.lg_iv_phonedl, "field 'lgIvPhonedl'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled on the first unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.lgIvPhonedl = null;

      this.target = null;
    }
  }
}
