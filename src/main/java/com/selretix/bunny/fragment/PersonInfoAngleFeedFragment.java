/*
 * Shows a list of feeds inside the personal-info screen, with pull-to-refresh, load-more paging
 * and support toggling. The first refresh looks up the user by id. When that succeeds, the user is
 * posted on EventBus and a feed-list request is sent. Its result is merged into the adapter by
 * setDataForListView. The isRefresh and isLoadMore flags are set before a list request and read
 * when its response arrives, and feedId and upFeedBean carry the pending support call to onSuccess
 * and to the permission retry. Changed FeedBean objects go out over EventBus and return through
 * onEventMainThread, which swaps them into the list.
 */
package com.selretix.bunny.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.RecommendAdapter;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyRecycleView;
import com.selretix.bunny.view.TalkSpan;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PersonInfoAngleFeedFragment extends BaseFragment implements
		RecommendAdapter.SupportListener, BaseRecyclerViewAdapter.OnRecycleViewItemClickListener,
		LyRecycleView.OnRefreshListener, TalkSpan.TalkSpanListener {

	/**
	 * Keys shared by newInstance and onCreate; changing one without the other loses the user and
	 * isMine values.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	public UserBean bean;

	RecommendAdapter adapter;
	PtrFrameLayout ptrFrameLayout;
	DynamicBoxView dynamicBoxView;
	private List<FeedBean> feeds;
	ImageLoadUtils utils;
	/**
	 * Kept so deialForidenPermission can resend the same support or cancel request.
	 */
	private long feedId;

	/**
	 * Holds the feed from the latest support or deleteSupport call; onSuccess changes this object,
	 * so it always refers to the most recent call.
	 */
	private FeedBean upFeedBean;
	private int isMine;

	

	public static PersonInfoAngleFeedFragment newInstance(UserBean bean,int isMine) {
		PersonInfoAngleFeedFragment fragment = new PersonInfoAngleFeedFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAM1, bean);
		args.putInt(ARG_PARAM2, isMine);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Sets the field only; onCreate overwrites it with the argument value whenever arguments
	 * exist.
	 */
	public void setBean( UserBean bean) {
		this.bean = bean;
	}

	public PersonInfoAngleFeedFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			bean = getArguments().getParcelable(ARG_PARAM1);
			isMine = getArguments().getInt(ARG_PARAM2);
		}
		// Paired with the unregister in onDestroy, so FeedBean events stop once the fragment is
		// destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and reused; it must be detached from its old parent first,
		// because a View can have only one parent and adding it again would throw.
		if (view == null) {
			view = inflater
					.inflate(R.layout.fragment_angle, container, false);
			getViews();
			setViews();
			setListeners();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		// Marks the views as ready so lazyLoad is allowed to start the first load.
		isPrepare = true;
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		// Loads once per view: all three flags must hold, and isFirstLoad is set true again in
		// onDestroyView.
		if (isPrepare && isVisible && isFirstLoad) {
			setPullData();
			isFirstLoad = false;
		}

	}

	private void setPullData() {
		// autoRefresh shows the header and calls onRefreshBegin, which calls pullFromData.
		ptrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrFrameLayout.autoRefresh();
			}
		}, 300);
	}

	public void pullFromData() {
		// Only requests the user record; the USER_GETBYID success branch is what starts the feed
		// request.
		AppApi.getUserById(context, bean.id + "", this, request_tag);
	}

	private void pullToRefreshData(boolean isRefresh, boolean isLoadMore) {
		if (isRefresh) {
			this.isRefresh = isRefresh;
			// A refresh sends "-1" as the cursor, and isRefresh tells setDataForListView to
			// replace the list rather than append.
			AppApi2.listAngleFeed(context, "-1", limit + "", this, request_tag);
		}
		// Load-more uses the last feed's id as the cursor, e.g. a last id of 57 sends "57", so it
		// needs at least one feed.
		if (isLoadMore && feeds != null && feeds.size() > 0) {
			this.isLoadMore = isLoadMore;
			AppApi2.listAngleFeed(context,
					feeds.get(feeds.size() - 1).id + "", limit + "", this,
					request_tag);

		}
	}

	@Override
	public void getViews() {
		super.getViews();

		recyclerView = (LyRecycleView) view.findViewById(R.id.listview);
		view_container = (RelativeLayout) view.findViewById(R.id.view_container);
		ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
		dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
		// The box switches between this list, the empty view and the no-network view.
		dynamicBoxView.setContentView(recyclerView);
	}

	@Override
	public void setViews() {
		super.setViews();

		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setEnablePullUpRefresh(true);// 启用上拉加载更多
		utils = ImageLoadUtils.getInstance(context);
		recyclerView.setOnRefreshListener(this);
		
		// 添加特定的ui处理器
		Custom_fresh_handler custom_fresh_handler = new Custom_fresh_handler(
				context);
		ptrFrameLayout.setHeaderView(custom_fresh_handler);
		ptrFrameLayout.addPtrUIHandler(custom_fresh_handler);

		
		dynamicBoxView.setContentView(recyclerView);
		dynamicBoxView.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_data_angle), R.drawable.feel_qx);
		dynamicBoxView.showContentView();
		recyclerView.setHasNoDivider();
	}

	@Override
	public void setListeners() {
		super.setListeners();
		recyclerView.setListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView view, int newState) {
				// Image loading is paused while the list moves and resumed once it is idle.
				if (newState != RecyclerView.SCROLL_STATE_IDLE) {
					utils.pauseTag();
				} else {
					utils.resumeTag();
				}
			}

			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				super.onScrolled(view, dx, dy);
			}

		});

		dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {

			@Override
			public void dynamicNoNetWorkClickListener() {
				// Both retry taps restart the whole chain through the user lookup.
				pullFromData();
			}

			@Override
			public void dynamicNoDataClickListener() {
				pullFromData();				
			}
	});

		ptrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
											 View header) {
				// A pull is allowed only when the host's app bar offset is 0 and the list can be
				// pulled down at its top; any nonzero offset blocks it.
				return (getAppBarLayout()==0)&&(PtrDefaultHandler.checkContentCanBePulledDown(
						frame, recyclerView, header));
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pullFromData();

			}
		});
	}
	public int getAppBarLayout(){
		// Throws ClassCastException if the host activity is not PerserInfoActivity.
		return  ((PerserInfoActivity)getActivity()).getAppbarOffset();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSuccess(AppApi.Action action, Object result) {
		super.onSuccess(action, result);
		switch (action) {
		case LISTANGLEFEED:
			setDataForListView(result);
			break;
		case FEED_SUPPORT:
			// Updates the tracked feed locally and posts it; this fragment's own onEventMainThread
			// also receives it.
			upFeedBean.supportNum++;
			upFeedBean.isSupported=1;
			EventBus.getDefault().post(upFeedBean);
			break;
		case FEED_CANCLE_SUPPORT:
			upFeedBean.supportNum--;
			upFeedBean.isSupported=0;
			EventBus.getDefault().post(upFeedBean);
			break;
		case USER_GETBYID:// 获取个人信息
			// Any result that is not a UserBean is treated as a missing user: show a toast and
			// close the host activity.
			if (result instanceof UserBean) {
				UserBean bean = (UserBean) result;
				EventBus.getDefault().post(bean);
				pullToRefreshData(true,false);
			} else {
				ShowMessage.showToast(context, getString(R.string.nouser));
				getActivity().finish();
			}
			break;
		default:
			break;
		}
		// Runs after every successful action, so a progress dialog opened by support calls is
		// closed here.
		dissMissDialogPress();

	}

	private void setDataForListView(Object data) {
		// The first response creates the adapter around the prepared list; later responses are
		// merged into that same list.
		List<FeedBean> datas = (List<FeedBean>) data;
		if(adapter == null){
			feeds = datas;
			feeds =  AdapterHelper.prepareFeeds(feeds, context, this);;
			adapter = new RecommendAdapter(context, feeds, recyclerView);
			adapter.setOnItemClickListener(this);
			utils = ImageLoadUtils.getInstance(context);
			adapter.setImageLoadUtils(utils);
			adapter.setSupportListener(this);
			recyclerView.setAdapter(adapter);
			isRefresh = false;
		}else{
			datas = AdapterHelper.prepareFeeds(datas, context, this);
			// A refresh replaces the contents, load-more appends, and each branch clears the flag
			// it used.
			if (isRefresh) {
				feeds.clear();
				feeds.addAll(datas);
				isRefresh = false;
				isLoadMore = false;
			}
			if (isLoadMore) {
				feeds.addAll(datas);
				isLoadMore = false;
			}
			adapter.setFeeds(feeds);
			adapter.notifyDataSetChanged();
		}
		if(feeds != null && feeds.size() == 0){
			dynamicBoxView.showEmptyView();
		}else{
			dynamicBoxView.showContentView();			
		}
		if (ptrFrameLayout.isRefreshing()) {
			ptrFrameLayout.refreshComplete();
		}
		// A page shorter than limit is the last one; e.g. with a limit of 10, a page of 7 items
		// turns pull-up loading off.
		if (datas.size() < limit) {
			recyclerView.setLoadMoreFinshNoData();
			recyclerView.setEnablePullUpRefresh(false);
		} else {
			recyclerView.setLoadMoreFinish();
			recyclerView.setEnablePullUpRefresh(true);
		}
	}

	@Override
	public void onError(AppApi.Action action, Object result) {
		super.onError(action, result);
		// Ends whichever indicator is active, whatever action failed.
		resetPullIndex();
		switch (action) {
		case LISTANGLEFEED:
			ShowMessage.showToast(context, "获取数据失败");
			break;
		case FEED_SUPPORT:
			ShowMessage.showToast(context, "支持失败");			
			break;
		case FEED_CANCLE_SUPPORT:
			ShowMessage.showToast(context, "取消支持失败");	
			break;
		default:
			break;
		}
	}

	private void resetPullIndex() {
		// dialogProgress and the flags come from BaseFragment.
		if (dialogProgress.isShowing()) {
			dialogProgress.dismiss();
		}
		if(ptrFrameLayout.isRefreshing()){
			ptrFrameLayout.refreshComplete();
		}
		// The load-more footer is finished before its flag is cleared.
		if (isLoadMore) {
			recyclerView.setLoadMoreFinish();
			isLoadMore = false;
		}
		if (isRefresh) {
			isRefresh = false;
		}
	}

	@Override
	protected void deialForidenPermission(AppApi.Action action) {
		// Reissues the request for the same action, using the saved flags and feedId.
		switch (action) {
		case LISTANGLEFEED:
			pullToRefreshData(isRefresh, isLoadMore);
			break;
		case FEED_SUPPORT:
			AppApi.supportFeed(context, feedId + "", this, request_tag);
			break;
		case FEED_CANCLE_SUPPORT:
			AppApi.cancelSupportFeed(context, feedId + "", this, request_tag);
			break;
		case USER_GETBYID:
			pullFromData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void deialOnServerError(AppApi.Action action) {
		resetPullIndex();

	}

	@Override
	protected void deialOnIntentError(AppApi.Action action) {
		// Indicators are reset here only while no feeds are shown.
		if (feeds == null || feeds.size() == 0) {
			resetPullIndex();
		}

	}

	@Override
	public void onFromEndListener() {
		// 执行加载更多操作
		if (!CommonUtils.isEmpty(feeds)) {
			pullToRefreshData(false, true);
		}

	}

	@Override
	public void OnItemClickListener(int position, View view) {
		Bundle bundle = new Bundle();
		// position indexes feeds directly, and the feed is handed to CommentActivity under
		// "datas".
		bundle.putParcelable("datas", feeds.get(position));
		openActivity(CommentActivity.class, bundle);
	}

	@Override
	public void onSpanListener(long id, String str) {

	}

	@Override
	public void support(long feedId, FeedBean support) {
		// Both values are stored before the request so that its response and a permission retry
		// can use them.
		this.feedId = feedId;
		this.upFeedBean = support;
		dialogProgress.show();
		AppApi.supportFeed(context, feedId + "", this, request_tag);
	}

	@Override
	public void deleteSupport(long feedId, FeedBean support) {
		this.feedId = feedId;
		this.upFeedBean = support;

		dialogProgress.show();
		AppApi.cancelSupportFeed(context, feedId + "", this, request_tag);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same page name in onPause.
		MobclickAgent.onPageStart("personInfoFeed");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("personInfoFeed");
	}

	public void onEventMainThread(FeedBean bean){
		// Swaps the posted feed into the list and refreshes the adapter.
		AdapterHelper.replaceFeedInList(recyclerView, feeds, bean, adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.e("取消注册通知");
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets the next view creation run the first load again.
		isFirstLoad = true;
	}


}
