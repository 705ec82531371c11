/*
 * Connects the download row holder to its views through ButterKnife. bind creates an unbinder
 * whose constructor looks up each required child of the source by id, checks its class and stores
 * it in the holder's field, and unbind clears those fields again.
 */
package com.selretix.bunny.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.CircularProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class DownLoadManagerAdapter$ViewHolder$$ViewBinder<T extends DownLoadManagerAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder keeps the target so that unbind can later clear exactly the fields set here.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DownLoadManagerAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
      // has another class, so the layout must contain all seven ids.
      target.itemIv = finder.findRequiredViewAsType(source, R.id.item_iv, "field 'itemIv'", RoundedImageView.class);
      target.itemPcTitle = finder.findRequiredViewAsType(source, R.id.item_pc_title, "field 'itemPcTitle'", TextView.class);
      target.itmePcEquip = finder.findRequiredViewAsType(source, R.id.itme_pc_equip, "field 'itmePcEquip'", TextView.class);
      target.itemIvDanger = finder.findRequiredViewAsType(source, R.id.item_iv_danger, "field 'itemIvDanger'", ImageView.class);
      target.itemLoad = finder.findRequiredViewAsType(source, R.id.item_load, "field 'itemLoad'", ImageView.class);
      target.itemDes = finder.findRequiredViewAsType(source, R.id.item_des, "field 'itemDes'", TextView.class);
      target.circularProgressBar = finder.findRequiredViewAsType(source, R.id.item_cp, "field 'circularProgressBar'", CircularProgressBar.class);
    }

    @Override
    public void unbind() {
      // A second unbind throws, because the first one drops the target reference at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemIv = null;
      target.itemPcTitle = null;
      target.itmePcEquip = null;
      target.itemIvDanger = null;
      target.itemLoad = null;
      target.itemDes = null;
      target.circularProgressBar = null;

      this.target = null;
    }
  }
}
