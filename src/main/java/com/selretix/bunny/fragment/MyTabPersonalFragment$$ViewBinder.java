/*
 * Wires the personal-tab fragment's layout into its fields through ButterKnife. bind() creates an
 * InnerUnbinder whose constructor looks up each required view by id in source and stores it on the
 * target. It also attaches debounced click listeners to the edit text and the settings icon, and
 * both listeners call target.onClick. unbind() reverses this: it nulls every bound field, detaches
 * both listeners and clears the target, so it works once per bind.
 */
package com.selretix.bunny.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.slidinguppanel.SlidingUpPanelLayout;
import com.selretix.bunny.view.LyRelativeLayout;
import com.selretix.bunny.view.PagerSlidingTabStrip;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyTabPersonalFragment$$ViewBinder<T extends MyTabPersonalFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clickable views so that unbind can later detach exactly the
   * listeners this constructor added.
   */
  protected static class InnerUnbinder<T extends MyTabPersonalFragment> implements Unbinder {
    protected T target;

    private View tvEditClickView;

    private View setClickView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.userPhoto = finder.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", RoundedImageView.class);
      target.tabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
      target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
      // Looked up once as a plain View so the same instance serves both the typed field and the
      // click listener. The description names both uses, so a missing id reports the field and the
      // method together.
      View view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
      target.tvEdit = (TextView) finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
      tvEditClickView = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap produces one
      // onClick call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.root_container = finder.findRequiredViewAsType(source, R.id.root_container, "field 'root_container'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.set, "field 'set' and method 'onClick'");
      target.set = (ImageView) finder.castView(view, R.id.set, "field 'set'");
      setClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.headContainer = finder.findRequiredViewAsType(source, R.id.head_container, "field 'headContainer'", LinearLayout.class);
      target.slidingLayout = finder.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
      target.statusBg = finder.findRequiredView(source, R.id.status_bg, "field 'statusBg'");
      target.layoutChange = finder.findRequiredViewAsType(source, R.id.layout_change, "field 'layoutChange'", LyRelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind fails here, because target is set to null at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userPhoto = null;
      target.tabs = null;
      target.tvName = null;
      target.viewpager = null;
      target.tvEdit = null;
      target.root_container = null;
      target.set = null;
      target.headContainer = null;
      target.slidingLayout = null;
      target.statusBg = null;
      target.layoutChange = null;

      // Removing the listeners stops the views from holding the anonymous classes, which capture
      // the target fragment.
      tvEditClickView.setOnClickListener(null);
      tvEditClickView = null;
      setClickView.setOnClickListener(null);
      setClickView = null;

      this.target = null;
    }
  }
}
