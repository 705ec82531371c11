/*
 * Drives the home tab screen: training totals, an angle-over-time line chart, a day-count label,
 * and knowledge and topic lists, with taps routed to measuring, training and article screens. Data
 * comes in from HomePresenter, AppApi2 requests and EventBus string events. pullData starts the
 * requests, and the HomeView callbacks (setSummaryData, setCharData, onSuccess, onListTrainSuccess
 * and the error methods) fill the views and end pull-to-refresh. Much state lives in mSession and
 * SpUtils: the stored sugery_date and the type codes "1", "2" and "3" are re-derived against today
 * in several places and written back. The lifecycle binds the views in onCreateView before
 * onViewCreated runs the one-time setup.
 */
package com.selretix.bunny.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.LyLineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.OnDrawListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.ActionEntityActivity;
import com.selretix.bunny.activity.CalculatorMineActivity;
import com.selretix.bunny.activity.DownLoadManagerActivity;
import com.selretix.bunny.activity.FeedbackChatActivity;
import com.selretix.bunny.activity.KnowledgeHistoryActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.MeasureActivity;
import com.selretix.bunny.activity.RecoverGuideActivity;
import com.selretix.bunny.activity.TrainingDataActivity;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.activity.WebViewVideoActivity;
import com.selretix.bunny.activity.WebviewJsActivity;
import com.selretix.bunny.activity.WebviewRecoverActivity;
import com.selretix.bunny.adapter.KnowledgeAdapter;
import com.selretix.bunny.adapter.RehabTopicAdapter;
import com.selretix.bunny.bean.AngleFeed;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Knowledge;
import com.selretix.bunny.bean.RehabTopicBean;
import com.selretix.bunny.bean.Training;
import com.selretix.bunny.bean.TrianSummary;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.common.PermissionConstants;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.errorbean.ResponseMessage;
import com.selretix.bunny.mvp.presenter.HomePresenter;
import com.selretix.bunny.mvp.presenter.UserPresenter;
import com.selretix.bunny.mvp.ui.BaseMvpFragment;
import com.selretix.bunny.mvp.view.HomeView;
import com.selretix.bunny.mvp.view.UpdateUserView;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.DraftUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.PhotoUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Tools;
import com.selretix.bunny.view.ChooseOrCameraPop2;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.LyLinearLayout;
import com.selretix.bunny.view.MyMarkerView;
import com.selretix.bunny.view.ShimmerFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;
import com.taobao.accs.utl.UtilityImpl;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabHomeFragment extends BaseMvpFragment implements HomeView, UpdateUserView {
	
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Y-axis snap points in 30-degree steps; caculteYMinAixValu and caculteYMaxAixValu round chart
	 * bounds to these, covering the same 0..180 range that plotted angles are clamped to.
	 */
	private static int[] angles = new int[]{
			0 , 30 , 60 , 90, 120 , 150 , 180
	};
	private static final int CAMERA_PERMISSIONS=1;
	private static final int STORAGE_AND_CAMERA_PERMISSIONS=2;

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.iv_right)
	ImageView ivRight;
	@BindView(R.id.home_tv_measure)
	TextView homeTvMeasure;
	@BindView(R.id.home_rl_traing_history)
	LinearLayout homeRlTraingHistory;
	@BindView(R.id.tv_1)
	TextView tv1;
	@BindView(R.id.tv_complete_start_time)
	TextView tvCompleteStartTime;
	@BindView(R.id.tv_2)
	TextView tv2;
	@BindView(R.id.tv_complete_training_time)
	TextView tvCompleteTrainingTime;
	@BindView(R.id.tv_3)
	TextView tv3;
	@BindView(R.id.tv_complete_train_number)
	TextView tvCompleteTrainNumber;
	@BindView(R.id.root_container_chart)
	LyLinearLayout rootContainerChart;
	@BindView(R.id.home_rl_train)
	RelativeLayout homeRlTrain;
	@BindView(R.id.ptr_frameLayout)
	PtrFrameLayout ptrFrameLayout;
	@BindView(R.id.sf_textView)
	ShimmerFrameLayout sfTextView;
	@BindView(R.id.home_tv_angle)
	TextView homeTvAngle;
	@BindView(R.id.home_tv_date)
	TextView homeTvDate;
	@BindView(R.id.head_container)
	View headContainer;
	@BindView(R.id.no_content)
	TextView noContent;
	@BindView(R.id.line_chart_wrap)
	LinearLayout chart_wrap;
	@BindView(R.id.view_click1)
	View viewClick1;
	@BindView(R.id.view_click2)
	View viewClick2;
	@BindView(R.id.view_click3)
	View viewClick3;
	@BindView(R.id.ll_topic)
	LinearLayout llTopic;
	

	private String mParam1;
	private String mParam2;
	private long diseaesId;
	private String deseases;
	private String joints;
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.rl_timer)
	LinearLayout rlTimer;

	/**
	 * Incremented only inside a log call in setCharData, so it does nothing but number those log
	 * lines.
	 */
	int setCharCallCount = 0;
	private UserPresenter userPresenter;
	private HomePresenter homePresenter;
	/**
	 * The latest angle list handed to the chart; showIntenetError checks it to decide whether to
	 * show the empty-chart state.
	 */
	private List<AngleFeed> angleFeeds;
	/**
	 * Looked up by id in setViews and again in setCharData rather than bound by ButterKnife.
	 */
	LyLineChart lineChart;

	/**
	 * Refreshed from SpUtils by checkIsSupplement and initLineChart; gotoInfoActivity and
	 * onListTrainSuccess read it, so one of those must have run first.
	 */
	private FeedBean feedBean;
	/**
	 * True when the disease name contains one of the three listed terms; chart values and the
	 * latest angle are then shown mirrored as 180 minus the angle.
	 */
	private boolean isSupplement;
	private String date;
	private String sugeryType;
	private Gson gson;

	private String  sugeryDate;

	private List<Knowledge> knowledgesList;
	private KnowledgeAdapter knowledgeAdapter;
	private List<RehabTopicBean> rehabTopicBeanList;
	private RehabTopicAdapter rehabTopicAdapter;
	@BindView(R.id.knowledge_listview)
	ListView knowledgeListview;
	@BindView(R.id.topic_listview)
	ListView topicListview;



	/**
	 * Set when a training tap starts; used only to log how long the request took.
	 */
	long startTime;

	/**
	 * Raised by the HOME_RESUME_REFRESH event and consumed by the next onResume, which reloads the
	 * data once.
	 */
	boolean isResumePullInfo;

	/**
	 * Reused for each row measured in setListViewHeightBasedOnChildren; it holds only the last row
	 * measured.
	 */
	private View listItem;
	private String dateToday;
	private String sugeryDateNow;

	/**
	 * 1 while unread feedback exists and 0 otherwise; changeUI checks it when its posted task
	 * runs.
	 */
	private int countFeedback= 0;
	private int feedBackMsgs;
	/**
	 * Bound to the main looper, so changeUI's icon change runs on the UI thread whichever thread
	 * calls it.
	 */
	private Handler handler1 = new Handler(Looper.getMainLooper());
	/**
	 * Captured once when the fragment is constructed; every "today" string below comes from
	 * calendar.getTime(), so "today" means the day the fragment was created.
	 */
	final Calendar calendar = Calendar.getInstance();
	ArrayList<Integer> setColors = new ArrayList<>();
	public TabHomeFragment() {
		// Required empty public constructor
	}

	/**
	 * The arguments survive fragment re-creation through the Bundle and are read back in onCreate.
	 */
	public static TabHomeFragment newInstance(String param1, String param2) {
		TabHomeFragment fragment = new TabHomeFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or a
	 * null info array gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager connMger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMger == null) {
			return false;
		}

		NetworkInfo[] allNetworkInfo = connMger.getAllNetworkInfo();
		if (allNetworkInfo != null) {
			for (int i = 0; i < allNetworkInfo.length; i++) {
				if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}

		// Registered here and unregistered in onDestroy, so string events reach onEventMainThread
		// for the whole fragment lifetime, even while no view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.e("onCreateView" +getClass().getName());
		// The inflated view is kept across view re-creation; the presenters and the view setup are
		// created only on the first inflate.
		if(view == null) {
			view = inflater.inflate(R.layout.fragment_tab_home, container, false);
			homePresenter = new HomePresenter(this, context);
			userPresenter = new UserPresenter(context, this);
			ButterKnife.bind(this, view);
			initDialogProgress();
			setview();

		}else{
			// A view can have only one parent, so the cached view is detached from its previous
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		// Binding again on every call keeps the fields pointing at the cached view, whichever
		// branch ran.
		ButterKnife.bind(this, view);
		return view;
	}

	/**
	 * Sets the feedback icon from the stored unread count: 0 shows the plain icon, while a count
	 * above 0 shows the red one and posts showRedMessage so other subscribers can mark it too; a
	 * negative count changes nothing.
	 */
	private void setview() {
		feedBackMsgs = DraftUtils.getInstance(context).getFeedBackMsgs();
		if(feedBackMsgs==0){
			countFeedback=0;
			ivRight.setBackgroundResource(R.drawable.feedback);
		}
		if(feedBackMsgs>0){
			countFeedback=1;
			changeUI();
			EventBus.getDefault().post("showRedMessage");
		}
		if(Tools.values(homeTvMeasure).length()>3){
			mSession.putString("parchTestString","---------");
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Disease ids and joint ids are serialized to JSON arrays, or to empty strings when there
		// are none, because the requests take them as single strings.
		FeedBean feedBean = SpUtils.getFeedBean(context, new Gson());
		diseaesId = feedBean.diseaseId;
		List<Long> id = CommonUtils.ObjetToId(feedBean.diseases);
		deseases = CommonUtils.isEmpty(id) ? "" : new Gson().toJson(id);
		List<Long> ListjointIds = CommonUtils.ObjetToJointId(feedBean.diseases);
		joints = CommonUtils.isEmpty(ListjointIds) ? "" : GsonUtils.getInstance().toJson(ListjointIds);

		knowledgesList = SpUtils.getKnowledgeBean(context, new Gson());
		rehabTopicBeanList = SpUtils.getTopicBean(context, new Gson());
		UtilityImpl.isNetworkConnected(context);

		LogUtils.e("info" + "---------"+"deseases"+deseases);

		// isFirstLoad guards the one-time setup, so a cached view returned by onCreateView is not
		// configured and loaded twice.
		if(isFirstLoad) {
			this.setViews();
			this.setListeners();
			this.pullData();
			setKnowldgeView(knowledgesList);
			setTopicView(rehabTopicBeanList);
			isFirstLoad = false;
		}
	}

	/**
	 * 获取未读消息数量
	 */
	private void getMessageNum() {
		EventBus.getDefault().post("message");
	}

	/**
	 * Starts every home-screen request. Logged-in users take disease data from the stored user
	 * bean and request the training summary; guests use the stored sugery_type and request the
	 * angle feed. Both paths request knowledge articles, then rehab topics are requested and the
	 * day label is refreshed. Results come back later through the HomeView and onSuccess
	 * callbacks.
	 */
	private void pullData(){
			if(CommonUtils.isLogined(context)){
				UserBean currentUserBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
				diseaesId = currentUserBean.diseaseId;
				List<Long> id = CommonUtils.ObjetToId(currentUserBean.diseases);
				List<Long> ListjointIds = CommonUtils.ObjetToJointId(currentUserBean.diseases);
				deseases = CommonUtils.isEmpty(id) ? "" : GsonUtils.getInstance().toJson(id);
				joints = CommonUtils.isEmpty(ListjointIds) ? "" : GsonUtils.getInstance().toJson(ListjointIds);

				// Plans 2 and 3 are recomputed from the stored sugery_date against today: a
				// non-negative interval gives 3 and a negative one gives 2. Example: an interval
				// of 0 gives 3, and -4 gives 2. The result is written to the user bean and to the
				// session.
				if(currentUserBean.treatmentPlan==2||currentUserBean.treatmentPlan==3){
					dateToday =
							DateUtil.DateToString(calendar.getTime(),DateStyle.YYYY_MM_DD);
					sugeryDateNow = mSession.getString("sugery_date","");
					int intervalDaysNoMath = DateUtil.getIntervalDaysNoMath(
							DateUtil.StringToDate(sugeryDateNow, DateStyle
									.YYYY_MM_DD),
							DateUtil.StringToDate(dateToday,DateStyle.YYYY_MM_DD));
					if(intervalDaysNoMath>=0){
						sugeryType = "3";
						currentUserBean.treatmentPlan =3;
					}else{
						sugeryType = "2";
						currentUserBean.treatmentPlan =2;
					}
					mSession.putString("sugery_type",sugeryType);

				}
				// The plan number is sent as a string, so the summary request sees the value just
				// derived above.
				homePresenter.loadTrainSummary(""+diseaesId,deseases,mSession.getDeviceId(),""+currentUserBean
						.treatmentPlan);
			  if(mSession != null){
				  if(joints!=null && deseases!=null
						  && currentUserBean.surgeryDate!=null&&!TextUtils.isEmpty(""+currentUserBean
						  .treatmentPlan)
						  ){
				  }

				  // surgeryDate comes from the user bean, while sugeryType is the field value,
				  // which the code above refreshes only for plans 2 and 3.
				  AppApi2.knowledge(context,joints,mSession.getDeviceId(),deseases, currentUserBean
						  .surgeryDate,sugeryType,this,request_tag);
				  LogUtils.e("knowledge_tab"+"jointIds"+joints+"diseaseIds"+deseases+"" +
						  "surgeryDatetreatmentPlan"+currentUserBean.treatmentPlan);	  }
				// Posted after the requests start; every subscriber gets it, including this
				// fragment, whose onEventMainThread has no branch for it.
				EventBus.getDefault().post("changed");
			}else{
				if(mSession != null){
					// Guests keep their type only in the session; only 2 and 3 are re-derived,
					// while 1 or an empty value goes to the requests unchanged.
					sugeryType = mSession.getString("sugery_type","");
					if(sugeryType.equals("2")||sugeryType.equals("3")){
						dateToday =
								DateUtil.DateToString(calendar.getTime(),DateStyle.YYYY_MM_DD);
						sugeryDateNow = mSession.getString("sugery_date","");
						int intervalDaysNoMath = DateUtil.getIntervalDaysNoMath(
								DateUtil.StringToDate(sugeryDateNow, DateStyle
										.YYYY_MM_DD),
								DateUtil.StringToDate(dateToday,DateStyle.YYYY_MM_DD));
						if(intervalDaysNoMath>=0){
							sugeryType = "3";
						}else{
							sugeryType = "2";
						}
						mSession.putString("sugery_type",sugeryType);
						LogUtils.e("tabhome--------"+intervalDaysNoMath+"sugeryType"+sugeryType);

					}
					homePresenter.loadAngleFeed(mSession.getDeviceId(),sugeryType);
						AppApi2.knowledge(context,joints,mSession.getDeviceId(),deseases,mSession.getString("sugery_date",""),
								sugeryType,this,request_tag);
					LogUtils.e("knowledge_tab_2"+"jointIds"+joints+"diseaseIds"+deseases+"" +
							"surgeryDatetreatmentPlan"+sugeryType);
				}
		   }

		// Runs on both the logged-in and the guest path.
		AppApi2.rehabTopic(context,this,request_tag);
		// setDays reads sugery_type back from the session, so it sees the value written above.
		setDays();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The shimmer runs only while the fragment is started, paired with the stop in onStop.
		sfTextView.startShimmerAnimation();
	}

	@Override
	public void onStop() {
		super.onStop();
		sfTextView.stopShimmerAnimation();
	}

	@Override
	public void setViews() {
		super.setViews();
		// On API 21 and above the header spacer takes the status bar height.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					ScreenUtils.getStatusHeight(context));
			headContainer.setLayoutParams(params);
		}

		setDays();

		// The pull header both draws the pull and receives pull state, so it is set as the header
		// view and also added as a UI handler.
		ptrFrameLayout.DEBUG = false;
		Custom_fresh_handler header = new Custom_fresh_handler(context);
		ptrFrameLayout.setHeaderView(header);
		ptrFrameLayout.addPtrUIHandler(header);
		// Horizontal drags do not start a pull, so swiping across the chart does not trigger a
		// refresh.
		ptrFrameLayout.disableWhenHorizontalMove(true);

		tv1.setText("坚持参与");
		tv2.setText("训练时长");
		tv3.setText("训练动作");

		sfTextView.setDuration(2000);
		sfTextView.setDropoff(0.3f);

		lineChart = (LyLineChart) view.findViewById(R.id.line_chart);
		lineChart.setHardwareAccelerationEnabled(true);
		lineChart.setLogEnabled(true);
		// isSupplement must be set before the first chart setup, which mirrors values by it.
		checkIsSupplement();
		// An empty list gives a 0..180 axis and no points until setCharData delivers data.
		initLineChart(new ArrayList<AngleFeed>(), 0, 180);
	}

	/**
	 * Fills homeTvDate from the stored date and type. Type 1 shows the day count plus one, types 2
	 * and 3 show the count with their own prefixes, and an empty type uses type 3's prefix.
	 * Example: getSugeryDate returning 0 with type 1 shows 第1天. Nothing changes when the stored
	 * date is empty.
	 */
	private void setDays() {
		date = mSession.getString("sugery_date","");
		sugeryType = mSession.getString("sugery_type","");
		LogUtils.e(date +"---------------"+"Tabhome");
		if(!TextUtils.isEmpty(date)){
			// Types 2 and 3 are re-derived against today and saved before the label is chosen, so
			// the label uses the fresh value.
			if(sugeryType.equals("2")||sugeryType.equals("3")){
				String dateToday =
						DateUtil.DateToString(calendar.getTime(),DateStyle.YYYY_MM_DD);
                LogUtils.e(date +"---------------"+"Tabhome");
				LogUtils.e(dateToday +"---------------"+"Tabhome");
				int intervalDaysNoMath = DateUtil.getIntervalDaysNoMath(
						DateUtil.StringToDate(date, DateStyle
								.YYYY_MM_DD),
						DateUtil.StringToDate(dateToday,DateStyle.YYYY_MM_DD));
				if(intervalDaysNoMath>=0){
					sugeryType = "3";
				}else{
					sugeryType = "2";
				}
				mSession.putString("sugery_type",sugeryType);
				LogUtils.e("tabhome--------"+intervalDaysNoMath+"sugeryType"+sugeryType);

			   }
			LogUtils.e(sugeryType+"---------------"+"Tabhome");
			if(sugeryType.equals("1")){
				int sugeryDate = SpUtils.getSugeryDate(mSession, date)+1;
				LogUtils.e(sugeryDate+"---------------"+"Tabhome");
				homeTvDate.setText("第" + sugeryDate + "天");
			}
			if(sugeryType.equals("2")){
				int sugeryDate = SpUtils.getSugeryDate(mSession, date);
				LogUtils.e(sugeryDate+"---------------"+"Tabhome");
				homeTvDate.setText("术前" + sugeryDate + "天");
		   }
			if(sugeryType.equals("3")){
				int sugeryDate = SpUtils.getSugeryDate(mSession, date);
				LogUtils.e(sugeryDate+"---------------"+"Tabhome");
				homeTvDate.setText("术后" + sugeryDate + "天");
			}
			if(TextUtils.isEmpty(sugeryType)){
				int sugeryDate = SpUtils.getSugeryDate(mSession, date);
				homeTvDate.setText("术后" + sugeryDate + "天");
			}

		}
	}

	/**
	 * Opens the article web page with the reader's identity: the stored user when logged in,
	 * otherwise the feed bean's guest fields.
	 */
	private void gotoInfoActivity(String url,String coverUrl,String title,String shareContent) {
		Intent intent = new Intent(getActivity(), WebviewJsActivity.class);
		String name = "";
		String userUrl = "";
		String userId = "";
		boolean isLogin = false;
		if (CommonUtils.isLogined(context)) {
			UserBean user = SpUtils.getUserBean(context, new Gson());
			name = user.nickName;
			userUrl = user.avatarUrl;
			userId = "" + user.id;
			isLogin = true;
		} else {
			// feedBean is the field set by checkIsSupplement or initLineChart, and both run during
			// setViews, before a list item can be tapped.
			name = feedBean.nickName;
			userUrl = feedBean.avatarUrl;
			userId = "" + feedBean.id;
			isLogin = false;
		}
		intent.putExtra("name", name);
		intent.putExtra("url", url);
		intent.putExtra("isLogin", isLogin);
		intent.putExtra("JsUserId", userId);
		intent.putExtra("JsDeviceId", mSession.getDeviceId());
		intent.putExtra("userUrl", userUrl);
		intent.putExtra("shareContent", shareContent);
		WebViewActivity.startWebViewActivity(context,3,
				name,
				url,userUrl,isLogin,userId,mSession.getDeviceId(),
				coverUrl,title,shareContent);
	}

	/**
	 * A topic opens by its shareUrl, with type 4 and fromFeed "0".
	 */
	private void gotoTopicActivity(RehabTopicBean topicBean) {
		Intent intent = new Intent(context, WebviewRecoverActivity.class);
		intent.putExtra("type", 4);
		intent.putExtra("url", topicBean.shareUrl
		);
		intent.putExtra("fromFeed","0");
		context.startActivity(intent);
	}


	@Override
	public void setListeners() {
		super.setListeners();

		// Pull-to-refresh reruns pullData; the result and error callbacks call refreshComplete.
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pullData();
			}
		});
		LogUtils.e(Math.abs(ScreenUtils.getScreenWidth(context))+"--"+Math.abs(ScreenUtils.getScreenHeight(context)));
		LogUtils.e(Math.abs(ScreenUtils.getScreenWidth(context)-1080)+"--"+Math.abs(ScreenUtils.getScreenHeight(context)-1920));
		// Screens within 10 px of 1080 wide whose height differs from 1920 by more than 10 px get
		// a taller chart: a 185 dp wrapper and a 45 dp button. Example: 1080 x 2160 gives a width
		// difference of 0 and a height difference of 240, so the layout is changed.
		if(Math.abs(ScreenUtils.getScreenWidth(context)-1080)<10
				&&Math.abs(ScreenUtils.getScreenHeight(context)-1920)>10){
			navDissMissLayout(DensityUtil.dpToPx(context,185),DensityUtil.dpToPx
					(context,45),context);
		}
		rootContainerChart.setResizeChangListener(new LyLinearLayout.ResizeChangListener() {
			@Override
			public void onNavBarHide(int navBarHeight) {
				// Posted, so the layout change runs after the current callback returns.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						// With the navigation bar hidden, the wrapper grows to 190 dp and the
						// button to 50 dp.
						navDissMissLayout(DensityUtil.dpToPx(context,190),DensityUtil
								.dpToPx
										(context,50),context);
					}
				});
			}

			@Override
			public void onNavBarShow(final int navBarHeight) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						LogUtils.e("onNavBarShow"+"--------");

						// The 185/45 dp sizes are applied only when the navigation bar height
						// differs from the status bar height by more than 10 px.
						if(Math.abs(ScreenUtils.getStatusHeight(context)-Math.abs(navBarHeight))>10){
							navDissMissLayout(DensityUtil.dpToPx(context,185),DensityUtil
									.dpToPx
											(context,45),context);
						}
					}
				});
			}
			@Override
			public void onResizeChangListener(int h) {
			}
		});


		knowledgeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long
					id) {
				// A rapid second tap is ignored.
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				MobclickAgentValue.onEvent(context,"article_article");
				// position indexes knowledgesList, which setKnowldgeView keeps as the same list
				// the adapter shows.
				gotoInfoActivity(knowledgesList.get(position).knowledgeUrl,
						knowledgesList.get(position).coverUrl,
						knowledgesList.get(position).title,
						knowledgesList.get(position).shareContent);
			}
		});
		topicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long
					id) {
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				// rehabTopicBeanList is likewise the adapter's own list, so the positions match.
				gotoTopicActivity(rehabTopicBeanList.get(position));
			}
		});
	}

	/**
	 * The view binder attaches a listener for each of these ids, so clicks arrive here already
	 * debounced and are told apart by view id.
	 */
	@OnClick({R.id.home_rl_train, R.id.home_tv_measure, R.id.home_rl_traing_history, R.id.iv_right, R
			.id.textView_action, R.id.textView_guide, R.id.textView_timer, R.id.view_click1, R.id
			.view_click2,R.id.tv_knowledge_more})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.home_rl_train:
			case R.id.view_click1:
				MobclickAgentValue.onEvent(context,"training_go");
				// The progress dialog stays up until onListTrainSuccess, onListTrainErron or the
				// cached path dismisses it.
				showDialogPress();
				startTime = System.currentTimeMillis();
				LogUtils.e(startTime + "------");
				// Online, the presenter is asked for the training list using the stored feed
				// bean's disease data; offline, the code falls back to trainings cached on disk.
				if (AppUtils.isNetworkAvailable(context)) {
					if (gson == null) gson = new Gson();
					FeedBean feedBean = SpUtils.getFeedBean(context, gson);
					int sugeryDate = SpUtils.getSugeryDate(mSession, "");
					List<Long> id = CommonUtils.ObjetToId(feedBean.diseases);
					deseases = CommonUtils.isEmpty(id) ? "" : new Gson().toJson(id);
					LogUtils.e(deseases);
					homePresenter.loadTrainList(context, "" + feedBean.diseaseId, ""
							+ sugeryDate, SpUtils.getAngle(mSession), mSession
							.getDeviceId(), deseases);

				} else {
					getCacheTraings();
				}
				break;
			case R.id.home_rl_traing_history:
			case R.id.view_click2:
				MobclickAgentValue.onEvent(context,"training_mytraining");
				goToTrainActivity();
				break;
			case R.id.home_tv_measure:
				MobclickAgentValue.onEvent(context,"measureangle");
				takePhotoMeasure();
				break;
			case R.id.iv_right:
				openActivity(FeedbackChatActivity.class);
				break;
			case R.id.textView_timer:
				MobclickAgentValue.onEvent(context,"home_timer");
				openActivity(CalculatorMineActivity.class);
				break;
			case R.id.textView_action:
				MobclickAgentValue.onEvent(context,"movement_home");
				openActivity(ActionEntityActivity.class);
				break;
			case R.id.textView_guide:
				// The guide and the knowledge history need a logged-in user; otherwise the login
				// screen opens instead.
				if (CommonUtils.isLogined(context)) {
					MobclickAgentValue.onEvent(context,"guideline_click");
					Bundle bundle = new Bundle();
					// deseases is the JSON id string built in onViewCreated, pullData or the
					// training tap.
					bundle.putString("diseaesIds", deseases);
					openActivity(RecoverGuideActivity.class, bundle);
				} else {
					openActivity(LoginActivity.class);
				}
				break;
			case R.id.tv_knowledge_more:
				if (CommonUtils.isLogined(context)) {
					MobclickAgentValue.onEvent(context,"article_more");
					openActivity(KnowledgeHistoryActivity.class);
				} else {
					openActivity(LoginActivity.class);
				}
				break;
		}
	}



	private void goToDownLoadActivity(ArrayList<Training> trains) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("trains", trains);
		openActivity(DownLoadManagerActivity.class, bundle);
	}

	private void goToTrainActivity() {
		if (CommonUtils.isLogined(context)) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSupplement",isSupplement);
			openActivity(TrainingDataActivity.class);
		} else {
			openActivity(LoginActivity.class);
		}
	}

	/**
	 * h is the chart wrapper height and me the measure button height, both in px. The button gets
	 * 15 dp side margins, and the wrapper gets 5 dp side margins plus the same 15 dp as its top
	 * margin.
	 */
	private void navDissMissLayout(int h,int me,Context context){
		LogUtils.e(h + "--" + me);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
				.LayoutParams.MATCH_PARENT,h);

		LinearLayout.LayoutParams layoutParams1 = new
				LinearLayout.LayoutParams(LinearLayout
				.LayoutParams.MATCH_PARENT,me);
		layoutParams1.leftMargin = DensityUtil.dpToPx(context,15);
		layoutParams1.rightMargin = layoutParams1.leftMargin;
		layoutParams.topMargin = layoutParams1.leftMargin;
		layoutParams.leftMargin = DensityUtil.dpToPx(context,5);
		layoutParams.rightMargin = layoutParams.leftMargin;
		chart_wrap.setLayoutParams(layoutParams);
		homeTvMeasure.setLayoutParams(layoutParams1);
	}

	/**
	 * Shows a chooser anchored to the measure button; album and camera each check their permission
	 * first and either ask for it or go straight to picking.
	 */
	public void takePhotoMeasure() {
		ChooseOrCameraPop2 pop = new ChooseOrCameraPop2(context);
		pop.setListener(new ChooseOrCameraPop2.PopListener() {
			@Override
			public void clickPhotos() {
				MobclickAgentValue.onEvent(context,"measureangle_album");
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
						.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// Request code 1001 is matched in onRequestPermissionsResult to resume
					// choosePhoto after a grant.
					checkPermisson(Manifest.permission.READ_EXTERNAL_STORAGE,1001,R.string
							.permissonmustneedextorage);
				} else {
					choosePhoto();
				}

			}

			@Override
			public void clickCamera() {
				MobclickAgentValue.onEvent(context,"measureangle_photo");
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					// Request code 1002 resumes useCamera after a grant.
					checkPermisson(Manifest.permission.CAMERA,1002,R.string.permissonmustneedcamera);
				} else {
					useCamera();
				}
			}

			@Override
			public void whatMeasure() {
				MobclickAgentValue.onEvent(context,"measureangle_how");
				if (isNetworkAvailable(context)) {
					Intent intent = new Intent(getActivity(), WebViewVideoActivity.class);
					intent.putExtra("type", 2);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), WebViewVideoActivity.class);
					intent.putExtra("type", 2);
					context.startActivity(intent);
				}
			}
		});
		PopWindowUtils.Show(pop, context, homeTvMeasure);
	}

	PhotoUtils photoUtils;

	/**
	 * The camera output path, kept in a field because the result arrives later, in
	 * onActivityResult.
	 */
	String path;

	private void useCamera() {
		// The file name is the current time in whole seconds plus .jpg, under the temp directory.
		path = FileUtils.buildFile(
				AppUtils.getPath(context, AppUtils.StorageFile.tempfile) + String
						.valueOf(System.currentTimeMillis() / 1000) + ".jpg",
				false).getPath();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		// 1111 is the request code that onActivityResult checks for camera results.
		startActivityForResult(intent, 1111);
	}

	private void choosePhoto() {

		// PhotoUtils is created lazily and kept, because onActivityResult uses the same instance
		// to resolve the picked Uri.
		if (photoUtils == null) photoUtils = new PhotoUtils();
		photoUtils.selectPicture(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera branch: it proceeds only when a path was set and a file exists there. All three
		// branches accept image/jpeg, image/png or a bare "jpeg" type, and otherwise show a
		// not-an-image toast.
		if (requestCode == 1111 && path != null && new File(path).exists()) {
			String mType2 = FileUtils.getMimeType(path);
			if (mType2.equals("image/jpeg") || mType2.equals("image/png") || mType2
					.equals("jpeg")) {
				goToMeasureActivity(path);
			} else {
				ShowMessage.showToast(context, getString(R.string.isimage));
			}
		}

		// Gallery and document picks both resolve the Uri to a file path through PhotoUtils before
		// the same type check.
		if (requestCode == PhotoUtils.REQUEST_PICK && data != null && data.getData() != null) {
			String path = photoUtils.getPath(context, data.getData());
			String mType = FileUtils.getMimeType(path);
			if (mType.equals("image/jpeg") || mType.equals("image/png") || mType
					.equals("jpeg")) {
				goToMeasureActivity(path);
			} else {
				ShowMessage.showToast(context, getString(R.string.isimage));
			}
		}

		if (requestCode == PhotoUtils.REQUEST_PICK_DOCUMENT && data != null && data.getData() != null) {
			String path = photoUtils.getPath(context, data.getData());
			String mType = FileUtils.getMimeType(path);
			if (mType.equals("image/jpeg") || mType.equals("image/png") || mType
					.equals("jpeg")) {
				goToMeasureActivity(path);
			} else {
				ShowMessage.showToast(context, getString(R.string.isimage));
			}
		}

	}

	private void goToMeasureActivity(String datapath) {
		Bundle bundle = new Bundle();
		bundle.putString("datapath", datapath);
		openActivity(MeasureActivity.class, bundle);
	}

	// 接收事件的方法
	public void onEventMainThread(String msg) {
		// EventBus delivers every posted String here on the main thread. Data-changing events
		// rerun pullData, login also reloads the angle feed, feedback events toggle the red icon,
		// and HOME_RESUME_REFRESH defers a reload to the next onResume.
		if ("measure_refresh".equals(msg)) {
			pullData();
		}
		if ("publish_finsh".equals(msg)) {
			pullData();
		}
		if ("login".equals(msg)) {
			pullData();
			homePresenter.loadAngleFeed(mSession.getDeviceId(),sugeryType);
		}
		if ("loginout".equals(msg)) {
			pullData();
		}
		if ("force_loginout".equals(msg)) {
			pullData();
		}
		if("feedback_red".equals(msg)){
			countFeedback=1;
			changeUI();
		}
		if("feedback_nored".equals(msg)){
			countFeedback=0;
			ivRight.setBackgroundResource(R.drawable.feedback);
		}
		if(msg.equals("HOME_RESUME_REFRESH")){
			isResumePullInfo = true;
		}


	}

	/**
	 * The check runs when the posted task runs, so a feedback_nored handled in between leaves the
	 * plain icon in place.
	 */
	private void changeUI() {
		handler1.post(new Runnable() {
			@Override
			public void run() {
				if(countFeedback>0)
				ivRight.setBackgroundResource(R.drawable.feedback_red);
			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate, so the bus stops calling a destroyed fragment.
		EventBus.getDefault().unregister(this);
		homePresenter.cancel();
	}

	@Override
	public void setSummaryData(TrianSummary summary) {
		// A null summary, which setCharData also passes for guests, shows zeros.
		if (summary == null) {
			tvCompleteStartTime.setText("0");
			tvCompleteTrainingTime.setText("0");
			tvCompleteTrainNumber.setText("0");
		} else {
			tvCompleteStartTime.setText("" + summary.days);
			tvCompleteTrainingTime.setText("" + summary.duration);
			tvCompleteTrainNumber.setText("" + summary.training_num);
		}
		// Ends the pull animation; resetResfreshOrLoadMore then ends it again only if it is still
		// refreshing.
		ptrFrameLayout.refreshComplete();
		resetResfreshOrLoadMore();
	}

	@Override
	public void onErrorSummary() {
		resetResfreshOrLoadMore();
	}

	@Override
	public void onErrorAngleData() {
		resetResfreshOrLoadMore();
	}

	/**
	 * The parameters come as (max, min, data) and are passed to initLineChart as (data, min, max).
	 */
	@Override
	public void setCharData(int max,int min, List<AngleFeed> data) {
			// Posts the "message" event for subscribers that refresh the unread count.
			getMessageNum();
			this.angleFeeds = data;
			lineChart = (LyLineChart) view.findViewById(R.id.line_chart);
			lineChart.setHardwareAccelerationEnabled(true);
			lineChart.setLogEnabled(false);
			// Guests never get a summary callback, so their totals are zeroed here.
			if (!CommonUtils.isLogined(context)) setSummaryData(null);
			if (gson == null) gson = new Gson();

			checkIsSupplement();
			LogUtils.e(setCharCallCount++ + "isSupplement" + isSupplement + "--" + feedBean
					.diseaseName);
			String date = mSession.getString("sugery_date","");
			String type = mSession.getString("sugery_type","");
			// Same re-derivation as in setDays; the label below is rebuilt from this local copy.
			if(type.equals("2")||type.equals("3")){
				String dateToday =
						DateUtil.DateToString(calendar.getTime(),DateStyle.YYYY_MM_DD);
				String sugeryDateNow = mSession.getString("sugery_date","");
				int intervalDaysNoMath = DateUtil.getIntervalDaysNoMath(
						DateUtil.StringToDate(sugeryDateNow, DateStyle
								.YYYY_MM_DD),
						DateUtil.StringToDate(dateToday,DateStyle.YYYY_MM_DD));
				if(intervalDaysNoMath>=0){
					type = "3";
				}else{
					type = "2";
				}
				mSession.putString("sugery_type",type);
				LogUtils.e("tabhome--------" + intervalDaysNoMath);

			}
			LogUtils.e(date+"---------------"+type);
			// Unlike setDays, the day count is fetched once, and type 1 adds one to it.
			if(!TextUtils.isEmpty(date)){
				int sugeryDate = SpUtils.getSugeryDate(mSession, date);
				if(type.equals("1")){
					 sugeryDate = sugeryDate + 1;
					homeTvDate.setText("第" + sugeryDate + "天");
				}
				if(type.equals("2")){
					homeTvDate.setText("术前" + sugeryDate + "天");
				}
				 if(type.equals("3")){
					homeTvDate.setText("术后" + sugeryDate + "天");
				}
				if(TextUtils.isEmpty(type)){
					homeTvDate.setText("术后" + sugeryDate + "天");
				}
			}

			if (data != null&&data.size()>0) {
				// The latest angle is the last entry, clamped to 0..180 and mirrored when
				// isSupplement. Example: 200 becomes 180 and shows as 0 when mirrored; 30 mirrored
				// shows 150. The shown value is saved as currentAngle.
				int angle = data.get(data.size() - 1).angle;
				if(angle<0){
					angle = 0;
				}
				if(angle>180)
					angle = 180;
				if (!isSupplement) {
					homeTvAngle.setText("最新角度:" + angle + "°");
					mSession.putString("currentAngle",""+angle);
				} else {
					homeTvAngle.setText("最新角度:" + (180 - angle) + "°");
					mSession.putString("currentAngle",""+(180 - angle));
				}
			}else{
				homeTvAngle.setText("最新角度:" + "暂无");
			}
			// Clearing the chart drops its data, so setData builds a new data set rather than
			// updating the old one.
			lineChart.clear();
			initLineChart(data, min, max);
			// Empty data shows the no-content text and a blank 0..180 chart.
			if (data == null || data.size() == 0) {
				noContent.setVisibility(View.VISIBLE);
				setNoneDataChart();
			} else {
				noContent.setVisibility(View.GONE);
			}
	}

	/**
	 * The disease name takes precedence; if it is empty, the first entry of diseases decides. When
	 * both are empty, isSupplement keeps its previous value.
	 */
	private void checkIsSupplement() {
		if (gson == null) gson = new Gson();
		feedBean = SpUtils.getFeedBean(context, gson);
		if (!TextUtils.isEmpty(feedBean.diseaseName)) {
			if (feedBean.diseaseName.contains("膝") || feedBean.diseaseName.contains("肘") ||
					feedBean.diseaseName.contains("髋骨")) {
				isSupplement = true;
			} else {
				isSupplement = false;
			}
		} else {
			if (feedBean.diseases != null && feedBean.diseases.size
					() > 0) {
				String diseaseName = feedBean.diseases.get(0).name;
				if (diseaseName.contains("膝") || diseaseName.contains("肘") || diseaseName
						.contains("髋骨")) {
					isSupplement = true;
				} else {
					isSupplement = false;
				}
			}
		}
	}

	@Override
	public void onListTrainSuccess(final List<Training> trains) {
		// On an io thread, the list is written to a file keyed by disease id; completion then runs
		// on the main thread and opens the download screen. An empty or null list goes to onError
		// and shows a toast instead.
		Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				HashMap map = new HashMap<>();
				if (gson == null) gson = new Gson();
				if (trains != null && trains.size() > 0) {
					// The feed bean's disease id and a matching first disease id both map to the
					// same list; identical ids just overwrite the same key.
					map.put(feedBean.diseaseId, trains);
					if (!CommonUtils.isEmpty(feedBean.diseases)) {
						// only the first disease is compared
						for (Desease desease : feedBean.diseases) {
							if (trains
									.get(0).diseaseId == desease.id) {
								map.put(desease.id, trains);
							}
							break;
						}
					}
					File file = new File(
							AppUtils.getPath(context, AppUtils.StorageFile
									.other) + "train_fileName");
					try {
						// Write failures are only printed; onCompleted still fires and the
						// download screen opens.
						if (!file.exists()) file.createNewFile();
						org.apache.commons.io.FileUtils.writeStringToFile(file, gson
								.toJson(map));
					} catch (IOException e) {
						e.printStackTrace();
					}
					subscriber.onCompleted();
				} else {
					subscriber.onError(new Throwable());
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
				(new Subscriber<String>() {
					@Override
					public void onCompleted() {
						goToDownLoadActivity((ArrayList<Training>) trains);
						LogUtils.e(System.currentTimeMillis() + "---" +
								(System.currentTimeMillis() - startTime));
						TabHomeFragment.this.dissMissDialogPress();
					}

					@Override
					public void onError(Throwable e) {

						TabHomeFragment.this.dissMissDialogPress();
						MobclickAgentValue.onEvent(context,"training_nuavailable");
						ShowMessage.showToast(context, "您的病种暂未开通视频训练，敬请期待哦 ");
					}

					@Override
					public void onNext(String s) {
						TabHomeFragment.this.dissMissDialogPress();
					}
				});
	}

	@Override
	public void onSuccess(AppApi.Action action, Object result) {
		super.onSuccess(action, result);
		switch (action) {
			case MESSAGE_NUM:
				String number = (String) result;
				break;
			case KNOWLEDGE:
				// A ResponseMessage result carries no list, so it is ignored just like null.
				if(result == null) return;
				LogUtils.e("info" + "------------"+ "knowledgeOBJ"+result.toString());
				if(result instanceof  ResponseMessage)	return;

				// isRefresh tells setKnowldgeView to copy the new list into the shown one; that
				// call clears the flag again.
				isRefresh = true;
				List<Knowledge> list = (List<Knowledge>) result;

				// Cached in the session as JSON before it is displayed.
				mSession.setKnowledge(GsonUtils.getGson().toJson(list));
				setKnowldgeView(list);

				LogUtils.e("info" + "------------"+ "knowledge"+list.toString());
				break;
			case REHABTOPIC:
				if(result == null) return;
				LogUtils.e("info" + "------------"+ "topicOBJ"+result.toString());
				if(result instanceof  ResponseMessage)	return;
				isRefresh = true;
				List<RehabTopicBean> list1 = (List<RehabTopicBean>) result;
              // An empty topic list hides the whole section and leaves the cached topics
              // untouched.
              if(list1.isEmpty()||list1.size()<=0){
				  llTopic.setVisibility(View.GONE);
			  }else{
				  mSession.setTopic(GsonUtils.getGson().toJson(list1));
				  llTopic.setVisibility(View.VISIBLE);
				  setTopicView(list1);
			  }
				LogUtils.e("info" + "------------"+ "topic"+list1.toString());
				break;
		}
	}

	/**
	 * The first call adopts the given list as the adapter's own. Later calls copy a new non-empty
	 * list into it only while isRefresh is set, and otherwise just redraw. The list height is then
	 * recomputed so every row shows.
	 */
	private void setKnowldgeView(List<Knowledge> knowledgesList) {
		if(knowledgeAdapter == null){
			this.knowledgesList = knowledgesList;
			knowledgeAdapter = new KnowledgeAdapter(context);
			knowledgeAdapter.dataSource = this.knowledgesList;
			knowledgeAdapter.utils = utils;
			isRefresh = false;
			knowledgeListview.setAdapter(knowledgeAdapter);
		} else{
			// Copying keeps the same list instance that click positions index into; a call with
			// that same instance, as from onResume, skips the copy.
			if(isRefresh && this.knowledgesList != null && knowledgesList != this.knowledgesList && knowledgesList.size() > 0){
				this.knowledgesList.clear();
				this.knowledgesList.addAll(knowledgesList);
				isRefresh = false;
			}
			knowledgeAdapter.dataSource = this.knowledgesList;
			knowledgeAdapter.notifyDataSetChanged();
		}
		setListViewHeightBasedOnChildren(knowledgeListview,knowledgeAdapter);
	}
	/**
	 * Same pattern as setKnowldgeView, except that an empty new list is also copied in, which
	 * empties the shown list.
	 */
	private void setTopicView(List<RehabTopicBean> rehabTopicBeanList) {
		if(rehabTopicAdapter == null){
			this.rehabTopicBeanList = rehabTopicBeanList;
			rehabTopicAdapter = new RehabTopicAdapter(context);
			rehabTopicAdapter.dataSource = this.rehabTopicBeanList;
			rehabTopicAdapter.utils = utils;
			isRefresh = false;
			topicListview.setAdapter(rehabTopicAdapter);
		} else{
			if(isRefresh && this.rehabTopicBeanList != null && rehabTopicBeanList != this.rehabTopicBeanList){
				this.rehabTopicBeanList.clear();
				this.rehabTopicBeanList.addAll(rehabTopicBeanList);
				isRefresh = false;
			}
			rehabTopicAdapter.dataSource = this.rehabTopicBeanList;
			rehabTopicAdapter.notifyDataSetChanged();
		}
		setListViewHeightBasedOnChildren(topicListview,rehabTopicAdapter);
	}
	/**
	 * Adds 0.5 before truncating, so the result rounds to the nearest pixel: 10 dp at density 1.75
	 * gives 17.5 + 0.5 = 18.
	 */
	public int Dp2Px(Context context, float dp){
		final float scale=context.getResources().getDisplayMetrics().density;
		return (int)(dp*scale+0.5f);
	}
	/**
	 * Measures each row without constraints, adds 10 px per row, and fixes the list height to the
	 * total so every row shows without the list scrolling. Example: three rows of 100 px give 330.
	 * The adapter is read from listView itself; with none set, nothing changes.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView, Adapter adapter) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// listAdapter.getCount()返回数据项的数目
			int itemHeight = 10;
			// Rows are created fresh with no convert view, so measuring does not disturb the rows
			// on screen.
			listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			itemHeight = listItem.getMeasuredHeight() + 10;
			totalHeight += itemHeight;
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height =totalHeight;
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	@Override
	protected void deialForidenPermission(AppApi.Action action) {
		switch (action){

		}
	}

	@Override
	public void onListTrainErron() {
		// A failed training list request only closes the progress dialog.
		dissMissDialogPress();
	}

	/**
	 * A fixed 0..180 axis with an empty data set.
	 */
	public void setNoneDataChart() {
		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setAxisMaxValue(180f);
		leftAxis.setAxisMinValue(0f);
		setData(false,new ArrayList<AngleFeed>(0), lineChart);
	}
	@Override
	public void showServerError(AppApi.Action action) {
		// Ends the pull animation even when no data arrived.
		super.detialErrorServer();
		ptrFrameLayout.refreshComplete();
		switch (action){

		}
	}

	@Override
	public void showIntenetError(AppApi.Action action) {
		super.deitalErrorNet();
		// Cached feeds keep the chart visible; with none, the empty state is shown.
		if (angleFeeds == null || angleFeeds.size() == 0) {
			noContent.setVisibility(View.VISIBLE);
			setNoneDataChart();
		} else {
			noContent.setVisibility(View.GONE);
		}
		if(isRefresh){
			isRefresh = false;
		}
		if(ptrFrameLayout.isRefreshing())
			ptrFrameLayout.refreshComplete();
		switch (action){
			// A failed training request falls back to the disk cache, whose subscriber also
			// dismisses the progress dialog.
			case TRAINGMY:
				getCacheTraings();
				break;
		}
	}

	@Override
	public void showTimeOutError(AppApi.Action action) {
		super.deitalErrorTimeOut();
	}
	private void getCacheTraings() {
		// Reads the cached trainings on an io thread and handles them on the main thread; a null
		// cache gives the not-yet-available toast.
		Observable.create(new Observable.OnSubscribe<List<Training>>() {
			@Override
			public void call(Subscriber<? super List<Training>> subscriber) {
				if (gson == null) gson = new Gson();
				// Only onNext is emitted, and the dialog is dismissed there.
				subscriber.onNext(SpUtils.getCacheTraing(gson, context));
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
				(new Subscriber<List<Training>>() {
					@Override
					public void onCompleted() {
						TabHomeFragment.this.dissMissDialogPress();
					}

					@Override
					public void onError(Throwable e) {
						TabHomeFragment.this.dissMissDialogPress();
						MobclickAgentValue.onEvent(context,"training_nuavailable");
						ShowMessage.showToast(context, "请检查您的网络状况或者所选的疾病是否开通了训练");
					}

					@Override
					public void onNext(List<Training> trainings) {
						if (trainings != null) {
							goToDownLoadActivity((ArrayList<Training>) trainings);
						} else {
							MobclickAgentValue.onEvent(context,"training_nuavailable");
							ShowMessage.showToast(context, "您的病种暂未开通视频训练，敬请期待哦 ");
						}
						LogUtils.e(System.currentTimeMillis() + "---" +
								(System.currentTimeMillis() - startTime));
						TabHomeFragment.this.dissMissDialogPress();
					}
				});
	}

	@Override
	public void ondetialErrorToken(Object param) {
		super.detialErrorToken(param);
	}

	@Override
	public void ondetialErrorMoreClient(AppApi.Action action) {
		super.detialErrorMoreClient(action);
	}

	@Override
	public void onsaveNewToken(String token) {
		super.saveNewToken(token);
	}

	@Override
	public void ondetialErrorForbidden() {
		super.detialErrorForibidden();
	}

	@Override
	public void resetResfreshOrLoadMore() {
		super.resetResfreshOrLoadMore();
		// ptrFrameLayout is null once unbind has cleared the bound fields, and refreshComplete is
		// called only while a refresh is running.
		if(ptrFrameLayout != null && ptrFrameLayout.isRefreshing()){
			LogUtils.e("resetResfreshOrLoadMore");
			ptrFrameLayout.refreshComplete();
		}
	}

	@Override
	public void onSuccessUpdateUser(UserPresenter.TypeEnum userTypeEnum, UserBean userBean) {
	}

	@Override
	public void onErrorUpdateUser(UserPresenter.TypeEnum userTypeEnum) {

	}

	/**
	 * Sets up touch, axes and the marker, derives the Y range from min and max, and hands the
	 * points to setData; a single point is drawn with setOneData instead. Needs checkIsSupplement
	 * to have run first, since both the range and the values are mirrored by it.
	 */
	public void initLineChart(List<AngleFeed> dateList, int   min , int  max) {
		this.angleFeeds = dateList;
		sugeryDate = mSession.getString("sugery_date","");
		feedBean = SpUtils.getFeedBean(context, new Gson());
		lineChart.setDrawMarkerViews(true);// 绘制标记视图
		// enable touch gestures
		lineChart.setTouchEnabled(true); //触摸手势使能
		lineChart.setDragEnabled(true);//是否可以拖拽

		lineChart.setDrawGridBackground(false);
		lineChart.setHighlightPerDragEnabled(true); //高光拖拽

		// 设置纵轴不可缩放
		lineChart.setScaleYEnabled(false);

		lineChart.setScaleXEnabled(false); // 禁用在x轴上缩放
		lineChart.setPinchZoom(false);//是否可以scale缩放
		MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view); // 标注视图
		// The chart receives the type and date strings for its own drawing; sugeryType holds
		// whatever the last derivation left.
		lineChart.setSugeryType(sugeryType);
		lineChart.setSugeryDate(sugeryDate);
		lineChart.setMarkerView(mv);
		lineChart.setDescription("");// 描述

		// 设置右侧坐标是否显示，默认显示
		lineChart.getAxisRight().setEnabled(false);

		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				MobclickAgentValue.onEvent(context,"anglediagram_click");

			}

			@Override
			public void onNothingSelected() {

			}
		});
		lineChart.setOnDrawListener(new OnDrawListener() {
			@Override
			public void onEntryMoved(Entry e) {
                MobclickAgentValue.onEvent(context,"anglediagram_swipe");
			}

			@Override
			public void onDrawFinished(DataSet<?> dataSet) {

			}

			@Override
			public void onEntryAdded(Entry e) {

			}
		});


		lineChart.getLegend().setEnabled(false); // 设置比例图标示，就是那个一组y的value的

		// /设置XY轴
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setTextSize(10f); // 设置X轴字体大小
		xAxis.setTextColor(context.getResources().getColor(R.color.color_999999));// 颜色
		xAxis.setDrawGridLines(false);  // 绘制网格线
		xAxis.setYOffset(11f);
		xAxis.setDrawAxisLine(true);// 是否绘制坐标尺的横向标记线
		xAxis.setAxisLineWidth(0.5f);// 坐标标尺的宽度
		xAxis.setAxisLineColor(context.getResources().getColor(R.color.color_eeeeee));
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴显示位置


		if(dateList.size()>=0){
			// Label skipping thins the X axis: more than 16 points show every third label (skip
			// 2), 9 to 16 show every second one, and 8 or fewer show all of them (-1).
			xAxis.setLabelsToSkip(dateList.size()>16?2:dateList.size()>8?1:-1);
		}

		xAxis.setYOffset(4f);
		YAxis leftAxis = lineChart.getAxisLeft();
		if (dateList != null && dateList.size() > 0) {
			// With two or more points, the range snaps outward to 30-degree steps. Example: min 47
			// and max 118 give 30 and 120; mirrored, 180-118=62 and 180-47=133 give 60 and 150.
			if (dateList.size() > 1) {
				int min2;
				int max2;
				if (isSupplement) {
					min2 = caculteYMinAixValu(180 - max);
					max2 = caculteYMaxAixValu(180 - min);
				} else {
					min2 = caculteYMinAixValu(min);
					max2 = caculteYMaxAixValu(max);
				}

				// A flat series would give a zero-height range, so it is widened by 30: all at 60
				// gives 30..90, all at 0 gives 0..30, and all at 180 gives 150..180.
				if (min2 == max2) {
					if (min2 == 0) {
						min2 = 0;
						max2 = 30;
					} else if (min2 == 180) {
						min2 = 150;
						max2 = 180;
					} else {
						min2 = min2 - 30;
						max2 = max2 + 30;
					}
				}

				// Values the snap table cannot match pass through unchanged, such as a max of 200,
				// so the bounds are capped at 180 here.
				if(max2>180)max2=180;
				if(min2>180)min2=180;

				leftAxis.setAxisMaxValue((float) max2);
				leftAxis.setAxisMinValue((float) min2);
			} else {
				leftAxis.setAxisMaxValue(180f); // 设置Y轴上的限定线（最大值）
				leftAxis.setAxisMinValue(0f);// 设置Y轴上的限定线（最小值）
			}

		} else {
			leftAxis.setAxisMaxValue(180f);
			leftAxis.setAxisMinValue(0f);
		}

		// 设置Y轴字的颜色
		leftAxis.setTextSize(12f);
		leftAxis.setTextColor(context.getResources().getColor(R.color.color_666666));// 颜色
		// One point gets two labels and more points get four, spread evenly between the forced
		// bounds.
		if(angleFeeds.size()==1){
			leftAxis.setDrawGridLines(true);// 是否绘制Y轴坐标轴线
			leftAxis.setLabelCount(2, true);// 2的数字可以换成自己需要显示的值
		}else{
			leftAxis.setDrawGridLines(true);// 是否绘制Y轴坐标轴线
			leftAxis.setLabelCount(4, true);// 4的数字可以换成自己需要显示的值
		}
		leftAxis.enableGridDashedLine(5f, 5f, 0f); // 画虚线
		leftAxis.setGridColor(context.getResources().getColor(R.color.color_b2b2b2));// 颜色
		leftAxis.setDrawZeroLine(false); // 禁用纵向滚动
		leftAxis.setGranularityEnabled(false); // 底坐标是否从0开始
		leftAxis.setZeroLineColor(0);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setValueFormatter(new YAxisValueFormatter() { // 自定义数据格式
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				return (int) value + "°";
			}
		});
		lineChart.getAxisRight().setEnabled(false); // 设置图表右边的y轴禁用
		//设置数据点圆形空心
		lineChart.setEnableDrawHolePoint(true);
		lineChart.setDataCycleHoloBorderColor(context.getResources().getColor(R.color
				.color_0ff5912));
		lineChart.setDataCycleHoloBorderColorWidth(4);
		lineChart.setDataCycleHoloFillColor(context.getResources().getColor(R.color
				.color_ff5912));
		lineChart.setDataCycleHoloFillColorRadius(3);
		lineChart.setNoDataText("主人，你还没试过量角神器");

		// One point: an empty data set is installed first, then the point is drawn alone with
		// postDays set to its absolute day distance from sugery_date. Example: an interval of -3
		// stores 3.
		if (dateList != null && dateList.size() == 1) {
			setData(isSupplement, new ArrayList<AngleFeed>(), lineChart);
			int angle = dateList.get(0).angle;
			if(angle<0){
				angle = 0;
			}
			if(angle>180){
				angle= 180;
			}

			String baoshouDate = mSession.getString("sugery_date", "");

			int intervalDaysNoMath = DateUtil.getIntervalDaysNoMath(
					DateUtil.StringToDate(baoshouDate, DateStyle
							.YYYY_MM_DD),
					DateUtil.StringToDate(dateList.get(0).time,DateStyle.YYYY_MM_DD));

			if (intervalDaysNoMath >= 0) {
				dateList.get(0).postDays = intervalDaysNoMath;
				if (isSupplement) {
					Entry entry = new Entry((180 - angle), 0,dateList.get(0));
					lineChart.setOneData(entry);
				} else {
					Entry entry = new Entry(angle, 0,dateList.get(0));
					lineChart.setOneData(entry);
				}
			} else {
				intervalDaysNoMath = Math.abs(intervalDaysNoMath);
				dateList.get(0).postDays = intervalDaysNoMath;
				if (isSupplement) {
					Entry entry = new Entry((180 - angle), 0,dateList.get(0));
					lineChart.setOneData(entry);
				} else {
					Entry entry = new Entry(angle, 0,dateList.get(0));
					lineChart.setOneData(entry);
				}
			}
		} else {
			setData(isSupplement, dateList, lineChart);
		}

	}

	/**
	 * Returns the table step with 0 <= min - step < 30, the largest step not above min. Example:
	 * 47 gives 30, and 60 gives 60. For min below 0 or above 209 no step matches, and min is
	 * returned unchanged.
	 */
	private int caculteYMinAixValu(int min) {
		int t=0;
		for(int i = 0 ;i < angles.length ;i++){
			t = min - angles[i];

			if(t>=0&&t<30){
				LogUtils.e("mint="+angles[i]);
				return angles[i];
			}
		}
		return min;
	}

	/**
	 * Returns the table step with 0 <= step - max < 30, the smallest step not below max. Example:
	 * 118 gives 120, and 60 gives 60. For max above 180 or at -30 and below, max is returned
	 * unchanged.
	 */
	private int caculteYMaxAixValu(int max) {
		int t=0;
		for(int i = 0 ;i < angles.length ;i++){
			t = angles[i] - max;

			if(t>=0&&t<30){
				LogUtils.e("maxt="+angles[i]);
				return angles[i];
			}
		}
		return max;

	}

	/**
	 * Builds the X labels, points and per-point colors from the feed, then either updates the
	 * chart's existing data set or creates a styled one. An unknown stored type is treated as 3;
	 * types 2 and 3 are re-derived from today, but this method does not save the result to the
	 * session.
	 */
	private void setData(boolean isSupplement, List<AngleFeed> dateList, LineChart lineChart) {
		String baoshouDate = mSession.getString("sugery_baoshou_date","");
		String sugeryDate = mSession.getString("sugery_date","");
		sugeryType = mSession.getString("sugery_type","");
		LogUtils.e("tabhome--------------"+sugeryType);
		if(!sugeryType.equals("1")&&!sugeryType.equals("2")&&!sugeryType.equals("3")){
			sugeryType = "3";
		}else{
			if(sugeryType.equals("2")||sugeryType.equals("3")){
				String dateToday =
						DateUtil.DateToString(calendar.getTime(),DateStyle.YYYY_MM_DD);
				int intervalDaysNoMath = DateUtil.getIntervalDaysNoMath(
						DateUtil.StringToDate(sugeryDate, DateStyle
								.YYYY_MM_DD),
						DateUtil.StringToDate(dateToday,DateStyle.YYYY_MM_DD));
				if(intervalDaysNoMath>=0){
					sugeryType = "3";
				}else{
					sugeryType = "2";
				}
				LogUtils.e("tabhome--------"+intervalDaysNoMath+"type"+sugeryType);
			}
		}
		LogUtils.e("tabhome--------------"+sugeryType);
		ArrayList<String> xVals = new ArrayList<>();
		ArrayList<Entry> yVals1 = new ArrayList<>();
		List<Integer> colors = new ArrayList<>();

		XAxis xAxis = lineChart.getXAxis();
		if(sugeryType.equals("1")){
			// Type 1 counts days from sugery_baoshou_date when one is stored, otherwise from
			// sugery_date, and every point gets the same color.
			if(!TextUtils.isEmpty(baoshouDate)){
				sugeryDate = baoshouDate;
			}
			for (int i = 0; i < dateList.size(); i++) {
				int intervalDaysNoMath = DateUtil.getIntervalDaysNoMath(
						DateUtil.StringToDate(sugeryDate, DateStyle
								.YYYY_MM_DD),
						DateUtil.StringToDate(dateList.get(i).time,DateStyle.YYYY_MM_DD));

				int postDays = Math.abs(intervalDaysNoMath);
				xVals.add("" + postDays);
				int angle = dateList.get(i).angle;

				if(angle>180){
					angle = 180;
				}
				if(angle<0){
					angle = 0;
				}
				if (isSupplement)
					angle = 180 - angle;

				dateList.get(i).postDays = postDays;

				yVals1.add(new Entry(angle, i,dateList.get(i)));
				colors.add(context.getResources().getColor(R.color.color_ff5912));
				Log.i("ContentValues", "setData: " + "tagOne");
			}
		}else{
			if(sugeryType.equals("2")||sugeryType.equals("3")){
				for (int i = 0; i < dateList.size(); i++) {
					int intervalDaysNoMath = DateUtil.getIntervalDaysNoMath(
							DateUtil.StringToDate(sugeryDate, DateStyle
									.YYYY_MM_DD),
							DateUtil.StringToDate(dateList.get(i).time,DateStyle.YYYY_MM_DD));
					// For types 2 and 3 the label is the absolute day distance, and the color
					// shows the side: non-negative intervals use color_ff5912 and negative ones
					// color_cccccc. Example: intervals 5 and -5 both label as 5 but differ in
					// color.
					if(intervalDaysNoMath>=0){
						xVals.add("" + intervalDaysNoMath);
						int angle = dateList.get(i).angle;

						if(angle>180){
							angle = 180;
						}
						if(angle<0){
							angle = 0;
						}
						if (isSupplement)
							angle = 180 - angle;

						dateList.get(i).postDays = intervalDaysNoMath;

						yVals1.add(new Entry(angle, i,dateList.get(i)));

						colors.add(context.getResources().getColor(R.color.color_ff5912));
						Log.i("ContentValues", "setData: " + "tagTwo");
					}

					if(intervalDaysNoMath<0){
						intervalDaysNoMath = Math.abs(intervalDaysNoMath);
						xVals.add("" + intervalDaysNoMath);
						int angle = dateList.get(i).angle;

						if(angle>180){
							angle = 180;
						}
						if(angle<0){
							angle = 0;
						}
						if (isSupplement)
							angle = 180 - angle;

						dateList.get(i).postDays = intervalDaysNoMath;
						yVals1.add(new Entry(angle, i,dateList.get(i)));
						colors.add(context.getResources().getColor(R.color.color_cccccc));
						Log.i("ContentValues", "setData: " + "tagThree");
					}
				}
			}
		}



		LineDataSet set1;

		// Existing data is updated in place, keeping the first data set's styling; this path does
		// not reapply the colors.
		if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
			((LineDataSet) lineChart.getData().getDataSetByIndex(0)).setYVals(yVals1);
			lineChart.getData().setXVals(xVals);
			lineChart.getData().notifyDataChanged();
			lineChart.notifyDataSetChanged();
			// Up to 28 points all fit in view; beyond that the window is fixed at 27 units.
			if (dateList.size() <= 28) lineChart.setVisibleXRange((float) (dateList.size() - 1), (float) (dateList.size() - 1));
			else{
				lineChart.setVisibleXRange(27f, 27f);
			}
		} else {
			set1 = new LineDataSet(yVals1, "角度数据");
			set1.setAxisDependency(YAxis.AxisDependency.LEFT); // 按照左边y轴
			Log.i("ContentValues", "setData: " + colors.toString());
			set1.setColors(colors);
			set1.setLineWidth(1.5f);// 线宽
			set1.setCircleRadius(3f);// 显示的圆形大小
			set1.setCircleColor(context.getResources().getColor(R.color.color_ff5912));// 显示颜色
			// Circles are drawn only for five points or fewer.
			if(dateList.size()>5){
				set1.setDrawCircles(false);
				set1.setDrawCircleHole(false);
			}else{
				set1.setDrawCircleHole(true);
				set1.setDrawCircles(true);
			}

			set1.setCircleHoleRadius(5.5f);// 大点半径
			set1.setFillAlpha(255);// 大点阴影高亮度
			set1.setCircleColorHole(Color.WHITE);

			set1.setValueFormatter(new ValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
					return ((int) value + "°");
				}
			});// 设置显示值

			set1.setDrawValues(false);
			set1.setHighlightEnabled(true);// 设置 true 集合中的最后一个值才会被显示

			set1.setDrawHighlightIndicators(false);

			ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(set1); // 添加数据集

			LineData data = new LineData(xVals, dataSets);
			data.setValueTextColors(colors);

			// 设置数据
			lineChart.setData(data);

			// For a new data set, up to 24 points all fit in view; beyond that the window is 23
			// units.
			if (dateList.size() <= 24) {
				lineChart.setVisibleXRange((float) (dateList.size() - 1), (float) (dateList.size() - 1));
			} else
				lineChart.setVisibleXRange(23f, 23f);
		}

		// Scrolls so the latest point sits at the right edge.
		lineChart.moveViewToX((float) (dateList.size() -1));

	}
	@Override
	public void onResume() {
		super.onResume();
		// A pending HOME_RESUME_REFRESH triggers one reload here.
		if(isResumePullInfo){
			pullData();
			isResumePullInfo = false;
		}

		// The same list instances are passed back, so these calls only redraw and remeasure.
		setKnowldgeView(knowledgesList);
		setTopicView(rehabTopicBeanList);
	}



	/**
	 * When the system says a rationale should be shown, a dialog offering the settings screen
	 * appears and no request is made; otherwise the permission is requested with the given code.
	 */
	public void checkPermisson(String permision,int requstCode,int messageId){
		if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),permision)){
			LogUtils.e("展示 为什么");
			showMustNeedDialog(messageId);
		}else {
			requestPermissions(new String[]{permision}, requstCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result, as when the request is interrupted, is ignored.
		if(grantResults.length == 0) return;
		if(requestCode == 1002){
			if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
				useCamera();
			}else {
				showMissingPermissionDialog(R.string.permissondismisscamera);
			}
		}
		if(requestCode == 1001){
			if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
				choosePhoto();
			}else {
				showMissingPermissionDialog(R.string.permissondismissextorage);
			}
		}

	}

	/**
	 * 显示提示信息
	 */
	private void showMissingPermissionDialog(int resId) {
		// The negative button just closes the dialog; the positive button opens this app's
		// settings page, where the permission can be granted.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.help);
		builder.setMessage(resId);
		builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PermissionConstants.openAppSettings(context);
			}
		});

		builder.show();
	}

	/***
	 * 显示必需权限
	 */
	private void showMustNeedDialog(int resId){
		// Shown in place of the request when a rationale is due; it has the same two buttons as
		// the missing-permission dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.help);
		builder.setMessage(resId);

		builder.setNegativeButton(R.string.quit,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		builder.setPositiveButton(R.string.settings,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PermissionConstants.openAppSettings(context);
					}
				});
		builder.show();
	}

	@Override
	public void onError(AppApi.Action action, Object result) {
	}
}
