/*
 * Binds the activity's views and click handling for ButterKnife. `bind` returns an
 * `InnerUnbinder`, and its constructor does all the work right away. It looks up each required
 * view by resource id and stores it in the activity's fields. It also gives the three row layouts
 * and the confirm view a debouncing listener that forwards to the activity's `onClick`. The
 * unbinder keeps its own references to those four clickable views, so `unbind` can detach their
 * listeners after clearing the activity's fields; `unbind` may run only once.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class DataSetLoginActivity$$ViewBinder<T extends DataSetLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned unbinder is the only handle the caller has for releasing these bindings later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DataSetLoginActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's fields because `unbind` nulls those first and still needs the
     * views to remove their listeners.
     */
    private View viewHospital;

    private View viewDisease;

    private View viewDate;

    private View viewSure;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvMuHospital = finder.findRequiredViewAsType(source, R.id.tv_mu_hospital, "field 'tvMuHospital'", TextView.class);
      // The row is looked up once and then cast, so the `llMuHospital` field and the click
      // listener refer to the same view object.
      view = finder.findRequiredView(source, R.id.ll_mu_hospital, "field 'llMuHospital' and method 'onClick'");
      target.llMuHospital = finder.castView(view, R.id.ll_mu_hospital, "field 'llMuHospital'");
      viewHospital = view;
      // Every clickable view forwards to the single `onClick`, which tells the sources apart by
      // view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvMuDisease = finder.findRequiredViewAsType(source, R.id.tv_mu_disease, "field 'tvMuDisease'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_mu_disease, "field 'llMuDisease' and method 'onClick'");
      target.llMuDisease = finder.castView(view, R.id.ll_mu_disease, "field 'llMuDisease'");
      viewDisease = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvMuDate = finder.findRequiredViewAsType(source, R.id.tv_mu_date, "field 'tvMuDate'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_mu_date, "field 'llMuDate' and method 'onClick'");
      target.llMuDate = finder.castView(view, R.id.ll_mu_date, "field 'llMuDate'");
      viewDate = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
      target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
      viewSure = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // `viewTime` is bound as a field only and gets no click handler.
      target.viewTime = finder.findRequiredView(source, R.id.view_time, "field 'viewTime'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second `unbind` finds `target` already null and throws, so each bind must be paired with
      // exactly one `unbind`.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvMuHospital = null;
      target.llMuHospital = null;
      target.tvMuDisease = null;
      target.llMuDisease = null;
      target.tvMuDate = null;
      target.llMuDate = null;
      target.tvSure = null;
      target.viewTime = null;

      // Clearing the listeners drops the anonymous listeners, which hold a reference back to the
      // activity.
      viewHospital.setOnClickListener(null);
      viewHospital = null;
      viewDisease.setOnClickListener(null);
      viewDisease = null;
      viewDate.setOnClickListener(null);
      viewDate = null;
      viewSure.setOnClickListener(null);
      viewSure = null;

      this.target = null;
    }
  }
}
