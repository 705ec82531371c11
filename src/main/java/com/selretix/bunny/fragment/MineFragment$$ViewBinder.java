/*
 * Binds MineFragment's fields and click handlers to the views of an inflated layout. The
 * InnerUnbinder constructor finds each required view through the Finder, stores it in the matching
 * package-private field of the fragment, and for 17 clickable ids also attaches a debouncing
 * listener that forwards to target.onClick. Each clickable view is also kept in a view2131...
 * field so that unbind can later remove its listener. The order is fixed: bind once, then unbind
 * once. unbind nulls the fragment fields, clears the stored listeners and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.selretix.bunny.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ButterKnife.bind reaches the fragment through this binder. It hands all of the work to
 * InnerUnbinder, and the Unbinder it returns is the only object that can undo these bindings
 * later.
 */
public class MineFragment$$ViewBinder<T extends com.selretix.bunny.fragment.MineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every lookup runs in this constructor call. A layout that lacks one of the required ids
    // therefore fails during bind, not when the field is first used.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Records the target and every view that got a listener, so that unbind can reverse exactly what
   * the constructor did. As a static nested class it keeps no reference to the outer binder.
   */
  protected static class InnerUnbinder<T extends com.selretix.bunny.fragment.MineFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind sets it to null, and that null is what marks
     * the bindings as already cleared.
     */
    protected T target;

    /**
     * Each view2131... field here holds one clickable view found in the constructor. It is kept
     * only so that unbind can detach that view's listener; the fragment's own field for the view
     * is nulled separately.
     */
    private View view2131296693;

    private View view2131297390;

    private View view2131297397;

    private View view2131297101;

    private View view2131296710;

    private View view2131297396;

    private View view2131297106;

    private View view2131297394;

    private View view2131297104;

    private View view2131297393;

    private View view2131297103;

    private View view2131297395;

    private View view2131297105;

    private View view2131297107;

    private View view2131297108;

    private View view2131297109;

    private View view2131297102;

    /**
     * Looks up each id in source. The quoted string names the field, and the handler where there
     * is one, so a failed lookup reports which binding could not be satisfied.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // A reused local. For each clickable id it holds the found view while the view is cast into
      // the fragment field, saved for unbind and given its listener.
      View view;
      target.headContainer = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      // Clickable views need two steps, findRequiredView and then castView, because the untyped
      // view is also needed for the listener. Views without a handler use findRequiredViewAsType
      // in a single call.
      view = finder.findRequiredView(source, R.id.iv_image_head, "field 'ivImageHead' and method 'onClick'");
      target.ivImageHead = (RoundedImageView) finder.castView(view, R.id.iv_image_head, "field 'ivImageHead'");
      view2131296693 = view;
      // A DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs,
      // so a quick double tap reaches the handler once. Each listener in this constructor routes
      // to the same onClick, which dispatches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // target is the final constructor parameter captured by this anonymous class. The view
          // therefore keeps the fragment reachable until unbind removes the listener.
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_mime_name, "field 'tvMimeName' and method 'onClick'");
      target.tvMimeName = (TextView) finder.castView(view, R.id.tv_mime_name, "field 'tvMimeName'");
      view2131297390 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_mine_text, "field 'tvMineText' and method 'onClick'");
      target.tvMineText = (TextView) finder.castView(view, R.id.tv_mine_text, "field 'tvMineText'");
      view2131297397 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_mime_head, "field 'rlMimeHead' and method 'onClick'");
      target.rlMimeHead = (RelativeLayout) finder.castView(view, R.id.rl_mime_head, "field 'rlMimeHead'");
      view2131297101 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Views that have no click handler are only assigned. They get no view2131... field because
      // there is no listener to clear.
      target.viewMimeFirst = finder.findRequiredView(source, R.id.view_mime_first, "field 'viewMimeFirst'");
      target.ivMineMessage = finder.findRequiredViewAsType(source, R.id.iv_mine_message, "field 'ivMineMessage'", ImageView.class);
      view = finder.findRequiredView(source, R.id.iv_mine_red, "field 'ivMineRed' and method 'onClick'");
      target.ivMineRed = (ImageView) finder.castView(view, R.id.iv_mine_red, "field 'ivMineRed'");
      view2131296710 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_mine_message, "field 'tvMineMessage' and method 'onClick'");
      target.tvMineMessage = (TextView) finder.castView(view, R.id.tv_mine_message, "field 'tvMineMessage'");
      view2131297396 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivMineTxMessage = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_message, "field 'ivMineTxMessage'", ImageView.class);
      target.viewOne = finder.findRequiredView(source, R.id.view_one, "field 'viewOne'");
      view = finder.findRequiredView(source, R.id.rl_mine_message, "field 'rlMineMessage' and method 'onClick'");
      target.rlMineMessage = (RelativeLayout) finder.castView(view, R.id.rl_mine_message, "field 'rlMineMessage'");
      view2131297106 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivMineFeel = finder.findRequiredViewAsType(source, R.id.iv_mine_feel, "field 'ivMineFeel'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_mine_feel, "field 'tvMineFeel' and method 'onClick'");
      target.tvMineFeel = (TextView) finder.castView(view, R.id.tv_mine_feel, "field 'tvMineFeel'");
      view2131297394 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivMineTxFeel = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_feel, "field 'ivMineTxFeel'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_mine_feel, "field 'rlMineFeel' and method 'onClick'");
      target.rlMineFeel = (RelativeLayout) finder.castView(view, R.id.rl_mine_feel, "field 'rlMineFeel'");
      view2131297104 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivMineComment = finder.findRequiredViewAsType(source, R.id.iv_mine_comment, "field 'ivMineComment'", ImageView.class);
      target.ivMineTxComment = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_comment, "field 'ivMineTxComment'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_mine_comment, "field 'tvMineComment' and method 'onClick'");
      target.tvMineComment = (TextView) finder.castView(view, R.id.tv_mine_comment, "field 'tvMineComment'");
      view2131297393 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_mine_comment, "field 'rlMineComment' and method 'onClick'");
      target.rlMineComment = (RelativeLayout) finder.castView(view, R.id.rl_mine_comment, "field 'rlMineComment'");
      view2131297103 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivMineTxLiangjiao = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_liangjiao, "field 'ivMineTxLiangjiao'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_mine_liangjiao, "field 'tvMineLiangjiao' and method 'onClick'");
      target.tvMineLiangjiao = (TextView) finder.castView(view, R.id.tv_mine_liangjiao, "field 'tvMineLiangjiao'");
      view2131297395 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivMineTxFour = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_four, "field 'ivMineTxFour'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_mine_liangjiao, "field 'rlMineLiangjiao' and method 'onClick'");
      target.rlMineLiangjiao = (RelativeLayout) finder.castView(view, R.id.rl_mine_liangjiao, "field 'rlMineLiangjiao'");
      view2131297105 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivMineTxSet = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_set, "field 'ivMineTxSet'", ImageView.class);
      target.ivMineTxFive = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_five, "field 'ivMineTxFive'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_mine_set, "field 'rlMineSet' and method 'onClick'");
      target.rlMineSet = (RelativeLayout) finder.castView(view, R.id.rl_mine_set, "field 'rlMineSet'");
      view2131297107 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // findRequiredViewAsType also checks the widget class. If the layout declares a different
      // type for ll_mine_content or scroll_mine, binding fails here.
      target.llMineContent = finder.findRequiredViewAsType(source, R.id.ll_mine_content, "field 'llMineContent'", LinearLayout.class);
      target.scrollMine = finder.findRequiredViewAsType(source, R.id.scroll_mine, "field 'scrollMine'", ScrollView.class);
      target.viewMimeTwo = finder.findRequiredView(source, R.id.view_mime_two, "field 'viewMimeTwo'");
      target.ivMineTxShare = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_share, "field 'ivMineTxShare'", ImageView.class);
      target.ivMineTxSix = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_six, "field 'ivMineTxSix'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_mine_share, "field 'rlMineShare' and method 'onClick'");
      target.rlMineShare = (RelativeLayout) finder.castView(view, R.id.rl_mine_share, "field 'rlMineShare'");
      view2131297108 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.fragmentMine = finder.findRequiredViewAsType(source, R.id.fragment_mine, "field 'fragmentMine'", LinearLayout.class);
      target.tvMimeNameUnlogin = finder.findRequiredViewAsType(source, R.id.tv_mime_name_unlogin, "field 'tvMimeNameUnlogin'", TextView.class);
      target.ivFeedbackRed = finder.findRequiredViewAsType(source, R.id.iv_feedback_red, "field 'ivFeedbackRed'", ImageView.class);
      target.tvFeedbackMessage = finder.findRequiredViewAsType(source, R.id.tv_feedback_message, "field 'tvFeedbackMessage'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_mine_training, "field 'rlMineTraining' and method 'onClick'");
      target.rlMineTraining = (RelativeLayout) finder.castView(view, R.id.rl_mine_training, "field 'rlMineTraining'");
      view2131297109 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivHeadBunny = finder.findRequiredViewAsType(source, R.id.iv_head_bunny, "field 'ivHeadBunny'", ImageView.class);
      target.ivHeadKfs = finder.findRequiredViewAsType(source, R.id.iv_head_kfs, "field 'ivHeadKfs'", ImageView.class);
      target.ivHeadKfjg = finder.findRequiredViewAsType(source, R.id.iv_head_kfjg, "field 'ivHeadKfjg'", ImageView.class);
      target.ivHeadTalent = finder.findRequiredViewAsType(source, R.id.iv_head_talent, "field 'ivHeadTalent'", ImageView.class);
      target.textView3 = finder.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
      target.tvMineTraining = finder.findRequiredViewAsType(source, R.id.tv_mine_training, "field 'tvMineTraining'", TextView.class);
      target.ivMineTxTraining = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_training, "field 'ivMineTxTraining'", ImageView.class);
      target.ivMineTraining = finder.findRequiredViewAsType(source, R.id.iv_mine_training, "field 'ivMineTraining'", ImageView.class);
      target.ivMineAttention = finder.findRequiredViewAsType(source, R.id.iv_mine_attention, "field 'ivMineAttention'", ImageView.class);
      target.ivMineTxAttention = finder.findRequiredViewAsType(source, R.id.iv_mine_tx_attention, "field 'ivMineTxAttention'", ImageView.class);
      target.tvMineAttention = finder.findRequiredViewAsType(source, R.id.tv_mine_attention, "field 'tvMineAttention'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_mine_attention, "field 'rlMineAttention' and method 'onClick'");
      target.rlMineAttention = (RelativeLayout) finder.castView(view, R.id.rl_mine_attention, "field 'rlMineAttention'");
      // This is the last of the 17 clickable bindings. Each one needs a matching
      // setOnClickListener(null) in unbind.
      view2131297102 = view;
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
      // Only one unbind is allowed per bind. A second call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fields are cleared through the local copy of target. Fragment code that reads these
      // fields after unbind sees null.
      target.headContainer = null;
      target.tvTitle = null;
      target.ivImageHead = null;
      target.tvMimeName = null;
      target.tvMineText = null;
      target.rlMimeHead = null;
      target.viewMimeFirst = null;
      target.ivMineMessage = null;
      target.ivMineRed = null;
      target.tvMineMessage = null;
      target.ivMineTxMessage = null;
      target.viewOne = null;
      target.rlMineMessage = null;
      target.ivMineFeel = null;
      target.tvMineFeel = null;
      target.ivMineTxFeel = null;
      target.rlMineFeel = null;
      target.ivMineComment = null;
      target.ivMineTxComment = null;
      target.tvMineComment = null;
      target.rlMineComment = null;
      target.ivMineTxLiangjiao = null;
      target.tvMineLiangjiao = null;
      target.ivMineTxFour = null;
      target.rlMineLiangjiao = null;
      target.ivMineTxSet = null;
      target.ivMineTxFive = null;
      target.rlMineSet = null;
      target.llMineContent = null;
      target.scrollMine = null;
      target.viewMimeTwo = null;
      target.ivMineTxShare = null;
      target.ivMineTxSix = null;
      target.rlMineShare = null;
      target.fragmentMine = null;
      target.tvMimeNameUnlogin = null;
      target.ivFeedbackRed = null;
      target.tvFeedbackMessage = null;
      target.rlMineTraining = null;
      target.ivHeadBunny = null;
      target.ivHeadKfs = null;
      target.ivHeadKfjg = null;
      target.ivHeadTalent = null;
      target.textView3 = null;
      target.tvMineTraining = null;
      target.ivMineTxTraining = null;
      target.ivMineTraining = null;
      target.ivMineAttention = null;
      target.ivMineTxAttention = null;
      target.tvMineAttention = null;
      target.rlMineAttention = null;

      // Removing the listener drops the view's captured reference to target. Nulling the field
      // afterwards releases the view itself.
      view2131296693.setOnClickListener(null);
      view2131296693 = null;
      view2131297390.setOnClickListener(null);
      view2131297390 = null;
      view2131297397.setOnClickListener(null);
      view2131297397 = null;
      view2131297101.setOnClickListener(null);
      view2131297101 = null;
      view2131296710.setOnClickListener(null);
      view2131296710 = null;
      view2131297396.setOnClickListener(null);
      view2131297396 = null;
      view2131297106.setOnClickListener(null);
      view2131297106 = null;
      view2131297394.setOnClickListener(null);
      view2131297394 = null;
      view2131297104.setOnClickListener(null);
      view2131297104 = null;
      view2131297393.setOnClickListener(null);
      view2131297393 = null;
      view2131297103.setOnClickListener(null);
      view2131297103 = null;
      view2131297395.setOnClickListener(null);
      view2131297395 = null;
      view2131297105.setOnClickListener(null);
      view2131297105 = null;
      view2131297107.setOnClickListener(null);
      view2131297107 = null;
      view2131297108.setOnClickListener(null);
      view2131297108 = null;
      view2131297109.setOnClickListener(null);
      view2131297109 = null;
      view2131297102.setOnClickListener(null);
      view2131297102 = null;

      // Cleared last, so the guard at the top of unbind trips on any later call.
      this.target = null;
    }
  }
}
