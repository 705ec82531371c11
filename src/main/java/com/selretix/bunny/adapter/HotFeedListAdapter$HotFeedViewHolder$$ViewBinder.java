/*
 * Wires the views of one hot-feed row into a HotFeedListAdapter.HotFeedViewHolder and later clears
 * them again. bind hands all the work to InnerUnbinder, whose constructor looks up ten required
 * views by resource id in the source and stores each in the matching holder field. The returned
 * Unbinder keeps the holder until unbind sets every field to null and then drops its own
 * reference, so each binding can be undone only once.
 */
package com.selretix.bunny.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.LyImageView;

public class HotFeedListAdapter$HotFeedViewHolder$$ViewBinder<T extends HotFeedListAdapter.HotFeedViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The source object is whatever the Finder searches, normally the row's root view passed in by
    // ButterKnife.bind.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HotFeedListAdapter.HotFeedViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails at bind time when an id is absent or its view has another
      // class, so the layout ids and view types must stay in step with these fields; the quoted
      // field name only feeds that error message.
      target.hotFeedImage = finder.findRequiredViewAsType(source, R.id.hot_feed_image, "field 'hotFeedImage'", ImageView.class);
      target.tvHotFeedContent = finder.findRequiredViewAsType(source, R.id.tv_hot_feed_content, "field 'tvHotFeedContent'", TextView.class);
      target.tvHotFeedDes = finder.findRequiredViewAsType(source, R.id.tv_hot_feed_des, "field 'tvHotFeedDes'", TextView.class);
      target.rcIvPhoto = finder.findRequiredViewAsType(source, R.id.rc_iv_photo, "field 'rcIvPhoto'", LyImageView.class);
      target.rv_icon_head = finder.findRequiredViewAsType(source, R.id.rv_icon_head, "field 'rv_icon_head'", ImageView.class);
      target.rcTvName = finder.findRequiredViewAsType(source, R.id.rc_tv_name, "field 'rcTvName'", TextView.class);
      target.rcTvSurgate = finder.findRequiredViewAsType(source, R.id.rc_tv_surgate, "field 'rcTvSurgate'", TextView.class);
      target.idUserfile = finder.findRequiredViewAsType(source, R.id.id_userfile, "field 'idUserfile'", LinearLayout.class);
      target.tvHfLooknum = finder.findRequiredViewAsType(source, R.id.tv_hf_looknum, "field 'tvHfLooknum'", TextView.class);
      target.cardHotFeed = finder.findRequiredViewAsType(source, R.id.card_hot_feed, "field 'cardHotFeed'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so callers must unbind at most once
      // for each bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.hotFeedImage = null;
      target.tvHotFeedContent = null;
      target.tvHotFeedDes = null;
      target.rcIvPhoto = null;
      target.rv_icon_head = null;
      target.rcTvName = null;
      target.rcTvSurgate = null;
      target.idUserfile = null;
      target.tvHfLooknum = null;
      target.cardHotFeed = null;

      // Releasing the holder lets it and its views be collected even if this Unbinder is still
      // referenced.
      this.target = null;
    }
  }
}
