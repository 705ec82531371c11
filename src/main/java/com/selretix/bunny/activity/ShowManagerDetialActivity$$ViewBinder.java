/*
 * Binds ten views of ShowManagerDetialActivity by resource id into its package-visible fields, and
 * clears them again on unbind. bind does all the lookups at once, in the InnerUnbinder
 * constructor. The returned unbinder keeps the activity so that unbind can null the same ten
 * fields. After unbind, the unbinder can't be reused.
 */
package com.selretix.bunny.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.CircularProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShowManagerDetialActivity$$ViewBinder<T extends com.selretix.bunny.activity.ShowManagerDetialActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selretix.bunny.activity.ShowManagerDetialActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is not found under source or the view is not of the
      // given class. The quoted text names the field in that error.
      target.itemIv = finder.findRequiredViewAsType(source, R.id.item_iv, "field 'itemIv'", RoundedImageView.class);
      target.itemPcTitle = finder.findRequiredViewAsType(source, R.id.item_pc_title, "field 'itemPcTitle'", TextView.class);
      target.itmePcEquip = finder.findRequiredViewAsType(source, R.id.itme_pc_equip, "field 'itmePcEquip'", TextView.class);
      target.itemLoad = finder.findRequiredViewAsType(source, R.id.item_load, "field 'itemLoad'", ImageView.class);
      target.itemDes = finder.findRequiredViewAsType(source, R.id.item_des, "field 'itemDes'", TextView.class);
      target.itemDownloadDes = finder.findRequiredViewAsType(source, R.id.item_download_des, "field 'itemDownloadDes'", TextView.class);
      target.itemDownloadMain = finder.findRequiredViewAsType(source, R.id.item_download_main, "field 'itemDownloadMain'", LinearLayout.class);
      target.main = finder.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
      target.itemIvDanger = finder.findRequiredViewAsType(source, R.id.item_iv_danger, "field 'itemIvDanger'", ImageView.class);
      target.itemCp = finder.findRequiredViewAsType(source, R.id.item_cp, "field 'itemCp'", CircularProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemIv = null;
      target.itemPcTitle = null;
      target.itmePcEquip = null;
      target.itemLoad = null;
      target.itemDes = null;
      target.itemDownloadDes = null;
      target.itemDownloadMain = null;
      target.main = null;
      target.itemIvDanger = null;
      target.itemCp = null;

      // Dropping the reference lets the activity be collected and arms the guard above.
      this.target = null;
    }
  }
}
