/*
 * Binds the three views of a hospital row into a SearchResultHospitalAdapter.ViewHolder and clears
 * them again. bind hands off to InnerUnbinder, whose constructor looks each view up by id in
 * source and stores it in the holder's fields; unbind later nulls those same fields.
 */
package com.selretix.bunny.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

@SuppressWarnings("uncheck") public class SearchResultHospitalAdapter$ViewHolder$$ViewBinder<T extends SearchResultHospitalAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchResultHospitalAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is absent or the view is of another class, so a
      // layout missing any of these three ids cannot be bound.
      target.itemHospitalPhoto = finder.findRequiredViewAsType(source, R.id.item_hospital_photo, "field 'itemHospitalPhoto'", ImageView.class);
      target.itemHospitalName = finder.findRequiredViewAsType(source, R.id.item_hospital_name, "field 'itemHospitalName'", TextView.class);
      target.itemHospitalAddress = finder.findRequiredViewAsType(source, R.id.item_hospital_address, "field 'itemHospitalAddress'", TextView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // unbind can run only once, since the first call sets target to null and a second call hits
      // this throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.itemHospitalPhoto = null;
      target.itemHospitalName = null;
      target.itemHospitalAddress = null;
    }
  }
}
