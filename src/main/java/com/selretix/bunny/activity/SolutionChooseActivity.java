/*
 * Offers a first choice between two options that both open DataSetActivity, plus a link to
 * LoginActivity. The two options differ only in the jump_from value they send. The login link is
 * hidden when the launching intent sets isNew. Back uses a press-twice-to-exit rule: the first
 * press shows a toast and opens a 2-second window through a Handler message, and a second press
 * inside that window calls Tools.appExit.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.dialog.DialogGiveUpPublishInvite;
import com.selretix.bunny.utils.Tools;
import com.umeng.analytics.MobclickAgent;

public class SolutionChooseActivity extends BaseCompatButterActivity{

    @BindView(R.id.data_set_oldlogin)
    TextView dataSetOldlogin;
    @BindView(R.id.tv_read_agree)
    TextView tv_read_agree;

    public static final boolean isUpdate = true;

    /**
     * Key for the int that tells DataSetActivity which of the two options was picked.
     */
    public static final String JumpFrom = "jump_from";
    private Boolean isNew =false;
    private DialogGiveUpPublishInvite dialogGiveUpPublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setViews();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int jumpFrom = bundle.getInt("type");
            // getBoolean returns false when the key is absent, so the login link shows unless the
            // caller asks otherwise.
            isNew = bundle.getBoolean("isNew");
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        if(isNew){
            dataSetOldlogin.setVisibility(View.GONE);
        }else{
            dataSetOldlogin.setVisibility(View.VISIBLE);
        }

        String content = getResources().getString(R.string.read_agree_protocol);
        tv_read_agree.setText(content);
    }

    private boolean isExit = false;
    /**
     * Message what 1 closes the second-press window by clearing isExit. exit sends it 2000 ms
     * after the first press.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            if (msg.what == 1) {
                isExit = false;
            }
        }
    };

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Umeng's onKillProcess runs on every Back press, before exit decides whether this
            // press actually quits.
            MobclickAgent.onKillProcess(context);
            exit();
            return true;
        }
        // Keys other than Back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void exit()
    {
        // Example: a press at 0 ms arms the flag and schedules a reset at 2000 ms. Another press
        // at 1500 ms exits the app. A press at 2500 ms finds the flag cleared and shows the toast
        // again.
        if (!isExit) {
            isExit = true;
            ShowMessage.showToast(getApplicationContext(), "再按一次退出程序");
            Message message = new Message();
            message.what = 1;
            handler.sendMessageDelayed(message, 2000);
        } else {
            Tools.appExit(SolutionChooseActivity.this);
        }
    }
    /**
     * These ids must match the ones the binder wires up; its debounced listeners are what call
     * this method.
     */
    @OnClick({R.id.iv_shou_shu, R.id.iv_bao_shou, R.id.data_set_oldlogin})
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.iv_shou_shu:
                // The shou shu option sends 2 and the bao shou option sends 1. Both mark the flow
                // as new.
                bundle.putInt(JumpFrom, 2);
                bundle.putBoolean("isNew", true);
                openActivity(DataSetActivity.class, bundle);
                break;
            case R.id.iv_bao_shou:
                bundle.putInt(JumpFrom, 1);
                bundle.putBoolean("isNew", true);
                openActivity(DataSetActivity.class, bundle);
                break;
            case R.id.data_set_oldlogin:
                MobclickAgentValue.onEvent(context,"guide_login");
                // from_where is passed under a literal key with the value 1101, not through the
                // JumpFrom constant.
                bundle.putInt("from_where", 1101);
                openActivity(LoginActivity.class, bundle);
                break;

        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_solution_choose;
    }

    /**
     * Error callbacks are empty, so failures for any action are ignored on this screen.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }
}
