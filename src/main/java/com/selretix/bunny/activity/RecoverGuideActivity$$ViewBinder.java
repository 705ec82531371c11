/*
 * Binds the recovery-guide screen's layout views into a RecoverGuideActivity and wires its
 * clickable views. bind hands the work to InnerUnbinder, whose constructor looks up each view by
 * id, casts it and stores it on the target. Five views (back, share and the three guide switchers)
 * also get a click listener, and every one forwards to target.onClick. unbind later nulls every
 * target field, detaches those listeners and marks the unbinder spent, so it must be called at
 * most once.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;

public class RecoverGuideActivity$$ViewBinder<T extends RecoverGuideActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups and listener wiring happen in the InnerUnbinder constructor. The returned object
    // is the only handle that can clear them again.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RecoverGuideActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these five fields keeps the exact view a listener was attached to, so unbind can
     * detach it without another lookup.
     */
    private View titleBackView;

    private View ivGuideShareView;

    private View guideSecondView;

    private View guideThirdView;

    private View guideFirstView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws if the id is absent or the view has another type. A layout
      // that drops or retypes any of these ids therefore fails here at bind time.
      target.guideTopImage = finder.findRequiredViewAsType(source, R.id.guide_top_image, "field 'guideTopImage'", ImageView.class);
      // For clickable views, one lookup serves both the field and the listener. The description
      // names both, so a failure message tells which one needed the view.
      view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
      target.titleBack = (ImageView) finder.castView(view, R.id.title_back, "field 'titleBack'");
      titleBackView = view;
      // Each debouncing listener forwards to target.onClick, which switches on the view id. A
      // click that arrives before the debounce resets is dropped.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_guide_share, "field 'ivGuideShare' and method 'onClick'");
      target.ivGuideShare = (ImageView) finder.castView(view, R.id.iv_guide_share, "field 'ivGuideShare'");
      ivGuideShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvGuideName = finder.findRequiredViewAsType(source, R.id.tv_guide_name, "field 'tvGuideName'", TextView.class);
      target.rlGuideTop = finder.findRequiredViewAsType(source, R.id.rl_guide_top, "field 'rlGuideTop'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.guide_second, "field 'guideSecond' and method 'onClick'");
      target.guideSecond = (TextView) finder.castView(view, R.id.guide_second, "field 'guideSecond'");
      guideSecondView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.guide_third, "field 'guideThird' and method 'onClick'");
      target.guideThird = (TextView) finder.castView(view, R.id.guide_third, "field 'guideThird'");
      guideThirdView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.guideResume = finder.findRequiredViewAsType(source, R.id.guide_resume, "field 'guideResume'", ListView.class);
      target.guidePeriod = finder.findRequiredViewAsType(source, R.id.guide_period, "field 'guidePeriod'", ExpandableListView.class);
      target.activityRecoverGuide = finder.findRequiredViewAsType(source, R.id.activity_recover_guide, "field 'activityRecoverGuide'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.guide_first, "field 'guideFirst' and method 'onClick'");
      target.guideFirst = (TextView) finder.castView(view, R.id.guide_first, "field 'guideFirst'");
      guideFirstView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.rlGuideContent = finder.findRequiredViewAsType(source, R.id.rl_guide_content, "field 'rlGuideContent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After these assignments the activity's bound fields are null. Activity code that runs
      // later must not touch them.
      target.guideTopImage = null;
      target.titleBack = null;
      target.ivGuideShare = null;
      target.tvGuideName = null;
      target.rlGuideTop = null;
      target.guideSecond = null;
      target.guideThird = null;
      target.guideResume = null;
      target.guidePeriod = null;
      target.activityRecoverGuide = null;
      target.guideFirst = null;
      target.dynamicBox = null;
      target.rlGuideContent = null;

      // Each anonymous listener captures target. Detaching them stops the views from keeping the
      // activity reachable.
      titleBackView.setOnClickListener(null);
      titleBackView = null;
      ivGuideShareView.setOnClickListener(null);
      ivGuideShareView = null;
      guideSecondView.setOnClickListener(null);
      guideSecondView = null;
      guideThirdView.setOnClickListener(null);
      guideThirdView = null;
      guideFirstView.setOnClickListener(null);
      guideFirstView = null;

      // Clearing target last is what arms the already-cleared check above for any later call.
      this.target = null;
    }
  }
}
