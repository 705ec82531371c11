/*
 * Binds QcCoderActivity's view fields and click handlers in the shape ButterKnife's ViewBinder
 * expects. bind hands off to InnerUnbinder, whose constructor looks up each required view through
 * the Finder and writes it into the activity's field. For the seven clickable views it also
 * installs a listener that forwards to the activity's single onClick. The unbinder keeps its own
 * references to those views so unbind can detach their listeners after clearing the activity's
 * fields, and unbind may run only once.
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

public class QcCoderActivity$$ViewBinder<T extends QcCoderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookup work happens in the InnerUnbinder constructor, so the returned object is both the
    // binding and the handle that undoes it.
    return new InnerUnbinder(target, finder, source);
  }

  /**
   * Holds the target plus each view that received a click listener; these references exist so
   * unbind can remove the listeners later.
   */
  protected static class InnerUnbinder<T extends QcCoderActivity> implements Unbinder {
    private View viewIvBack;

    private View viewQcIvShare;

    private View viewWxin;

    private View viewQq;

    private View viewWcicle;

    /**
     * Set in the constructor and nulled at the end of unbind; a null value marks the bindings as
     * already cleared.
     */
    protected T target;

    private View viewTvInviteCode;

    private View viewTvRule;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing id makes findRequiredViewAsType fail with an error naming the quoted field, so a
      // layout lacking any of these views breaks binding instead of leaving a null field.
      target.ivCoder = finder.findRequiredViewAsType(source, R.id.iv_coder, "field 'ivCoder'", ImageView.class);
      target.mainComment = finder.findRequiredViewAsType(source, R.id.main_comment, "field 'mainComment'", LinearLayout.class);
      // Clickable views are found once as a plain View, so the same object can be cast into the
      // typed field, remembered for unbind and given the listener.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      viewIvBack = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession; every clickable
      // view here forwards to the same target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      view = finder.findRequiredView(source, R.id.qc_iv_share, "field 'qcIvShare' and method 'onClick'");
      target.qcIvShare = finder.castView(view, R.id.qc_iv_share, "field 'qcIvShare'");
      viewQcIvShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.wxin, "field 'wxin' and method 'onClick'");
      target.wxin = finder.castView(view, R.id.wxin, "field 'wxin'");
      viewWxin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.qq, "field 'qq' and method 'onClick'");
      target.qq = finder.castView(view, R.id.qq, "field 'qq'");
      viewQq = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.wcicle, "field 'wcicle' and method 'onClick'");
      target.wcicle = finder.castView(view, R.id.wcicle, "field 'wcicle'");
      viewWcicle = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_invite_code, "field 'tvInviteCode' and method 'onClick'");
      target.tvInviteCode = finder.castView(view, R.id.tv_invite_code, "field 'tvInviteCode'");
      viewTvInviteCode = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llActive = finder.findRequiredViewAsType(source, R.id.ll_active, "field 'llActive'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onClick'");
      target.tvRule = finder.castView(view, R.id.tv_rule, "field 'tvRule'");
      viewTvRule = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target null and throws, so unbind must run at most once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivCoder = null;
      target.mainComment = null;
      target.ivBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.qcIvShare = null;
      target.wxin = null;
      target.qq = null;
      target.wcicle = null;
      target.tvInviteCode = null;
      target.llActive = null;
      target.tvRule = null;

      // Listeners are removed through the saved views because the activity fields were nulled
      // above; the anonymous listeners capture target, so removing them stops the views from
      // holding on to the activity.
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;
      viewQcIvShare.setOnClickListener(null);
      viewQcIvShare = null;
      viewWxin.setOnClickListener(null);
      viewWxin = null;
      viewQq.setOnClickListener(null);
      viewQq = null;
      viewWcicle.setOnClickListener(null);
      viewWcicle = null;
      viewTvInviteCode.setOnClickListener(null);
      viewTvInviteCode = null;
      viewTvRule.setOnClickListener(null);
      viewTvRule = null;

      this.target = null;
    }
  }
}
