/*
 * Shows a header with two tabs, FollowFragment on the left and RecommendListFragment on the right,
 * each hosted as a child fragment in fragment_container. onCreateView inflates and binds the
 * layout once. getViews then sizes the header and the sliding tab underline and labels the right
 * tab from the stored joint id, setViews opens the right tab, and setListeners wires the taps.
 * setTabSelect does the switching: it moves the underline, flips the selected state of both
 * labels, records direction and adds, replaces, hides or shows child fragments by tag. EventBus
 * events, subscribed from onCreate to onDestroy, update the right label and chosen joint, and
 * after a logout they return to the right tab.
 */
package com.selretix.bunny.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.PublishWriterActivity;
import com.selretix.bunny.activity.SearchAcitivty;
import com.selretix.bunny.adapter.ConstellationAdapter;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.bean.FeedFreashEvent;
import com.selretix.bunny.bean.JointSortBean;
import com.selretix.bunny.bean.PopTextFreashEvent;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.JointSortUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These keys serve twice: as Bundle argument keys in newInstance, and as child fragment tags,
     * where param1 marks the FollowFragment and param2 the RecommendListFragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.head_container)
    View headContainer;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.main_tv_left)
    TextView mainTvLeft;
    @BindView(R.id.main_tv_right)
    TextView mainTvRight;
    @BindView(R.id.iv_joint_zhankai)
    ImageView ivJointZhankai;
    @BindView(R.id.tab_line)
    View tabLine;
    @BindView(R.id.title_bar_main)
    RelativeLayout titleBarMain;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.root_container)
    LinearLayout rootContainer;
    /**
     * Set when a logout arrives while the fragment is not resumed; onResume consumes it and
     * switches to the right tab.
     */
    private boolean isToTop;
    private FollowFragment    followFragment;
    private RecommendListFragment recommendListFragment;
    /**
     * Last tab applied by setTabSelect; the starting value Direction is not one setTabSelect acts
     * on, and setViews replaces it with Default as soon as the views are built.
     */
    private Direction           direction            = Direction.Direction;
    /**
     * Underline shift in pixels for the right tab, equal to one tab width; filled in by getViews.
     */
    private int toX;
    private int                 constellationPosition= 0;
    public enum Direction {
        Left,Right,Direction,Default
    }
    /**
     * These refer to the same views as the bound fields above, looked up again by the same ids in
     * getViews.
     */
    private FrameLayout        fragment_container_layout;
    private ImageView iv_joint_zhankai;
    private TextView main_tv_left, main_tv_right;
    private LinearLayout root_container;
    private RelativeLayout title_bar_main;
    private ConstellationAdapter constellationAdapter;

    /**
     * Labels paired by index with constellationsId, for example index 6 pairs with id 1 and index
     * 0 with id 2048.
     */
    private String[] constellations = {"颈椎", "肩关节", "肘关节", "腕关节", "腰部", "髋部", "膝关节", "踝关节", "足部", "躯干骨", "上肢骨", "下肢骨", "产后康复"};
    /**
     * Each id is a distinct power of two from 1 to 4096, thirteen in all, matching the number of
     * labels.
     */
    private String[] constellationsId = {"2048", "4", "8", "16", "32", "64", "1", "2", "128", "256", "512", "1024", "4096"};

    private PopupWindow popupWindow;
    private GridView lv_group;
    /** 下拉分组名称 */
    private ArrayList<String> groups = new ArrayList<>();
    /** 下拉分组id */
    private ArrayList<String> groupsId = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private List<String> stringIdList = new ArrayList<>();
    /**
     * Joint id from the last PopTextFreashEvent; while empty, showUpWindow falls back to the first
     * stored joint id.
     */
    private String mJoint = "";
    private List<JointSortBean> init;

    FragmentManager fragmentManager;
    /**
     * Read from the stored feed bean in setMainText; only the first entry is used, by setMainText
     * and showUpWindow.
     */
    private List<Long> jointIds;

    public TabInfoFragment() {
        // Required empty public constructor
    }

    public static TabInfoFragment newInstance(String param1, String param2) {
        TabInfoFragment fragment = new TabInfoFragment();
        Bundle          args     = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans view
        // recreation; both onEventMainThread methods are delivered on the main thread because of
        // that method name.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When view is already set it is reused as is, so inflation, binding and setup run only on
        // the first call and the tabs and child fragments keep their state.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tab_info, container, false);
            // Binding must come first, because getViews and setListeners use bound fields such as
            // headContainer, tabLine and ivPublish.
            ButterKnife.bind(this, view);
            fragmentManager = getChildFragmentManager();
            getViews();
            // getViews must run before setViews, since setTabSelect uses the labels, arrow and toX
            // that getViews fills in.
            setViews();
            setListeners();
        } else {
            // A reused view may still sit in its previous container, and an Android view can have
            // only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a tab switch deferred by a logout event that came while the fragment was not
        // resumed.
        if (isToTop) {
            isToTop = false;
            setTabSelect(Direction.Right);
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        root_container = (LinearLayout) view.findViewById(R.id.root_container);
        // On Lollipop and later the head container takes the status bar's height as its own.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(context));
            headContainer.setLayoutParams(linearParams);
        }
        //设置动画条的长度与位置
        int lineWidth  = DensityUtil.dpToPx(context, 58);
        int tabWidth   = DensityUtil.dpToPx(context, 66);
        // Centres the underline under the left tab, a slot one tab width wide ending at the screen
        // middle. Example: on a 1080 px screen where dpToPx gives 174 and 198, leftMargin is 540 -
        // 198 + 12 = 354.
        int leftMargin = ScreenUtils.getScreenWidth(context) / 2 - tabWidth + (tabWidth - lineWidth) / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lineWidth, DensityUtil.dpToPx(context,3));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(leftMargin, 0, 0, 0);
        tabLine.setLayoutParams(params);
        // The right tab sits one tab width further along, so moveTabLineRight translates by this
        // amount and moveTabLineLeft returns to 0.
        toX = tabWidth;
        main_tv_left = (TextView) view.findViewById(R.id.main_tv_left);
        main_tv_right = (TextView) view.findViewById(R.id.main_tv_right);
        iv_joint_zhankai = (ImageView) view.findViewById(R.id.iv_joint_zhankai);
        setMainText();
        fragment_container_layout = (FrameLayout) view.findViewById(R.id.fragment_container);
        title_bar_main = (RelativeLayout) view.findViewById(R.id.title_bar_main);
    }

    private void setMainText() {
        // Requires a stored feed bean whose diseases yield at least one id. The first id picks the
        // label whose constellationsId entry equals it, e.g. 4 selects index 1 and 2048 index 0;
        // an id not in the table leaves the layout's text unchanged.
        jointIds = CommonUtils.ObjetToJointId(SpUtils.getFeedBean(context, new Gson()).diseases);
        if (jointIds.get(0) == 1) {
            main_tv_right.setText(constellations[6]);
        }
        if (jointIds.get(0) == 2) {
            main_tv_right.setText(constellations[7]);
        }
        if (jointIds.get(0) == 4) {
            main_tv_right.setText(constellations[1]);
        }
        if (jointIds.get(0) == 8) {
            main_tv_right.setText(constellations[2]);
        }
        if (jointIds.get(0) == 16) {
            main_tv_right.setText(constellations[3]);
        }
        if (jointIds.get(0) == 32) {
            main_tv_right.setText(constellations[4]);
        }
        if (jointIds.get(0) == 64) {
            main_tv_right.setText(constellations[5]);
        }
        if (jointIds.get(0) == 128) {
            main_tv_right.setText(constellations[8]);
        }
        if (jointIds.get(0) == 256) {
            main_tv_right.setText(constellations[9]);
        }
        if (jointIds.get(0) == 512) {
            main_tv_right.setText(constellations[10]);
        }
        if (jointIds.get(0) == 1024) {
            main_tv_right.setText(constellations[11]);
        }
        if (jointIds.get(0) == 2048) {
            main_tv_right.setText(constellations[0]);
        }
        if (jointIds.get(0) == 4096) {
            main_tv_right.setText(constellations[12]);
        }
        // The arrow is shown pointing down, the closed state; showUpWindow turns it up.
        iv_joint_zhankai.setVisibility(View.VISIBLE);
        iv_joint_zhankai.setImageResource(R.drawable.shequ_icon_down);
    }

    @Override
    public void setViews() {
        super.setViews();
        // Default always puts a fresh RecommendListFragment in place, whether or not one tagged
        // param2 already exists.
        setTabSelect(Direction.Default);
    }

    /**
     * 移动动画到左面
     */
    public void moveTabLineLeft() {
        iv_joint_zhankai.setVisibility(View.GONE);
        // Both animations run for 200 ms on translationX, which is relative to the left margin set
        // in getViews, so 0 puts the line under the left tab.
        ObjectAnimator
            .ofFloat(tabLine, "translationX", 0).setDuration(200)
            .start();
    }

    /**
     * 移动动画到右面
     */
    public void moveTabLineRight() {
        iv_joint_zhankai.setVisibility(View.VISIBLE);
        ObjectAnimator
            .ofFloat(tabLine, "translationX", toX).setDuration(200)
            .start();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        main_tv_left.setOnClickListener(this);
        main_tv_right.setOnClickListener(this);
        ivPublish.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    public void setTabSelect(Direction direction) {
        // Default selects the right tab and puts a new RecommendListFragment under tag param2,
        // adding it if none exists and replacing the container's content otherwise.
        if (direction == Direction.Default) {
            iv_joint_zhankai.setVisibility(View.VISIBLE);
            main_tv_left.setSelected(false);
            main_tv_right.setSelected(true);
            moveTabLineRight();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (getChildFragmentManager().findFragmentByTag(ARG_PARAM2) == null) {
                transaction.add(R.id.fragment_container, RecommendListFragment.newInstance(ARG_PARAM2, ARG_PARAM2), ARG_PARAM2);
            } else {
                transaction.replace(R.id.fragment_container, RecommendListFragment.newInstance(ARG_PARAM2, ARG_PARAM2), ARG_PARAM2);
            }
            this.direction = direction;
            transaction.commit();
        }
        // Right adds a recommend fragment if none exists. Otherwise it hides the follow fragment
        // and shows the recommend one, which expects a fragment tagged param1 to exist, as it does
        // when coming from the left tab.
        if (direction == Direction.Right) {
            iv_joint_zhankai.setVisibility(View.VISIBLE);
            main_tv_left.setSelected(false);
            main_tv_right.setSelected(true);
            moveTabLineRight();
            if (getChildFragmentManager().findFragmentByTag(ARG_PARAM2) == null) {
                RecommendListFragment fragment = new RecommendListFragment();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_container, fragment, ARG_PARAM2);
                transaction.commit();
            } else {
                getChildFragmentManager().beginTransaction()
                        .hide(getChildFragmentManager().findFragmentByTag(ARG_PARAM1))
                        .show(getChildFragmentManager().findFragmentByTag(ARG_PARAM2)).commit();
            }
            this.direction = direction;
        }
        // Left sends logged-out users to login and returns early, leaving labels, underline and
        // direction as they were.
        if (direction == Direction.Left) {
            MobclickAgentValue.onEvent(context, "community_myfollow");
            /**跳转到登录页面*/
            if (!CommonUtils.isLogined(context)) {
                openActivity(LoginActivity.class);
                return;
            }
            main_tv_left.setSelected(true);
            main_tv_right.setSelected(false);
            moveTabLineLeft();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The FollowFragment instance is created once and kept, so its state survives tab
            // switches; later visits only hide and show it.
            if (followFragment == null) {
                followFragment = FollowFragment.newInstance(ARG_PARAM1, ARG_PARAM2);
            }
            // Both branches hide the fragment tagged param2, which relies on setViews having added
            // it.
            if (followFragment.isAdded()) {
                transaction
                        .hide(getChildFragmentManager().findFragmentByTag(ARG_PARAM2))
                        .show(getChildFragmentManager().findFragmentByTag(ARG_PARAM1));
            } else {
                transaction
                        .hide(getChildFragmentManager().findFragmentByTag(ARG_PARAM2))
                        .add(R.id.fragment_container, followFragment, ARG_PARAM1);
            }
            this.direction = direction;
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish:
                // Taps judged too fast by AppUtils.isFastDoubleClick(2000) open nothing, yet the
                // publish event is logged on every tap; search also logs before its check, so
                // every tap counts there too.
                if (!AppUtils.isFastDoubleClick(2000)) openActivity(PublishWriterActivity.class);
                MobclickAgentValue.onEvent(context, "community_write");
                break;
            case R.id.iv_search:
                MobclickAgentValue.onEvent(context, "community_search");
                if (!AppUtils.isFastDoubleClick(2000)) openActivity(SearchAcitivty.class);
                break;
            case R.id.main_tv_left:
                // Tapping an already selected tab does nothing, so each switch runs once.
                if (!main_tv_left.isSelected()) setTabSelect(Direction.Left);
                break;
            case R.id.main_tv_right:
                LogUtils.e(main_tv_right.isSelected() + "");
                // A first tap on the right tab switches to it; a tap while it is already selected
                // goes to showUpWindow.
                if (!main_tv_right.isSelected()) {
                    setTabSelect(Direction.Right);
                    iv_joint_zhankai.setVisibility(View.VISIBLE);
                    iv_joint_zhankai.setImageResource(R.drawable.shequ_icon_down);
                } else {
                    showUpWindow();
                }
                break;
        }
    }

    /**
     * The right label changes only when the event carries a message, but the event's id is always
     * stored, replacing any earlier pick.
     */
    public void onEventMainThread(PopTextFreashEvent event) {
        iv_joint_zhankai.setVisibility(View.VISIBLE);
        iv_joint_zhankai.setImageResource(R.drawable.shequ_icon_down);
        if (!TextUtils.isEmpty(event.getmMsg())) {
            main_tv_right.setText(event.getmMsg());
        }
        mJoint = event.getmId();
    }

    private void showUpWindow() {
        iv_joint_zhankai.setVisibility(View.VISIBLE);
        // The up arrow marks the picker as open; setMainText and the event handler turn it back
        // down.
        iv_joint_zhankai.setImageResource(R.drawable.shequ_icon_up);
        init = JointSortUtils.init();
        stringList = Arrays.asList(constellations);
        stringIdList = Arrays.asList(constellationsId);
        if (stringList.size() > 0) {
            // groups and groupsId receive labels and ids in the same order, keeping them paired by
            // index.
            for (int i = 0; i < stringList.size(); i++) {
                groups.add(stringList.get(i));
                groupsId.add(stringIdList.get(i));
            }
        }
        // With no joint picked yet, the posted event carries the current label and the first
        // stored joint id as a string, e.g. "2048"; otherwise it carries the picked id.
        if (TextUtils.isEmpty(mJoint)) {
            EventBus.getDefault().post(new FeedFreashEvent(main_tv_right.getText().toString(),
                    "" + String.valueOf(jointIds.get(0))));
        } else {
            EventBus.getDefault().post(new FeedFreashEvent(main_tv_right.getText().toString(), mJoint));
        }
    }

    private void setMessageView(String msg) {
    }


    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
    }

    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void deialOnIntentError(AppApi.Action  action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action  action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action  action) {
        switch (action) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it EventBus would go on delivering events to
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On logout the follow tab is no longer usable, so a selected left tab switches back to
     * recommend. While the fragment is not resumed its state may be saved, so isToTop leaves the
     * switch to onResume.
     */
    public void onEventMainThread(String str) {
        // Only the two logout strings matter, and only while the left tab is active; the inner if
        // statement is the body of this one.
        if ("loginout".equals(str) || "force_loginout".equals(str))
            if (direction == Direction.Left) {
                if (isResumed()) {
                    setTabSelect(Direction.Right);
                } else {
                    isToTop = true;
                }
            }
    }
}
