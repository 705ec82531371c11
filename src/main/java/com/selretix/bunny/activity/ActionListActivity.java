/*
 * Shows the actions for one body part, whose id and name arrive as intent extras. getData sends
 * AppApi2.actionEntityList with the logged-in user's id and that part id, and onSuccess stores the
 * returned list and shows it. A tap opens ActionDetailsActivity for the chosen action. A
 * DynamicBoxView switches between the list and a no-network view whose retry repeats getData. A
 * Handler also refetches when it receives REPEATGET. cleanCacheVideo deletes the downloaded action
 * videos off the main thread.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.ActionListAdapter;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.ActionEntityBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.DynamicBoxView;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 动作详情列表/新动作库
 */

public class ActionListActivity extends BaseCompatButterActivity {
    @BindView(R.id.activity_action_list)
    LinearLayout activityActionList;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.list_knowledge_history)
    ListView listKnowledgeHistory;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    private List<ActionEntityBean> actionEntityBean;
    private ActionListAdapter adapter;
    private String jointId;
    private String jointName;
    /**
     * Message codes for the handler; handleMessage acts only on REPEATGET.
     */
    private static final int REPEATGET=4444444;
    private static final int REMOVEGET=4444555;
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
        getData();
        setListener();
     // Created after the first getData call, so the first request does not depend on it.
     handler=new Handler(){
         @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
             if (msg.what==REPEATGET){
                getData();
             }
         }
     };
    }

    private void setListener() {
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                getData();
            }

            @Override
            public void dynamicNoDataClickListener() {

            }
        });
        listKnowledgeHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgentValue.onEvent(context, "parts_movements");
                Bundle bundle=new Bundle();
                // position indexes actionEntityBean, the list most recently passed to the adapter.
                // The id is sent as a string, together with stay 0.
                bundle.putString("actionId",""+actionEntityBean.get(position).id);
                bundle.putInt("stay",0);
                openActivity(ActionDetailsActivity.class,bundle);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setView() {
        dynamicBox.setContentView(listKnowledgeHistory);
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_knowledge), R.drawable.comment_qx);
        dynamicBox.showContentView();
    }

    /**
     * Reads the extras again on every call. If none are present, jointId keeps its previous value,
     * and while it is null no request is sent.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jointId = bundle.getString("jointId");
            jointName = bundle.getString("jointName");
        }
        UserBean userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
        if (jointId != null) {
            AppApi2.actionEntityList(context, "" + userBean.id, jointId, this, request_tag);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_action_list;
    }

    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        super.onSuccess(action, obj);
        switch (action) {
            case ACTIONENTITYLIST:
                // The reply for this action is treated as the list of actions; the size log
                // assumes it is not null.
                actionEntityBean = (List<ActionEntityBean>) obj;
                setData(actionEntityBean);
                LogUtils.e("ActionEntityBean++++" + actionEntityBean.size());
                break;
        }

    }

    /**
     * The title changes only when a non-empty part name was passed in. Each reply builds a new
     * adapter rather than updating the old one.
     */
    private void setData(List<ActionEntityBean> actionEntityBean) {
        if (!TextUtils.isEmpty(jointName)) {
            tvTitle.setText(jointName);
        }
        dynamicBox.showContentView();
        this.actionEntityBean = actionEntityBean;
        adapter = new ActionListAdapter(context);
        adapter.dataSource = this.actionEntityBean;
        adapter.utils= ImageLoadUtils.getInstance(context);
        listKnowledgeHistory.setAdapter(adapter);
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    /**
     * The no-network view's retry button calls getData through the listener set in setListener.
     */
    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        if (dynamicBox != null) {
            dynamicBox.showNoIntentNetView();
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called on back, yet the event still goes to super.onKeyDown, so the default
        // back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void cleanCacheVideo() {
        // Deletion runs on the computation scheduler. The result, always "0KB" once deleteDir
        // returns, is delivered on the main thread to onCacheCleared, whose body is empty.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                clearVideoCache((Subscriber<? super String>) subscriber);
            }
            public void clearVideoCache(Subscriber<? super String> subscriber) {
                String path = AppUtils.getPath(context, AppUtils.StorageFile.videoActionDownload);
                File dir = new File(path);
                deleteDir(dir);
                subscriber.onNext("0KB");
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        onCacheCleared((String) o);
                    }

                    public void onCacheCleared(String psize) {
                    }
                });
    }

    /**
     * 删除目录(文件夹)以及目录下的文件
     *
     * @param dir 被删除目录的文件路径
     * @return 目录删除成功返回true, 否则返回false
     */
    private boolean deleteDir(File dir) {
        // Depth first: children are deleted before their parent, and the first failure stops the
        // walk and returns false. A plain file skips the loop and is deleted directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

}
