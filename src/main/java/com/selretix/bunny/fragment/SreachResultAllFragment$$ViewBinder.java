/*
 * Connects SreachResultAllFragment's annotated view fields and its single onClick handler to the
 * inflated search_result_all layout. bind hands the work to InnerUnbinder. Its constructor looks
 * up every view by id and stores it in the fragment's package-private field. It also wraps each
 * clickable row or follow icon in a DebouncingOnClickListener that forwards to target.onClick. The
 * unbinder keeps its own references to the sixteen clickable views, because unbind nulls the
 * fragment's fields first and still has to detach those listeners afterwards; unbind can succeed
 * only once per binding.
 */
package com.selretix.bunny.fragment;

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
 * Generic over T, so the same binder also serves subclasses of the fragment; the
 * ButterKnife.bind(this, view) call in the fragment's onCreateView arrives at bind here.
 */
public class SreachResultAllFragment$$ViewBinder<T extends SreachResultAllFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups and listener wiring happen inside the InnerUnbinder constructor. A missing or
    // mistyped view therefore fails here, during bind, rather than at first use, and the returned
    // object is the only handle that can later clear these bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the fragment and the clickable views for one binding. target becomes null once unbind
   * has run, and that null is how a second unbind is detected.
   */
  protected static class InnerUnbinder<T extends SreachResultAllFragment> implements Unbinder {
    protected T target;

    /**
     * Each private View field below mirrors one clickable fragment field. It is kept here because
     * unbind sets the fragment's copy to null before it removes the listeners, and without this
     * copy the listener, which captures target, could not be detached.
     */
    private View viewMessageMore;

    private View viewFeelMore;

    private View viewUserMore;

    private View viewMessageOne;

    private View viewMessageTwo;

    private View viewMessageThree;

    private View viewFollow1;

    private View viewFollow2;

    private View viewFollow3;

    private View viewUserItemOne;

    private View viewUserItemTwo;

    private View viewUserItemThree;

    private View viewFeelItemOne;

    private View viewFeelItemTwo;

    private View viewUserItemFour;

    private View viewFollow4;

    /**
     * Lookups run in the field order of the fragment. findRequiredView and findRequiredViewAsType
     * throw when the id is absent from source, and the quoted description names the field (and
     * method) in that error. A renamed layout id therefore surfaces as a crash that names the
     * fragment field, not as a later NullPointerException.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // view is reused for every clickable lookup. It is assigned, cast into the fragment field,
      // copied to the matching private field and given its listener, all before the next lookup
      // overwrites it.
      View view;
      target.ivMessageOne = finder.findRequiredViewAsType(source, R.id.iv_message_one, "field 'ivMessageOne'", ImageView.class);
      // Looked up as a plain View first because the element needs both a typed field and a
      // listener. castView then checks the type and throws if the layout element is not a
      // RelativeLayout.
      view = finder.findRequiredView(source, R.id.rl_message_one, "field 'rlMessageOne' and method 'onClick'");
      target.rlMessageOne = (RelativeLayout) finder.castView(view, R.id.rl_message_one, "field 'rlMessageOne'");
      viewMessageOne = view;
      // DebouncingOnClickListener drops clicks that arrive before the main thread has run the
      // re-enable step it posts after a handled click, so a rapid double tap reaches onClick once.
      // The fragment still adds its own isFastDoubleClick check for the info rows.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // Every listener forwards to the same target.onClick, which switches on the clicked
          // view's id; for this row that leads to gotoInfoActivity(infoOne).
          target.onClick(clicked);
        }
      });
      target.ivMessageTwo = finder.findRequiredViewAsType(source, R.id.iv_message_two, "field 'ivMessageTwo'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_message_two, "field 'rlMessageTwo' and method 'onClick'");
      target.rlMessageTwo = (RelativeLayout) finder.castView(view, R.id.rl_message_two, "field 'rlMessageTwo'");
      viewMessageTwo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // Reaches onClick's rl_message_two case, which opens infoTwo.
          target.onClick(clicked);
        }
      });
      target.ivMessageThree = finder.findRequiredViewAsType(source, R.id.iv_message_three, "field 'ivMessageThree'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_message_three, "field 'rlMessageThree' and method 'onClick'");
      target.rlMessageThree = (RelativeLayout) finder.castView(view, R.id.rl_message_three, "field 'rlMessageThree'");
      viewMessageThree = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // Opens infoThree, which setData sets to null when fewer than three info items came
          // back; the row is then hidden, so it cannot be tapped.
          target.onClick(clicked);
        }
      });
      // tvMoreOne is only bound, not clickable; taps for the info section's more link land on the
      // enclosing rl_message_more row.
      target.tvMoreOne = finder.findRequiredViewAsType(source, R.id.tv_more_one, "field 'tvMoreOne'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_message_more, "field 'rlMessageMore' and method 'onClick'");
      target.rlMessageMore = (RelativeLayout) finder.castView(view, R.id.rl_message_more, "field 'rlMessageMore'");
      viewMessageMore = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // For this row onClick posts the string "info_more" on the default EventBus instead of
          // opening anything itself.
          target.onClick(clicked);
        }
      });
      // rlSearchMessage wraps the whole info section, and setData hides it when the info list is
      // empty.
      target.rlSearchMessage = finder.findRequiredViewAsType(source, R.id.rl_search_message, "field 'rlSearchMessage'", LinearLayout.class);
      // Avatar, name, time and highlighted text of the first feed row; setData fills them from
      // feeds.get(0).
      target.rcIvPhoto1 = finder.findRequiredViewAsType(source, R.id.rc_iv_photo_1, "field 'rcIvPhoto1'", LyImageView.class);
      target.rcTvName1 = finder.findRequiredViewAsType(source, R.id.rc_tv_name_1, "field 'rcTvName1'", TextView.class);
      target.rcTvTime1 = finder.findRequiredViewAsType(source, R.id.rc_tv_time_1, "field 'rcTvTime1'", TextView.class);
      target.rcTvDes1 = finder.findRequiredViewAsType(source, R.id.rc_tv_des_1, "field 'rcTvDes1'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_feel_item_one, "field 'rlFeelItemOne' and method 'onClick'");
      target.rlFeelItemOne = (RelativeLayout) finder.castView(view, R.id.rl_feel_item_one, "field 'rlFeelItemOne'");
      viewFeelItemOne = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // The two feed rows forward into jumpToFeel with position 0 or 1, and jumpToFeel ignores
          // a position beyond the current list.
          target.onClick(clicked);
        }
      });
      // Second feed row, filled from feeds.get(1) only when at least two feed results exist.
      target.rcIvPhoto2 = finder.findRequiredViewAsType(source, R.id.rc_iv_photo_2, "field 'rcIvPhoto2'", LyImageView.class);
      target.rcTvName2 = finder.findRequiredViewAsType(source, R.id.rc_tv_name_2, "field 'rcTvName2'", TextView.class);
      target.rcTvTime2 = finder.findRequiredViewAsType(source, R.id.rc_tv_time_2, "field 'rcTvTime2'", TextView.class);
      target.rcTvDes2 = finder.findRequiredViewAsType(source, R.id.rc_tv_des_2, "field 'rcTvDes2'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_feel_item_two, "field 'rlFeelItemTwo' and method 'onClick'");
      target.rlFeelItemTwo = (RelativeLayout) finder.castView(view, R.id.rl_feel_item_two, "field 'rlFeelItemTwo'");
      viewFeelItemTwo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.tvMoreTwo = finder.findRequiredViewAsType(source, R.id.tv_more_two, "field 'tvMoreTwo'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_feel_more, "field 'rlFeelMore' and method 'onClick'");
      target.rlFeelMore = (RelativeLayout) finder.castView(view, R.id.rl_feel_more, "field 'rlFeelMore'");
      viewFeelMore = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // This row's case posts "feed_more" on the default EventBus.
          target.onClick(clicked);
        }
      });
      // rlSearchFeel is the feed section container, hidden when the feed list is empty.
      target.rlSearchFeel = finder.findRequiredViewAsType(source, R.id.rl_search_feel, "field 'rlSearchFeel'", LinearLayout.class);
      // The user section comes in four identical slots: avatar, name, a clickable follow icon, an
      // outer container and a clickable row.
      target.rcIvPhotoUser1 = finder.findRequiredViewAsType(source, R.id.rc_iv_photo_user_1, "field 'rcIvPhotoUser1'", LyImageView.class);
      target.tvUserName1 = finder.findRequiredViewAsType(source, R.id.tv_user_name_1, "field 'tvUserName1'", TextView.class);
      view = finder.findRequiredView(source, R.id.rc_iv_follow_1, "field 'rcIvFollow1' and method 'onClick'");
      target.rcIvFollow1 = (ImageView) finder.castView(view, R.id.rc_iv_follow_1, "field 'rcIvFollow1'");
      viewFollow1 = view;
      // This debouncing listener on the follow icon lasts only until the first tap. followAttation
      // then installs its own listener on the icon, replacing this one, so later taps bypass
      // onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      // rlUserOne is bound but not clickable; taps for this user land on rl_user_item_one instead.
      target.rlUserOne = finder.findRequiredViewAsType(source, R.id.rl_user_one, "field 'rlUserOne'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.rl_user_item_one, "field 'rlUserItemOne' and method 'onClick'");
      target.rlUserItemOne = (RelativeLayout) finder.castView(view, R.id.rl_user_item_one, "field 'rlUserItemOne'");
      viewUserItemOne = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // User rows open that user's profile through goToPersenInfo with the user held for this
          // slot.
          target.onClick(clicked);
        }
      });
      target.rcIvPhotoUser2 = finder.findRequiredViewAsType(source, R.id.rc_iv_photo_user_2, "field 'rcIvPhotoUser2'", LyImageView.class);
      target.tvUserName2 = finder.findRequiredViewAsType(source, R.id.tv_user_name_2, "field 'tvUserName2'", TextView.class);
      view = finder.findRequiredView(source, R.id.rc_iv_follow_2, "field 'rcIvFollow2' and method 'onClick'");
      target.rcIvFollow2 = (ImageView) finder.castView(view, R.id.rc_iv_follow_2, "field 'rcIvFollow2'");
      viewFollow2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.rlUserTwo = finder.findRequiredViewAsType(source, R.id.rl_user_two, "field 'rlUserTwo'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.rl_user_item_two, "field 'rlUserItemTwo' and method 'onClick'");
      target.rlUserItemTwo = (RelativeLayout) finder.castView(view, R.id.rl_user_item_two, "field 'rlUserItemTwo'");
      viewUserItemTwo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.rcIvPhotoUser3 = finder.findRequiredViewAsType(source, R.id.rc_iv_photo_user_3, "field 'rcIvPhotoUser3'", LyImageView.class);
      target.tvUserName3 = finder.findRequiredViewAsType(source, R.id.tv_user_name_3, "field 'tvUserName3'", TextView.class);
      view = finder.findRequiredView(source, R.id.rc_iv_follow_3, "field 'rcIvFollow3' and method 'onClick'");
      target.rcIvFollow3 = (ImageView) finder.castView(view, R.id.rc_iv_follow_3, "field 'rcIvFollow3'");
      viewFollow3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.rlUserThree = finder.findRequiredViewAsType(source, R.id.rl_user_three, "field 'rlUserThree'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.rl_user_item_three, "field 'rlUserItemThree' and method 'onClick'");
      target.rlUserItemThree = (RelativeLayout) finder.castView(view, R.id.rl_user_item_three, "field 'rlUserItemThree'");
      viewUserItemThree = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.rcIvPhotoUser4 = finder.findRequiredViewAsType(source, R.id.rc_iv_photo_user_4, "field 'rcIvPhotoUser4'", LyImageView.class);
      target.tvUserName4 = finder.findRequiredViewAsType(source, R.id.tv_user_name_4, "field 'tvUserName4'", TextView.class);
      view = finder.findRequiredView(source, R.id.rc_iv_follow_4, "field 'rcIvFollow4' and method 'onClick'");
      target.rcIvFollow4 = (ImageView) finder.castView(view, R.id.rc_iv_follow_4, "field 'rcIvFollow4'");
      // The fourth slot is wired in slot order, after the third, even though its private field is
      // declared last in this class.
      viewFollow4 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.rlUserFour = finder.findRequiredViewAsType(source, R.id.rl_user_four, "field 'rlUserFour'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.rl_user_item_four, "field 'rlUserItemFour' and method 'onClick'");
      target.rlUserItemFour = (RelativeLayout) finder.castView(view, R.id.rl_user_item_four, "field 'rlUserItemFour'");
      viewUserItemFour = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.tvMoreThree = finder.findRequiredViewAsType(source, R.id.tv_more_three, "field 'tvMoreThree'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_user_more, "field 'rlUserMore' and method 'onClick'");
      target.rlUserMore = (RelativeLayout) finder.castView(view, R.id.rl_user_more, "field 'rlUserMore'");
      viewUserMore = view;
      // This row's case posts "user_more" on the default EventBus.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      // rlSearchUser is the user section container, hidden when the user list is empty.
      target.rlSearchUser = finder.findRequiredViewAsType(source, R.id.rl_search_user, "field 'rlSearchUser'", LinearLayout.class);
      // Info titles are bound apart from their rows; setMessageView writes the highlighted titles
      // into these.
      target.tvMessageOne = finder.findRequiredViewAsType(source, R.id.tv_message_one, "field 'tvMessageOne'", TextView.class);
      target.tvMessageTwo = finder.findRequiredViewAsType(source, R.id.tv_message_two, "field 'tvMessageTwo'", TextView.class);
      target.tvMessageThree = finder.findRequiredViewAsType(source, R.id.tv_message_three, "field 'tvMessageThree'", TextView.class);
      // Four badge icons per avatar, of which setHead shows at most one according to the user's
      // group. This set belongs to the first feed row, the Feel2 set to the second feed row, then
      // one set per user slot.
      target.ivHeadBunny = finder.findRequiredViewAsType(source, R.id.iv_head_bunny, "field 'ivHeadBunny'", ImageView.class);
      target.ivHeadKfs = finder.findRequiredViewAsType(source, R.id.iv_head_kfs, "field 'ivHeadKfs'", ImageView.class);
      target.ivHeadKfjg = finder.findRequiredViewAsType(source, R.id.iv_head_kfjg, "field 'ivHeadKfjg'", ImageView.class);
      target.ivHeadTalent = finder.findRequiredViewAsType(source, R.id.iv_head_talent, "field 'ivHeadTalent'", ImageView.class);
      target.ivHeadBunnyFeel2 = finder.findRequiredViewAsType(source, R.id.iv_head_bunny_feel2, "field 'ivHeadBunnyFeel2'", ImageView.class);
      target.ivHeadKfsFeel2 = finder.findRequiredViewAsType(source, R.id.iv_head_kfs_feel2, "field 'ivHeadKfsFeel2'", ImageView.class);
      target.ivHeadKfjgFeel2 = finder.findRequiredViewAsType(source, R.id.iv_head_kfjg_feel2, "field 'ivHeadKfjgFeel2'", ImageView.class);
      target.ivHeadTalentFeel2 = finder.findRequiredViewAsType(source, R.id.iv_head_talent_feel2, "field 'ivHeadTalentFeel2'", ImageView.class);
      target.ivHeadBunnyUserOne = finder.findRequiredViewAsType(source, R.id.iv_head_bunny_user_one, "field 'ivHeadBunnyUserOne'", ImageView.class);
      target.ivHeadKfsUserOne = finder.findRequiredViewAsType(source, R.id.iv_head_kfs_user_one, "field 'ivHeadKfsUserOne'", ImageView.class);
      target.ivHeadKfjgUserOne = finder.findRequiredViewAsType(source, R.id.iv_head_kfjg_user_one, "field 'ivHeadKfjgUserOne'", ImageView.class);
      target.ivHeadTalentUserOne = finder.findRequiredViewAsType(source, R.id.iv_head_talent_user_one, "field 'ivHeadTalentUserOne'", ImageView.class);
      target.ivHeadBunnyUserTwo = finder.findRequiredViewAsType(source, R.id.iv_head_bunny_user_two, "field 'ivHeadBunnyUserTwo'", ImageView.class);
      target.ivHeadKfsUserTwo = finder.findRequiredViewAsType(source, R.id.iv_head_kfs_user_two, "field 'ivHeadKfsUserTwo'", ImageView.class);
      target.ivHeadKfjgUserTwo = finder.findRequiredViewAsType(source, R.id.iv_head_kfjg_user_two, "field 'ivHeadKfjgUserTwo'", ImageView.class);
      target.ivHeadTalentUserTwo = finder.findRequiredViewAsType(source, R.id.iv_head_talent_user_two, "field 'ivHeadTalentUserTwo'", ImageView.class);
      target.ivHeadBunnyUserThree = finder.findRequiredViewAsType(source, R.id.iv_head_bunny_user_three, "field 'ivHeadBunnyUserThree'", ImageView.class);
      target.ivHeadKfsUserThree = finder.findRequiredViewAsType(source, R.id.iv_head_kfs_user_three, "field 'ivHeadKfsUserThree'", ImageView.class);
      target.ivHeadKfjgUserThree = finder.findRequiredViewAsType(source, R.id.iv_head_kfjg_user_three, "field 'ivHeadKfjgUserThree'", ImageView.class);
      target.ivHeadTalentUserThree = finder.findRequiredViewAsType(source, R.id.iv_head_talent_user_three, "field 'ivHeadTalentUserThree'", ImageView.class);
      target.ivHeadBunnyUserFour = finder.findRequiredViewAsType(source, R.id.iv_head_bunny_user_four, "field 'ivHeadBunnyUserFour'", ImageView.class);
      target.ivHeadKfsUserFour = finder.findRequiredViewAsType(source, R.id.iv_head_kfs_user_four, "field 'ivHeadKfsUserFour'", ImageView.class);
      target.ivHeadKfjgUserFour = finder.findRequiredViewAsType(source, R.id.iv_head_kfjg_user_four, "field 'ivHeadKfjgUserFour'", ImageView.class);
      target.ivHeadTalentUserFour = finder.findRequiredViewAsType(source, R.id.iv_head_talent_user_four, "field 'ivHeadTalentUserFour'", ImageView.class);
      // Overlay images for the two feed rows, made visible by setWater only when the feed's
      // waterMark is 1.
      target.ivWater1 = finder.findRequiredViewAsType(source, R.id.iv_water_1, "field 'ivWater1'", ImageView.class);
      target.ivWater2 = finder.findRequiredViewAsType(source, R.id.iv_water_2, "field 'ivWater2'", ImageView.class);
    }

    /**
     * Clears the fragment's bound fields, then detaches every click listener and drops the stored
     * views. The listeners capture target, so once they are removed the views no longer keep the
     * fragment reachable through them.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of touching the private view
      // fields, which are null by then.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls every field assigned in the constructor; any view the fragment reads after this
      // point is null.
      target.ivMessageOne = null;
      target.rlMessageOne = null;
      target.ivMessageTwo = null;
      target.rlMessageTwo = null;
      target.ivMessageThree = null;
      target.rlMessageThree = null;
      target.tvMoreOne = null;
      target.rlMessageMore = null;
      target.rlSearchMessage = null;
      target.rcIvPhoto1 = null;
      target.rcTvName1 = null;
      target.rcTvTime1 = null;
      target.rcTvDes1 = null;
      target.rlFeelItemOne = null;
      target.rcIvPhoto2 = null;
      target.rcTvName2 = null;
      target.rcTvTime2 = null;
      target.rcTvDes2 = null;
      target.rlFeelItemTwo = null;
      target.tvMoreTwo = null;
      target.rlFeelMore = null;
      target.rlSearchFeel = null;
      target.rcIvPhotoUser1 = null;
      target.tvUserName1 = null;
      target.rcIvFollow1 = null;
      target.rlUserOne = null;
      target.rlUserItemOne = null;
      target.rcIvPhotoUser2 = null;
      target.tvUserName2 = null;
      target.rcIvFollow2 = null;
      target.rlUserTwo = null;
      target.rlUserItemTwo = null;
      target.rcIvPhotoUser3 = null;
      target.tvUserName3 = null;
      target.rcIvFollow3 = null;
      target.rlUserThree = null;
      target.rlUserItemThree = null;
      target.rcIvPhotoUser4 = null;
      target.tvUserName4 = null;
      target.rcIvFollow4 = null;
      target.rlUserFour = null;
      target.rlUserItemFour = null;
      target.tvMoreThree = null;
      target.rlUserMore = null;
      target.rlSearchUser = null;
      target.tvMessageOne = null;
      target.tvMessageTwo = null;
      target.tvMessageThree = null;
      target.ivHeadBunny = null;
      target.ivHeadKfs = null;
      target.ivHeadKfjg = null;
      target.ivHeadTalent = null;
      target.ivHeadBunnyFeel2 = null;
      target.ivHeadKfsFeel2 = null;
      target.ivHeadKfjgFeel2 = null;
      target.ivHeadTalentFeel2 = null;
      target.ivHeadBunnyUserOne = null;
      target.ivHeadKfsUserOne = null;
      target.ivHeadKfjgUserOne = null;
      target.ivHeadTalentUserOne = null;
      target.ivHeadBunnyUserTwo = null;
      target.ivHeadKfsUserTwo = null;
      target.ivHeadKfjgUserTwo = null;
      target.ivHeadTalentUserTwo = null;
      target.ivHeadBunnyUserThree = null;
      target.ivHeadKfsUserThree = null;
      target.ivHeadKfjgUserThree = null;
      target.ivHeadTalentUserThree = null;
      target.ivHeadBunnyUserFour = null;
      target.ivHeadKfsUserFour = null;
      target.ivHeadKfjgUserFour = null;
      target.ivHeadTalentUserFour = null;
      target.ivWater1 = null;
      target.ivWater2 = null;

      // Listeners are removed through the private copies because the fragment fields above are
      // already null; each copy is nulled right after its listener is cleared.
      viewMessageOne.setOnClickListener(null);
      viewMessageOne = null;
      viewMessageTwo.setOnClickListener(null);
      viewMessageTwo = null;
      viewMessageThree.setOnClickListener(null);
      viewMessageThree = null;
      viewMessageMore.setOnClickListener(null);
      viewMessageMore = null;
      viewFeelItemOne.setOnClickListener(null);
      viewFeelItemOne = null;
      viewFeelItemTwo.setOnClickListener(null);
      viewFeelItemTwo = null;
      viewFeelMore.setOnClickListener(null);
      viewFeelMore = null;
      viewFollow1.setOnClickListener(null);
      viewFollow1 = null;
      viewUserItemOne.setOnClickListener(null);
      viewUserItemOne = null;
      viewFollow2.setOnClickListener(null);
      viewFollow2 = null;
      viewUserItemTwo.setOnClickListener(null);
      viewUserItemTwo = null;
      viewFollow3.setOnClickListener(null);
      viewFollow3 = null;
      viewUserItemThree.setOnClickListener(null);
      viewUserItemThree = null;
      viewFollow4.setOnClickListener(null);
      viewFollow4 = null;
      viewUserItemFour.setOnClickListener(null);
      viewUserItemFour = null;
      viewUserMore.setOnClickListener(null);
      viewUserMore = null;

      // Setting target to null last is what makes a repeat call fail at the check above.
      this.target = null;
    }
  }
}
