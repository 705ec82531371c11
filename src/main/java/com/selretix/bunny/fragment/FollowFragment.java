/*
 * Shows a list of feeds from followed users, or a list of recommended users to follow when the
 * server sends users instead of feeds. A pull-to-refresh, a load-more at the list end, or a retry
 * tap calls pullDataFromData, which requests a page with this fragment as listener. onSuccess
 * checks the type of the first returned element to pick the mode (returnType). Feed pages are
 * prepared on an IO thread and then merged into the shared feeds list according to the inherited
 * isRefresh and isLoadMore flags. Support requests record their target in feedId and upFeedBean
 * first, because the response and retry handlers read those fields, and EventBus string events
 * adjust list and follow state.
 */
package com.selretix.bunny.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.FeedRecommendUserAdapter;
import com.selretix.bunny.adapter.FollowRecommendListAdapter;
import com.selretix.bunny.base.BaseFeedMethordFragment;
import com.selretix.bunny.bean.FeedFlollowAtDataBean;
import com.selretix.bunny.bean.FeedRecommendBean;
import com.selretix.bunny.bean.UserAvtal;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.ApiRequestListener;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.media.visibility.calculator.SingleListViewItemActiveCalculator;
import com.selretix.bunny.media.visibility.scroll.ListViewItemPositionGetter;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.TalkSpan;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Use the {@link FollowFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FollowFragment extends BaseFeedMethordFragment implements
		FollowRecommendListAdapter.SupportListener, ApiRequestListener, TalkSpan.TalkSpanListener {
	/**
	 * Bundle key under which a clicked feed is passed to CommentActivity.
	 */
	private static final String DATAS = "datas";
	LyListView listView;
	ListView recommend_listview;

	PtrFrameLayout ptrFrameLayout;
	/**
	 * Bound to the looper of the thread that constructs the fragment; used only to delay refresh
	 * requests by 30 ms.
	 */
	Handler handler = new Handler();
	FollowRecommendListAdapter adapter;
	FeedRecommendUserAdapter userAdapter;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	private DialogProgress dialogProgress;
	/**
	 * 推荐关注的布局
	 */
	private View recommendView;
	ImageLoadUtils utils;
	private DynamicBoxView dynamicBoxView;
	/**
	 * Comma-joined id list built in onViewCreated and sent with every follow-feed request.
	 */
	private String deseases;
	/**
	 * True when the last non-empty follow-feed response held feeds, false when it held recommended
	 * users; error handlers, events and lifecycle callbacks use it to pick the list they act on.
	 */
	private boolean returnType;
	/**
	 * Set by support and deleteSupport; deialForidenPermission resends the request with it.
	 */
	private long feedId;
	/**
	 * Feed targeted by the pending support or cancel-support request; onSuccess edits it and posts
	 * it.
	 */
	private FeedFlollowAtDataBean upFeedBean;
	/**
	 * Same list instance the feed adapter holds after the first page; later pages change it in
	 * place.
	 */
	private List<FeedFlollowAtDataBean> feeds;
	private List<FeedRecommendBean.DataBean.AtDataBean> users;
	/**
	 * User id last passed to followUserById; a USER_FOLLOW success marks this user as followed.
	 */
	private long followId;
	private ImageView iv_top;
	/**
	 * Set by the "comment_refresh" event; the next show of the fragment refreshes, and the next
	 * data merge reattaches the adapter and clears it.
	 */
	private boolean isEvent;
	/**
	 * Created together with the feed adapter, so it stays null until the first feed page arrives.
	 */
	private SingleListViewItemActiveCalculator mCalculator;
	private int mScrollState;
	private RelativeLayout rl_no_feed;
	private boolean isFollowChange;
	/**
	 * False only right after a "person_info_onpause" event; every other string event sets it back
	 * to true. It gates the work done in onResume.
	 */
	private boolean isPersonGo = true;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment FollowFragment.
	 */
	public static FollowFragment newInstance(String param1, String param2) {
		// Arguments go in a Bundle so they survive recreation of the fragment; onCreate reads them
		// back.
		FollowFragment fragment = new FollowFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public FollowFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		// Registering here and unregistering in onDestroy lets events arrive while the view is
		// hidden or destroyed.
		utils = ImageLoadUtils.getInstance(context);
		EventBus.getDefault().register(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field across calls, so inflating and wiring happen once.
		// Later calls detach it from its old parent, because a view with a parent cannot be added
		// to the new container.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_follow, container, false);
			getViews();
			setViews();
			setListeners();

			// Posted so the refresh starts after layout; autoRefresh leads to onRefreshBegin and
			// then to a refresh request.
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
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Example: ids [3, 7] build "3,7,", and cutting at the last comma leaves "3,7"; an empty
		// list leaves "".
		List<Long> diseases = CommonUtils.ObjetToId(SpUtils.getFeedBean(context, new Gson()).diseases);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < diseases.size(); i++) {
			sb.append(diseases.get(i));
			sb.append(",");
		}
		if (sb.length() > 0) sb.setLength(sb.lastIndexOf(","));
		deseases = sb.toString();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.e("hidden---" + hidden);
		// A fragment that becomes visible again refreshes only if a "comment_refresh" event
		// arrived while it was hidden.
		if ((!hidden) && isEvent) {

			ptrFrameLayout.autoRefresh();
		}
	}

	/**
	 * Called with the merged feeds list, so a later empty page does not hide rows already shown.
	 */
	private void checkIfshowEmpty(List<FeedFlollowAtDataBean> feedList) {
		if (feedList.size() == 0) {
			dynamicBoxView.showEmptyView();
		} else {
			dynamicBoxView.showContentView();
		}

	}

	/**
	 * The String argument only selects this overload; its value is not read. rl_no_feed is looked
	 * up in setRecommendView, which runs before this on the recommend path.
	 */
	private void checkIfshowEmpty(List<FeedRecommendBean.DataBean.AtDataBean> userList, String hehe) {
		if (userList.size() == 0 || userList == null) {
			dynamicBoxView.showEmptyView();
			rl_no_feed.setVisibility(View.INVISIBLE);
		} else {
			dynamicBoxView.showContentView();
			rl_no_feed.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A refresh sends "-1" as the cursor. A load-more sends the id of the last loaded feed, so
	 * feeds must not be empty; the load-more listener checks this. The flags set here are read and
	 * cleared when the page is merged.
	 */
	private void pullDataFromData(boolean isRefresh, boolean isLoadMore) {
		if (isRefresh) {
			// 调用刷新接口， id传-1
			AppApi.getFollowFeeds(context, "-1" + "", limit + "", deseases,
					this, request_tag);
			this.isRefresh = true;
		}
		if (isLoadMore) {
			FeedFlollowAtDataBean feedTalkBean = feeds.get(feeds.size() - 1);
			AppApi.getFollowFeeds(context, "" + feedTalkBean.id,
					limit + "",deseases,  this,
					request_tag);
			this.isLoadMore = true;
		}
	}

	public void getViews() {
		// The inherited view field must already be inflated, since every lookup below goes through
		// it.
		super.getViews();
		listView = (LyListView) view.findViewById(R.id.listview);
		recommendView = view.findViewById(R.id.ll_follow_recommend);
		recommend_listview = (ListView) view
				.findViewById(R.id.recommend_listview);
		ptrFrameLayout = (PtrFrameLayout) view
				.findViewById(R.id.ptr_frameLayout);
		dialogProgress = new DialogProgress(context);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);

	}

	public void setViews() {
		// Runs again for each feed response while the fragment is attached, which puts the feed
		// list back into the state box after recommend mode.
		super.setViews();
		Custom_fresh_handler fresh_handler = new Custom_fresh_handler(context);
		ptrFrameLayout.setHeaderView(fresh_handler);
		ptrFrameLayout.addPtrUIHandler(fresh_handler);
		ptrFrameLayout.setPullToRefresh(false);
		ptrFrameLayout.setKeepHeaderWhenRefresh(true);
		listView.setEnablePullUpRefresh(true);

		dynamicBoxView.initNoView(
				getString(R.string.dynamicview_empty_data_follow_no_feed),
				R.drawable.feel_qx);
		// The state box switches between listView and its empty or no-network views;
		// showContentView clears any earlier empty state.
		dynamicBoxView.setContentView(listView);
		dynamicBoxView.showContentView();
		listView.setHasNoDivider();

	}

	public void setRecommendView(ListView view) {
		// The parameter named view hides the field, so the layout root is reached through
		// this.view.
		rl_no_feed = (RelativeLayout) this.view.findViewById(R.id.rl_no_feed);
		Custom_fresh_handler fresh_handler = new Custom_fresh_handler(context);
		ptrFrameLayout.setHeaderView(fresh_handler);
		ptrFrameLayout.addPtrUIHandler(fresh_handler);
		ptrFrameLayout.setPullToRefresh(false);
		ptrFrameLayout.setKeepHeaderWhenRefresh(true);

		dynamicBoxView.initNoView(
				getString(R.string.dynamicview_empty_data_follow_no_feed),
				R.drawable.feel_qx);
		// Points the same state box at the recommended-user list.
		dynamicBoxView.setContentView(view);
		dynamicBoxView.showContentView();

	}

	/**
	 * Wires the recommend mode: a row click opens PerserInfoActivity with that user, and the
	 * refresh and retry handlers restart the first-page request.
	 */
	public void setRecommendListener() {
		
		recommend_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 下拉加载的时候 禁止点击进入详情
				if (listView.ismIsLoadingMore()) {
					return;
				}
				// Positions past the loaded users, such as footer rows, are ignored.
				if (position >= users.size()) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putParcelable(PerserInfoActivity.DATA, users.get(position));

				openActivity(PerserInfoActivity.class, bundle);
			}
		});
		ptrFrameLayout.setLoadingMinTime(100);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The request starts 30 ms after the refresh begins.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullDataFromData(true, false);
					}
				}, 30);
			}
		});

		// Taps on the no-network or no-data view start a new refresh.
		dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
			@Override
			public void dynamicNoNetWorkClickListener() {
				ptrFrameLayout.autoRefresh();
			}

			@Override
			public void dynamicNoDataClickListener() {
				ptrFrameLayout.autoRefresh();
			}
		});

	}

	public void setListeners() {
		super.setListeners();
		iv_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 先跳到第5项，再平滑滚动到顶部
				listView.setSelection(5);
				listView.smoothScrollToPosition(0);

			}
		});
		listView.setOnLyScrollerListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Image loading through utils is paused during touch scrolls and flings and
					// resumed when the list is idle.
					utils.resumeTag();
					// The back-to-top button shows once the first visible row index reaches 9;
					// onScroll applies the same rule while moving.
					if (listView.getFirstVisiblePosition() >= 9) {
						iv_top.setVisibility(View.VISIBLE);

					} else {
						iv_top.setVisibility(View.GONE);

					}
					if (mCalculator != null) {
						mCalculator.onScrollStateIdle();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					LogUtils.e("正在滑动...");
					utils.pauseTag();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					LogUtils.e("开始滚动...");
					utils.pauseTag();
					break;

				default:
					break;
				}
				// Stored so onScroll can pass the latest state to the calculator.
				mScrollState = scrollState;

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (firstVisibleItem >= 9) {

					iv_top.setVisibility(View.VISIBLE);

				} else {

					iv_top.setVisibility(View.GONE);

				}

				if (mCalculator != null) {
					mCalculator.onScrolled(mScrollState);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 下拉加载的时候 禁止点击进入详情
				if (listView.ismIsLoadingMore()) {
					return;
				}
				// Positions past the loaded feeds, such as the load-more footer, are ignored.
				if (position >= feeds.size()) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putParcelable(DATAS, feeds.get(position));
				openActivity(CommentActivity.class, bundle);
			}
		});
		ptrFrameLayout.setLoadingMinTime(100);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullDataFromData(true, false);
					}
				}, 30);
			}
		});
		listView.setLoadMoreListener(new LyListView.OnRefreshListener() {
			@Override
			public void onFromEndListener() {
				// 空值不刷新
				if (CommonUtils.isEmpty(feeds)) {
					return;
				}
				pullDataFromData(false, true);
			}
		});
		dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
			@Override
			public void dynamicNoNetWorkClickListener() {
				ptrFrameLayout.autoRefresh();
			}

			@Override
			public void dynamicNoDataClickListener() {
				ptrFrameLayout.autoRefresh();
			}
		});

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSuccess(AppApi.Action action, Object obj) {
		// The parent handler runs before this fragment's own handling of each action.
		super.onSuccess(action, obj);
		switch (action) {

		case FEED_FOLLOW_GET:
			LogUtils.e("obj:" + obj);
			// Each FEED_FOLLOW_GET result is handled as an ArrayList whose element type decides
			// the mode.
			ArrayList o = (ArrayList) obj;
			// An empty response ends a running load-more, or else shows the empty view, and ends
			// any running refresh; the break skips the type check on the first element, which
			// would fail with IndexOutOfBoundsException.
			if (o.size() == 0) {
				if (isLoadMore) {
					isLoadMore = false;
					listView.setLoadMoreFinshNoData();
					listView.setEnablePullUpRefresh(false);
				} else {
					dynamicBoxView.showEmptyView();
				}
				if (ptrFrameLayout.isRefreshing()) {
					ptrFrameLayout.refreshComplete();
				}
				break;
			}
			// A list of FeedFlollowAtDataBean means feed mode; any other element type is read as
			// recommended users.
			if (o.get(0) instanceof FeedFlollowAtDataBean) {
				returnType = true;

				List<FeedFlollowAtDataBean> datas = (List<FeedFlollowAtDataBean>) obj;
				if (datas != null && datas.size() >= 0) {
					reSetListFeeds(datas);

				} else {
					dynamicBoxView.showEmptyView();
				}
				// getString in setViews needs the fragment attached. setListeners runs on every
				// feed page and installs the feed handlers in place of the recommend ones.
				if (isAdded()) {
					setViews();
				}
				setListeners();
				listView.setVisibility(View.VISIBLE);
				recommendView.setVisibility(View.GONE);
			} else {
				returnType = false;
				recommendView.setVisibility(View.VISIBLE);
				recommend_listview.setVisibility(View.VISIBLE);
				if (isAdded()) {
					setRecommendView(recommend_listview);
				}
				recommendView.setVisibility(View.VISIBLE);
				setRecommendListener();
				listView.setVisibility(View.GONE);

				List<FeedRecommendBean.DataBean.AtDataBean> datas = (List<FeedRecommendBean.DataBean.AtDataBean>) obj;

				if (datas != null && datas.size() >= 0) {
					setRecommendDataForListView(datas);
				} else {
					dynamicBoxView.showEmptyView();
				}

			}

			break;
		case USER_FOLLOW:
			// 用户关注成功返回的
			if (userAdapter != null && followId > 0) {
				userAdapter.markFollowed(followId);
			}
			// Other screens learn of the follow through this string event.
			EventBus.getDefault().post("perserinfoactivity_user_follow");
			break;
		case FEED_SUPPORT:
			// The feed is updated locally rather than refetched: the count goes up and the current
			// user's avatar is put first.
			upFeedBean.supportNum += 1;
			upFeedBean.isSupported = 1;
			UserBean user = SpUtils.getUserBean(context, new Gson());
			upFeedBean.supportUsers.add(0, new UserAvtal(user.id,
					user.avatarUrl, user.userGroup == null ? 0
							: user.userGroup.group));
			// Makes this fragment's own handler skip the feed event it posts two lines below.
			isThis = true;

			updateFeedModelListView(listView, feeds, upFeedBean, adapter,
					utils, "type");
			EventBus.getDefault().post(upFeedBean);

			break;
		case FEED_CANCLE_SUPPORT:
			upFeedBean.supportNum -= 1;
			upFeedBean.isSupported = 0;
			UserBean user2 = SpUtils.getUserBean(context, new Gson());
			// The entry is found through UserAvtal.equals, since a new object is built for the
			// lookup.
			upFeedBean.supportUsers.remove(new UserAvtal(user2.id,
					user2.avatarUrl, user2.userGroup == null ? 0
							: user2.userGroup.group));
			isThis = true;

			updateFeedModelListView(listView, feeds, upFeedBean, adapter,
					utils, "type");
			EventBus.getDefault().post(upFeedBean);

			break;
		}
		// Every successful action closes the progress dialog opened by support or deleteSupport.
		if (dialogProgress.isShowing()) {
			dialogProgress.dismiss();
		}
	}

	public void reSetListFeeds(final List<FeedFlollowAtDataBean> feedTalkBeen) {
		// Feeds are prepared on an IO thread and delivered on the main thread. Only onNext is
		// emitted; errors from preparation reach the empty onError.
		Observable
				.create(new Observable.OnSubscribe<List<FeedFlollowAtDataBean>>() {
					@Override
					public void call(
							Subscriber<? super List<FeedFlollowAtDataBean>> subscriber) {
						List<FeedFlollowAtDataBean> data = AdapterHelper
								.prepareFollowFeeds(feedTalkBeen, "", context,
										FollowFragment.this);

						subscriber.onNext(data);
					}
				})
				// 在IO线程处理数据
				.subscribeOn(Schedulers.io())
				// 回到主线程去处理结果
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new Subscriber<List<FeedFlollowAtDataBean>>() {

							@Override
							public void onNext(
									List<FeedFlollowAtDataBean> feedTalkBeen) {
								setDataForListView(feedTalkBeen);

							}

							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {

							}
						});
	}

	/**
	 * The first call makes the adapter over the received list itself, whatever the flags. Later
	 * calls replace the contents on refresh or append on load-more. Example: if limit were 20, a
	 * page of 20 keeps load-more on and a page of 12 turns it off.
	 */
	private void setDataForListView(List<FeedFlollowAtDataBean> datas) {
		if (adapter == null) {
			feeds = datas;
			adapter = new FollowRecommendListAdapter(context, feeds, listView);
			mCalculator = new SingleListViewItemActiveCalculator(adapter, new ListViewItemPositionGetter(listView));
			adapter.setSupportListener(this);
			adapter.setImageLoader(utils);
			listView.setAdapter(adapter);
			isRefresh = false;

		} else {

			if (isRefresh) {
				// Clearing and refilling keeps the same list instance the adapter already holds.
				feeds.clear();
				feeds.addAll(datas);
				// 重置变量
				isRefresh = false;
				isLoadMore = false;

			}

			if (isLoadMore) {
				feeds.addAll(datas);

				// 重置变量
				isLoadMore = false;
			}

			adapter.setFeedList(feeds);
			// After a "comment_refresh" event the adapter is set again, so every visible row is
			// rebuilt.
			if (isEvent) {
				isEvent = false;
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}
		LogUtils.e(feeds.size() + "---------" + adapter.getCount());

		if (ptrFrameLayout.isRefreshing()) {
			ptrFrameLayout.refreshComplete();
		}
		checkIfshowEmpty(feeds);

		if (datas.size() < limit) {
			listView.setLoadMoreFinshNoData();
			listView.setEnablePullUpRefresh(false);
		} else {
			listView.setLoadMoreFinish();
			listView.setEnablePullUpRefresh(true);

		}

	}

	private void setRecommendDataForListView(List<FeedRecommendBean.DataBean.AtDataBean> datas) {
		if (userAdapter == null) {
			// As with feeds, the first page becomes the users list, and later pages change it in
			// place.
			users = datas;
			userAdapter = new FeedRecommendUserAdapter(context, users, listView);
			userAdapter.setFollowListener(new FeedRecommendUserAdapter.FollowListener() {
				@Override
				public void followUserById(Long userId) {
					// Stored before the request so the USER_FOLLOW response knows which user to
					// mark.
					followId = userId;
					AppApi.followUser(context, userId.toString(), FollowFragment.this, request_tag);
				}

				@Override
				public String toString() {
					return super.toString();
				}
			});
			recommend_listview.setAdapter(userAdapter);
			isRefresh = false;

		} else {

			if (isRefresh) {
				users.clear();
				users.addAll(datas);
				// 重置变量
				isRefresh = false;

			}

			if (isLoadMore) {
				users.addAll(datas);
				// 重置变量
				isLoadMore = false;
			}
			userAdapter.setUsers(users);
			if (isEvent) {
				isEvent = false;
				recommend_listview.setAdapter(userAdapter);
			}
			userAdapter.notifyDataSetChanged();
		}

		if (ptrFrameLayout.isRefreshing()) {
			ptrFrameLayout.refreshComplete();
		}
		checkIfshowEmpty(users, "");

	}
	@Override
	public void onError(AppApi.Action action, Object obj) {
		// Each failure resets the pull state with the reset that fits the current mode, then shows
		// a toast.
		super.onError(action, obj);

		switch (action) {
		case FEED_SUPPORT:
			if (returnType) {
				resetPullIndex(listView);
			} else {
				resetPullIndex();
			}
			ShowMessage.showToast(context, "支持失败");

			break;
		case FEED_CANCLE_SUPPORT:
			if (returnType) {
				resetPullIndex(listView);
			} else {
				resetPullIndex();
			}
			ShowMessage.showToast(context, "取消支持失败");
			break;
		case FEED_RECOMMEND_GET:
			if (returnType) {
				resetPullIndex(listView);
			} else {
				resetPullIndex();
			}
			ShowMessage.showToast(context, "获取关注的列表失败");
			break;


		}
	}

	/**
	 * 复原上拉状态
	 *
	 * @param pullListView
	 */
	private void resetPullIndex(LyListView pullListView) {
		// Also closes the dialog opened by a support request that failed.
		if (dialogProgress.isShowing()) {
			dialogProgress.dismiss();
		}

		if (isLoadMore) {
			// Ending the load-more lets the footer try again on the next scroll to the end.
			pullListView.setLoadMoreFinish();
			isLoadMore = false;
		}
		if (isRefresh) {
			isRefresh = false;
		}
		if (ptrFrameLayout.isRefreshing()) {
			ptrFrameLayout.refreshComplete();
		}

	}

	private void resetPullIndex() {
		// Same as the list version, but isLoadMore is left as it is.
		if (dialogProgress.isShowing()) {
			dialogProgress.dismiss();
		}

		if (isRefresh) {
			isRefresh = false;
		}
		if (ptrFrameLayout.isRefreshing()) {
			ptrFrameLayout.refreshComplete();
		}

	}

	@Override
	protected void deialForidenPermission(AppApi.Action action) {
		// Resends the request that hit a permission failure, using the stored flags for feeds and
		// feedId for supports.
		switch (action) {

		case FEED_FOLLOW_GET:
			pullDataFromData(isRefresh, isLoadMore);
			break;

		case FEED_SUPPORT:
			AppApi.supportFeed(context, feedId + "", this, request_tag);
			break;
		case FEED_CANCLE_SUPPORT:
			AppApi.cancelSupportFeed(context, feedId + "", this, request_tag);
			break;
		}
	}

	@Override
	protected void deialOnServerError(AppApi.Action action) {
		// A server error ends any running refresh or load-more in the current mode.
		if (returnType) {
			resetPullIndex(listView);
		} else {
			resetPullIndex();
		}

	}

	@Override
	protected void deialOnIntentError(AppApi.Action action) {
		if (returnType) {
			resetPullIndex(listView);
		} else {
			resetPullIndex();
		}
		// The no-network view replaces the list only when no feeds are loaded yet; otherwise the
		// loaded rows stay visible.
		if (feeds == null || feeds.size() == 0) {
			dynamicBoxView.showNoIntentNetView();
			recommendView.setVisibility(View.GONE);
		}

	}

	public void onEventMainThread(FeedFlollowAtDataBean feedTalkBean) {
		// Skips exactly one event, the one this fragment posted after its own support change.
		if (isThis) {
			isThis = false;
			return;
		}
		// In feed mode, a feed changed elsewhere replaces its copy in the list.
		if (returnType) {
			AdapterHelper.replaceFeedInList(listView, feeds, feedTalkBean,
					adapter);
		}

	}

	public void onEventMainThread(String msg) {
		// "comment_refresh" only marks state; the refresh happens on the next show or data merge.
		if (msg.equals("comment_refresh")) {
			LogUtils.e("tong zhi follow update");
			isEvent = true;
		} else if (msg.equals("backTop")) {
			// 这里发送事件是为了让关注的fragment回滚到顶部。
			if (returnType) {
				listView.setSelection(0);
			} else {
				recommend_listview.setSelection(0);
			}

		} else if ("notify_update_photo".equals(msg)
				&& CommonUtils.isLogined(context)) {
			if (adapter != null) {
				UserBean user = SpUtils.getUserBean(context, adapter.gson);
				adapter.setUserBean(user);
				adapter.notifyDataSetChanged();
			}

		}

		// Example: "perserinfoactivity_follow,42,1" sets user 42 as followed and a 0 unsets it;
		// "perserinfoactivity_follow,42" just marks 42 as followed. The
		// "perserinfoactivity_user_follow" event this fragment posts does not contain this text,
		// so it does not match.
		if (!TextUtils.isEmpty(msg) && msg.contains("perserinfoactivity_follow")) {
			final String[] str_data = msg.split(",");
			if (str_data.length > 1) {
				final long userId = Long.parseLong(str_data[1]);

				// The flag makes the next user-list merge replace the list.
				isRefresh = true;

				if (userAdapter != null) {
					// The change is posted to run after the current event dispatch ends.
					new Handler().post(new Runnable() {
						@Override
						public void run() {

							if (str_data.length > 2) {
								int follow = Integer.parseInt(str_data[2]);
								if (follow == 1) {
									userAdapter.setFollowed(userId, true);
								} else {
									userAdapter.setFollowed(userId, false);
								}
							} else {
								userAdapter.markFollowed(userId);
							}

						}
					});
				}
			}
		}

		// Runs for every string event, so any other event sets the flag back to true.
		if ("person_info_onpause".equals(msg)) {

			isPersonGo = false;

		} else {

			isPersonGo = true;

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with register in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 不进入Person界面的onResume处理
	 */
	private void requestDataWithoutPerson() {
		// Paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("follow");
		// The calculator is resumed on whichever list the current mode shows, after that list lays
		// out.
		if (adapter != null && mCalculator != null) {
			if (isPersonGo) {
				// 在Adapter加载完数据后，根据ListView的位置初始化要显示的位置的加载Tag
				if (returnType) {
					listView.post(new Runnable() {
						@Override
						public void run() {
							mCalculator.resumeActiveItem();
						}
					});
				} else {
					recommend_listview.post(new Runnable() {
						@Override
						public void run() {
							mCalculator.resumeActiveItem();
						}
					});
				}

			}
		}
		// In recommend mode each resume refreshes the user list; feed mode does nothing here.
		if ((userAdapter != null)) {
			if (isPersonGo) {
				if (returnType) {
				} else {
					ptrFrameLayout.post(new Runnable() {
						@Override
						public void run() {
							ptrFrameLayout.autoRefresh(true);
						}
					});
				}

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		requestDataWithoutPerson();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("follow");
		// Pauses the calculator's active item on the list of the current mode.
		if (adapter != null && mCalculator != null) {
			if (returnType) {
				listView.post(new Runnable() {
					@Override
					public void run() {
						mCalculator.pauseActiveItem();
					}
				});
			} else {
				recommend_listview.post(new Runnable() {
					@Override
					public void run() {
						mCalculator.pauseActiveItem();
					}
				});
			}
		}
	}

	@Override
	public void onSpanListener(long id, String title) {
		// Opens the hot-talk screen for a tapped talk span.
		CommonUtils.openHotTalkActivity(id, title, context);
	}

	@Override
	public void support(long feedId, FeedFlollowAtDataBean datas) {
		// Stored before the request because onSuccess edits upFeedBean and the retry path reads
		// feedId; a second tap before the reply overwrites both.
		this.feedId = feedId;
		upFeedBean = datas;
		dialogProgress.show();
		AppApi.supportFeed(context, feedId + "", this, request_tag);
	}

	@Override
	public void deleteSupport(long feedId, FeedFlollowAtDataBean datas) {
		// Same order as support: the target is stored first, then the dialog opens, then the
		// request is sent.
		this.feedId = feedId;
		upFeedBean = datas;
		dialogProgress.show();
		AppApi.cancelSupportFeed(context, feedId + "", this, request_tag);
	}
}
