/*
 * Connects a SearchResultDiseaseAdapter.ViewHolderFirst to its row, looking up the required
 * item_hospital_name text view in the source and assigning it to the holder; unbind clears it
 * again.
 */
package com.selretix.bunny.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class SearchResultDiseaseAdapter$ViewHolderFirst$$ViewBinder<T extends SearchResultDiseaseAdapter.ViewHolderFirst> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchResultDiseaseAdapter.ViewHolderFirst> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.itemHospitalName = finder.findRequiredViewAsType(source, R.id.item_hospital_name, "field 'itemHospitalName'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a repeated call fails here with
      // IllegalStateException instead of clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemHospitalName = null;

      this.target = null;
    }
  }
}
