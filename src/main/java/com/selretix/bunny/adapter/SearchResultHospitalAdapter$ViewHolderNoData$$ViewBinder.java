/*
 * Binds the hospital photo, name and address views plus the no_data container into a
 * SearchResultHospitalAdapter.ViewHolderNoData and clears them again. bind creates an
 * InnerUnbinder whose constructor looks each view up by id in source and stores it in the holder;
 * unbind nulls the same four fields.
 */
package com.selretix.bunny.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

@SuppressWarnings("uncheck") public class SearchResultHospitalAdapter$ViewHolderNoData$$ViewBinder<T extends SearchResultHospitalAdapter.ViewHolderNoData> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchResultHospitalAdapter.ViewHolderNoData> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup requires its id in the layout with the stated class, so the no-data layout
      // must hold the hospital views as well as no_data.
      target.itemHospitalPhoto = finder.findRequiredViewAsType(source, R.id.item_hospital_photo, "field 'itemHospitalPhoto'", ImageView.class);
      target.itemHospitalName = finder.findRequiredViewAsType(source, R.id.item_hospital_name, "field 'itemHospitalName'", TextView.class);
      target.itemHospitalAddress = finder.findRequiredViewAsType(source, R.id.item_hospital_address, "field 'itemHospitalAddress'", TextView.class);
      target.noData = finder.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A repeated unbind throws here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.itemHospitalPhoto = null;
      target.itemHospitalName = null;
      target.itemHospitalAddress = null;
      target.noData = null;
    }
  }
}
