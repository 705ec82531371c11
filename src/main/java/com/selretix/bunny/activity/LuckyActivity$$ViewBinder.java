/*
 * Connects LuckyActivity's annotated fields and its onClick handler to the views of its layout,
 * and later disconnects them. bind returns an InnerUnbinder whose constructor looks up each view
 * by id in source through the Finder and stores it in the activity's package-visible field. It
 * also attaches a debouncing click listener to four views, and each listener forwards to the
 * activity's onClick. Calling unbind on that handle clears every field and listener, and a second
 * call throws.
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

public class LuckyActivity$$ViewBinder<T extends com.selretix.bunny.activity.LuckyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the four clickable views so that unbind can remove exactly the listeners
   * the constructor attached; a non-null activity means the binding is still live.
   */
  protected static class InnerUnbinder<T extends com.selretix.bunny.activity.LuckyActivity> implements Unbinder {
    protected T activity;

    private View viewWinningRecord;

    private View viewGo;

    private View viewBack;

    private View viewRight;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.activity = target;

      // findRequiredViewAsType fails when the id is absent or the view has the wrong type, and the
      // quoted text names the field in that failure, so every view bound here must exist in the
      // layout.
      target.activityLucky = finder.findRequiredViewAsType(source, R.id.activity_lucky, "field 'activityLucky'", LinearLayout.class);
      View view;
      // winning_record is both a field and a click source, so it is looked up once as a plain
      // View, cast for the field, and kept in viewWinningRecord for unbind.
      view = finder.findRequiredView(source, R.id.winning_record, "field 'winningRecord' and method 'onClick'");
      target.winningRecord = finder.castView(view, R.id.winning_record, "field 'winningRecord'");
      viewWinningRecord = view;
      // DebouncingOnClickListener suppresses rapid repeat clicks; doClick passes the clicked view
      // to onClick, which switches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvActiveOverTime = finder.findRequiredViewAsType(source, R.id.tv_active_over_time, "field 'tvActiveOverTime'", TextView.class);
      target.tvLuckyNum = finder.findRequiredViewAsType(source, R.id.tv_lucky_num, "field 'tvLuckyNum'", TextView.class);
      target.ivLuckyRules = finder.findRequiredViewAsType(source, R.id.iv_lucky_rules, "field 'ivLuckyRules'", ImageView.class);
      view = finder.findRequiredView(source, R.id.go, "field 'go' and method 'onClick'");
      target.go = finder.castView(view, R.id.go, "field 'go'");
      viewGo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rlLuckyScroll = finder.findRequiredViewAsType(source, R.id.rl_lucky_scroll, "field 'rlLuckyScroll'", RelativeLayout.class);
      target.prize1 = finder.findRequiredViewAsType(source, R.id.prize1, "field 'prize1'", ImageView.class);
      target.prize2 = finder.findRequiredViewAsType(source, R.id.prize2, "field 'prize2'", ImageView.class);
      target.prize3 = finder.findRequiredViewAsType(source, R.id.prize3, "field 'prize3'", ImageView.class);
      target.prize4 = finder.findRequiredViewAsType(source, R.id.prize4, "field 'prize4'", ImageView.class);
      target.prize5 = finder.findRequiredViewAsType(source, R.id.prize5, "field 'prize5'", ImageView.class);
      target.prize6 = finder.findRequiredViewAsType(source, R.id.prize6, "field 'prize6'", ImageView.class);
      target.prize7 = finder.findRequiredViewAsType(source, R.id.prize7, "field 'prize7'", ImageView.class);
      target.prize8 = finder.findRequiredViewAsType(source, R.id.prize8, "field 'prize8'", ImageView.class);
      target.prize9 = finder.findRequiredViewAsType(source, R.id.prize9, "field 'prize9'", ImageView.class);
      // iv_back and iv_right have no fields in the activity; they are bound only for clicks, and
      // the View is kept just so unbind can detach its listener.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_right, "method 'onClick'");
      viewRight = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.activity;
      // A null activity means unbind already ran, so a second call fails here with a clear message
      // rather than on the already cleared view references.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.activityLucky = null;
      target.winningRecord = null;
      target.tvActiveOverTime = null;
      target.tvLuckyNum = null;
      target.ivLuckyRules = null;
      target.go = null;
      target.rlLuckyScroll = null;
      target.prize1 = null;
      target.prize2 = null;
      target.prize3 = null;
      target.prize4 = null;
      target.prize5 = null;
      target.prize6 = null;
      target.prize7 = null;
      target.prize8 = null;
      target.prize9 = null;

      // Listeners are removed from the views themselves because each one holds the activity and
      // the views may outlive this unbinder.
      viewWinningRecord.setOnClickListener(null);
      viewWinningRecord = null;
      viewGo.setOnClickListener(null);
      viewGo = null;
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewRight.setOnClickListener(null);
      viewRight = null;

      // Clearing activity last marks the binding as released for the check at the top.
      this.activity = null;
    }
  }
}
