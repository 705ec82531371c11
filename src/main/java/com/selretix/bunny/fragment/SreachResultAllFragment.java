/*
 * Renders the combined search tab: up to two feed results, four users and three info items, each
 * section with a more link, plus follow icons and group badges for the users. Results come in
 * through onSuccess for SEARCH_RESULT or through setData called from outside. Before the fragment
 * has been shown, setData only stores the map and sets isNewTemp, and lazyLoad or onResume later
 * renders it and scrolls to the top. Follow changes arrive from onSuccess for USER_FOLLOW and from
 * EventBus strings; setReloadView redraws the user rows, queueing ids in notifyListUserID under
 * isNewTemp2 while the fragment is detached or unseen. Pull-to-refresh hands reloading to the host
 * SearchAcitivty.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.activity.SearchAcitivty;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.JsonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyImageView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Relies on fields inherited from BaseSearchFragment: view, context, request_tag, isPrepare,
 * isVisible, hasShow, isRefresh and notifyListUserID. The lazy-load guards and the deferral paths
 * all read them.
 */
public class SreachResultAllFragment extends BaseSearchFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Static, so one value is shared by every instance. setAttation sets it to true whenever it
     * draws a not-followed icon for a logged-in viewer, and no code here sets it back.
     */
    private static boolean not_attention = false;
    /**
     * Info section: three rows of image and highlighted title, plus a more row. These fields are
     * filled by the ViewBinder on each ButterKnife.bind call.
     */
    @BindView(R.id.iv_message_one)
    ImageView ivMessageOne;
    @BindView(R.id.rl_message_one)
    RelativeLayout rlMessageOne;
    @BindView(R.id.iv_message_two)
    ImageView ivMessageTwo;
    @BindView(R.id.rl_message_two)
    RelativeLayout rlMessageTwo;
    @BindView(R.id.iv_message_three)
    ImageView ivMessageThree;
    @BindView(R.id.rl_message_three)
    RelativeLayout rlMessageThree;
    @BindView(R.id.tv_more_one)
    TextView tvMoreOne;
    @BindView(R.id.rl_message_more)
    RelativeLayout rlMessageMore;
    @BindView(R.id.rl_search_message)
    LinearLayout rlSearchMessage;
    /**
     * Feed section: two rows of avatar, name, time and highlighted text, plus a more row.
     */
    @BindView(R.id.rc_iv_photo_1)
    LyImageView rcIvPhoto1;
    @BindView(R.id.rc_tv_name_1)
    TextView rcTvName1;
    @BindView(R.id.rc_tv_time_1)
    TextView rcTvTime1;
    @BindView(R.id.rc_tv_des_1)
    TextView rcTvDes1;
    @BindView(R.id.rl_feel_item_one)
    RelativeLayout rlFeelItemOne;
    @BindView(R.id.rc_iv_photo_2)
    LyImageView rcIvPhoto2;
    @BindView(R.id.rc_tv_name_2)
    TextView rcTvName2;
    @BindView(R.id.rc_tv_time_2)
    TextView rcTvTime2;
    @BindView(R.id.rc_tv_des_2)
    TextView rcTvDes2;
    @BindView(R.id.rl_feel_item_two)
    RelativeLayout rlFeelItemTwo;
    @BindView(R.id.tv_more_two)
    TextView tvMoreTwo;
    @BindView(R.id.rl_feel_more)
    RelativeLayout rlFeelMore;
    @BindView(R.id.rl_search_feel)
    LinearLayout rlSearchFeel;
    /**
     * User section: four slots, each with avatar, name, follow icon, an inner container and the
     * clickable row, followed by the more row.
     */
    @BindView(R.id.rc_iv_photo_user_1)
    LyImageView rcIvPhotoUser1;
    @BindView(R.id.tv_user_name_1)
    TextView tvUserName1;
    @BindView(R.id.rc_iv_follow_1)
    ImageView rcIvFollow1;
    @BindView(R.id.rl_user_one)
    RelativeLayout rlUserOne;
    @BindView(R.id.rl_user_item_one)
    RelativeLayout rlUserItemOne;
    @BindView(R.id.rc_iv_photo_user_2)
    LyImageView rcIvPhotoUser2;
    @BindView(R.id.tv_user_name_2)
    TextView tvUserName2;
    @BindView(R.id.rc_iv_follow_2)
    ImageView rcIvFollow2;
    @BindView(R.id.rl_user_two)
    RelativeLayout rlUserTwo;
    @BindView(R.id.rl_user_item_two)
    RelativeLayout rlUserItemTwo;
    @BindView(R.id.rc_iv_photo_user_3)
    LyImageView rcIvPhotoUser3;
    @BindView(R.id.tv_user_name_3)
    TextView tvUserName3;
    @BindView(R.id.rc_iv_follow_3)
    ImageView rcIvFollow3;
    @BindView(R.id.rl_user_three)
    RelativeLayout rlUserThree;
    @BindView(R.id.rl_user_item_three)
    RelativeLayout rlUserItemThree;
    @BindView(R.id.rc_iv_photo_user_4)
    LyImageView rcIvPhotoUser4;
    @BindView(R.id.tv_user_name_4)
    TextView tvUserName4;
    @BindView(R.id.rc_iv_follow_4)
    ImageView rcIvFollow4;
    @BindView(R.id.rl_user_four)
    RelativeLayout rlUserFour;
    @BindView(R.id.rl_user_item_four)
    RelativeLayout rlUserItemFour;
    @BindView(R.id.tv_more_three)
    TextView tvMoreThree;
    @BindView(R.id.rl_user_more)
    RelativeLayout rlUserMore;
    @BindView(R.id.rl_search_user)
    LinearLayout rlSearchUser;
    @BindView(R.id.tv_message_one)
    TextView tvMessageOne;

    @BindView(R.id.tv_message_two)
    TextView tvMessageTwo;
    @BindView(R.id.tv_message_three)
    TextView tvMessageThree;
    /**
     * Badge icons, four per avatar. setHead makes at most one of each set visible, by the author's
     * or user's group.
     */
    @BindView(R.id.iv_head_bunny)
    ImageView ivHeadBunny;
    @BindView(R.id.iv_head_kfs)
    ImageView ivHeadKfs;
    @BindView(R.id.iv_head_kfjg)
    ImageView ivHeadKfjg;
    @BindView(R.id.iv_head_talent)
    ImageView ivHeadTalent;
    @BindView(R.id.iv_head_bunny_feel2)
    ImageView ivHeadBunnyFeel2;
    @BindView(R.id.iv_head_kfs_feel2)
    ImageView ivHeadKfsFeel2;
    @BindView(R.id.iv_head_kfjg_feel2)
    ImageView ivHeadKfjgFeel2;
    @BindView(R.id.iv_head_talent_feel2)
    ImageView ivHeadTalentFeel2;
    @BindView(R.id.iv_head_bunny_user_one)
    ImageView ivHeadBunnyUserOne;
    @BindView(R.id.iv_head_kfs_user_one)
    ImageView ivHeadKfsUserOne;
    @BindView(R.id.iv_head_kfjg_user_one)
    ImageView ivHeadKfjgUserOne;
    @BindView(R.id.iv_head_talent_user_one)
    ImageView ivHeadTalentUserOne;
    @BindView(R.id.iv_head_bunny_user_two)
    ImageView ivHeadBunnyUserTwo;
    @BindView(R.id.iv_head_kfs_user_two)
    ImageView ivHeadKfsUserTwo;
    @BindView(R.id.iv_head_kfjg_user_two)
    ImageView ivHeadKfjgUserTwo;
    @BindView(R.id.iv_head_talent_user_two)
    ImageView ivHeadTalentUserTwo;
    @BindView(R.id.iv_head_bunny_user_three)
    ImageView ivHeadBunnyUserThree;
    @BindView(R.id.iv_head_kfs_user_three)
    ImageView ivHeadKfsUserThree;
    @BindView(R.id.iv_head_kfjg_user_three)
    ImageView ivHeadKfjgUserThree;
    @BindView(R.id.iv_head_talent_user_three)
    ImageView ivHeadTalentUserThree;
    @BindView(R.id.iv_head_bunny_user_four)
    ImageView ivHeadBunnyUserFour;
    @BindView(R.id.iv_head_kfs_user_four)
    ImageView ivHeadKfsUserFour;
    @BindView(R.id.iv_head_kfjg_user_four)
    ImageView ivHeadKfjgUserFour;
    @BindView(R.id.iv_head_talent_user_four)
    ImageView ivHeadTalentUserFour;
    @BindView(R.id.iv_water_1)
    ImageView ivWater1;
    @BindView(R.id.iv_water_2)
    ImageView ivWater2;

    /**
     * Draws one follow icon from the viewer's login state and the row user's isFollowed flag, and
     * hides it when the row user is the viewer. It never sets VISIBLE itself, so callers do that
     * first. For example, a logged-in viewer with id 42 and a row user with id 42 gets the
     * not_attention image and then GONE, whatever isFollowed says.
     */
    public void setAttation(ImageView imageView, UserBean userBean) {
        if (!CommonUtils.isLogined(context)) {
            imageView.setImageResource(R.drawable.not_attention);
        } else {
            // The viewer's id is read from the stored UserBean on every call; this path runs only
            // when isLogined is true.
            long id = SpUtils.getUserBean(context, new Gson()).id;
            if (userBean.isFollowed) {
                imageView.setImageResource(R.drawable.attention);
            } else {
                imageView.setImageResource(R.drawable.not_attention);
                not_attention = true;
            }
            if (id == userBean.id) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the overlay and starts loading waterMarkUrl into it only when waterMark equals 1. Any
     * other value hides it, so a row never keeps the overlay of a feed shown there before.
     */
    public void setWater(FeedBean feedBean, ImageView imageView) {
        if (feedBean.waterMark == 1) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoadUtils.getInstance(context).loadFeedPicture(imageView, feedBean.waterMarkUrl, true);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Found by id in getViews rather than bound, because setViews and setListeners use them right
     * after inflation, before ButterKnife.bind runs.
     */
    DynamicBoxView dynamicBoxView;
    PtrFrameLayout ptrFrameLayout;
    /**
     * Last search result map. It is kept so that a result arriving before the fragment is shown,
     * or a perserinfoactivity_follow1 event, can be rendered later.
     */
    private HashMap<String, List<SearchMsg>> searchMsg;

    /**
     * Section lists taken from the map. Each keeps its previous value when a later map lacks its
     * key, and setData, setReloadView and errorRefresh decide whether anything is on screen from
     * these lists.
     */
    private List<SearchMsg> feeds;

    private List<SearchMsg> users;

    private List<SearchMsg> information;


    /**
     * Page size sent with every search request, as the string "30".
     */
    private int limits = 30;

    /**
     * Data behind the visible rows, set by setData and setReloadView and read by onClick. A slot
     * left over from an earlier, larger result keeps its old user while its row is hidden.
     */
    private UserBean userOne;
    private UserBean userTwo;
    private UserBean userThree;
    private UserBean userFour;

    /**
     * Info behind each info row. setData nulls the slots beyond the list size so setMessageView
     * skips them.
     */
    private Info infoOne;
    private Info infoTwo;
    private Info infoThree;

    private FeedBean feedOne;
    private FeedBean feedTwo;

    /**
     * Set to false by lazyLoad once a pass gets past its visibility guard.
     */
    private boolean isFirstLoad = true;

    private ScrollView llContentView;
    /**
     * Id of the user whose follow state changed, or -1 when none is pending. setReload treats only
     * values above zero as pending, and setReloadView resets it to -1 when it finishes or finds no
     * users.
     */
    private long userId = -1;
    /**
     * Id sent in the last follow request, kept so deialForidenPermission can send the same request
     * again.
     */
    private long userBeanId;

    /**
     * Stores both strings in the arguments Bundle, which the framework keeps across fragment
     * re-creation; onCreate reads them back.
     */
    public static SreachResultAllFragment newInstance(String param1, String param2) {
        SreachResultAllFragment fragment = new SreachResultAllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy, so string events reach onEventMainThread
        // for the whole fragment lifetime, even while its view is gone or it is off screen. That
        // is why the event paths check isAdded and hasShow and defer their work.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set isPrepare, so lazyLoad can render pending data at once
        // if the fragment is already visible.
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout is cached in the inherited view field. Only the first call inflates
        // it and runs the find, set-up and listener steps; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.search_result_all, container, false);
            getViews();
            setViews();
            setListeners();
        } else {
            // A cached view may still be attached to the container from an earlier call, and
            // Android refuses to add a view that already has a parent, so it is detached before
            // being returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Marks the view ready for lazyLoad. Binding runs on every call, including when the cached
        // view is reused.
        isPrepare = true;
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Forwards to mListener only when one is set; onDetach sets it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Renders what arrived while the fragment was hidden. It returns early until the view exists
     * and the fragment is visible. Then it marks the fragment as shown, so later setData calls
     * render at once. It replays a stored search map with a scroll to the top, and posts the
     * replay of queued follow changes.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (!isPrepare || !isVisible) {
            return;
        }
        hasShow = true;
        if (isNewTemp) {
            isNewTemp = false;
            // setData calls getResources, which needs an attached fragment, so the replay is
            // skipped when not added. isNewTemp is already cleared, so the stored map is then not
            // replayed by this path.
            if (isAdded()){
                setData(searchMsg, true);
            }
            moveToTop();
        }
        if (isNewTemp2) {
            isNewTemp2 = false;
            // Posted rather than called directly, so follow updates run after the current
            // main-thread work, including the search replay above that rebuilds the user rows.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setReload();
                }
            });
        }
        isFirstLoad = false;
    }

    /**
     * Posted so the scroll runs after the visibility changes setData has just made; fullScroll
     * with FOCUS_UP moves the ScrollView to its top.
     */
    private void moveToTop() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                llContentView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Needs the inherited view field already inflated; onCreateView calls it right after
     * inflation.
     */
    @Override
    public void getViews() {
        super.getViews();
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
        llContentView = (ScrollView) view.findViewById(R.id.ll_content_view);
    }

    /**
     * Sets up the pull header and the status box. The scroll view becomes the box content, and the
     * search_no_data text with the search_qx drawable forms the empty state. The no-network retry
     * calls this again, which adds the header handler once more and switches back to the content
     * view before the refresh starts.
     */
    @Override
    public void setViews() {
        super.setViews();
        Custom_fresh_handler custom_fresh_handler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(custom_fresh_handler);
        ptrFrameLayout.addPtrUIHandler(custom_fresh_handler);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        dynamicBoxView.initNoView(getString(R.string.search_no_data), R.drawable.search_qx);
        dynamicBoxView.setContentView(llContentView);
        dynamicBoxView.showContentView();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The refresh indicator stays for at least 1000 ms, even when the reload answers sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests llContentView rather than the content argument, so a pull starts only when
                // the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, llContentView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isRefresh tells deialForidenPermission that a search should be resent. The host
                // activity reloads the results, and the cast throws ClassCastException if the
                // fragment sits in any other activity.
                isRefresh = true;
                ((SearchAcitivty) getActivity()).pullAllData(true, false, 0);

            }
        });
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // setViews below runs first and restores the content view; 200 ms later
                // autoRefresh starts a refresh, which goes through onRefreshBegin.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.autoRefresh(true);
                    }
                }, 200);
                setViews();
            }

            @Override
            public void dynamicNoDataClickListener() {

            }
        });
    }


    @Override
    public void onSuccess(AppApi.Action method, Object result) {
        super.onSuccess(method, result);
        switch (method) {
            case SEARCH_RESULT:
                searchMsg = JsonUtils.getSearchMsg((String) result);
                if (isAdded()) {
                    setData(searchMsg, true);
                }
                break;
            case USER_FOLLOW:
                // Redraws the row for userId, which followAttation set before sending, as
                // followed. It then posts "perserinfoactivity_all_follow" for other subscribers;
                // that text does not contain "perserinfoactivity_follow", so this fragment's own
                // onEventMainThread ignores it.
                setReloadView(userId, true);
                EventBus.getDefault().post("perserinfoactivity_all_follow");
                break;
        }
    }

    /**
     * Shows one badge for the feed author's group: 1 talentView, 2 bunnyView, 3 kfsView, 4
     * kfjgView, and any other value hides all four. A null userGroup leaves the four views as they
     * were. Callers pass the views in parameter order: talent, bunny, kfjg, kfs.
     */
    private void setHead(FeedBean feedBean, ImageView talentView, ImageView bunnyView, ImageView kfjgView, ImageView kfsView) {
        LogUtils.e("sreach----feedBean" + feedBean);
        if (feedBean.userGroup != null) {
            if (feedBean.userGroup.group == 1) {
                talentView.setVisibility(View.VISIBLE);
                kfjgView.setVisibility(View.GONE);
                kfsView.setVisibility(View.GONE);
                bunnyView.setVisibility(View.GONE);
            } else if (feedBean.userGroup.group == 2) {
                talentView.setVisibility(View.GONE);
                kfjgView.setVisibility(View.GONE);
                kfsView.setVisibility(View.GONE);
                bunnyView.setVisibility(View.VISIBLE);
            } else if (feedBean.userGroup.group == 3) {
                talentView.setVisibility(View.GONE);
                kfjgView.setVisibility(View.GONE);
                kfsView.setVisibility(View.VISIBLE);
                bunnyView.setVisibility(View.GONE);
            } else if (feedBean.userGroup.group == 4) {
                talentView.setVisibility(View.GONE);
                kfjgView.setVisibility(View.VISIBLE);
                kfsView.setVisibility(View.GONE);
                bunnyView.setVisibility(View.GONE);
            } else {
                talentView.setVisibility(View.GONE);
                kfjgView.setVisibility(View.GONE);
                kfsView.setVisibility(View.GONE);
                bunnyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same mapping as the feed version but with separate checks and an explicit group 0. A group
     * outside 0 to 4 matches none, so the badges keep whatever the previous user in the slot left.
     * The log line reads userBean.userGroup, so userBean must not be null.
     */
    private void setHead(UserBean userBean, ImageView talentView, ImageView bunnyView, ImageView kfjgView, ImageView kfsView) {
        LogUtils.e("sreach----user" + userBean.userGroup);
        if (userBean.userGroup != null) {
            if (userBean.userGroup.group == 1) {
                talentView.setVisibility(View.VISIBLE);
                kfjgView.setVisibility(View.GONE);
                kfsView.setVisibility(View.GONE);
                bunnyView.setVisibility(View.GONE);
            }
            if (userBean.userGroup.group == 2) {
                talentView.setVisibility(View.GONE);
                kfjgView.setVisibility(View.GONE);
                kfsView.setVisibility(View.GONE);
                bunnyView.setVisibility(View.VISIBLE);
            }
            if (userBean.userGroup.group == 3) {
                talentView.setVisibility(View.GONE);
                kfjgView.setVisibility(View.GONE);
                kfsView.setVisibility(View.VISIBLE);
                bunnyView.setVisibility(View.GONE);
            }
            if (userBean.userGroup.group == 4) {
                talentView.setVisibility(View.GONE);
                kfjgView.setVisibility(View.VISIBLE);
                kfsView.setVisibility(View.GONE);
                bunnyView.setVisibility(View.GONE);
            }
            if (userBean.userGroup.group == 0) {
                talentView.setVisibility(View.GONE);
                kfjgView.setVisibility(View.GONE);
                kfsView.setVisibility(View.GONE);
                bunnyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the three sections from a map keyed feed_index, user_index and information_index. Each
     * key holds SearchMsg items whose data is cast to FeedBean, UserBean or Info. A missing key
     * leaves that section and its list as they were, while an empty list hides the section. Before
     * the fragment has been shown, the map is only stored for lazyLoad or onResume.
     */
    public void setData(HashMap<String, List<SearchMsg>> searchMsg, boolean isrRefresh) {
        if (!hasShow) {
            LogUtils.e("onDetach");
            // Deferred: the map replaces any earlier pending one, so only the latest result is
            // rendered when the fragment is shown.
            this.searchMsg = searchMsg;
            isNewTemp = true;
            return;
        }
        // With no context or no map, rendering is skipped and only the empty-or-content decision
        // at the end runs, using the lists already held.
        if (context != null && searchMsg != null) {
            if (searchMsg.get("feed_index") != null) {
                feeds = searchMsg.get("feed_index");
                // Highlighting runs before any row reads spannableString. It takes the
                // color_ff5912 resource for matches, #333333 for the rest, and the data class of
                // the items.
                AdapterHelper.applySearchHighlights(feeds, getResources().getColor(R.color.color_ff5912), Color.parseColor("#333333"), FeedBean.class);
                if (feeds != null && feeds.size() != 0) {
                    rlSearchFeel.setVisibility(View.VISIBLE);
                    // Two or more feeds fill both rows from the first two items; for example, five
                    // results fill rows one and two and leave the rest to the more row.
                    if (feeds.size() >= 2) {
                        rlFeelItemOne.setVisibility(View.VISIBLE);
                        rlFeelItemTwo.setVisibility(View.VISIBLE);
                        feedOne = (FeedBean) feeds.get(0).data;
                        feedTwo = (FeedBean) feeds.get(1).data;

                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhoto1, feedOne.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(feedOne, ivHeadTalent, ivHeadBunny, ivHeadKfjg, ivHeadKfs);

                        rcTvName1.setText(feedOne.nickName);
                        rcTvTime1.setText(feedOne.time);
                        setWater(feedOne, ivWater1);
                        // A null spannableString keeps the text the row showed before.
                        if (feeds.get(0).spannableString != null)
                            rcTvDes1.setText(feeds.get(0).spannableString);


                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhoto2, feedTwo.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(feedTwo, ivHeadTalentFeel2, ivHeadBunnyFeel2, ivHeadKfjgFeel2, ivHeadKfsFeel2);

                        rcTvName2.setText(feedTwo.nickName);
                        rcTvTime2.setText(feedTwo.time);
                        if (feeds.get(1).spannableString != null)
                            rcTvDes2.setText(feeds.get(1).spannableString);
                        setWater(feedTwo, ivWater2);
                    } else if (feeds.size() == 1) {
                        rlFeelItemOne.setVisibility(View.VISIBLE);
                        feedOne = (FeedBean) feeds.get(0).data;

                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhoto1, feedOne.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(feedOne, ivHeadTalent, ivHeadBunny, ivHeadKfjg, ivHeadKfs);
                        rcTvName1.setText(feedOne.nickName);
                        rcTvTime1.setText(feedOne.time);
                        if (feeds.get(0).spannableString != null)
                            rcTvDes1.setText(feeds.get(0).spannableString);
                        setWater(feedOne, ivWater1);
                        ivWater2.setVisibility(View.GONE);
                        rlFeelItemTwo.setVisibility(View.GONE);
                    }
                } else {
                    rlSearchFeel.setVisibility(View.GONE);
                }
            }
            if (searchMsg.get("user_index") != null) {
                users = searchMsg.get("user_index");
                AdapterHelper.applySearchHighlights(users, getResources().getColor(R.color.color_ff5912), getResources().getColor(R.color.color_333333), UserBean.class);
                if (users != null && users.size() != 0) {
                    rlSearchUser.setVisibility(View.VISIBLE);
                    // Four or more users fill all four slots. Each slot gets avatar, badge,
                    // highlighted name and follow icon, and the icon is made VISIBLE before
                    // setAttation may hide it for the viewer's own row.
                    if (users.size() >= 4) {
                        rlUserItemOne.setVisibility(View.VISIBLE);
                        rlUserItemTwo.setVisibility(View.VISIBLE);
                        rlUserItemThree.setVisibility(View.VISIBLE);
                        rlUserItemFour.setVisibility(View.VISIBLE);
                        rcIvFollow1.setVisibility(View.VISIBLE);
                        rcIvFollow2.setVisibility(View.VISIBLE);
                        rcIvFollow3.setVisibility(View.VISIBLE);
                        rcIvFollow4.setVisibility(View.VISIBLE);

                        userOne = (UserBean) users.get(0).data;
                        userTwo = (UserBean) users.get(1).data;
                        userThree = (UserBean) users.get(2).data;
                        userFour = (UserBean) users.get(3).data;

                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser1, userOne.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(userOne, ivHeadTalentUserOne, ivHeadBunnyUserOne, ivHeadKfjgUserOne, ivHeadKfsUserOne);

                        if (users.get(0).spannableString != null)
                            tvUserName1.setText(users.get(0).spannableString);
                        setAttation(rcIvFollow1, userOne);
                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser2, userTwo.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(userTwo, ivHeadTalentUserTwo, ivHeadBunnyUserTwo, ivHeadKfjgUserTwo, ivHeadKfsUserTwo);
                        if (users.get(1).spannableString != null)
                            tvUserName2.setText(users.get(1).spannableString);
                        setAttation(rcIvFollow2, userTwo);
                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser3, userThree.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(userThree, ivHeadTalentUserThree, ivHeadBunnyUserThree, ivHeadKfjgUserThree, ivHeadKfsUserThree);
                        if (users.get(2).spannableString != null)
                            tvUserName3.setText(users.get(2).spannableString);
                        setAttation(rcIvFollow3, userThree);
                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser4, userFour.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(userFour, ivHeadTalentUserFour, ivHeadBunnyUserFour, ivHeadKfjgUserFour, ivHeadKfsUserFour);
                        if (users.get(3).spannableString != null)
                            tvUserName4.setText(users.get(3).spannableString);
                        setAttation(rcIvFollow4, userFour);
                    } else if (users.size() == 3) {
                        userOne = (UserBean) users.get(0).data;
                        userTwo = (UserBean) users.get(1).data;
                        userThree = (UserBean) users.get(2).data;
                        rlUserItemOne.setVisibility(View.VISIBLE);
                        rlUserItemTwo.setVisibility(View.VISIBLE);
                        rlUserItemThree.setVisibility(View.VISIBLE);
                        rcIvFollow1.setVisibility(View.VISIBLE);
                        rcIvFollow2.setVisibility(View.VISIBLE);
                        rcIvFollow3.setVisibility(View.VISIBLE);
                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser1, userOne.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(userOne, ivHeadTalentUserOne, ivHeadBunnyUserOne, ivHeadKfjgUserOne, ivHeadKfsUserOne);
                        if (users.get(0).spannableString != null)
                            tvUserName1.setText(users.get(0).spannableString);
                        setAttation(rcIvFollow1, userOne);
                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser2, userTwo.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(userTwo, ivHeadTalentUserTwo, ivHeadBunnyUserTwo, ivHeadKfjgUserTwo, ivHeadKfsUserTwo);
                        if (users.get(1).spannableString != null)
                            tvUserName2.setText(users.get(1).spannableString);
                        setAttation(rcIvFollow2, userTwo);
                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser3, userThree.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(userThree, ivHeadTalentUserThree, ivHeadBunnyUserThree, ivHeadKfjgUserThree, ivHeadKfsUserThree);
                        if (users.get(2).spannableString != null)
                            tvUserName3.setText(users.get(2).spannableString);
                        setAttation(rcIvFollow3, userThree);
                        rlUserItemFour.setVisibility(View.GONE);
                    } else if (users.size() == 2) {
                        userOne = (UserBean) users.get(0).data;
                        userTwo = (UserBean) users.get(1).data;
                        rlUserItemOne.setVisibility(View.VISIBLE);
                        rlUserItemTwo.setVisibility(View.VISIBLE);

                        rcIvFollow1.setVisibility(View.VISIBLE);
                        rcIvFollow2.setVisibility(View.VISIBLE);
                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser1, userOne.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(userOne, ivHeadTalentUserOne, ivHeadBunnyUserOne, ivHeadKfjgUserOne, ivHeadKfsUserOne);

                        if (users.get(0).spannableString != null)
                            tvUserName1.setText(users.get(0).spannableString);
                        setAttation(rcIvFollow1, userOne);
                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser2, userTwo.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(userTwo, ivHeadTalentUserTwo, ivHeadBunnyUserTwo, ivHeadKfjgUserTwo, ivHeadKfsUserTwo);
                        if (users.get(1).spannableString != null)
                            tvUserName2.setText(users.get(1).spannableString);
                        setAttation(rcIvFollow2, userTwo);
                        rlUserItemThree.setVisibility(View.GONE);
                        rlUserItemFour.setVisibility(View.GONE);
                    } else {
                        rlUserItemOne.setVisibility(View.VISIBLE);
                        rcIvFollow1.setVisibility(View.VISIBLE);
                        userOne = (UserBean) users.get(0).data;
                        ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser1, userOne.avatarUrl,
                                R.drawable.default_head, R.drawable.default_head);
                        setHead(userOne, ivHeadTalentUserOne, ivHeadBunnyUserOne, ivHeadKfjgUserOne, ivHeadKfsUserOne);

                        if (users.get(0).spannableString != null)
                            tvUserName1.setText(users.get(0).spannableString);
                        setAttation(rcIvFollow1, userOne);
                        rlUserItemTwo.setVisibility(View.GONE);
                        rlUserItemThree.setVisibility(View.GONE);
                        rlUserItemFour.setVisibility(View.GONE);
                    }
                } else {
                    rlSearchUser.setVisibility(View.GONE);
                }
            }
            if (searchMsg.get("information_index") != null) {
                information = searchMsg.get("information_index");
                AdapterHelper.applySearchHighlights(information, getResources().getColor(R.color.color_ff5912), getResources().getColor(R.color.color_333333), Info.class);
                if (information != null && information.size() != 0) {
                    rlSearchMessage.setVisibility(View.VISIBLE);
                    // Three or more info items use the first three. The smaller cases null the
                    // unused Info slots, so setMessageView and the hidden rows see no item from an
                    // earlier result.
                    if (information.size() >= 3) {
                        rlMessageOne.setVisibility(View.VISIBLE);
                        rlMessageTwo.setVisibility(View.VISIBLE);
                        rlMessageThree.setVisibility(View.VISIBLE);
                        infoOne = (Info) information.get(0).data;
                        infoTwo = (Info) information.get(1).data;
                        infoThree = (Info) information.get(2).data;

                        setMessageView(infoOne, infoTwo, infoThree);
                    } else if (information.size() == 2) {
                        rlMessageOne.setVisibility(View.VISIBLE);
                        rlMessageTwo.setVisibility(View.VISIBLE);
                        infoOne = (Info) information.get(0).data;
                        infoTwo = (Info) information.get(1).data;
                        infoThree = null;

                        setMessageView(infoOne, infoTwo, infoThree);
                        rlMessageThree.setVisibility(View.GONE);
                    } else if (information.size() == 1) {
                        rlMessageOne.setVisibility(View.VISIBLE);
                        infoOne = (Info) information.get(0).data;
                        infoThree = null;
                        infoTwo = null;
                        setMessageView(infoOne, infoTwo, infoThree);
                        rlMessageTwo.setVisibility(View.GONE);
                        rlMessageThree.setVisibility(View.GONE);
                    }
                } else {
                    rlSearchMessage.setVisibility(View.GONE);
                }

            } else {
                // A map without information_index shows the empty view here, but the check below
                // decides again from all three lists, so the box ends on the content view whenever
                // feeds or users have rows.
                dynamicBoxView.showEmptyView();
            }
        }
        // The final state depends only on the held lists. For example, feeds empty, users null and
        // two info items shows content; all three empty or null shows the empty view.
        if ((feeds == null || feeds.size() == 0) && (users == null || users.size() == 0) && (information == null || information.size() == 0))
            dynamicBoxView.showEmptyView();
        else
            dynamicBoxView.showContentView();

        // Ends the pull-to-refresh animation when this render answers a pull.
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();


    }

    /**
     * Loads each non-null item's image, with the zhanwei drawable as placeholder and error image,
     * and sets the title from the item at the same index in information. The null checks use the
     * parameters, while the images come from the fields of the same names; setData passes those
     * fields, so both agree.
     */
    private void setMessageView(Info infoOne, Info infoTwo, Info infoThree) {
        if (infoOne != null) {
            ImageLoadUtils.getInstance(context).loadPictureWithPic(ivMessageOne, this.infoOne.image, R.drawable.zhanwei, R.drawable.zhanwei);
            if (information.get(0).spannableString != null)
                tvMessageOne.setText(information.get(0).spannableString);
        }
        if (infoTwo != null) {
            ImageLoadUtils.getInstance(context).loadPictureWithPic(ivMessageTwo, this.infoTwo.image, R.drawable.zhanwei, R.drawable.zhanwei);
            if (information.get(1).spannableString != null)
                tvMessageTwo.setText(information.get(1).spannableString);
        }
        if (infoThree != null) {
            ImageLoadUtils.getInstance(context).loadPictureWithPic(ivMessageThree, this.infoThree.image, R.drawable.zhanwei, R.drawable.zhanwei);
            if (information.get(2).spannableString != null)
                tvMessageThree.setText(information.get(2).spannableString);
        }
    }

    /**
     * Sends the search only when isRefresh is true, with the current search key, -1 as the second
     * argument and the 30-item limit. The answer comes back through onSuccess or onError under
     * SEARCH_RESULT.
     */
    private void pullToRefreshData(boolean isRefresh) {
        if (isRefresh) {
            this.isRefresh = isRefresh;
            AppApi2.searchResult(context, getSearchKey(), String.valueOf(-1), limits + "", this, request_tag);
        }
    }

    @Override
    public void onError(AppApi.Action method, Object errorMsg) {
        super.onError(method, errorMsg);
        switch (method) {
            case SEARCH_RESULT:
                if (errorMsg instanceof ResponseErrorMessage && errorMsg != null) {
                    ShowMessage.showToast(context, ((ResponseErrorMessage) errorMsg).getMsg());
                }
                break;
            case USER_FOLLOW:
                ShowMessage.showToast(context, "关注失败");
                break;
        }
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();
    }

    @Override
    protected void deialForidenPermission(AppApi.Action method) {
        switch (method) {
            case SEARCH_RESULT:
                pullToRefreshData(isRefresh);
                break;
            case USER_FOLLOW:
                AppApi.followUser(context, userBeanId + "", this, request_tag);
                break;
        }
    }

    /**
     * Server and network errors both end in errorRefresh.
     */
    @Override
    protected void deialOnServerError(AppApi.Action method) {
        errorRefresh();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action method) {
        errorRefresh();
    }

    /**
     * Stops the refresh animation and shows the no-network view only when no section has rows. If
     * any list still holds items from an earlier search, those results stay on screen.
     */
    public void errorRefresh() {
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();
        if (dynamicBoxView != null) {
            if (feeds == null && information == null && users == null)
                dynamicBoxView.showNoIntentNetView();
            else if ((feeds == null || feeds.size() == 0) && (users == null || users.size() == 0) && (information == null || information.size() == 0))
                dynamicBoxView.showNoIntentNetView();
        }
    }

    /**
     * Single handler for the sixteen ids wired by the ViewBinder, switching on the view id. Info
     * rows check isFastDoubleClick here and feed rows inside jumpToFeel; user rows and more rows
     * rely only on the binder's debouncing. The more rows post "info_more", "feed_more" or
     * "user_more" on the default EventBus for whichever subscriber shows the full list.
     */
    @OnClick({R.id.rl_message_one, R.id.rl_message_two, R.id.rl_message_three, R.id.rl_message_more, R.id.rl_feel_item_one, R.id
            .rl_feel_item_two, R.id.rl_feel_more, R.id.rc_iv_follow_1, R.id.rc_iv_follow_2, R.id.rc_iv_follow_3, R.id
            .rc_iv_follow_4, R.id.rl_user_item_one, R.id.rl_user_item_two, R.id.rl_user_item_three, R.id.rl_user_item_four, R.id
            .rl_user_more,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_message_one:
                if (CommonUtils.isFastDoubleClick()) return;

                gotoInfoActivity(infoOne);

                break;
            case R.id.rl_message_two:
                if (CommonUtils.isFastDoubleClick()) return;

                gotoInfoActivity(infoTwo);
                break;
            case R.id.rl_message_three:
                if (CommonUtils.isFastDoubleClick()) return;

                gotoInfoActivity(infoThree);
                break;
            case R.id.rl_message_more:
                EventBus.getDefault().post("info_more");
                break;
            case R.id.rl_feel_item_one:
                jumpToFeel(0, feeds);
                break;
            case R.id.rl_feel_item_two:
                jumpToFeel(1, feeds);
                break;
            case R.id.rl_feel_more:
                EventBus.getDefault().post("feed_more");
                break;
            case R.id.rc_iv_follow_1:
                followAttation(rcIvFollow1, userOne);
                break;
            case R.id.rc_iv_follow_2:
                followAttation(rcIvFollow2, userTwo);
                break;
            case R.id.rc_iv_follow_3:
                followAttation(rcIvFollow3, userThree);
                break;
            case R.id.rc_iv_follow_4:
                followAttation(rcIvFollow4, userFour);
                break;
            // Each row passes the user currently held for its slot; hidden slots may hold an older
            // user, but a hidden row receives no taps.
            case R.id.rl_user_item_one:
                goToPersenInfo(userOne);
                break;
            case R.id.rl_user_item_two:
                goToPersenInfo(userTwo);
                break;
            case R.id.rl_user_item_three:
                goToPersenInfo(userThree);
                break;
            case R.id.rl_user_item_four:
                goToPersenInfo(userFour);
                break;
            case R.id.rl_user_more:
                EventBus.getDefault().post("user_more");
                break;
        }
    }

    /**
     * Runs for this tap, and replaces the icon's click listener with one bound to this user, so
     * later taps go to it instead of onClick. A logged-out viewer is sent to login. A tap on the
     * viewer's own row, or on a user already followed, sends no request. Otherwise the follow is
     * sent, and onSuccess later redraws the row for userId.
     */
    private void followAttation(final ImageView imageView, final UserBean userBean) {

        View.OnClickListener follow = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap, so once the viewer has logged in, the next tap on this
                // icon sends the request.
                if (!CommonUtils.isLogined(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                long id = SpUtils.getUserBean(context, new Gson()).id;

                userId = userBean.id;
                if (id == userBean.id) return;
                // An already followed user gets the followed icon redrawn; no path here unfollows.
                if (userBean != null && userBean.isFollowed) {
                    imageView.setImageResource(R.drawable.attention);
                    return;
                }
                AppApi.followUser(context, userBean.id + "", SreachResultAllFragment.this, request_tag);
                // userBeanId is kept for a resend from deialForidenPermission, and userId lets
                // onSuccess redraw this user's row.
                userBeanId = userBean.id;
                userId = userBean.id;
            }
        };
        imageView.setOnClickListener(follow);
        follow.onClick(imageView);
    }

    /**
     * Puts the user in the bundle under the key PerSonInfoAcitvityDatas, which compiles only
     * because UserBean is Parcelable, and hands PerserInfoActivity and the bundle to the inherited
     * openActivity.
     */
    public void goToPersenInfo(UserBean userBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("PerSonInfoAcitvityDatas", userBean);
        openActivity(PerserInfoActivity.class, bundle);
    }

    /**
     * Passes 1 and the item to WebViewActivity.startWebViewActivity; info is null only for rows
     * that setData has hidden.
     */
    private void gotoInfoActivity(Info info) {
        WebViewActivity.startWebViewActivity(context, 1, info);
    }

    /**
     * Opens the comment screen for the feed at position, with its data as a Parcelable under
     * "datas". A fast repeat tap or a position past the end of the list does nothing. feeds must
     * not be null, since its size is read, and the data must be Parcelable or the cast throws.
     */
    public void jumpToFeel(int position, List<SearchMsg> feeds) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        if (position >= feeds.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("datas", (Parcelable) feeds.get(position).data);
        openActivity(CommentActivity.class, bundle);
    }

    /**
     * isNewTemp marks a stored search map waiting to be rendered; isNewTemp2 marks follow updates
     * waiting in notifyListUserID or userId. lazyLoad and onResume clear each flag before
     * replaying.
     */
    private boolean isNewTemp;
    private boolean isNewTemp2;
    /**
     * One follow state for all deferred updates: each deferral overwrites it, and setReload
     * applies the latest value to every queued id.
     */
    private boolean isFollow;

    // event text: "perserinfoactivity_follow,<userId>,<1 when followed>"
    public void onEventMainThread(String event) {
        // Handles follow changes made on another screen by splitting the text on commas. With an
        // id but no state, only isRefresh is set. For example, "perserinfoactivity_follow,17,1"
        // redraws user 17 as followed, while a state of 0 or any other number redraws it as not
        // followed. A non-numeric id or state throws NumberFormatException.
        if (!TextUtils.isEmpty(event) && event.contains("perserinfoactivity_follow")) {
            String[] args = event.split(",");
            if (args.length > 1) {
                final long userId = Long.parseLong(args[1]);
                isRefresh = true;
                if (args.length > 2) {
                    // The redraw is posted, so it runs after the current event delivery has
                    // returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (Integer.parseInt(args[2]) == 1) {
                                setReloadView(userId, true);
                            } else {
                                setReloadView(userId, false);
                            }
                        }
                    });
                }
            }
        }
        // The exact text "perserinfoactivity_follow1" also passes the contains check above but has
        // no comma, so only this branch acts. It asks the host activity to pull all data again
        // with 3 as the last argument, then redraws from the map currently held in searchMsg.
        if ("perserinfoactivity_follow1".equals(event)) {
            isRefresh = true;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ((SearchAcitivty) getActivity()).pullAllData(true, false, 3);
                    if (isAdded()){
                        setData(searchMsg, false);
                    }
                }
            });
        }
    }

    /**
     * Sets one user's follow flag in the user rows and redraws them. While the fragment is
     * detached or not yet shown, the id is queued in notifyListUserID, isFollow keeps the state
     * and isNewTemp2 asks lazyLoad or onResume to replay it. Badges are not redrawn, and userId
     * returns to -1 at the end.
     */
    public void setReloadView(long userId, boolean follow) {
        this.userId = userId;
        if (!isAdded()) {
            this.userId = userId;
            isNewTemp2 = true;
            notifyListUserID.add(userId);
            isFollow = follow;
            return;
        }
        if (!hasShow) {
            isNewTemp2 = true;
            notifyListUserID.add(userId);
            isFollow = follow;
            return;
        }
        // No user results are held, so there is nothing to redraw, and the pending id is dropped.
        if (users == null) {
            this.userId = -1;
            return;
        }
        AdapterHelper.applySearchHighlights(users, getResources().getColor(R.color.color_ff5912), getResources().getColor(R.color.color_333333), UserBean.class);
        if (users != null && users.size() != 0) {
            rlSearchUser.setVisibility(View.VISIBLE);
            if (users.size() >= 4) {
                rlUserItemOne.setVisibility(View.VISIBLE);
                rlUserItemTwo.setVisibility(View.VISIBLE);
                rlUserItemThree.setVisibility(View.VISIBLE);
                rlUserItemFour.setVisibility(View.VISIBLE);
                rcIvFollow1.setVisibility(View.VISIBLE);
                rcIvFollow2.setVisibility(View.VISIBLE);
                rcIvFollow3.setVisibility(View.VISIBLE);
                rcIvFollow4.setVisibility(View.VISIBLE);

                userOne = (UserBean) users.get(0).data;
                userTwo = (UserBean) users.get(1).data;
                userThree = (UserBean) users.get(2).data;
                userFour = (UserBean) users.get(3).data;
                // The else-if chain stops at the first matching slot. With users 5, 8, 11 and 20
                // and userId 8, only userTwo changes, and setAttation then draws icon two from the
                // new flag.
                if (userOne.id == userId){
                    userOne.isFollowed = follow;
                }else if(userTwo.id == userId){
                    userTwo.isFollowed = follow;
                }else if (userThree.id == userId){
                    userThree.isFollowed = follow;
                }else if (userFour.id == userId){
                    userFour.isFollowed = follow;
                }


                ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser1, userOne.avatarUrl,
                        R.drawable.default_head, R.drawable.default_head);
                if (users.get(0).spannableString != null)
                    tvUserName1.setText(users.get(0).spannableString);
                setAttation(rcIvFollow1, userOne);
                ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser2, userTwo.avatarUrl,
                        R.drawable.default_head, R.drawable.default_head);
                if (users.get(1).spannableString != null)
                    tvUserName2.setText(users.get(1).spannableString);
                setAttation(rcIvFollow2, userTwo);
                ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser3, userThree.avatarUrl,
                        R.drawable.default_head, R.drawable.default_head);
                if (users.get(2).spannableString != null)
                    tvUserName3.setText(users.get(2).spannableString);
                setAttation(rcIvFollow3, userThree);
                ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser4, userFour.avatarUrl,
                        R.drawable.default_head, R.drawable.default_head);
                if (users.get(3).spannableString != null)
                    tvUserName4.setText(users.get(3).spannableString);
                setAttation(rcIvFollow4, userFour);
            } else if (users.size() == 3) {
                userOne = (UserBean) users.get(0).data;
                userTwo = (UserBean) users.get(1).data;
                userThree = (UserBean) users.get(2).data;
                if (userOne.id == userId){
                    userOne.isFollowed = follow;
                }else if(userTwo.id == userId){
                    userTwo.isFollowed = follow;
                }else if (userThree.id == userId){
                    userThree.isFollowed = follow;
                }
                rlUserItemOne.setVisibility(View.VISIBLE);
                rlUserItemTwo.setVisibility(View.VISIBLE);
                rlUserItemThree.setVisibility(View.VISIBLE);
                rcIvFollow1.setVisibility(View.VISIBLE);
                rcIvFollow2.setVisibility(View.VISIBLE);
                rcIvFollow3.setVisibility(View.VISIBLE);
                ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser1, userOne.avatarUrl,
                        R.drawable.default_head, R.drawable.default_head);
                if (users.get(0).spannableString != null)
                    tvUserName1.setText(users.get(0).spannableString);
                setAttation(rcIvFollow1, userOne);
                ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser2, userTwo.avatarUrl,
                        R.drawable.default_head, R.drawable.default_head);
                if (users.get(1).spannableString != null)
                    tvUserName2.setText(users.get(1).spannableString);
                setAttation(rcIvFollow2, userTwo);
                ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser3, userThree.avatarUrl,
                        R.drawable.default_head, R.drawable.default_head);
                if (users.get(2).spannableString != null)
                    tvUserName3.setText(users.get(2).spannableString);
                setAttation(rcIvFollow3, userThree);
                rlUserItemFour.setVisibility(View.GONE);
            } else if (users.size() == 2) {
                userOne = (UserBean) users.get(0).data;
                userTwo = (UserBean) users.get(1).data;
                rlUserItemOne.setVisibility(View.VISIBLE);
                rlUserItemTwo.setVisibility(View.VISIBLE);
                rcIvFollow1.setVisibility(View.VISIBLE);
                rcIvFollow2.setVisibility(View.VISIBLE);
                if (userOne.id == userId){
                    userOne.isFollowed = follow;
                }else if(userTwo.id == userId){
                    userTwo.isFollowed = follow;
                }
                ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser1, userOne.avatarUrl,
                        R.drawable.default_head, R.drawable.default_head);
                if (users.get(0).spannableString != null)
                    tvUserName1.setText(users.get(0).spannableString);
                setAttation(rcIvFollow1, userOne);
                ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser2, userTwo.avatarUrl,
                        R.drawable.default_head, R.drawable.default_head);
                if (users.get(1).spannableString != null)
                    tvUserName2.setText(users.get(1).spannableString);
                setAttation(rcIvFollow2, userTwo);
                rlUserItemThree.setVisibility(View.GONE);
                rlUserItemFour.setVisibility(View.GONE);
            } else {
                rlUserItemOne.setVisibility(View.VISIBLE);
                rcIvFollow1.setVisibility(View.VISIBLE);
                userOne = (UserBean) users.get(0).data;
                if (userOne.id == userId){
                    userOne.isFollowed = follow;
                }
                ImageLoadUtils.getInstance(context).loadPictureWithPic(rcIvPhotoUser1, userOne.avatarUrl,
                        R.drawable.default_head, R.drawable.default_head);
                if (users.get(0).spannableString != null)
                    tvUserName1.setText(users.get(0).spannableString);
                setAttation(rcIvFollow1, userOne);
                rlUserItemTwo.setVisibility(View.GONE);
                rlUserItemThree.setVisibility(View.GONE);
                rlUserItemFour.setVisibility(View.GONE);
            }
        } else {
            rlSearchUser.setVisibility(View.GONE);
        }
        // Clears the pending id so a later setReload does not replay it.
        this.userId = -1;

    }

    /**
     * Ends a running refresh animation when the fragment leaves the foreground, so the header is
     * not left spinning.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();
    }

    /**
     * Performs the same replay as lazyLoad but without its isPrepare and isVisible checks, and
     * marks the fragment as shown on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        hasShow = true;
        if (isNewTemp) {
            isNewTemp = false;
            if (isAdded()){
                setData(searchMsg, true);
            }
            moveToTop();
        }
        if (isNewTemp2) {
            isNewTemp2 = false;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setReload();
                }
            });
        }
    }

    /**
     * Replays deferred follow changes. Every queued id gets setReloadView with the shared
     * isFollow, and then the queue is cleared. With no queue, a pending userId above zero is
     * replayed instead. For example, ids 7 and 9 queued with isFollow true redraw both rows as
     * followed.
     */
    public void setReload() {

        if (notifyListUserID.size() > 0) {
            for (Long userID:notifyListUserID
                 ) {
                setReloadView(userID, isFollow);
            }
            notifyListUserID.clear();
        }else if (userId > 0){
            setReloadView(userId, isFollow);
        }
    }

    /**
     * Same replay, but the state comes from the parameter, which shadows the field. It leaves
     * notifyListUserID as it is, and the userId parameter, not the field, decides the fallback.
     */
    public void setReload(long userId, boolean isFollow) {
        if (notifyListUserID.size() > 0) {
            for (Long userID:notifyListUserID
                    ) {
                setReloadView(userID, isFollow);
            }
        }else if (userId > 0){
            setReloadView(userId, isFollow);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; the instance stays subscribed until here, well
        // after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener that onButtonPressed checks.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the shared AccessNetUtils instance to cancel its requests when the view goes; the
        // call passes no tag, unlike the requests sent here with request_tag.
        AccessNetUtils.getInstance(context).cancelAllRequests();
    }

    /**
     * Contract through which a host receives a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
