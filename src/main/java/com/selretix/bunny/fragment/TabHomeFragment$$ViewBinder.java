/*
 * Wires the views of TabHomeFragment's layout into its fields and its single click handler with
 * ButterKnife, and later undoes that wiring. bind hands the work to InnerUnbinder, whose
 * constructor looks up each view id in the source, casts it to the field's type and stores it on
 * the target fragment. For ten ids it also attaches a debouncing listener that forwards to
 * target.onClick. Those ten clickable views are kept in the unbinder's own fields, because unbind
 * must detach their listeners after it has nulled the fragment's fields. Lookups happen once per
 * bind, and unbind may run only once per bind.
 */
package com.selretix.bunny.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.LyLinearLayout;
import com.selretix.bunny.view.ShimmerFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

/**
 * Entry point that ButterKnife.bind uses for TabHomeFragment; T may be the fragment or a subclass,
 * since only its fields and onClick are touched.
 */
public class TabHomeFragment$$ViewBinder<T extends TabHomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // No views are resolved here; the returned unbinder does every lookup in its constructor, so a
    // missing required view fails during this call.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns the bindings of one bind call: target is non-null from construction until unbind, and
   * each of the ten View fields below is set when its listener is attached.
   */
  protected static class InnerUnbinder<T extends TabHomeFragment> implements Unbinder {
    /**
     * Set to null at the end of unbind; that null is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Kept apart from target.ivRight so its listener can still be removed after unbind has nulled
     * the fragment's field.
     */
    private View ivRightView;

    private View homeTvMeasureView;

    private View homeRlTraingHistoryView;

    private View homeRlTrainView;

    private View viewClick1Id;

    private View viewClick2Id;

    /**
     * The last four clickable views have no field on the fragment, so these references are the
     * only way unbind can reach them.
     */
    private View textViewActionView;

    private View textViewGuideView;

    private View textViewTimerView;

    private View tvKnowledgeMoreView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Required lookup: it fails with an error naming field 'tvTitle' if the layout lacks
      // tv_title or the view is not a TextView; the description strings are used only in such
      // messages.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      View view;
      // A view that is both a field and a click target is found once as a plain View and then
      // cast, so the field and the listener share the same instance.
      view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
      target.ivRight = (ImageView) finder.castView(view, R.id.iv_right, "field 'ivRight'");
      ivRightView = view;
      // The debouncing listener drops a second click that arrives before it re-enables itself on a
      // later main-loop message, so a quick double tap calls onClick once; every click target
      // shares the one onClick, which branches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.home_tv_measure, "field 'homeTvMeasure' and method 'onClick'");
      target.homeTvMeasure = (TextView) finder.castView(view, R.id.home_tv_measure, "field 'homeTvMeasure'");
      homeTvMeasureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.home_rl_traing_history, "field 'homeRlTraingHistory' and method 'onClick'");
      target.homeRlTraingHistory = (LinearLayout) finder.castView(view, R.id.home_rl_traing_history, "field 'homeRlTraingHistory'");
      homeRlTraingHistoryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.tv1 = finder.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
      target.tvCompleteStartTime = finder.findRequiredViewAsType(source, R.id.tv_complete_start_time, "field 'tvCompleteStartTime'", TextView.class);
      target.tv2 = finder.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
      target.tvCompleteTrainingTime = finder.findRequiredViewAsType(source, R.id.tv_complete_training_time, "field 'tvCompleteTrainingTime'", TextView.class);
      target.tv3 = finder.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
      target.tvCompleteTrainNumber = finder.findRequiredViewAsType(source, R.id.tv_complete_train_number, "field 'tvCompleteTrainNumber'", TextView.class);
      target.rootContainerChart = finder.findRequiredViewAsType(source, R.id.root_container_chart, "field 'rootContainerChart'", LyLinearLayout.class);
      view = finder.findRequiredView(source, R.id.home_rl_train, "field 'homeRlTrain' and method 'onClick'");
      target.homeRlTrain = (RelativeLayout) finder.castView(view, R.id.home_rl_train, "field 'homeRlTrain'");
      homeRlTrainView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
      target.sfTextView = finder.findRequiredViewAsType(source, R.id.sf_textView, "field 'sfTextView'", ShimmerFrameLayout.class);
      target.homeTvAngle = finder.findRequiredViewAsType(source, R.id.home_tv_angle, "field 'homeTvAngle'", TextView.class);
      target.homeTvDate = finder.findRequiredViewAsType(source, R.id.home_tv_date, "field 'homeTvDate'", TextView.class);
      // head_container here, and view_click3 further down, are stored as plain View, so no cast is
      // needed and any view type is accepted.
      target.headContainer = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
      target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", TextView.class);
      target.chart_wrap = finder.findRequiredViewAsType(source, R.id.line_chart_wrap, "field 'chart_wrap'", LinearLayout.class);
      // view_click1 is both a field and a click target but is typed View, so the castView step is
      // skipped.
      view = finder.findRequiredView(source, R.id.view_click1, "field 'viewClick1' and method 'onClick'");
      target.viewClick1 = view;
      viewClick1Id = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.view_click2, "field 'viewClick2' and method 'onClick'");
      target.viewClick2 = view;
      viewClick2Id = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlTimer = finder.findRequiredViewAsType(source, R.id.rl_timer, "field 'rlTimer'", LinearLayout.class);
      target.knowledgeListview = finder.findRequiredViewAsType(source, R.id.knowledge_listview, "field 'knowledgeListview'", ListView.class);
      target.topicListview = finder.findRequiredViewAsType(source, R.id.topic_listview, "field 'topicListview'", ListView.class);
      target.llTopic = finder.findRequiredViewAsType(source, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
      target.viewClick3 = finder.findRequiredView(source, R.id.view_click3, "field 'viewClick3'");
      // Click-only binding: no fragment field receives this view, and only the unbinder keeps it.
      view = finder.findRequiredView(source, R.id.textView_action, "method 'onClick'");
      textViewActionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.textView_guide, "method 'onClick'");
      textViewGuideView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.textView_timer, "method 'onClick'");
      textViewTimerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_knowledge_more, "method 'onClick'");
      tvKnowledgeMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    /**
     * May be called at most once per bind; afterwards the fragment's bound fields are null, and
     * code that uses them must not run.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of silently succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fragment's fields are nulled first; the clickable views stay reachable through this
      // unbinder's own references for the listener removal below.
      target.tvTitle = null;
      target.ivRight = null;
      target.homeTvMeasure = null;
      target.homeRlTraingHistory = null;
      target.tv1 = null;
      target.tvCompleteStartTime = null;
      target.tv2 = null;
      target.tvCompleteTrainingTime = null;
      target.tv3 = null;
      target.tvCompleteTrainNumber = null;
      target.rootContainerChart = null;
      target.homeRlTrain = null;
      target.ptrFrameLayout = null;
      target.sfTextView = null;
      target.homeTvAngle = null;
      target.homeTvDate = null;
      target.headContainer = null;
      target.noContent = null;
      target.chart_wrap = null;
      target.viewClick1 = null;
      target.viewClick2 = null;
      target.tvRight = null;
      target.rlTimer = null;
      target.knowledgeListview = null;
      target.topicListview = null;
      target.llTopic = null;
      target.viewClick3 = null;

      // Removing each listener drops the anonymous listener's reference to target, so the views no
      // longer hold on to the fragment.
      ivRightView.setOnClickListener(null);
      ivRightView = null;
      homeTvMeasureView.setOnClickListener(null);
      homeTvMeasureView = null;
      homeRlTraingHistoryView.setOnClickListener(null);
      homeRlTraingHistoryView = null;
      homeRlTrainView.setOnClickListener(null);
      homeRlTrainView = null;
      viewClick1Id.setOnClickListener(null);
      viewClick1Id = null;
      viewClick2Id.setOnClickListener(null);
      viewClick2Id = null;
      textViewActionView.setOnClickListener(null);
      textViewActionView = null;
      textViewGuideView.setOnClickListener(null);
      textViewGuideView = null;
      textViewTimerView.setOnClickListener(null);
      textViewTimerView = null;
      tvKnowledgeMoreView.setOnClickListener(null);
      tvKnowledgeMoreView = null;

      // Cleared last, which arms the already-cleared check at the top for any later call.
      this.target = null;
    }
  }
}
