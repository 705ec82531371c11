/*
 * Connects an ActionDetailsActivity instance to its layout. bind returns an unbinder whose
 * constructor looks up each required view by id in the source and stores it into the activity's
 * package-visible fields. It also gives the share view and both back views click listeners that
 * forward to the activity's onClick. The unbinder keeps its own references to those three views so
 * unbind can detach their listeners after clearing the activity's fields. unbind may run once per
 * unbinder; a second call throws.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.MyScrollView;

public class ActionDetailsActivity$$ViewBinder<T extends ActionDetailsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the three listener-bearing views between binding and unbinding; target
   * becomes null once unbind completes, which is how a repeated unbind is detected.
   */
  protected static class InnerUnbinder<T extends ActionDetailsActivity> implements Unbinder {
    protected T target;

    private View actionShareView;

    private View actionBackView;

    private View actionBack2View;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each findRequiredViewAsType call fails if the id is absent from the source or the view is
      // not of the given class; the quoted text names the field in that failure message.
      target.ivVideo = finder.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
      target.tvActionName = finder.findRequiredViewAsType(source, R.id.tv_action_name, "field 'tvActionName'", TextView.class);
      target.actionPic = finder.findRequiredViewAsType(source, R.id.action_pic, "field 'actionPic'", ExpandableListView.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.activityActionDetails = finder.findRequiredViewAsType(source, R.id.activity_action_details, "field 'activityActionDetails'", RelativeLayout.class);
      // The share view needs both a field and a click handler, so it is looked up once with
      // findRequiredView and then cast separately for the field.
      view = finder.findRequiredView(source, R.id.iv_action_share, "field 'ivActionShare' and method 'onClick'");
      target.ivActionShare = finder.castView(view, R.id.iv_action_share, "field 'ivActionShare'");
      actionShareView = view;
      // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap does not run
      // onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view1) {
          target.onClick(view1);
        }
      });
      target.activityActionContent = finder.findRequiredViewAsType(source, R.id.activity_action_content, "field 'activityActionContent'", MyScrollView.class);
      target.rlPic = finder.findRequiredViewAsType(source, R.id.rl_pic, "field 'rlPic'", RelativeLayout.class);
      target.rlVideo = finder.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
      target.ivPic = finder.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
      // The back views have no field in the activity; this local reference is the only way unbind
      // can reach them later.
      view = finder.findRequiredView(source, R.id.iv_action_back, "method 'onClick'");
      actionBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view1) {
          target.onClick(view1);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_action_back_2, "method 'onClick'");
      actionBack2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view1) {
          target.onClick(view1);
        }
      });
    }

    @Override public void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      this.target.ivVideo = null;
      this.target.tvActionName = null;
      this.target.actionPic = null;
      this.target.dynamicBox = null;
      this.target.activityActionDetails = null;
      this.target.ivActionShare = null;
      this.target.activityActionContent = null;
      this.target.rlPic = null;
      this.target.rlVideo = null;
      this.target.ivPic = null;

      // Listeners are cleared before the references are dropped, so the views stop holding the
      // anonymous listeners, which capture the target.
      actionShareView.setOnClickListener(null);
      actionShareView = null;
      actionBackView.setOnClickListener(null);
      actionBackView = null;
      actionBack2View.setOnClickListener(null);
      actionBack2View = null;

      // Nulling target last marks this unbinder as spent for the check at the top of unbind.
      this.target = null;
    }
  }
}
