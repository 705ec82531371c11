/*
 * Looks up the views of the WebviewRecoverActivity layout, stores them in the activity's fields,
 * and later clears them. bind creates an InnerUnbinder, and its constructor does every lookup
 * through the Finder against the given source. unbind sets the same eight fields back to null and
 * drops the target, so each bind allows exactly one unbind.
 */
package com.selretix.bunny.activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;

public class WebviewRecoverActivity$$ViewBinder<T extends WebviewRecoverActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every call returns a new unbinder, and all view lookups happen while it is being
    // constructed.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebviewRecoverActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails if the id is absent, and the quoted text names the field in
      // that failure. headContainer is kept as a plain View with no type check, while the others
      // are cast to the stated class.
      target.headContainer = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
      target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.webView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.activityWebviewRecover = finder.findRequiredViewAsType(source, R.id.activity_webview_recover, "field 'activityWebviewRecover'", LinearLayout.class);
      target.rlTopicBlack = finder.findRequiredViewAsType(source, R.id.rl_topic_black, "field 'rlTopicBlack'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The last step of unbind clears target, so a second call ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headContainer = null;
      target.ivBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.webView = null;
      target.dynamicBox = null;
      target.activityWebviewRecover = null;
      target.rlTopicBlack = null;

      this.target = null;
    }
  }
}
