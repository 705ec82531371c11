/*
 * Connects a HotFALLabelAdapter.ViewHolder to the ten views of an item row. bind returns an
 * InnerUnbinder whose constructor resolves each id in the source, casts it to the field's type and
 * assigns it, so the holder is fully filled before bind returns. unbind reverses this by setting
 * all ten fields to null and dropping the target reference.
 */
package com.selretix.bunny.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HotFALLabelAdapter$ViewHolder$$ViewBinder<T extends HotFALLabelAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HotFALLabelAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // target is kept so that unbind can later clear the same holder's fields.
      this.target = target;

      // Each lookup fails if its id is missing from source, so the item layout must declare all
      // ten views with the types given here (RoundedImageView, TextView, ImageView or
      // RelativeLayout).
      target.ivLabelPic = finder.findRequiredViewAsType(source, R.id.iv_label_pic, "field 'ivLabelPic'", RoundedImageView.class);
      target.tvLabelBiaoti = finder.findRequiredViewAsType(source, R.id.tv_label_biaoti, "field 'tvLabelBiaoti'", TextView.class);
      target.tvLabelContent = finder.findRequiredViewAsType(source, R.id.tv_label_content, "field 'tvLabelContent'", TextView.class);
      target.ivHotFeedIcon = finder.findRequiredViewAsType(source, R.id.iv_hot_feed_icon, "field 'ivHotFeedIcon'", RoundedImageView.class);
      target.tvFeedsName = finder.findRequiredViewAsType(source, R.id.tv_feeds_name, "field 'tvFeedsName'", TextView.class);
      target.tvFeedsShoushu = finder.findRequiredViewAsType(source, R.id.tv_feeds_shoushu, "field 'tvFeedsShoushu'", TextView.class);
      target.tvHfLooknum = finder.findRequiredViewAsType(source, R.id.tv_hf_looknum, "field 'tvHfLooknum'", TextView.class);
      target.ivGroup = finder.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
      target.rlFeedContentAll = finder.findRequiredViewAsType(source, R.id.rl_feed_content_all, "field 'rlFeedContentAll'", RelativeLayout.class);
      target.rlUserDetails = finder.findRequiredViewAsType(source, R.id.rl_user_details, "field 'rlUserDetails'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivLabelPic = null;
      target.tvLabelBiaoti = null;
      target.tvLabelContent = null;
      target.ivHotFeedIcon = null;
      target.tvFeedsName = null;
      target.tvFeedsShoushu = null;
      target.tvHfLooknum = null;
      target.ivGroup = null;
      target.rlFeedContentAll = null;
      target.rlUserDetails = null;

      // Clearing target means this unbinder cannot be used for any later call.
      this.target = null;
    }
  }
}
