/*
 * Wires an activity's views and click handling. bind hands off to InnerUnbinder, whose constructor
 * looks up each required view in source, casts it into the matching field on the target, and for
 * five of them attaches a debouncing listener that forwards clicks to target.onClick. The unbinder
 * keeps its own references to those five clicked views so that unbind can detach their listeners
 * after clearing every target field. unbind works once; a second call throws because target has
 * already been cleared.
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

public class CalculatorQcCoderActivity$$ViewBinder<T extends CalculatorQcCoderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clicked views between bind and unbind; a null target marks the
   * bindings as cleared.
   */
  protected static class InnerUnbinder<T extends CalculatorQcCoderActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on this view; the other four View fields
     * below follow the same pattern.
     */
    private View ivBackView;

    private View qcIvShareView;

    private View wxinView;

    private View qqView;

    private View wcicleView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.ivCoder = finder.findRequiredViewAsType(source, R.id.iv_coder, "field 'ivCoder'", ImageView.class);
      target.mainComment = finder.findRequiredViewAsType(source, R.id.main_comment, "field 'mainComment'", LinearLayout.class);
      View view;
      // findRequiredView throws if the id is not found in source, and the description names both
      // the field and onClick so the failure message points at each use.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
      // call onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      view = finder.findRequiredView(source, R.id.qc_iv_share, "field 'qcIvShare' and method 'onClick'");
      target.qcIvShare = (TextView) finder.castView(view, R.id.qc_iv_share, "field 'qcIvShare'");
      qcIvShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.wxin, "field 'wxin' and method 'onClick'");
      target.wxin = (ImageView) finder.castView(view, R.id.wxin, "field 'wxin'");
      wxinView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.qq, "field 'qq' and method 'onClick'");
      target.qq = (ImageView) finder.castView(view, R.id.qq, "field 'qq'");
      qqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.wcicle, "field 'wcicle' and method 'onClick'");
      target.wcicle = (ImageView) finder.castView(view, R.id.wcicle, "field 'wcicle'");
      wcicleView = view;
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
      // Reading into a local first lets this check reject a repeated unbind before any field is
      // touched.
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

      // Listeners are cleared before the references are dropped, so the views stop holding the
      // anonymous listeners that capture the target activity.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      qcIvShareView.setOnClickListener(null);
      qcIvShareView = null;
      wxinView.setOnClickListener(null);
      wxinView = null;
      qqView.setOnClickListener(null);
      qqView = null;
      wcicleView.setOnClickListener(null);
      wcicleView = null;

      // Clearing target last is what makes the check above fail on a second call.
      this.target = null;
    }
  }
}
