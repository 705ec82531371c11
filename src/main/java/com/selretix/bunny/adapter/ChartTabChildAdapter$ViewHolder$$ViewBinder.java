/*
 * Binds the four views of a ChartTabChildAdapter.ViewHolder by resource id through ButterKnife's
 * Finder. On unbind it clears them again and releases the holder.
 */
package com.selretix.bunny.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.TextViewTag;

public class ChartTabChildAdapter$ViewHolder$$ViewBinder<T extends ChartTabChildAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChartTabChildAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent or the view has another type, and the
      // field description is used in that error message.
      target.ivImage = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvTag = finder.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextViewTag.class);
      target.tvReadNum = finder.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call drops the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivImage = null;
      target.tvTitle = null;
      target.tvTag = null;
      target.tvReadNum = null;

      // Dropping the reference lets the holder be collected, and it also marks the bindings as
      // cleared for the check above.
      this.target = null;
    }
  }
}
