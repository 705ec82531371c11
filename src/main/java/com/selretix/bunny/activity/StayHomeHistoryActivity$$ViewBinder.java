/*
 * Binds the views of a StayHomeHistoryActivity layout to that activity's fields, sends clicks on
 * the back icon and the title to its onClick, and undoes both on unbind. bind only creates an
 * InnerUnbinder, whose constructor does every lookup against source through the Finder, so the
 * layout must already be inflated. The unbinder keeps the two clickable views itself so it can
 * still detach their listeners after the target's fields are nulled.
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
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyExpandListView;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

public class StayHomeHistoryActivity$$ViewBinder<T extends com.selretix.bunny.activity.StayHomeHistoryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * A null target marks the bindings as cleared, so a second unbind throws instead of touching the
   * views again.
   */
  protected static class InnerUnbinder<T extends com.selretix.bunny.activity.StayHomeHistoryActivity> implements Unbinder {
    protected T target;

    private View ivBackView;

    private View tvTitleView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description text is only used in Butter Knife's error message when iv_back is missing
      // from source.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // The debouncing listener drops repeated clicks that arrive in quick succession before
      // forwarding to onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
      target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
      tvTitleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // These views have no click handler, so each is looked up and cast in one call without
      // keeping the raw View.
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.listStayhomeTraining = finder.findRequiredViewAsType(source, R.id.list_stayhome_training, "field 'listStayhomeTraining'", LyExpandListView.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
      target.activityStayHomeHistory = finder.findRequiredViewAsType(source, R.id.activity_stay_home_history, "field 'activityStayHomeHistory'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.listStayhomeTraining = null;
      target.dynamicBox = null;
      target.ptrFrameLayout = null;
      target.activityStayHomeHistory = null;

      // Removing the listeners drops the anonymous classes that hold the activity as target.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      tvTitleView.setOnClickListener(null);
      tvTitleView = null;

      this.target = null;
    }
  }
}
