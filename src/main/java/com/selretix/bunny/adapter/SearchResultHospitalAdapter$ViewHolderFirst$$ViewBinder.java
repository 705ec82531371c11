/*
 * Binds photo, name and address views into a SearchResultHospitalAdapter.ViewHolderFirst and
 * clears them again. bind creates an InnerUnbinder whose constructor finds each view by id in
 * source and assigns it to the holder; unbind sets those fields back to null.
 */
package com.selretix.bunny.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

@SuppressWarnings("uncheck") public class SearchResultHospitalAdapter$ViewHolderFirst$$ViewBinder<T extends SearchResultHospitalAdapter.ViewHolderFirst> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchResultHospitalAdapter.ViewHolderFirst> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup requires the id to exist and the view to match the given class, otherwise
      // binding fails with that field's description.
      target.itemHospitalPhoto = finder.findRequiredViewAsType(source, R.id.item_hospital_photo, "field 'itemHospitalPhoto'", ImageView.class);
      target.itemHospitalName = finder.findRequiredViewAsType(source, R.id.item_hospital_name, "field 'itemHospitalName'", TextView.class);
      target.itemHospitalAddress = finder.findRequiredViewAsType(source, R.id.item_hospital_address, "field 'itemHospitalAddress'", TextView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Throws on a second unbind because the first call already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.itemHospitalPhoto = null;
      target.itemHospitalName = null;
      target.itemHospitalAddress = null;
    }
  }
}
