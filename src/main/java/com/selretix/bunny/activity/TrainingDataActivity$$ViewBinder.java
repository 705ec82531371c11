/*
 * Wires the views of a TrainingDataActivity into its fields and sends clicks on the back icon and
 * on the tab strip to its onClick. Then, on unbind, it undoes all of that. bind builds an
 * InnerUnbinder, and that constructor does every lookup at once. The unbinder keeps the target and
 * the two clickable views so that unbind can clear them later. If any listed id is missing from
 * the layout, the Finder throws, and the quoted field description is part of the error.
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
import com.selretix.bunny.view.DynamicBoxView;

public class TrainingDataActivity$$ViewBinder<T extends TrainingDataActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the two click views until unbind runs. A null target marks the bindings
   * as already cleared.
   */
  protected static class InnerUnbinder<T extends TrainingDataActivity> implements Unbinder {
    protected T target;

    private View viewTitleBack;
    private View viewTabChart;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.headContainer = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
      View view;
      // The back icon and the tab strip are first fetched as plain Views. The same view object
      // then fills the typed field through castView and also receives the click listener.
      view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
      target.titleBack = (ImageView) finder.castView(view, R.id.title_back, "field 'titleBack'");
      viewTitleBack = view;
      // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches onClick
      // only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.tab_chart, "field 'tabChart' and method 'onClick'");
      target.tabChart = (TabLayout) finder.castView(view, R.id.tab_chart, "field 'tabChart'");
      viewTabChart = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.viewpagerChart = finder.findRequiredViewAsType(source, R.id.viewpager_chart, "field 'viewpagerChart'", ViewPager.class);
      target.llContent = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.activityTrainingData = finder.findRequiredViewAsType(source, R.id.activity_training_data, "field 'activityTrainingData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time finds target null and throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headContainer = null;
      target.titleBack = null;
      target.tabChart = null;
      target.viewpagerChart = null;
      target.llContent = null;
      target.dynamicBox = null;
      target.activityTrainingData = null;

      // Removing the listeners drops the anonymous listeners' hold on target, so the views no
      // longer reference the activity.
      viewTitleBack.setOnClickListener(null);
      viewTitleBack = null;
      viewTabChart.setOnClickListener(null);
      viewTabChart = null;

      this.target = null;
    }
  }
}
