/*
 * Shows the signed-in user's comments in a pull-to-refresh list, with an empty view and a
 * no-network view. onCreateView inflates the layout once and reuses it, and onViewCreated and
 * lazyLoad start automatic refreshes. The PtrHandler's onRefreshBegin calls pullInfoFromServer,
 * which picks one of two APIs by mLabel. Replies reach onSuccess, and a non-empty KNOWLEDGECOMMENT
 * list goes to setDataForListView, which fills the adapter and sets the empty view and pull-up
 * loading. The isRefresh and isLoadMore flags are set before each request and cleared when it
 * ends, and resetPullIndex also runs on an empty reply or an error.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.adapter.UserCommentRecycleAdapter;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedComment;
import com.selretix.bunny.bean.KnowledgeCommentBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MineCommentFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnRecycleViewItemClickListener, LyListView.OnRefreshListener {
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MineCommentFragment.
     */
    public static MineCommentFragment newInstance(String param1, String param2) {
        // The values go under the param1 and param2 keys, but onCreate reads only "text" and
        // "label", so a fragment built here keeps mLabel 0 and loads user comments.
        final MineCommentFragment fragment = new MineCommentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.listview)
    LyListView listview;
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private String mTitle;
    private int mLabel;
    private UserCommentRecycleAdapter adapter;
    private UserBean userBean;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    private List<FeedComment> comments;
    private List<KnowledgeCommentBean> knowledgeCommentBeen;
    public MineCommentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //获取传入的值
            mTitle = getArguments().getString("text");
            // getInt gives 0 when "label" is absent, and 0 selects the user-comment API in
            // pullInfoFromServer while any other value selects the knowledge-comment API.
            mLabel = getArguments().getInt("label");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // The inflated view is kept so the list and adapter survive later onCreateView calls.
            // On those calls it is first removed from its old parent, because a view can have only
            // one parent.
            view = inflater.inflate(R.layout.fragment_mine_comment, container, false);
            ButterKnife.bind(this, view);
            getViews();
            setViews();
            setListeners();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Binding runs on both paths so the annotated fields point at the children of the kept
        // view.
        ButterKnife.bind(this, view);
        lazyLoad();
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The label-0 branch of pullInfoFromServer reads userBean.id, so that branch depends on
        // this having run while logged in.
        if (CommonUtils.isLogined(context))
            userBean = SpUtils.getUserBean(context,new Gson());
        // isFirstPull limits this posted refresh to the first view creation of this instance.
        // Posting runs autoRefresh on a later pass of the UI thread's queue.
        if (isFirstPull) {
            ptrFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh(true);
                }
            });
            isFirstPull = false;
        }
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // ptrFrameLayout stays null until ButterKnife has bound the layout, so the refresh is only
        // scheduled once it exists.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            }, 100);
        }
    }

    /**
     * 判断真实数据装入
     *
     * @param isRefresh 下拉刷新
     * @param isLoadMore 加载更多
     */
    private void pullInfoFromServer(boolean isRefresh, boolean isLoadMore) {

        // A refresh passes "-1" as the cursor. In this branch, load more passes the id of the last
        // loaded comment instead: if that id is 57, the request carries "57" and asks for limit
        // more.
        if (mLabel == 0){
            if (isRefresh) {
                // The flag tells setDataForListView to replace the list rather than append to it.
                this.isRefresh = true;
                AppApi.getUserComments(context, userBean.id+"", "-1", limit + "", this, request_tag);
            }
            if (isLoadMore) {
                this.isLoadMore = true;
                if (!CommonUtils.isEmpty(comments)) {
                    AppApi.getUserComments(context, userBean.id+"", comments.get(comments.size() - 1).id + "", limit + "", this, request_tag);
                }
            }
        }
        else
        {
            // This local shadows the field and is read from preferences on every call, whether or
            // not the login check in onViewCreated passed.
            UserBean userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
            if (isRefresh) {
                this.isRefresh = isRefresh;
                AppApi2.knowledgeComment(context, userBean.id + "", "-1", limit + "", this, request_tag);
            }
            if (isLoadMore) {
                // Load more here sends the same "-1" cursor as a refresh. The flag makes
                // setDataForListView append the reply.
                this.isLoadMore = isLoadMore;
                AppApi2.knowledgeComment(context, userBean.id + "", "-1", limit + "", this, request_tag);
            }
        }


    }
    @Override
    public void setViews() {
        super.setViews();
        // Pull-up loading starts enabled, and setDataForListView turns it off once a page comes
        // back shorter than limit.
        listView.setEnablePullUpRefresh(true);
        listView.setOnRefreshListener(this);

        // One handler object serves as both the header view and a UI handler, so the header it
        // draws follows the pull progress.
        Custom_fresh_handler custom_fresh_handler = new Custom_fresh_handler(context);
        ptrFrameLayout.setHeaderView(custom_fresh_handler);
        ptrFrameLayout.addPtrUIHandler(custom_fresh_handler);
        // The empty-data text and image are set up here, and the content view is shown so no
        // placeholder appears before the first reply.
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_data_commen), R.drawable.comment_qx);
        dynamicBox.showContentView();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnRefreshListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the fast-double-click check runs here. Opening a comment goes through
                // OnItemClickListener, which the adapter calls.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // listView is passed as the content, so whether a pull may start depends on that
                // list rather than on the content view the frame supplies.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull-down is a refresh. Loading more starts from onFromEndListener.
                pullInfoFromServer(true, false);
            }
        });
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // A tap on the no-network view retries through the same pull-to-refresh path.
                ptrFrameLayout.autoRefresh();
            }

            @Override
            public void dynamicNoDataClickListener() {

            }
        });
    }
    /**
     * 设置数据
     */
    private void setDataForListView(List<KnowledgeCommentBean> datas) {

        // The raw cast lets the reply list be stored directly. On the first reply that list object
        // itself becomes the adapter's backing list, and later replies clear it or add to it in
        // place.
        List list = (List) datas;
        if (null == adapter) {
            knowledgeCommentBeen = list;
            adapter = new UserCommentRecycleAdapter<>(context, UserCommentRecycleAdapter.Type.KNOWLEDGE_COMMENT, knowledgeCommentBeen, utils);
            adapter.setOnItemClickListener(this);
            isRefresh = false;
        } else {
            // A refresh replaces the contents and a load more appends them. Each flag is cleared
            // so the next reply's mode is decided afresh.
            if (this.isRefresh) {
                knowledgeCommentBeen.clear();
                knowledgeCommentBeen.addAll(list);
                isRefresh = false;
            }
            if (this.isLoadMore) {
                listView.setLoadMoreFinish();
                knowledgeCommentBeen.addAll(list);
                isLoadMore = false;
            }
            adapter.setData(knowledgeCommentBeen);
            adapter.notifyDataSetChanged();
        }
        // The empty view is shown only when knowledgeCommentBeen is non-null and empty. A null list
        // counts as content.
        if (knowledgeCommentBeen != null&&knowledgeCommentBeen.size() == 0) {
            dynamicBox.showEmptyView();
        } else {
            dynamicBox.showContentView();
        }
        // Only this reply's size counts, not the total. With limit 20, a reply of 12 marks no more
        // data and disables pull-up, while a reply of 20 keeps pull-up enabled.
        if (list.size() < limit) {
            listView.setLoadMoreFinshNoData();
            listView.setEnablePullUpRefresh(false);
        } else {
            listView.setLoadMoreFinish();
            listView.setEnablePullUpRefresh(true);
        }
        resetPullIndex();
    }

    private void resetPullIndex() {
        // Ends whichever gesture is in progress: it closes the refreshing header, finishes the
        // load-more footer and clears both flags. It runs on success, on an empty reply and on
        // errors, so the list does not stay in a loading state.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
    }
    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        // 加载网络失败
        resetPullIndex();
        dynamicBox.showNoIntentNetView();
    }

    /**
     * A forbidden-permission reply leaves the pull state and the views as they are.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }


    @Override
    protected void deialOnServerError(AppApi.Action action) {
        resetPullIndex();
        dynamicBox.showNoIntentNetView();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object object) {
        super.onSuccess(action, object);
        // Only KNOWLEDGECOMMENT is handled here, and any other action gets just the base class's
        // onSuccess handling.
        switch (action) {
            case KNOWLEDGECOMMENT:
                // The first element's type is checked before the reply is used. An empty list
                // only ends the pull.
                if (((ArrayList)object).isEmpty()) {
                    resetPullIndex();
                } else if (((ArrayList)object).get(0) instanceof KnowledgeCommentBean) {
                    setDataForListView((List<KnowledgeCommentBean>) object);
                    // The progress dialog is dismissed only on this non-empty path.
                    dissMissDialogPress();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFromEndListener() {
        // Loading more is requested only while comments holds at least one item, since the label-0
        // request needs its last id.
        if (!CommonUtils.isEmpty(comments)) {
            pullInfoFromServer(false, true);
        }
    }
    @Override
    public void OnItemClickListener(int postition, View item) {
        Bundle bundle = new Bundle();
        // postition indexes comments, and that item is handed to CommentActivity as a Parcelable
        // under "datas".
        bundle.putParcelable("datas", comments.get(postition));
        openActivity(CommentActivity.class, bundle);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener. Attaching to any other context
        // throws a RuntimeException that names the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, onButtonPressed does nothing after detach.
        mListener = null;
    }

    /**
     * Starts true for each new instance and is set false after the first posted refresh in
     * onViewCreated.
     */
    boolean isFirstPull = true;
    /**
     * Must be implemented by the activity that hosts this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
