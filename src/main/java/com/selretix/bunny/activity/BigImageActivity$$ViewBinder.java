/*
 * Binds BigImageActivity's ivBigImage field to the R.id.iv_big_image view and clears it again.
 * bind creates an InnerUnbinder that does the lookup in its constructor and keeps the target until
 * unbind.
 */
package com.selretix.bunny.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class BigImageActivity$$ViewBinder<T extends com.selretix.bunny.activity.BigImageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selretix.bunny.activity.BigImageActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Fails with an exception if the layout lacks this id or the view is not an ImageView.
      target.ivBigImage = finder.findRequiredViewAsType(source, R.id.iv_big_image, "field 'ivBigImage'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBigImage = null;

      this.target = null;
    }
  }
}
