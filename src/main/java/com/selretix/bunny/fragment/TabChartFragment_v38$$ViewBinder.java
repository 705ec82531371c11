/*
 * Binds the fragment's tab strip, pager and banner arrow to its fields and routes clicks on three
 * views to the fragment's onClick. bind creates an InnerUnbinder, and its constructor does all
 * lookups and listener setup. The unbinder keeps its own references to the clicked views so that
 * unbind can detach their listeners later. unbind may run only once after bind, because it clears
 * target and a second call throws.
 */
package com.selretix.bunny.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class TabChartFragment_v38$$ViewBinder<T extends TabChartFragment_v38> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each call builds a new unbinder, so the caller must keep the returned object to undo this
    // particular binding.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TabChartFragment_v38> implements Unbinder {
    protected T target;

    private View ivBannerVisibleView;

    private View ivRightView;

    private View rlBannerVisibleView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tabChart = finder.findRequiredViewAsType(source, R.id.tab_chart, "field 'tabChart'", TabLayout.class);
      target.viewpagerChart = finder.findRequiredViewAsType(source, R.id.viewpager_chart, "field 'viewpagerChart'", ViewPager.class);
      // This one view is both stored in a target field and used as a click source, which is why
      // the lookup's description names both.
      view = finder.findRequiredView(source, R.id.iv_banner_visible, "field 'ivBannerVisible' and method 'onClick'");
      target.ivBannerVisible = finder.castView(view, R.id.iv_banner_visible, "field 'ivBannerVisible'");
      ivBannerVisibleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // No target field holds iv_right or rl_banner_visible, so the unbinder's own fields are the
      // only references kept for detaching their listeners.
      view = finder.findRequiredView(source, R.id.iv_right, "method 'onClick'");
      ivRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_banner_visible, "method 'onClick'");
      rlBannerVisibleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is cleared at the end of unbind, so this check rejects a second unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tabChart = null;
      target.viewpagerChart = null;
      target.ivBannerVisible = null;

      // Listeners are removed before the references are dropped, so these views no longer call
      // into a target whose fields are now null.
      ivBannerVisibleView.setOnClickListener(null);
      ivBannerVisibleView = null;
      ivRightView.setOnClickListener(null);
      ivRightView = null;
      rlBannerVisibleView.setOnClickListener(null);
      rlBannerVisibleView = null;

      this.target = null;
    }
  }
}
