/*
 * Binds the views of WebviewTrainRecord and wires its back button. It works like the activity's
 * other view binders, with one addition: the back image gets a click listener that calls the
 * activity's onClick. That view is also kept in ivBackView, so unbind can detach the listener
 * after nulling the activity's fields and the target.
 */
package com.selretix.bunny.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class WebviewTrainRecord$$ViewBinder<T extends WebviewTrainRecord> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebviewTrainRecord> implements Unbinder {
    protected T target;

    /**
     * A separate reference is needed because target.ivBack is nulled before the listener is
     * removed.
     */
    private View ivBackView;

    /**
     * target is final so the anonymous click listener can capture it.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.headContainer = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
      // One lookup serves both the field and the click handler, which is why the description names
      // both.
      View view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // The debouncing listener drops rapid repeated clicks before it forwards one to doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick();
        }
      });
      target.tabChart = finder.findRequiredViewAsType(source, R.id.tab_chart, "field 'tabChart'", TabLayout.class);
      target.viewpagerChart = finder.findRequiredViewAsType(source, R.id.viewpager_chart, "field 'viewpagerChart'", ViewPager.class);
      target.llContent = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
      target.activityWebviewTrainRecord = finder.findRequiredViewAsType(source, R.id.activity_webview_train_record, "field 'activityWebviewTrainRecord'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headContainer = null;
      target.ivBack = null;
      target.tabChart = null;
      target.viewpagerChart = null;
      target.llContent = null;
      target.activityWebviewTrainRecord = null;

      // Removing the listener stops a later tap from calling onClick on an activity whose bindings
      // are gone.
      ivBackView.setOnClickListener(null);
      ivBackView = null;

      this.target = null;
    }
  }
}
