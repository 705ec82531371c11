/*
 * Runs a home-rehabilitation screen. A pull-to-refresh asks the server for the user's home rehab
 * order, and the reply decides what is shown: a five-step progress tracker with therapist details,
 * a paged, expandable list of feature trainings, or a web page for users without an order.
 * Requests go out through AppApi2 with this fragment as the callback. Results come back in
 * onSuccess, onError and the deial* handlers, which switch the dynamic box views and end the
 * refresh indicator. The isRefresh and isLoadMore flags tell setDataForListview whether a page
 * replaces the rows in offlineFeatureBean or extends them. initView must run before setListeners
 * and every callback, because they use the colors, drawables and animation it loads. EventBus
 * string events for login, logout and web jumps reload everything.
 */
package com.selretix.bunny.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.StayHomeHistoryActivity;
import com.selretix.bunny.activity.WebActionActivity;
import com.selretix.bunny.activity.WebviewRecoverActivity;
import com.selretix.bunny.activity.WebviewTrainRecord;
import com.selretix.bunny.adapter.StayHomeAdapter;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.bean.HomeRehabsBaseBean;
import com.selretix.bunny.bean.OfflineFeatureBaseBean;
import com.selretix.bunny.bean.OfflineFeatureBean;
import com.selretix.bunny.bean.OfflineTherapistBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.dialog.AlertDialogCommon;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Utils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyExpandListView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * 居家康复
 * Use the {@link StayHomeTrainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StayHomeTrainFragment extends BaseFragment implements OnChartValueSelectedListener {
    /**
     * Keys under which newInstance stores its two strings; onCreate reads them back with the same
     * keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * "-1" stands for a logged-out user; pullToRefreshData sets it on every load, either to the
     * stored user's id or back to "-1".
     */
    private String userId = "-1";
    private boolean isExit = false;
    @BindView(R.id.list_stayhome_training)
    LyExpandListView listStayhomeTraining;
      @BindView(R.id.iv_web_back) ImageView ivWebBack;
    @BindView(R.id.iv_jump_to_web)
    TextView ivJumpToWeb;
    @BindView(R.id.iv_web_refresh) ImageView   ivWebRefresh;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * Last reply of the OFFLINEFRATURE request. Its isOffLine value picks between the list and the
     * web page.
     */
    private OfflineFeatureBaseBean offlineFeatureBaseBean;
    @BindView(R.id.include_noway)
    RelativeLayout  includeNoway;
    @BindView(R.id.web_view)
    WebView webView;
    private Intent intent;
    /**
     * Most recent page received from the server. Load-more uses the trainDay of its last row as
     * the cursor for the next page, so it must be non-empty before a load-more starts.
     */
    private List<OfflineFeatureBean> offlineFeatureBeanList;
    /**
     * List that actually backs the adapter. The first page is assigned by reference; later pages
     * clear it or extend it in place, and notifyDataSetChanged then redraws.
     */
    private List<OfflineFeatureBean> offlineFeatureBean;
    private StayHomeAdapter stayHomeAdapter;
    @BindView(R.id.dynamic_box_inside) DynamicBoxView dynamicBoxInside;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    /**
     * Frame animation of the loading header image. It runs while the web page loads and is stopped
     * on page finish or on an error.
     */
    AnimationDrawable animationDrawable;

    ImageView imageView;
    @BindView(R.id.rl_content_recover)
    RelativeLayout rlContentRecover;
    @BindView(R.id.ll_recover_content)
    LinearLayout llRecoverContent;
    @BindView(R.id.iv_round_head)
    RoundedImageView ivRoundHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_step_one)
    TextView tvStepOne;
    @BindView(R.id.view_step_one)
    View viewStepOne;
    @BindView(R.id.tv_step_two)
    TextView tvStepTwo;
    @BindView(R.id.view_step_two)
    View viewStepTwo;
    @BindView(R.id.tv_step_three)
    TextView tvStepThree;
    @BindView(R.id.view_step_three)
    View viewStepThree;
    @BindView(R.id.tv_step_four)
    TextView tvStepFour;
    @BindView(R.id.view_step_four)
    View viewStepFour;
    @BindView(R.id.tv_step_five)
    TextView tvStepFive;
    @BindView(R.id.tv_step_name_one)
    TextView tvStepNameOne;
    @BindView(R.id.tv_step_name_two)
    TextView tvStepNameTwo;
    @BindView(R.id.tv_step_name_three)
    TextView tvStepNameThree;
    @BindView(R.id.tv_step_name_four)
    TextView tvStepNameFour;
    @BindView(R.id.tv_step_name_five)
    TextView tvStepNameFive;
    @BindView(R.id.rl_except_list)
    RelativeLayout  rlExceptList;
    /**
     * Step styling, as setDataforHead uses it: the "Now" set marks the current step, "Gray" marks
     * steps already passed, and "Future" marks steps still ahead.
     */
    private Drawable drawableViewNow;
    private Drawable drawableViewGray;
    private Drawable drawableViewFuture;
    private int colorNow;
    private int colorGray;
    private int colorFuture;
    private Drawable drawableCiecleNow;
    private Drawable drawableCiecleFuture;
    private Drawable drawableCiecleGray;
    @BindView(R.id.anim_loading_header) ImageView animLoadingHeader;
    @BindView(R.id.tv_train_record_button)
    RelativeLayout tvTrainRecordButton;
    @BindView(R.id.tv_assess_record_button)
    RelativeLayout tvAssessRecordButton;
    @BindView(R.id.ll_recover_one)
    LinearLayout llRecoverOne;
    @BindView(R.id.tv_content_two)
    TextView tvContentTwo;
    @BindView(R.id.iv_content)
    ImageView ivContent;
    @BindView(R.id.tv_recover_over)
    TextView tvRecoverOver;
    /**
     * Page address sent by the server when there is no offline order. setWebView appends "/" and
     * the user id before loading it.
     */
    private String forwardUrl;
    @BindView(R.id.ll_content_two)
    LinearLayout llContentTwo;
    @BindView(R.id.root_container)
    LinearLayout rootContainer;
    private LinearLayout root_container;
    /**
     * Main-thread handler, so JavaScript calls on the WebView are always made from the UI thread.
     */
    private Handler mHandler=new Handler();
    private String urlAdd;
    private String deviceid;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title) TextView tvTitle;
    protected int direction;
    protected boolean mShow;
    private int mTouchShop;
    protected float mFirstY;
    protected float mCurrentY;
    @BindView(R.id.head_container)
    View headContainer;
    @BindView(R.id.ll_head_recover) LinearLayout llHeadRecover;
    @BindView(R.id.ll_jieduan_recover)
    LinearLayout llJieduanRecover;
    /**
     * Kept so tolbarAnim can cancel an animation that is still running before it starts a new one
     * on the same view.
     */
    private Animator mAnimatorHead;
    private Animator mAnimatorJie;
    private Animator mAnimatorListview;
    /**
     * Last GETHOMEREHABS reply. Its orderId and orderStatus drive the step tracker, and its
     * orderId is sent with every training-list request.
     */
    private HomeRehabsBaseBean homeRehabsBaseBean;
    private List<OfflineFeatureBean> homeRehabsBaseBeanList;
    private long exitTime;
    /**
     * Copied from a reply whenever the web page is shown instead of an order.
     */
    private int productCount=0;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StayHomeTrainFragment.
     */
    public static StayHomeTrainFragment newInstance(String param1, String param2) {
        // Parameters go into the arguments Bundle, which Android restores when it recreates the
        // fragment; plain fields would be lost.
        StayHomeTrainFragment fragment = new StayHomeTrainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public StayHomeTrainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registration lasts until onDestroy, so onEventMainThread receives login and refresh
        // events for the whole fragment lifetime, not just while the view is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. A reused view must first be removed
        // from its old parent, because Android throws if a view with a parent is added to another
        // one.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_stay_home_train, container, false);
            ButterKnife.bind(this, view);
            initView();
            setListeners();
            // Posted so that autoRefresh runs after the layout pass has measured the header. Its
            // onRefreshBegin then calls pullToRefreshData.
            ptrFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh(true);
                }
            });
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Starts the first getHomeRehabs request straight away. Clearing isFirstLoad keeps a
        // reused view from repeating it.
        if (isFirstLoad) {
            pullToRefreshData(true, false);
            isFirstLoad = false;
        }
        // Binds the fields again to the children of the cached view. This bind also reinstalls the
        // @OnClick listeners on iv_web_back and the two record buttons, so onClick, with its login
        // check, handles them rather than the listeners set in setListeners.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    private void initView() {
        root_container= (LinearLayout) view.findViewById(R.id.root_container);
        // On API 21 and above the header spacer is given exactly the status bar height, so the
        // content below starts under the status bar.
        if(Build.VERSION.SDK_INT>=21){
            LinearLayout.LayoutParams  	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(context));
            headContainer.setLayoutParams(params);
        }

        listStayhomeTraining.setGroupIndicator(null);
        listStayhomeTraining.setEnablePullUpRefresh(true);
        imageView = (ImageView) view.findViewById(R.id.anim_loading_header);
        // The layout must give the header image an animation-list drawable, otherwise this cast
        // throws ClassCastException.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        // The same object serves as the pull header and as a UI handler, so it receives pull
        // progress and draws it.
        Custom_fresh_handler defaultHandler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(defaultHandler);
        ptrFrameLayout.addPtrUIHandler(defaultHandler);
        // Two wrappers: dynamicBoxInside swaps the training list for an empty view, and dynamicBox
        // swaps the whole recover content for a no-network view.
        dynamicBoxInside.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_offline), R.drawable.liangjiaoshuju_qx);
        listStayhomeTraining.setHasNoDivider();
        dynamicBoxInside.setContentView(listStayhomeTraining);
        dynamicBoxInside.showContentView();
        dynamicBox.setContentView(llRecoverContent);

        // Colors and drawables are resolved once here and reused by every setColors call.
        colorNow=context.getResources().getColor(R.color.color_ff5912);
        colorGray=context.getResources().getColor(R.color.color_999999);
        colorFuture=context.getResources().getColor(R.color.ffaf8e);

        drawableCiecleNow=context.getResources().getDrawable(R.drawable.shape_recover_circle);
        drawableCiecleGray=context.getResources().getDrawable(R.drawable.shape_recover_circle_gray);
        drawableCiecleFuture=context.getResources().getDrawable(R.drawable.shape_recover_future);

        drawableViewNow=context.getResources().getDrawable(R.color.color_ff5912);
        drawableViewGray=context.getResources().getDrawable(R.color.color_999999);
        drawableViewFuture=context.getResources().getDrawable(R.color.ffaf8e);
    }
    /**
     * Two fixed labels, in display order.
     */
    private ArrayList<String> getItemsName() {
        ArrayList<String> list = new ArrayList<>();
        list.add("我的订单");
        list.add("康复服务");
        return list;
    }
    /**
     * 设置监听器
     */
    @Override
    public void setListeners() {
        // System touch slop in pixels, kept in mTouchShop.
        mTouchShop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setListeners();
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the training list is scrolled to its very top;
                // anywhere else the gesture scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listStayhomeTraining,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullToRefreshData(true, false);
            }
        });
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {

            @Override
            public void dynamicNoNetWorkClickListener() {
                // Pull may have been disabled by a touch on the WebView. It is turned back on
                // before autoRefresh, which goes on to call pullToRefreshData.
                ptrFrameLayout.setEnabled(true);
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {
            }
        });
        listStayhomeTraining.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
            private int previous;
            private boolean moveToBottom;
            private boolean handsUp;

            public void onScrollStateChanged(AbsListView paramAnonymousAbsListView, int scrollState) {
                // A scroll state of 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_TOUCH_SCROLL.
                // utils.resumeTag is called only when scrolling stops; every other state calls
                // pauseTag.
                if (scrollState == 0) {
                    utils.resumeTag();
                } else {
                    utils.pauseTag();
                }
                if (scrollState != 1) {
                    this.handsUp = true;
                }
            }

            public void onScroll(AbsListView paramAnonymousAbsListView, int firstVisibleItem, int paramAnonymousInt2, int paramAnonymousInt3) {
                LogUtils.e("previous前面"+previous  + "firstVisibleItem" + firstVisibleItem);
                // Direction comes from comparing the first visible index with its value on the
                // previous call. An equal index keeps the last direction.
                if (this.previous < firstVisibleItem) {
                    moveToBottom = true;
                }
                if (this.previous > firstVisibleItem) {
                    moveToBottom = false;
                }
                previous = firstVisibleItem;
                LogUtils.e("previous后"+previous  + "firstVisibleItem" + firstVisibleItem);
                if (firstVisibleItem==0&&!moveToBottom) {
                    if(llHeadRecover.getVisibility() == GONE){
                        llHeadRecover.setVisibility(View.VISIBLE);
                        llJieduanRecover.setVisibility(View.VISIBLE);
                    }
                }
                // previous already holds the new index at this point. Example: moving from index 1
                // to 2 sets moveToBottom, 2 > 1 holds, so the head and the step bar are hidden.
                // Moving from 0 to 1 hides nothing. Scrolling back up to index 0 shows them again.
                if (moveToBottom&&previous>1) {
                    if(llHeadRecover.getVisibility() == VISIBLE){
                        llHeadRecover.setVisibility(View.GONE);
                        llJieduanRecover.setVisibility(View.GONE);
                    }
                }
            }
        });
        listStayhomeTraining.setLoadMoreListener(new LyExpandListView.OnRefreshListener() {

            @Override
            public void onFromEndListener() {
                // Load-more runs only after at least one page exists, because pullToRefreshData
                // reads the last row of offlineFeatureBeanList as its cursor and would fail on an
                // empty list.
                if (CommonUtils.isEmpty(offlineFeatureBeanList)) {//当本地数据为空
                } else {
                    pullToRefreshData(false, true);
                }
            }

        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                AlertDialogCommon  alertDialogCommon=new AlertDialogCommon(getActivity());
                Window dialogWindow= alertDialogCommon.getWindow();
                WindowManager.LayoutParams  windowManager=dialogWindow.getAttributes();
                // With TOP|LEFT gravity, x and y are offsets from the top-left corner. Example: a
                // 1080 px screen and a 400 px wide window give x = 1080 - 400 - 10 = 670, leaving
                // 10 px on the right. y puts the dialog 10 px below the height of tvRight.
                dialogWindow.setGravity(Gravity.TOP|Gravity.LEFT);
                windowManager.x=getScreenWidth(getActivity())-windowManager.width-10;
                windowManager.y=tvRight.getHeight()+10;
                dialogWindow.setAttributes(windowManager);
                alertDialogCommon.showDialog();
            }
        });
        listStayhomeTraining.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView paramAnonymousExpandableListView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                // Returning true consumes every group click, so groups cannot collapse.
                // setDataForListview keeps all of them expanded.
                return true;
            }
        });
        listStayhomeTraining.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press on the list turns pull-to-refresh back on after a WebView touch turned
                // it off. Returning false lets the list handle the touch as usual.
                if (event.getAction()== MotionEvent.ACTION_DOWN){
                    ptrFrameLayout.setEnabled(true);
                }
                return false;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any press on the WebView turns pull-to-refresh off, so vertical drags scroll the
                // page instead of starting a refresh.
                if (event.getAction() ==MotionEvent.ACTION_DOWN){
                    if (webView.getScrollY()<=0){
                        ptrFrameLayout.setEnabled(false);
                    }else {
                        ptrFrameLayout.setEnabled(false);
                    }
                }
                return false;
            }
        });
        tvTrainRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(WebviewTrainRecord.class);
            }
        });
        tvAssessRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle  bundle=new Bundle();
                bundle.putInt("type",1);
                openActivity(WebviewRecoverActivity.class,bundle);
            }
        });
        tvRecoverOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the action page only for a logged-in user; anyone else is sent to login.
                if (CommonUtils.isLogined(context)) {
                    openActivity(WebActionActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });
    }

    private void tolbarAnim(int visible) {
        /**
         * 如果希望移动和透明渐变同时执行，就需要再构建一个动画
         * View target, 动画作用的对象
         * String propertyName, 动画作用的对象的哪个属性 （translationX translationY  rotationY ）
         * float... values) 动画过程中希望作用的属性对应的值； 控件原先在屏幕左上角 y是0
         */
        if (mAnimatorHead != null && mAnimatorHead.isRunning()) {
            mAnimatorHead.cancel();
        }
        if (mAnimatorJie != null && mAnimatorJie.isRunning()) {
            mAnimatorJie.cancel();
        }
        if (visible == View.VISIBLE) {
            llHeadRecover.setVisibility(View.VISIBLE);
            llJieduanRecover.setVisibility(View.VISIBLE);
            mAnimatorHead = ObjectAnimator.ofFloat(llHeadRecover, "translationY", llHeadRecover.getTranslationY(), 0);
            mAnimatorJie = ObjectAnimator.ofFloat(llJieduanRecover, "translationY", llJieduanRecover.getTranslationY(), 0);
        } else {
            // The step bar sits below the head, so it must move up by both heights to clear the
            // top. Example: a 120 px head and an 80 px bar end at -120 and -200.
            mAnimatorHead = ObjectAnimator.ofFloat(llHeadRecover, "translationY", llHeadRecover.getTranslationY(), -llHeadRecover.getHeight());
            mAnimatorJie = ObjectAnimator.ofFloat(llJieduanRecover, "translationY", llJieduanRecover.getTranslationY(), -llJieduanRecover.getHeight() - llHeadRecover.getHeight());
            llHeadRecover.setVisibility(View.GONE);
            llJieduanRecover.setVisibility(View.GONE);
        }
        mAnimatorHead.start();
        mAnimatorJie.start();
    }
    /**
     * Width of the default display in pixels, taken from the window manager service.
     */
    public static int getScreenWidth(Context context) {
        int width;
        WindowManager wm =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //noinspection deprecation
        width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        // The no-network view is shown only while the adapter list is empty, so rows loaded
        // earlier stay on screen after a failure. The refresh spinner is ended in every case so
        // that it never stays stuck.
        if ((offlineFeatureBean == null || offlineFeatureBean.size() == 0)&& dynamicBox!=null) {
            dynamicBox.showNoIntentNetView();
        }

        if (ptrFrameLayout!=null&&ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        // Same handling as a forbidden-permission reply: the no-network view appears only when no
        // rows are loaded, and the spinner ends.
        if ((offlineFeatureBean == null || offlineFeatureBean.size() == 0)&& dynamicBox!=null) {
            dynamicBox.showNoIntentNetView();
        }
        if (ptrFrameLayout!=null&&ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

        // Same handling as the other two failure callbacks, here for a network error.
        if ((offlineFeatureBean == null || offlineFeatureBean.size() == 0)&& dynamicBox!=null) {
            dynamicBox.showNoIntentNetView();
        }
        if (ptrFrameLayout!=null&&ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // The page is blanked and its history cleared, then the WebView is detached from its
        // parent before destroy. Nulling the field drops the reference to the destroyed view.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object bean) {
        super.onSuccess(action, bean);
        // The spinner ends first, for every action, before the reply is interpreted.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        switch (action) {
            case OFFLINEFRATURE:
                offlineFeatureBaseBean = (OfflineFeatureBaseBean) bean;
                // isOffLine 0 or 1 shows the training list, and -1 shows the web page. A null bean
                // or any other value changes nothing except ending the spinner.
                if(offlineFeatureBaseBean!=null&&(offlineFeatureBaseBean.isOffLine==0||offlineFeatureBaseBean.isOffLine==1)){
                    dynamicBox.showContentView();
                    llRecoverContent.setVisibility(VISIBLE);
                    includeNoway.setVisibility(View.GONE);
                    offlineFeatureBeanList=offlineFeatureBaseBean.featureTrainings;
                    setDataForListview(offlineFeatureBaseBean.featureTrainings);
                }else  if(offlineFeatureBaseBean!=null&&offlineFeatureBaseBean.isOffLine==-1){
                    //显示无离线页面
                    forwardUrl = offlineFeatureBaseBean.forwardUrl;
                    productCount = offlineFeatureBaseBean.productCount;
                    showOnlineView();
                }

                break;
            case OFFLINEHISTORY:
                openActivity(StayHomeHistoryActivity.class);
                LogUtils.e("OFFLINEHISTORY"+bean.toString());
                break;
            case GETHOMEREHABS:
                homeRehabsBaseBean = (HomeRehabsBaseBean) bean;
                // A non-zero orderId means there is a home rehab order, so the tracker is shown.
                // An orderId of 0 sends the user to the web page instead.
                if (homeRehabsBaseBean!=null&&homeRehabsBaseBean.orderId!=0) {
                    includeNoway.setVisibility(View.GONE);
                    dynamicBox.showContentView();
                    llRecoverContent.setVisibility(VISIBLE);
                    includeNoway.setVisibility(View.GONE);
                    // Status 3 makes step one current and all later steps future, shows the
                    // introduction block and hides the training list.
                    if (homeRehabsBaseBean.orderStatus == 3 && homeRehabsBaseBean.orderStatus == 3) {
                        setColors(colorNow, drawableCiecleNow, drawableViewFuture, colorFuture, drawableCiecleFuture, drawableViewFuture, colorFuture, drawableCiecleFuture, drawableViewFuture,colorFuture,drawableCiecleFuture,drawableViewFuture,colorFuture,drawableCiecleFuture);
                        listStayhomeTraining.setVisibility(GONE);
                        rlExceptList.setVisibility(VISIBLE);
                        llRecoverOne.setVisibility(VISIBLE);
                        llContentTwo.setVisibility(GONE);
                    }
                    // Status 8 greys out all five steps and shows the closing text and the over
                    // button. setDataforHead applies the same layout again for this status.
                    if (homeRehabsBaseBean.orderStatus == 8 && homeRehabsBaseBean.orderStatus == 8) {
                        setColors(colorGray, drawableCiecleGray, drawableViewGray, colorGray, drawableCiecleGray, drawableViewGray, colorGray, drawableCiecleGray, drawableViewGray,colorGray,drawableCiecleGray,drawableViewGray,colorGray,drawableCiecleGray);
                        llContentTwo.setVisibility(GONE);
                        listStayhomeTraining.setVisibility(GONE);
                        rlExceptList.setVisibility(VISIBLE);
                        llRecoverOne.setVisibility(GONE);
                        llContentTwo.setVisibility(VISIBLE);
                        tvContentTwo.setText("康复服务结束啦");
                        ivContent.setBackgroundResource(R.drawable.qx_six);
                        tvRecoverOver.setVisibility(VISIBLE);
                    }
                    // Any status above 3 hands over to setDataforHead, which fills in the
                    // therapist and lays out that status. Status 6, for example, shows the list
                    // and requests its first page.
                    if (homeRehabsBaseBean.orderStatus > 3) {
                        setDataforHead(homeRehabsBaseBean.offlineTherapist);
                    }
                    // At status 3 no therapist is assigned yet, so only a placeholder name is
                    // shown and the job and address rows are hidden.
                    if (homeRehabsBaseBean.orderStatus == 3) {
                        tvName.setText("治疗师：待确定");
                        tvJob.setVisibility(GONE);
                        tvAddress.setVisibility(GONE);
                    }
                }else if (homeRehabsBaseBean!=null&&homeRehabsBaseBean.orderId==0){
                    forwardUrl=homeRehabsBaseBean.forwardUrl;
                    productCount=homeRehabsBaseBean.productCount;
                    showOnlineView();
                }
                break;
            case GETFEATURETRAININGLIST:
                // The bean is the page itself. It becomes the new cursor list, and
                // setDataForListview decides from the flags whether it replaces the rows or is
                // appended to them.
                offlineFeatureBeanList= (List<OfflineFeatureBean>) bean;
                setDataForListview(offlineFeatureBeanList);
                break;

            default:
                break;
        }
    }

    private void setDataforHead(OfflineTherapistBean offlineTherapist) {
        // The null check is made on homeRehabsBaseBean.offlineTherapist, but the fields are read
        // from the parameter. onSuccess passes that same object.
        if (homeRehabsBaseBean.offlineTherapist != null) {
            ImageLoadUtils.getInstance(context).loadPictureWithPic( ivRoundHead, offlineTherapist.imgUrl, R.drawable.doctor_qx_icon, R.drawable.doctor_qx_icon);
            tvName.setText("治疗师：" + offlineTherapist.name);
            if (offlineTherapist.job!=null&& !TextUtils.isEmpty(offlineTherapist.job)) {
                tvJob.setVisibility(VISIBLE);
                tvJob.setText(offlineTherapist.job);
            } else  {
                tvJob.setVisibility(GONE);
            }
            // Service organizations are joined with two spaces. Example: ["A", "B", "C"] becomes
            // "A  B  C", and an empty or null list hides the address row.
            if (offlineTherapist.serveOrgList!=null&&offlineTherapist.serveOrgList.size()>0) {
                tvAddress.setVisibility(VISIBLE);
                String  addr="";
                for (int i = 0; i <offlineTherapist.serveOrgList.size() ; i++) {
                    if (i==0) {
                        addr=offlineTherapist.serveOrgList.get(i);
                    }else{
                        addr=addr+"  "+offlineTherapist.serveOrgList.get(i);
                    }
                }
                tvAddress.setText(addr);
            } else {
                tvAddress.setVisibility(GONE);
            }
        } else {
            ivRoundHead.setBackgroundResource(R.drawable.doctor_qx_icon);
            tvName.setText("治疗师：待确定");
            tvJob.setVisibility(GONE);
            tvAddress.setVisibility(GONE);
        }
        if (homeRehabsBaseBean.orderStatus == 3) {
            setColors(colorNow, drawableCiecleNow, drawableViewFuture, colorFuture, drawableCiecleFuture, drawableViewFuture, colorFuture, drawableCiecleFuture, drawableViewFuture,colorFuture, drawableCiecleFuture, drawableViewFuture,colorFuture, drawableCiecleFuture);
            listStayhomeTraining.setVisibility(GONE);
            rlExceptList.setVisibility(VISIBLE);
            llRecoverOne.setVisibility(VISIBLE);
            llContentTwo.setVisibility(GONE);
        }
        // Statuses 4 to 7 each make one step current: 4 is step two, 5 is step three, 6 is step
        // four and 7 is step five. Earlier steps are greyed and later ones drawn as future.
        if (homeRehabsBaseBean.orderStatus == 4) {
            setColors(colorGray, drawableCiecleGray, drawableViewGray, colorNow, drawableCiecleNow, drawableViewFuture, colorFuture, drawableCiecleFuture, drawableViewFuture,colorFuture,drawableCiecleFuture,drawableViewFuture,colorFuture,drawableCiecleFuture);
            listStayhomeTraining.setVisibility(GONE);
            rlExceptList.setVisibility(VISIBLE);
            llRecoverOne.setVisibility(GONE);
            llContentTwo.setVisibility(VISIBLE);
            tvContentTwo.setText("请安排好时间，营造一个良好的评估环境哟~");
            ivContent.setBackgroundResource(R.drawable.qx_two);
            tvRecoverOver.setVisibility(GONE);
        }
        if (homeRehabsBaseBean.orderStatus == 5) {
            setColors(colorGray, drawableCiecleGray, drawableViewGray, colorGray, drawableCiecleGray, drawableViewGray, colorNow, drawableCiecleNow, drawableViewNow,colorFuture,drawableCiecleFuture,drawableViewFuture,colorFuture,drawableCiecleFuture);
            listStayhomeTraining.setVisibility(GONE);
            rlExceptList.setVisibility(VISIBLE);
            llRecoverOne.setVisibility(GONE);
            llContentTwo.setVisibility(VISIBLE);
            tvContentTwo.setText("治疗师将会在视频评估结束24小时内为你量身制定康复计划，请耐心等待哟~");
            ivContent.setBackgroundResource(R.drawable.qx_three);
            tvRecoverOver.setVisibility(GONE);
        }
        if (homeRehabsBaseBean.orderStatus == 6) {
            setColors(colorGray, drawableCiecleGray, drawableViewGray, colorGray, drawableCiecleGray, drawableViewGray, colorGray, drawableCiecleGray, drawableViewGray,colorNow,drawableCiecleNow,drawableViewNow,colorFuture,drawableCiecleFuture);
            listStayhomeTraining.setVisibility(View.VISIBLE);
            rlExceptList.setVisibility(GONE);
            // "-1" asks for the first page, while load-more sends the last row's trainDay instead.
            // The isRefresh flag set by pullToRefreshData is still on when this page arrives, so
            // setDataForListview replaces the old rows instead of appending.
            AppApi2.getFeatureTrainingList(context, userId, limit + "", "-1", homeRehabsBaseBean.orderId + "", StayHomeTrainFragment.this, request_tag);
        }
        if (homeRehabsBaseBean.orderStatus == 7) {
            setColors(colorGray, drawableCiecleGray, drawableViewGray, colorGray, drawableCiecleGray, drawableViewGray, colorGray, drawableCiecleGray, drawableViewGray,colorGray,drawableCiecleGray,drawableViewGray,colorNow,drawableCiecleNow);
            listStayhomeTraining.setVisibility(GONE);
            rlExceptList.setVisibility(VISIBLE);
            llRecoverOne.setVisibility(GONE);
            llContentTwo.setVisibility(VISIBLE);
            tvContentTwo.setText("康复服务周期结束啦，康复情况怎么样呢？联系你的康复师进行评估吧！");
            ivContent.setBackgroundResource(R.drawable.qx_five);
            tvRecoverOver.setVisibility(GONE);
        }
        if (homeRehabsBaseBean.orderStatus == 8) {
            setColors(colorGray, drawableCiecleGray, drawableViewGray, colorGray, drawableCiecleGray, drawableViewGray, colorGray, drawableCiecleGray, drawableViewGray,colorGray,drawableCiecleGray,drawableViewGray,colorGray,drawableCiecleGray);
            llContentTwo.setVisibility(GONE);
            rlExceptList.setVisibility(VISIBLE);
            llRecoverOne.setVisibility(GONE);
            llContentTwo.setVisibility(VISIBLE);
            tvContentTwo.setText("康复服务结束啦");
            ivContent.setBackgroundResource(R.drawable.qx_six);
            tvRecoverOver.setVisibility(VISIBLE);
        }
    }

    /**
     * Five steps get a text color for their number and name plus a circle background. Only the
     * first four have a connector view after them, which is why step five has just two arguments.
     */
    private void setColors(int colorOne, Drawable drawableCircleOne, Drawable drawableViewOne, int colorTwo, Drawable drawableCircleTwo, Drawable drawableViewTwo, int colorThree, Drawable drawableCircleThree, Drawable drawableViewThree, int colorFour, Drawable drawableCircleFour, Drawable drawableViewFour, int colorFive, Drawable drawableCircleFive) {
        tvStepOne.setTextColor(colorOne);
        tvStepNameOne.setTextColor(colorOne);
        tvStepOne.setBackground(drawableCircleOne);
        viewStepOne.setBackground(drawableViewOne);
        tvStepTwo.setTextColor(colorTwo);
        tvStepNameTwo.setTextColor(colorTwo);
        tvStepTwo.setBackground(drawableCircleTwo);
        viewStepTwo.setBackground(drawableViewTwo);
        tvStepThree.setTextColor(colorThree);
        tvStepNameThree.setTextColor(colorThree);
        tvStepThree.setBackground(drawableCircleThree);
        viewStepThree.setBackground(drawableViewThree);
        tvStepFour.setTextColor(colorFour);
        tvStepNameFour.setTextColor(colorFour);
        tvStepFour.setBackground(drawableCircleFour);
        viewStepFour.setBackground(drawableViewFour);

        tvStepFive.setTextColor(colorFive);
        tvStepNameFive.setTextColor(colorFive);
        tvStepFive.setBackground(drawableCircleFive);
    }

    @Override
    public void onError(AppApi.Action action, Object bean) {
        super.onError(action, bean);
        switch (action) {
            case OFFLINEHISTORY:
                // An OFFLINEHISTORY failure sends the user to login. Every failed action then ends
                // the spinner and stops the loading animation.
                openActivity(LoginActivity.class);
                break;

            default:
                break;
        }
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        // The loading image is hidden only if the animation was running, the same way the web
        // callbacks handle it.
        if(animationDrawable.isRunning()){
            imageView.setVisibility(GONE);
            animationDrawable.stop();
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    /**
     * Host callback that carries a Uri. onButtonPressed calls it only when mListener is set.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * EventBus delivers to this method on the main thread because of its name. The listed login,
     * logout, web-jump and resume events all reload from the first page and turn pull-to-refresh
     * back on.
     */
    public void onEventMainThread(String event) {
        if ("login".equals(event) || "loginout".equals(event) || "force_loginout".equals(event)) {
            pullToRefreshData(true, false);
            ptrFrameLayout.setEnabled(true);
        }
        if (event.equals("web_jump")) {
            pullToRefreshData(true, false);
            ptrFrameLayout.setEnabled(true);
        }
        if (event.equals("HOME_RESUME_REFRESH")) {
            pullToRefreshData(true, false);
            ptrFrameLayout.setEnabled(true);
        }
    }

    /**
     * 刷新数据接口
     *
     * @param isRefresh  是否刷新
     * @param isLoadMore 是否加载下一页
     */
    public void pullToRefreshData(boolean isRefresh, boolean isLoadMore) {
        // Logged in: the id of the stored user is used, and both refresh and load-more can run.
        // Logged out: userId becomes "-1" and only the refresh request is sent.
        if (CommonUtils.isLogined(context)) {
            userId = SpUtils.getUserBean(context, GsonUtils.getInstance()).id+"";
            if (isRefresh) {
                this.isRefresh = isRefresh;
                AppApi2.getHomeRehabs(context, userId, this, request_tag);
            }
            if (isLoadMore) {
                dynamicBoxInside.showContentView();
                this.isLoadMore = isLoadMore;
                // Needs a non-empty offlineFeatureBeanList and a loaded homeRehabsBaseBean. The
                // page size is limit, and the cursor is the trainDay of the last row received.
                AppApi2.getFeatureTrainingList(context, userId, limit + "", offlineFeatureBeanList.get(offlineFeatureBeanList.size() - 1).trainDay, homeRehabsBaseBean.orderId + "", StayHomeTrainFragment.this, request_tag);
            }
        }else{
            userId="-1";
            if (isRefresh) {
                this.isRefresh = isRefresh;
                AppApi2.getHomeRehabs(context, userId, this, request_tag);
            }

        }
    }

    @OnClick({R.id.iv_web_back, R.id.tv_assess_record_button, R.id.tv_train_record_button})
    public void onClick(View view) {
        // This handler is attached by ButterKnife. Both record pages require login, otherwise the
        // login screen opens. iv_web_back does nothing.
        switch (view.getId()) {
            case R.id.iv_web_back:
                break;


            case R.id.tv_train_record_button:
                if (CommonUtils.isLogined(context)) {
                    openActivity(WebviewTrainRecord.class);
                } else {
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.tv_assess_record_button:
                if (CommonUtils.isLogined(context)) {
                    Bundle  bundle=new Bundle();
                    bundle.putInt("type",1);
                    openActivity(WebviewRecoverActivity.class,bundle);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 设置Webview
     */
    private void setWebView() {
        deviceid = mSession.getDeviceId();
        // The animation starts only if it is not already running. onPageFinished or
        // onReceivedError stops it.
        if(! animationDrawable.isRunning()) {
            imageView.setVisibility(VISIBLE);
             animationDrawable.start();
        }
        // forwardUrl is taken fresh from each server reply before showOnlineView, so each call
        // adds a single suffix. Example: ".../rehab" with user 57 becomes ".../rehab/57".
        forwardUrl = forwardUrl+"/"+userId;
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        // 设置适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(false);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);

        settings.setJavaScriptEnabled(true); // 支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setDomStorageEnabled(true); // 设置适应Html5的一些方法
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= 17) {// below 17 a page can call any method of the object by reflection
            // Pages can then call jstoandroid.jsToWebview, which opens the action page or login.
            webView.addJavascriptInterface(new JstoAndroid(), "jstoandroid");
        }
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        // This later call overrides the LOAD_CACHE_ELSE_NETWORK set above, so pages load with
        // LOAD_NO_CACHE.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(forwardUrl);
        LogUtils.e("forwardUrl"+forwardUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 加载网页监听
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                LogUtils.e("页面已完成加载"+s);
                super.onPageFinished(webView, s);
                if(animationDrawable.isRunning()) {
                    imageView.setVisibility(GONE);
                     animationDrawable.stop();
                }
                urlAdd = forwardUrl+"#/";
                LogUtils.e("页面已完成加载" + urlAdd);
                clickOnAndroid("1");
            }
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                if (i==404){
                    dynamicBox.showNoIntentNetView();
                }
                if(animationDrawable.isRunning()) {
                    imageView.setVisibility(GONE);
                     animationDrawable.stop();
                }
            }
        });
    }

    @JavascriptInterface
    public void clickOnAndroid(final String str) {
        // WebView methods must be called on the UI thread, and @JavascriptInterface calls arrive
        // on a WebView background thread. The call is therefore posted to mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs JavaScript in the page: returnResult receives the string in double quotes.
                webView.loadUrl("javascript:returnResult(\"" + str + "\")");
            }
        });
    }
    public class JstoAndroid{
        @JavascriptInterface
        public void jsToWebview(String  result){
            LogUtils.e("js返回结果"+result);
            // Logged-in users go to the action page and others to login, whatever result the page
            // passes.
            if(CommonUtils.isLogined(context)){
                openActivity(WebActionActivity.class);
            }else{
                openActivity(LoginActivity.class);
            }
        }
    }
    /**
     * 设置课程列表数据
     *
     * @param offlineFeatureBeanList 当前页面拿到的数据
     */

    private void setDataForListview(List<OfflineFeatureBean> offlineFeatureBeanList ) {
        // The first non-empty page creates the adapter. If the first page is empty, no adapter is
        // made and the next call takes this branch again.
        if(stayHomeAdapter==null){
            isRefresh=false;
            offlineFeatureBean=offlineFeatureBeanList;
            if(offlineFeatureBean.size()>0){
                listStayhomeTraining.setVisibility(VISIBLE);
                LogUtils.e("offlineFeatureBean"+offlineFeatureBean.size()+offlineFeatureBean.get(0).offLineTherapistName);
                stayHomeAdapter=new StayHomeAdapter(context,offlineFeatureBeanList, true);
                stayHomeAdapter.setData(offlineFeatureBeanList);
                listStayhomeTraining.setAdapter(stayHomeAdapter);
            }
            isRefresh=false;
        }else{
            // When the adapter already exists, a refresh replaces all rows and a load-more appends
            // the page. Both flags are cleared so the next page is not treated the same way.
            if(isRefresh==true){
                offlineFeatureBean.clear();
                offlineFeatureBean.addAll(offlineFeatureBeanList);
                isRefresh=false;
                isLoadMore=false;
            }
            if(isLoadMore==true){
                isLoadMore=false;
                offlineFeatureBean.addAll(offlineFeatureBeanList);
            }
            stayHomeAdapter.notifyDataSetChanged();
        }
        // Every group is expanded because group clicks are consumed and users cannot toggle them.
        if (stayHomeAdapter!=null&&stayHomeAdapter.getGroupCount()>0) {
            for (int i = 0; i < stayHomeAdapter.getGroupCount(); i++) {
                listStayhomeTraining.expandGroup(i);
            }
        }
        // An empty result shows the inner empty view and hides the web section.
        if (offlineFeatureBean == null || offlineFeatureBean.size() == 0) {
            dynamicBoxInside.showEmptyView();
            includeNoway.setVisibility(GONE);
        } else {
            dynamicBoxInside.showContentView();
        }
        setListviewFooter(offlineFeatureBeanList);
        resetPullIndex();
    }
    /**
     * Decided by the size of the page just received, not by the total. Example with limit 10: 7
     * rows show the no-more footer and turn pull-up off, while 10 rows keep loading enabled.
     */
    private void setListviewFooter(List<OfflineFeatureBean> offlineFeatureBeanList) {
        if (offlineFeatureBeanList.size() < limit) {
            listStayhomeTraining.setLoadMoreFinshNoData();
            listStayhomeTraining.setEnablePullUpRefresh(false);
        } else {
            listStayhomeTraining.setLoadMoreFinish();
            listStayhomeTraining.setEnablePullUpRefresh(true);
        }
        if(ptrFrameLayout.isRefreshing()){
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Ends whichever indicator is still open and clears its flag, so the next request starts from
     * a clean state.
     */
    private void resetPullIndex() {
        if (isLoadMore) {
            listStayhomeTraining.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            ptrFrameLayout.refreshComplete();
            isRefresh = false;
        }
    }

    /**
     * 显示线上服务页面
     */
    private void showOnlineView() {
        // Ends the spinner, hides the list and shows the web section, then loads the page for the
        // current forwardUrl.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        dynamicBox.showContentView();
        listStayhomeTraining.setVisibility(GONE);
        includeNoway.setVisibility(VISIBLE);
        setWebView();
    }
}
