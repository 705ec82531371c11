/*
 * Connects a SearchHotTalkAdapter.ViewHolder to its row: bind looks up the required tv_pinned and
 * tv_talk text views in the source and stores them in the holder, and the returned unbinder later
 * clears both fields.
 */
package com.selretix.bunny.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class SearchHotTalkAdapter$ViewHolder$$ViewBinder<T extends SearchHotTalkAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchHotTalkAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvPinned = finder.findRequiredViewAsType(source, R.id.tv_pinned, "field 'tvPinned'", TextView.class);
      target.tvTalk = finder.findRequiredViewAsType(source, R.id.tv_talk, "field 'tvTalk'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, since the target reference is cleared at the end of the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvPinned = null;
      target.tvTalk = null;

      this.target = null;
    }
  }
}
