/*
 * Binds UpdateUseInfoActivity's layout views to its fields and sends their clicks to its single
 * onClick method. bind returns an InnerUnbinder whose constructor finds each view by resource id
 * through the Finder and stores it in the matching target field. For the eleven views with an
 * onClick binding, it also installs a DebouncingOnClickListener and keeps the view in a private
 * field. unbind later clears every target field, removes those listeners and drops the target, so
 * it can succeed only once per binding.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.LyImageView;

/**
 * T is bounded by the activity type, so the same binder also serves subclasses of
 * UpdateUseInfoActivity.
 */
public class UpdateUseInfoActivity$$ViewBinder<T extends UpdateUseInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // source is what the Finder searches for views. The returned Unbinder is the only handle for
    // undoing these bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and each view that carries a click listener from bind until unbind.
   */
  protected static class InnerUnbinder<T extends UpdateUseInfoActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * These view fields exist only so unbind can detach the click listener; views without an
     * onClick binding are not kept here.
     */
    private View ivBackView;
    private View infoUpdatePhotoView;
    private View infoLlNicknameView;
    private View infoLlSexView;
    private View infoLlAdView;
    private View infoLlHospitalView;
    private View infoLlDeaseView;
    private View infoLlDateView;
    private View menuLeftExitView;
    private View infoLlAgeView;
    private View infoLlProjectView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is missing from the layout, and the quoted description
      // goes into the error message. A layout without this view therefore fails at bind time
      // instead of leaving a null field behind.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      // castView converts the found view to the type of the target field, ImageView here; a view
      // of another type fails here with the id and description in the message.
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // Debouncing collapses rapid repeated taps, so a double tap does not trigger the same action
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every listener calls the same target.onClick, which picks the action by switching on
          // the view id.
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType looks up and casts in one step. It is used for views with no click
      // handler, which is why no private reference is kept for them.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.infoIvPhoto = finder.findRequiredViewAsType(source, R.id.info_iv_photo, "field 'infoIvPhoto'", LyImageView.class);
      view = finder.findRequiredView(source, R.id.info_update_photo, "field 'infoUpdatePhoto' and method 'onClick'");
      target.infoUpdatePhoto = finder.castView(view, R.id.info_update_photo, "field 'infoUpdatePhoto'");
      infoUpdatePhotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.infoTvNickname = finder.findRequiredViewAsType(source, R.id.info_tv_nickname, "field 'infoTvNickname'", TextView.class);
      view = finder.findRequiredView(source, R.id.info_ll_nickname, "field 'infoLlNickname' and method 'onClick'");
      target.infoLlNickname = finder.castView(view, R.id.info_ll_nickname, "field 'infoLlNickname'");
      infoLlNicknameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.infoTvSex = finder.findRequiredViewAsType(source, R.id.info_tv_sex, "field 'infoTvSex'", TextView.class);
      view = finder.findRequiredView(source, R.id.info_ll_sex, "field 'infoLlSex' and method 'onClick'");
      target.infoLlSex = finder.castView(view, R.id.info_ll_sex, "field 'infoLlSex'");
      infoLlSexView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.infoTvAd = finder.findRequiredViewAsType(source, R.id.info_tv_ad, "field 'infoTvAd'", TextView.class);
      view = finder.findRequiredView(source, R.id.info_ll_ad, "field 'infoLlAd' and method 'onClick'");
      target.infoLlAd = finder.castView(view, R.id.info_ll_ad, "field 'infoLlAd'");
      infoLlAdView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.infoTvHospital = finder.findRequiredViewAsType(source, R.id.info_tv_hospital, "field 'infoTvHospital'", TextView.class);
      view = finder.findRequiredView(source, R.id.info_ll_hospital, "field 'infoLlHospital' and method 'onClick'");
      target.infoLlHospital = finder.castView(view, R.id.info_ll_hospital, "field 'infoLlHospital'");
      infoLlHospitalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.infoTvDease = finder.findRequiredViewAsType(source, R.id.info_tv_dease, "field 'infoTvDease'", TextView.class);
      view = finder.findRequiredView(source, R.id.info_ll_dease, "field 'infoLlDease' and method 'onClick'");
      target.infoLlDease = finder.castView(view, R.id.info_ll_dease, "field 'infoLlDease'");
      infoLlDeaseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.infoTvDate = finder.findRequiredViewAsType(source, R.id.info_tv_date, "field 'infoTvDate'", TextView.class);
      view = finder.findRequiredView(source, R.id.info_ll_date, "field 'infoLlDate' and method 'onClick'");
      target.infoLlDate = finder.castView(view, R.id.info_ll_date, "field 'infoLlDate'");
      infoLlDateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.menu_left_exit, "field 'menuLeftExit' and method 'onClick'");
      target.menuLeftExit = finder.castView(view, R.id.menu_left_exit, "field 'menuLeftExit'");
      menuLeftExitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // content is also the view the activity uses as the anchor for its treatment-plan popup.
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
      target.infoTvAge = finder.findRequiredViewAsType(source, R.id.info_tv_age, "field 'infoTvAge'", TextView.class);
      view = finder.findRequiredView(source, R.id.info_ll_age, "field 'infoLlAge' and method 'onClick'");
      target.infoLlAge = finder.castView(view, R.id.info_ll_age, "field 'infoLlAge'");
      infoLlAgeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.infoTvProject = finder.findRequiredViewAsType(source, R.id.info_tv_project, "field 'infoTvProject'", TextView.class);
      view = finder.findRequiredView(source, R.id.info_ll_project, "field 'infoLlProject' and method 'onClick'");
      target.infoLlProject = finder.castView(view, R.id.info_ll_project, "field 'infoLlProject'");
      infoLlProjectView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvDesName = finder.findRequiredViewAsType(source, R.id.tv_des_name, "field 'tvDesName'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same instance fails here instead of dereferencing the already
      // nulled views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields stops the activity from holding on to views after unbind.
      target.ivBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.infoIvPhoto = null;
      target.infoUpdatePhoto = null;
      target.infoTvNickname = null;
      target.infoLlNickname = null;
      target.infoTvSex = null;
      target.infoLlSex = null;
      target.infoTvAd = null;
      target.infoLlAd = null;
      target.infoTvHospital = null;
      target.infoLlHospital = null;
      target.infoTvDease = null;
      target.infoLlDease = null;
      target.infoTvDate = null;
      target.infoLlDate = null;
      target.menuLeftExit = null;
      target.content = null;
      target.infoTvAge = null;
      target.infoLlAge = null;
      target.infoTvProject = null;
      target.infoLlProject = null;
      target.tvDesName = null;

      // Listeners are removed so the views can no longer call into the activity; the order matters
      // because each view field is nulled right after its listener is detached.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      infoUpdatePhotoView.setOnClickListener(null);
      infoUpdatePhotoView = null;
      infoLlNicknameView.setOnClickListener(null);
      infoLlNicknameView = null;
      infoLlSexView.setOnClickListener(null);
      infoLlSexView = null;
      infoLlAdView.setOnClickListener(null);
      infoLlAdView = null;
      infoLlHospitalView.setOnClickListener(null);
      infoLlHospitalView = null;
      infoLlDeaseView.setOnClickListener(null);
      infoLlDeaseView = null;
      infoLlDateView.setOnClickListener(null);
      infoLlDateView = null;
      menuLeftExitView.setOnClickListener(null);
      menuLeftExitView = null;
      infoLlAgeView.setOnClickListener(null);
      infoLlAgeView = null;
      infoLlProjectView.setOnClickListener(null);
      infoLlProjectView = null;

      // Marks this binding as cleared, which makes the check at the top of unbind throw on a later
      // call.
      this.target = null;
    }
  }
}
