/*
 * Connects a SearchInfoAdapter.ViewHolder to its row: bind finds the required item_search_info
 * text view in the source and stores it in the holder; unbind clears that field and the target,
 * and throws IllegalStateException if called again.
 */
package com.selretix.bunny.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class SearchInfoAdapter$ViewHolder$$ViewBinder<T extends SearchInfoAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchInfoAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.itemSearchInfo = finder.findRequiredViewAsType(source, R.id.item_search_info, "field 'itemSearchInfo'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemSearchInfo = null;

      // Clearing the target is what makes a second unbind fail.
      this.target = null;
    }
  }
}
