/*
 * Connects a SearchResultDiseaseAdapter.ViewHolderNoData to its row, looking up two required views
 * in the source, the item_hospital_name text view and the no_data linear layout, and storing both
 * in the holder. Unbind nulls both fields and the target reference, after which another unbind
 * throws IllegalStateException.
 */
package com.selretix.bunny.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class SearchResultDiseaseAdapter$ViewHolderNoData$$ViewBinder<T extends SearchResultDiseaseAdapter.ViewHolderNoData> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchResultDiseaseAdapter.ViewHolderNoData> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.itemHospitalName = finder.findRequiredViewAsType(source, R.id.item_hospital_name, "field 'itemHospitalName'", TextView.class);
      // Both lookups are required, so the row layout bound here must contain views with both ids.
      target.noData = finder.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemHospitalName = null;
      target.noData = null;

      this.target = null;
    }
  }
}
