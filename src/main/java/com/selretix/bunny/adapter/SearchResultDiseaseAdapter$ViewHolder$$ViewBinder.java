/*
 * Connects a SearchResultDiseaseAdapter.ViewHolder to its row by finding the required
 * item_hospital_name text view in the source and storing it in the holder; the returned unbinder
 * nulls that field and its own target, so a second unbind throws IllegalStateException.
 */
package com.selretix.bunny.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class SearchResultDiseaseAdapter$ViewHolder$$ViewBinder<T extends SearchResultDiseaseAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchResultDiseaseAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field description serves to name the field in the error raised when no view
      // with that id exists.
      target.itemHospitalName = finder.findRequiredViewAsType(source, R.id.item_hospital_name, "field 'itemHospitalName'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemHospitalName = null;

      this.target = null;
    }
  }
}
