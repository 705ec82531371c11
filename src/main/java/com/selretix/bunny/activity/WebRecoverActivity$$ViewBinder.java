/*
 * Binds three views found in the given source to fields of a WebRecoverActivity, and clears those
 * fields again on unbind. bind returns an InnerUnbinder whose constructor looks up each view by id
 * and casts it to its expected type. unbind later nulls the fields and the held target, so a
 * second unbind throws.
 */
package com.selretix.bunny.activity;

import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;

@SuppressWarnings("unchecked")
public class WebRecoverActivity$$ViewBinder<T extends WebRecoverActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebRecoverActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id fails during binding, and the quoted field name
      // labels that failure.
      target.webviewRecover = finder.findRequiredViewAsType(source, R.id.webview_recover, "field 'webviewRecover'", WebView.class);
      target.ivShare = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is null only after an earlier unbind, so unbinding twice throws rather than passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webviewRecover = null;
      target.ivShare = null;
      target.dynamicBox = null;

      this.target = null;
    }
  }
}
