/*
 * Binds the web fragment's two view fields to views found by id in an inflated layout, and nulls
 * them again on unbind. bind hands back the InnerUnbinder whose constructor does the lookups; keep
 * it to release the views.
 */
package com.selretix.bunny.fragment;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;

public class WebLiveTreatFragment$$ViewBinder<T extends com.selretix.bunny.fragment.WebLiveTreatFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selretix.bunny.fragment.WebLiveTreatFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing or the view has another class, so a
      // layout change fails at bind time.
      target.webView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webView = null;
      target.dynamicBox = null;

      this.target = null;
    }
  }
}
