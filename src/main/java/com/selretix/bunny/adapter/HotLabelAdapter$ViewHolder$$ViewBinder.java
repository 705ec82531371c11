/*
 * Wires the six views of a hot-topic row into a HotLabelAdapter.ViewHolder and clears them again
 * on request. bind passes the work to InnerUnbinder, whose constructor finds each required view by
 * resource id in the source and assigns it to the matching holder field. unbind sets those fields
 * to null and drops the holder reference, so it can run only once for each bind.
 */
package com.selretix.bunny.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HotLabelAdapter$ViewHolder$$ViewBinder<T extends HotLabelAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The InnerUnbinder created here is also the Unbinder that the caller gets back for later
    // cleanup.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HotLabelAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails at once when the layout lacks the id or the view has another class, so
      // item_hot_label must keep these ids and types.
      target.ivLabelPic = finder.findRequiredViewAsType(source, R.id.iv_label_pic, "field 'ivLabelPic'", RoundedImageView.class);
      target.tvLabelBiaoti = finder.findRequiredViewAsType(source, R.id.tv_label_biaoti, "field 'tvLabelBiaoti'", TextView.class);
      target.tvLabelContent = finder.findRequiredViewAsType(source, R.id.tv_label_content, "field 'tvLabelContent'", TextView.class);
      target.llLabelIcon = finder.findRequiredViewAsType(source, R.id.ll_label_icon, "field 'llLabelIcon'", LinearLayout.class);
      target.tvLabelMany = finder.findRequiredViewAsType(source, R.id.tv_label_many, "field 'tvLabelMany'", TextView.class);
      target.rlHotLabelContent = finder.findRequiredViewAsType(source, R.id.rl_hot_label_content, "field 'rlHotLabelContent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, because the first call already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivLabelPic = null;
      target.tvLabelBiaoti = null;
      target.tvLabelContent = null;
      target.llLabelIcon = null;
      target.tvLabelMany = null;
      target.rlHotLabelContent = null;

      // Clearing the reference last keeps the holder reachable until all its fields have been
      // nulled.
      this.target = null;
    }
  }
}
