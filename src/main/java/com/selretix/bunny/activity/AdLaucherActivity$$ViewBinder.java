/*
 * Binds an AdLaucherActivity's views by id, routes clicks on its two clickable views to the
 * activity's onClick, and undoes this on unbind. bind hands everything to an InnerUnbinder, whose
 * constructor does the lookups. Each lookup is required, so a missing id or a wrong view type
 * fails during binding rather than later. The unbinder keeps the target and the two clickable
 * views so that unbind can clear the fields and detach the listeners.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class AdLaucherActivity$$ViewBinder<T extends AdLaucherActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AdLaucherActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are held here as well as in the target's fields, so unbind can still
     * reach them to remove listeners after it has nulled those fields.
     */
    private View launcherIvView;

    private View launcherTvGotoView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.launcher_iv, "field 'launcherIv' and method 'onClick'");
      target.launcherIv = finder.castView(view, R.id.launcher_iv, "field 'launcherIv'");
      launcherIvView = view;
      // Both clickable views forward to the same onClick, which tells them apart by view id. The
      // debouncing base class decides whether a click reaches doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.launcher_tv_goto, "field 'launcherTvGoto' and method 'onClick'");
      target.launcherTvGoto = finder.castView(view, R.id.launcher_tv_goto, "field 'launcherTvGoto'");
      launcherTvGotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.activityAdLaucher = finder.findRequiredViewAsType(source, R.id.activity_ad_laucher, "field 'activityAdLaucher'", LinearLayout.class);
      target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind a second time fails here, because the first call sets target to null at the
      // end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.launcherIv = null;
      target.launcherTvGoto = null;
      target.activityAdLaucher = null;
      target.llBottom = null;

      launcherIvView.setOnClickListener(null);
      launcherIvView = null;
      launcherTvGotoView.setOnClickListener(null);
      launcherTvGotoView = null;

      this.target = null;
    }
  }
}
