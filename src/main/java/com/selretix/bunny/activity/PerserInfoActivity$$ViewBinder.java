/*
 * Looks up five header views of the profile screen by resource id in the given source and stores
 * them in the target activity's fields. It returns an unbinder that sets those same fields back to
 * null. bind creates InnerUnbinder, whose constructor does every lookup. unbind works only once,
 * because it also clears its own target reference.
 */
package com.selretix.bunny.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class PerserInfoActivity$$ViewBinder<T extends PerserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The lookups run inside the constructor, so the unbinder comes back with the fields already
    // filled.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PerserInfoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // These are required lookups, so a missing view or a view of the wrong type makes the finder
      // throw instead of leaving the field null.
      target.ivHeadKfs = finder.findRequiredViewAsType(source, R.id.iv_head_kfs, "field 'ivHeadKfs'", ImageView.class);
      target.ivHeadKfjg = finder.findRequiredViewAsType(source, R.id.iv_head_kfjg, "field 'ivHeadKfjg'", ImageView.class);
      target.ivHeadTalent = finder.findRequiredViewAsType(source, R.id.iv_head_talent, "field 'ivHeadTalent'", ImageView.class);
      target.ivHeadBunny = finder.findRequiredViewAsType(source, R.id.iv_head_bunny, "field 'ivHeadBunny'", ImageView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call reaches this throw because the first call set target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivHeadKfs = null;
      target.ivHeadKfjg = null;
      target.ivHeadTalent = null;
      target.ivHeadBunny = null;
      target.tvAddress = null;

      this.target = null;
    }
  }
}
