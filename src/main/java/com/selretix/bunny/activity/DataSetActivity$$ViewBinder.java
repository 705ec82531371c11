/*
 * Wires the views of DataSetActivity for the ButterKnife view-binding library. bind creates an
 * InnerUnbinder whose constructor looks up each required view by id from the source, stores it in
 * the activity's fields and attaches a debouncing click listener that forwards to the activity's
 * onClick. The unbinder keeps its own references to every clicked view so that unbind can detach
 * the listeners after the activity fields are cleared. Binding happens once before unbind, and
 * unbind may run only once; a second call throws.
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

public class DataSetActivity$$ViewBinder<T extends DataSetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every lookup runs eagerly in the InnerUnbinder constructor, so a missing required view fails
    // during bind rather than later.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity plus one reference per clickable view; the target field doubles as
   * the "still bound" flag checked by unbind.
   */
  protected static class InnerUnbinder<T extends com.selretix.bunny.activity.DataSetActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the activity field so unbind can still remove the listener after
     * target.llMuHospital is set to null.
     */
    private View llMuHospitalView;

    private View llMuDiseaseView;

    private View llMuDateView;

    private View tvSureView;

    private View dataSetOldloginView;

    /**
     * The back icon has no activity field, so this reference is the only handle used to clear its
     * listener.
     */
    private View ivSolutionBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails if the id is absent or the view is not a TextView; the quoted
      // text names the field in that error.
      target.tvMuHospital = finder.findRequiredViewAsType(source, R.id.tv_mu_hospital, "field 'tvMuHospital'", TextView.class);
      // The view serves both as a field and as a click source, so it is fetched once, cast for the
      // field, and the same reference gets the listener.
      view = finder.findRequiredView(source, R.id.ll_mu_hospital, "field 'llMuHospital' and method 'onClick'");
      target.llMuHospital = (LinearLayout) finder.castView(view, R.id.ll_mu_hospital, "field 'llMuHospital'");
      llMuHospitalView = view;
      // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap reaches
      // onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvMuDisease = finder.findRequiredViewAsType(source, R.id.tv_mu_disease, "field 'tvMuDisease'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_mu_disease, "field 'llMuDisease' and method 'onClick'");
      target.llMuDisease = (LinearLayout) finder.castView(view, R.id.ll_mu_disease, "field 'llMuDisease'");
      llMuDiseaseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvMuDate = finder.findRequiredViewAsType(source, R.id.tv_mu_date, "field 'tvMuDate'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_mu_date, "field 'llMuDate' and method 'onClick'");
      target.llMuDate = (LinearLayout) finder.castView(view, R.id.ll_mu_date, "field 'llMuDate'");
      llMuDateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
      target.tvSure = (TextView) finder.castView(view, R.id.tv_sure, "field 'tvSure'");
      tvSureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.data_set_oldlogin, "field 'dataSetOldlogin' and method 'onClick'");
      target.dataSetOldlogin = (TextView) finder.castView(view, R.id.data_set_oldlogin, "field 'dataSetOldlogin'");
      dataSetOldloginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // viewTime is bound without a click listener, so unbind only nulls its field.
      target.viewTime = finder.findRequiredView(source, R.id.view_time, "field 'viewTime'");
      view = finder.findRequiredView(source, R.id.iv_solution_back, "method 'onClick'");
      ivSolutionBackView = view;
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
      // A null target means unbind already ran, so a second call throws instead of touching the
      // cleared view references.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvMuHospital = null;
      target.llMuHospital = null;
      target.tvMuDisease = null;
      target.llMuDisease = null;
      target.tvMuDate = null;
      target.llMuDate = null;
      target.tvSure = null;
      target.dataSetOldlogin = null;
      target.viewTime = null;

      // Listeners are removed from the unbinder's own references, which still hold the views
      // because only the activity fields were nulled above.
      llMuHospitalView.setOnClickListener(null);
      llMuHospitalView = null;
      llMuDiseaseView.setOnClickListener(null);
      llMuDiseaseView = null;
      llMuDateView.setOnClickListener(null);
      llMuDateView = null;
      tvSureView.setOnClickListener(null);
      tvSureView = null;
      dataSetOldloginView.setOnClickListener(null);
      dataSetOldloginView = null;
      ivSolutionBackView.setOnClickListener(null);
      ivSolutionBackView = null;

      // Cleared last so the null check above catches any later call.
      this.target = null;
    }
  }
}
