/*
 * Connects WinRecordActivity's annotated fields to views in its layout, and forwards clicks on the
 * back button and the title text to its onClick. Binding happens once, in the InnerUnbinder
 * constructor, and unbind reverses it.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class WinRecordActivity$$ViewBinder<T extends WinRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WinRecordActivity> implements Unbinder {
    protected T target;

    private View viewTitleBack;

    private View viewTitleTv;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The required lookups throw if an id is missing from the layout or has the wrong type, so
      // all four ids must be present.
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
      target.llContentView = finder.findRequiredViewAsType(source, R.id.ll_content_view, "field 'llContentView'", LinearLayout.class);
      // The raw view is kept in a field so that unbind can remove its listener later.
      viewTitleBack = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
      target.titleBack = finder.castView(viewTitleBack, R.id.title_back, "field 'titleBack'");
      ((View) viewTitleBack).setOnClickListener(new DebouncingOnClickListener() {
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // reaches onClick only once.
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      viewTitleTv = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv' and method 'onClick'");
      target.titleTv = finder.castView(viewTitleTv, R.id.title_tv, "field 'titleTv'");
      ((View) viewTitleTv).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listview = null;
      target.llContentView = null;
      target.titleBack = null;
      target.titleTv = null;

      ((View) viewTitleBack).setOnClickListener(null);
      viewTitleBack = null;
      ((View) viewTitleTv).setOnClickListener(null);
      viewTitleTv = null;

      this.target = null;
    }
  }
}
