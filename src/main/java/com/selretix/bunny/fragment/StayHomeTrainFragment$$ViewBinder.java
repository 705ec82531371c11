/*
 * Binds the views of a StayHomeTrainFragment layout to that fragment's fields, routes clicks on
 * three of them to its onClick, and later undoes both. bind hands the work to a new InnerUnbinder,
 * whose constructor does every lookup against source through the Finder and assigns each result to
 * a field of the target. Three clicked views are also kept inside the unbinder, so unbind can
 * detach their listeners after it has nulled the fragment's fields. An unbinder can be released
 * once; its target is then null, and a second unbind throws.
 */
package com.selretix.bunny.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyExpandListView;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The type bound lets the same binder serve subclasses of StayHomeTrainFragment, since every
 * assignment goes through T and only needs the fields and onClick to be reachable on it.
 */
public class StayHomeTrainFragment$$ViewBinder<T extends StayHomeTrainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a separate unbinder with its own listener references, so the caller has to
    // keep this returned object to release this particular binding.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Lives between bind and unbind; target doubles as the flag for whether the bindings are still
   * in place, being null only after unbind has run.
   */
  protected static class InnerUnbinder<T extends StayHomeTrainFragment> implements Unbinder {
    protected T target;

    /**
     * Held apart from the fragment field so the listener can still be removed in unbind, even
     * though the field is cleared first.
     */
    private View ivWebBackListenedView;

    private View tvTrainRecordButtonListenedView;

    private View tvAssessRecordButtonListenedView;

    /**
     * Lookups run in the written order and assign as they go, so if a later required view is
     * missing the throw leaves the earlier fields already set on the fragment and no unbinder is
     * returned to clear them.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for the three views that need both a field and a click listener, so the same found
      // instance gets both.
      View view;
      // headContainer and the viewStep fields are fetched with findRequiredView and so get no type
      // check, while the others are checked against the class passed to findRequiredViewAsType.
      target.headContainer = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.listStayhomeTraining = finder.findRequiredViewAsType(source, R.id.list_stayhome_training, "field 'listStayhomeTraining'", LyExpandListView.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.includeNoway = finder.findRequiredViewAsType(source, R.id.include_noway, "field 'includeNoway'", RelativeLayout.class);
      target.webView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
      target.rootContainer = finder.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", LinearLayout.class);
      // The description names both the field and the method, so a missing view is reported against
      // both of its uses.
      view = finder.findRequiredView(source, R.id.iv_web_back, "field 'ivWebBack' and method 'onClick'");
      // castView takes the already found view rather than searching again, so the field and the
      // listener are on one instance.
      target.ivWebBack = finder.castView(view, R.id.iv_web_back, "field 'ivWebBack'");
      // Saved before the listener is attached, so unbind knows which view to detach from.
      ivWebBackListenedView = view;
      // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so rapid
      // taps reach onClick fewer times than they happen.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All three listeners call the same onClick with the clicked view p0, so the fragment
          // has to branch on that view, for example on its id, to tell them apart.
          target.onClick(p0);
        }
      });
      target.ivJumpToWeb = finder.findRequiredViewAsType(source, R.id.iv_jump_to_web, "field 'ivJumpToWeb'", TextView.class);
      target.ivWebRefresh = finder.findRequiredViewAsType(source, R.id.iv_web_refresh, "field 'ivWebRefresh'", ImageView.class);
      target.ivRoundHead = finder.findRequiredViewAsType(source, R.id.iv_round_head, "field 'ivRoundHead'", RoundedImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvJob = finder.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.tvStepOne = finder.findRequiredViewAsType(source, R.id.tv_step_one, "field 'tvStepOne'", TextView.class);
      target.viewStepOne = finder.findRequiredView(source, R.id.view_step_one, "field 'viewStepOne'");
      target.tvStepTwo = finder.findRequiredViewAsType(source, R.id.tv_step_two, "field 'tvStepTwo'", TextView.class);
      target.viewStepTwo = finder.findRequiredView(source, R.id.view_step_two, "field 'viewStepTwo'");
      target.tvStepThree = finder.findRequiredViewAsType(source, R.id.tv_step_three, "field 'tvStepThree'", TextView.class);
      target.viewStepThree = finder.findRequiredView(source, R.id.view_step_three, "field 'viewStepThree'");
      target.tvStepFour = finder.findRequiredViewAsType(source, R.id.tv_step_four, "field 'tvStepFour'", TextView.class);
      target.viewStepFour = finder.findRequiredView(source, R.id.view_step_four, "field 'viewStepFour'");
      target.tvStepFive = finder.findRequiredViewAsType(source, R.id.tv_step_five, "field 'tvStepFive'", TextView.class);
      target.tvStepNameOne = finder.findRequiredViewAsType(source, R.id.tv_step_name_one, "field 'tvStepNameOne'", TextView.class);
      target.tvStepNameTwo = finder.findRequiredViewAsType(source, R.id.tv_step_name_two, "field 'tvStepNameTwo'", TextView.class);
      target.tvStepNameThree = finder.findRequiredViewAsType(source, R.id.tv_step_name_three, "field 'tvStepNameThree'", TextView.class);
      target.tvStepNameFour = finder.findRequiredViewAsType(source, R.id.tv_step_name_four, "field 'tvStepNameFour'", TextView.class);
      target.tvStepNameFive = finder.findRequiredViewAsType(source, R.id.tv_step_name_five, "field 'tvStepNameFive'", TextView.class);
      target.rlExceptList = finder.findRequiredViewAsType(source, R.id.rl_except_list, "field 'rlExceptList'", RelativeLayout.class);
      target.rlContentRecover = finder.findRequiredViewAsType(source, R.id.rl_content_recover, "field 'rlContentRecover'", RelativeLayout.class);
      target.llRecoverContent = finder.findRequiredViewAsType(source, R.id.ll_recover_content, "field 'llRecoverContent'", LinearLayout.class);
      target.animLoadingHeader = finder.findRequiredViewAsType(source, R.id.anim_loading_header, "field 'animLoadingHeader'", ImageView.class);
      // Same pattern as the web back view: one lookup serves the field, the stored reference and
      // the listener.
      view = finder.findRequiredView(source, R.id.tv_train_record_button, "field 'tvTrainRecordButton' and method 'onClick'");
      target.tvTrainRecordButton = finder.castView(view, R.id.tv_train_record_button, "field 'tvTrainRecordButton'");
      tvTrainRecordButtonListenedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Third and last view that is both bound and clicked; its reference is released in unbind
      // with the other two.
      view = finder.findRequiredView(source, R.id.tv_assess_record_button, "field 'tvAssessRecordButton' and method 'onClick'");
      target.tvAssessRecordButton = finder.castView(view, R.id.tv_assess_record_button, "field 'tvAssessRecordButton'");
      tvAssessRecordButtonListenedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llRecoverOne = finder.findRequiredViewAsType(source, R.id.ll_recover_one, "field 'llRecoverOne'", LinearLayout.class);
      target.tvContentTwo = finder.findRequiredViewAsType(source, R.id.tv_content_two, "field 'tvContentTwo'", TextView.class);
      target.ivContent = finder.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
      target.tvRecoverOver = finder.findRequiredViewAsType(source, R.id.tv_recover_over, "field 'tvRecoverOver'", TextView.class);
      target.llContentTwo = finder.findRequiredViewAsType(source, R.id.ll_content_two, "field 'llContentTwo'", LinearLayout.class);
      target.dynamicBoxInside = finder.findRequiredViewAsType(source, R.id.dynamic_box_inside, "field 'dynamicBoxInside'", DynamicBoxView.class);
      target.llHeadRecover = finder.findRequiredViewAsType(source, R.id.ll_head_recover, "field 'llHeadRecover'", LinearLayout.class);
      target.llJieduanRecover = finder.findRequiredViewAsType(source, R.id.ll_jieduan_recover, "field 'llJieduanRecover'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      // Read into a local so the null check and all the clearing below act on one reference.
      T target = this.target;
      // A second unbind, or one after the bindings were already dropped, fails here before
      // anything is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field lets the fragment stay alive after its layout is gone without
      // holding on to the old views.
      target.headContainer = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.listStayhomeTraining = null;
      target.dynamicBox = null;
      target.ptrFrameLayout = null;
      target.tvRight = null;
      target.includeNoway = null;
      target.webView = null;
      target.rootContainer = null;
      target.ivWebBack = null;
      target.ivJumpToWeb = null;
      target.ivWebRefresh = null;
      target.ivRoundHead = null;
      target.tvName = null;
      target.tvJob = null;
      target.tvAddress = null;
      target.tvStepOne = null;
      target.viewStepOne = null;
      target.tvStepTwo = null;
      target.viewStepTwo = null;
      target.tvStepThree = null;
      target.viewStepThree = null;
      target.tvStepFour = null;
      target.viewStepFour = null;
      target.tvStepFive = null;
      target.tvStepNameOne = null;
      target.tvStepNameTwo = null;
      target.tvStepNameThree = null;
      target.tvStepNameFour = null;
      target.tvStepNameFive = null;
      target.rlExceptList = null;
      target.rlContentRecover = null;
      target.llRecoverContent = null;
      target.animLoadingHeader = null;
      target.tvTrainRecordButton = null;
      target.tvAssessRecordButton = null;
      target.llRecoverOne = null;
      target.tvContentTwo = null;
      target.ivContent = null;
      target.tvRecoverOver = null;
      target.llContentTwo = null;
      target.dynamicBoxInside = null;
      target.llHeadRecover = null;
      target.llJieduanRecover = null;

      // The anonymous listeners capture target, so removing them stops these views from keeping
      // the fragment reachable and from calling onClick after unbind.
      ivWebBackListenedView.setOnClickListener(null);
      ivWebBackListenedView = null;
      tvTrainRecordButtonListenedView.setOnClickListener(null);
      tvTrainRecordButtonListenedView = null;
      tvAssessRecordButtonListenedView.setOnClickListener(null);
      tvAssessRecordButtonListenedView = null;

      // Done last so that any later unbind call hits the null check above.
      this.target = null;
    }
  }
}
