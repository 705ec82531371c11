/*
 * Connects the fragment's annotated view fields to views looked up by id in `source`, and routes
 * clicks on the edit text and settings icon to `target.onClick`. Binding happens in the
 * `InnerUnbinder` constructor. That object keeps the target and the two clickable views. `unbind`
 * then clears the fields and listeners it set, and it may run only once.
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
import com.selretix.bunny.view.PagerSlidingTabStrip;
import com.makeramen.roundedimageview.RoundedImageView;

public class TabPersonalFragment$$ViewBinder<T extends TabPersonalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** Simple unbinder that holds the view hierarchy. */
  protected static class InnerUnbinder<T extends TabPersonalFragment> implements Unbinder {
    protected T target;

    /**
     * These references are kept only so `unbind` can detach their click listeners after the
     * target's fields are already nulled.
     */
    private View tvEditViewRef;
    private View setViewRef;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.userPhoto = finder.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", RoundedImageView.class);
      target.tabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
      target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
      // The view is fetched untyped first because it is needed twice: cast for the field, and
      // as-is to attach the listener.
      view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
      target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
      tvEditViewRef = view;
      // The debouncing listener drops rapid repeat clicks, so a double tap does not open the
      // target screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.root_container = finder.findRequiredViewAsType(source, R.id.root_container, "field 'root_container'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.set, "field 'set' and method 'onClick'");
      target.set = finder.castView(view, R.id.set, "field 'set'");
      setViewRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.headContainer = finder.findRequiredViewAsType(source, R.id.head_container, "field 'headContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means bindings were already cleared, so a second `unbind` call fails instead
      // of silently passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userPhoto = null;
      target.tabs = null;
      target.tvName = null;
      target.viewpager = null;
      target.tvEdit = null;
      target.root_container = null;
      target.set = null;
      target.headContainer = null;

      // Removing the listener drops its reference to the target, so the fragment is not held by a
      // view that may outlive it.
      tvEditViewRef.setOnClickListener(null);
      tvEditViewRef = null;
      setViewRef.setOnClickListener(null);
      setViewRef = null;

      this.target = null;
    }
  }
}
