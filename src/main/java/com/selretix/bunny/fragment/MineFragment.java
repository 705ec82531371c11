/*
 * Renders the user's profile tab: nickname, avatar, a role badge, counters for posts, comments,
 * follows and liangjiao, an unread-message badge and a feedback dot, with each row opening its own
 * activity or the login screen. Data arrives three ways. pullData and getMessageNum start AppApi
 * requests whose replies come back through onSuccess. The stored user is read from SpUtils.
 * EventBus string events such as login, loginout and feedback_red trigger refreshes. setLoginView
 * draws from the cached userBean and setMessage draws the message count. The inflated root in view
 * is reused across onCreateView calls, so the first load runs once and onResume repeats the
 * refresh afterwards.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.BrowserBigImagesActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.MessageActivity;
import com.selretix.bunny.activity.MineCommentActivity_v311;
import com.selretix.bunny.activity.MyAngleFeedActivity;
import com.selretix.bunny.activity.MyAttentionActivity;
import com.selretix.bunny.activity.MyFeelActivity;
import com.selretix.bunny.activity.QcCoderActivity;
import com.selretix.bunny.activity.SetActivity;
import com.selretix.bunny.activity.TrainingDataActivity;
import com.selretix.bunny.activity.UpdateUseInfoActivity;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.bean.FeedImageBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.bean.WriteInvitationCodeBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.download.DownLoadManager;
import com.selretix.bunny.dialog.DialogGiveUpPublishInvite;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.DraftUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment{
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    /**
     * Read by onButtonPressed, which skips the call while this is null. onDetach resets it to
     * null.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.head_container)
    View headContainer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_image_head)
    RoundedImageView ivImageHead;
    @BindView(R.id.tv_mime_name)
    TextView tvMimeName;
    @BindView(R.id.tv_mime_name_unlogin)
    TextView tvMimeNameUnlogin;
    @BindView(R.id.tv_mine_text)
    TextView tvMineText;
    @BindView(R.id.rl_mime_head)
    RelativeLayout rlMimeHead;
    @BindView(R.id.view_mime_first)
    View viewMimeFirst;
    @BindView(R.id.iv_mine_message)
    ImageView ivMineMessage;
    @BindView(R.id.tv_mine_message)
    TextView tvMineMessage;
    @BindView(R.id.iv_mine_tx_message)
    ImageView ivMineTxMessage;
    @BindView(R.id.rl_mine_message)
    RelativeLayout rlMineMessage;
    @BindView(R.id.iv_mine_feel)
    ImageView ivMineFeel;
    @BindView(R.id.iv_mine_tx_feel)
    ImageView ivMineTxFeel;
    @BindView(R.id.tv_mine_feel)
    TextView tvMineFeel;
    @BindView(R.id.rl_mine_feel)
    RelativeLayout rlMineFeel;
    @BindView(R.id.iv_mine_red)
    ImageView ivMineRed;
    @BindView(R.id.iv_mine_comment)
    ImageView ivMineComment;
    @BindView(R.id.iv_mine_tx_comment)
    ImageView ivMineTxComment;
    @BindView(R.id.tv_mine_comment)
    TextView tvMineComment;
    @BindView(R.id.rl_mine_comment)
    RelativeLayout rlMineComment;
    @BindView(R.id.iv_mine_tx_liangjiao)
    ImageView ivMineTxLiangjiao;
    @BindView(R.id.tv_mine_liangjiao)
    TextView tvMineLiangjiao;
    @BindView(R.id.iv_mine_tx_four)
    ImageView ivMineTxFour;
    @BindView(R.id.rl_mine_liangjiao)
    RelativeLayout rlMineLiangjiao;
    @BindView(R.id.iv_mine_tx_set)
    ImageView ivMineTxSet;
    @BindView(R.id.iv_mine_tx_five)
    ImageView ivMineTxFive;
    @BindView(R.id.rl_mine_set)
    RelativeLayout rlMineSet;
    @BindView(R.id.view_one)
    View viewOne;
    @BindView(R.id.ll_mine_content)
    LinearLayout llMineContent;
    @BindView(R.id.scroll_mine)
    ScrollView scrollMine;
    @BindView(R.id.view_mime_two)
    View viewMimeTwo;
    @BindView(R.id.iv_mine_tx_share)
    ImageView ivMineTxShare;
    @BindView(R.id.iv_mine_tx_six)
    ImageView ivMineTxSix;
    @BindView(R.id.rl_mine_share)
    RelativeLayout rlMineShare;
    @BindView(R.id.fragment_mine)
    LinearLayout fragmentMine;
    @BindView(R.id.iv_feedback_red)
    ImageView ivFeedbackRed;
    @BindView(R.id.tv_feedback_message)
    TextView tvFeedbackMessage;
    @BindView(R.id.iv_head_bunny)
    ImageView ivHeadBunny;
    @BindView(R.id.iv_head_kfs)
    ImageView ivHeadKfs;
    @BindView(R.id.iv_head_kfjg)
    ImageView ivHeadKfjg;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.iv_head_talent)
    ImageView ivHeadTalent;
    @BindView(R.id.tv_mine_training)
    TextView tvMineTraining;
    @BindView(R.id.iv_mine_tx_training)
    ImageView ivMineTxTraining;
    @BindView(R.id.rl_mine_training)
    RelativeLayout rlMineTraining;

    @BindView(R.id.iv_mine_training)
    ImageView ivMineTraining;

    @BindView(R.id.iv_mine_attention)
    ImageView ivMineAttention;

    @BindView(R.id.iv_mine_tx_attention)
    ImageView ivMineTxAttention;

    @BindView(R.id.tv_mine_attention)
    TextView tvMineAttention;

    @BindView(R.id.rl_mine_attention)
    RelativeLayout rlMineAttention;

    /**
     * The feedback-message count that setLoginView last read from DraftUtils. setMessage checks it
     * before posting noMessagenoMessage.
     */
    private int feedBackMsgs;
    private String num;
    /**
     * 1 when the feedback dot should be shown and 0 otherwise. changeUI reads it when it runs, and
     * the settings row passes it to SetActivity as the feedback extra.
     */
    private int count;
    /**
     * True until the first onCreateView has run the initial load. onResume refreshes only once it
     * is false.
     */
    private boolean isFirstRun = true;
    /**
     * Set by popupInviate. onSuccess uses it to cancel the dialog after the server accepts an
     * invitation code.
     */
    private DialogGiveUpPublishInvite dialogGiveUpPublish;


    public MineFragment(){
    }

    /**
     * Stores both strings in the argument bundle, which survives re-creation of the fragment;
     * onCreate reads them back.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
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
        // Registers this fragment for onEventMainThread. The matching unregister is in onDestroy,
        // so events reach the fragment for its whole lifetime, including while its view is
        // detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates, binds and loads. Later calls reuse the same view and first
        // detach it from its old parent, because a view can have only one parent and the new
        // container will add it again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, container, false);
            ButterKnife.bind(this,view);
            setViews();
            setListeners();
            if (isFirstRun) {
                pullData();
                setLoginView();
                getMessageNum();
                isFirstRun = false;
                // Five seconds after the first load, repeatSynchronize is posted on EventBus for
                // whichever subscriber listens for it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post("repeatSynchronize");
                    }
                },5000);
            }
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Binding again on every call points the fields at the reused view.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load already ran in onCreateView. From the first resume on, every resume
        // refreshes the user, the header and the message count.
        if (!isFirstRun) {
            pullData();
            setLoginView();
            getMessageNum();
        }
    }

    /**
     * The cached profile that setLoginView draws from. pullData fills it from SpUtils or from the
     * server. The logged-out branch of setLoginView replaces it with an empty UserBean, so the
     * onClick handlers find a non-null object.
     */
    private UserBean userBean;
    /**
     * Works in two stages when logged in. While userBean is null or its id is not positive, it
     * only loads the stored user from SpUtils, with no request. Once an id is known, it asks the
     * server by id, and the reply arrives in onSuccess as USER_GETBYID. Example: the first call
     * after login loads the stored user, and the next resume sends the request.
     */
    public void pullData(){
        if (CommonUtils.isLogined(context)){
            if(userBean != null && userBean.id > 0){
                AppApi.getUserById(context, "" + userBean.id, MineFragment.this,
                        request_tag);
            }else {
                userBean = SpUtils.getUserBean(context, new Gson());
            }
        }
    }
    //获取消息个数
    private void getMessageNum() {
        if (CommonUtils.isLogined(context)){
            // message_offset_id defaults to "-1" when no offset is stored. The count comes back in
            // onSuccess as MESSAGE_NUM.
            AppApi.getUnreadMessageCount(context,mSession.getString("message_offset_id","-1"),MineFragment.this,request_tag);
        }
    }
    //为状态栏留出头部高度
    @Override
    public void setViews() {
        super.setViews();
        // Below Lollipop the header keeps the size given in its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(context));
            headContainer.setLayoutParams(params);
        }
    }

    //请求成功后的数据处理
    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        super.onSuccess(action, obj);
        switch (action) {
            case MESSAGE_NUM:
                //消息个数
                num =(String)obj;
                setMessage(num);
                break;
            case USER_GETBYID:
                // Only userGroup from the server reply is copied into the stored user before it is
                // saved through mSession. The other stored fields keep their old values, while the
                // screen draws the full server copy.
                userBean = (UserBean) obj;
                UserBean bean = SpUtils.getUserBean(context, GsonUtils.getInstance());
                bean.userGroup = userBean.userGroup;
                mSession.setUserInfo(GsonUtils.getGson().toJson(bean));
                setLoginView();
                break;
            case WRITE_INVITATION_CODE:
                if (obj != null && obj instanceof WriteInvitationCodeBean){
                    // A flag of 1 means the code was accepted: the invite dialog closes and a
                    // toast confirms it. Any other flag leaves the dialog open so the user can
                    // enter a different code.
                    if (((WriteInvitationCodeBean) obj).getFlag() == 1){
                        dialogGiveUpPublish.cancel();
                        ShowMessage.showToast(context,"已提交");
                        if (dialogProgress.isShowing())
                            dialogProgress.dismiss();
                    }else {
                        if (dialogProgress.isShowing())
                            dialogProgress.dismiss();
                        ShowMessage.showToast(context,"请填写正确的邀请码");
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object obj) {
        super.onError(action, obj);
    }

    @Override
    protected void deialOnServerError(AppApi.Action actionTAG) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action actionTAG) {

    }
    @Override
    protected void deialForidenPermission(AppApi.Action actionTAG) {
        // For these two actions, a forbidden-permission reply makes the same request again. Other
        // actions are ignored.
        switch (actionTAG) {
            case MESSAGE_NUM:
                getMessageNum();
                break;
            case USER_GETBYID:
                pullData();
                break;
        }
    }


    public void setLoginView(){
        // The feedback count is read before the profile fields are drawn, so the dot and count are
        // updated even when the user is logged out.
        feedBackMsgs= DraftUtils.getInstance(context).getFeedBackMsgs();
        if (feedBackMsgs<=0){
            count = 0;
            ivFeedbackRed.setVisibility(View.INVISIBLE);
            if (!CommonUtils.isLogined(context)){
                LogUtils.e("1111113333333333No");
                EventBus.getDefault().post("noMessagenoMessage");
            }
        }
        if (feedBackMsgs>0){
            count = 1;
            EventBus.getDefault().post("showRedMessage");
            // The dot is not shown here directly. changeUI runs 300 ms later on
            // DownLoadManager.handler and shows it then.
            DownLoadManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeUI();
                }
            },300);
        }
        // Profile fields are filled only when the user is logged in and a cached user exists.
        // Otherwise the else branch resets every field to its logged-out state.
        if (CommonUtils.isLogined(context) && userBean != null) {
            if (!TextUtils.isEmpty(userBean.nickName)) {
                tvMimeNameUnlogin.setVisibility(View.INVISIBLE);
                tvMimeName.setVisibility(View.VISIBLE);
                tvMimeName.setText(userBean.nickName);
                tvMineText.setVisibility(View.VISIBLE);
            } else {
                tvMimeNameUnlogin.setVisibility(View.INVISIBLE);
                tvMimeName.setVisibility(View.VISIBLE);
                tvMimeName.setText("");
            }
            //发帖
            if (userBean.feedNum > 0) {
                tvMineFeel.setText(userBean.feedNum+"");
            } else {
                tvMineFeel.setText(" ");
            }

            //评论
            if (userBean.commentNum <= 0&&userBean.kCommentNum <= 0) {
                tvMineComment.setText(" ");
            } else {
                tvMineComment.setText((userBean.commentNum+userBean.kCommentNum)+"");
            }
            //关注
            if (userBean.followNum > 0) {
                tvMineAttention.setText(userBean.followNum+"");
            } else {
                tvMineAttention.setText(" ");
            }
            //亮角
            if (userBean.angleNum > 0) {
                tvMineLiangjiao.setText(userBean.angleNum+"");
            } else {
                tvMineLiangjiao.setText(" ");
            }

            LogUtils.e("-----------" + userBean.userGroup);
            // The group value picks one badge: 1 shows talent, 2 bunny, 3 kfs and 4 kfjg. A group
            // of 0, or a null userGroup, hides all four.
            if (userBean.userGroup != null) {
                if (userBean.userGroup.group == 0) {
                    ivHeadTalent.setVisibility(View.GONE);
                    ivHeadKfjg.setVisibility(View.GONE);
                    ivHeadKfs.setVisibility(View.GONE);
                    ivHeadBunny.setVisibility(View.GONE);
                }
                if (userBean.userGroup.group == 1) {
                    ivHeadTalent.setVisibility(View.VISIBLE);
                    ivHeadKfjg.setVisibility(View.GONE);
                    ivHeadKfs.setVisibility(View.GONE);
                    ivHeadBunny.setVisibility(View.GONE);
                }
                if (userBean.userGroup.group == 2) {
                    ivHeadTalent.setVisibility(View.GONE);
                    ivHeadKfjg.setVisibility(View.GONE);
                    ivHeadKfs.setVisibility(View.GONE);
                    ivHeadBunny.setVisibility(View.VISIBLE);
                }
                if (userBean.userGroup.group == 3) {
                    ivHeadTalent.setVisibility(View.GONE);
                    ivHeadKfjg.setVisibility(View.GONE);
                    ivHeadKfs.setVisibility(View.VISIBLE);
                    ivHeadBunny.setVisibility(View.GONE);
                }
                if (userBean.userGroup.group == 4) {
                    ivHeadTalent.setVisibility(View.GONE);
                    ivHeadKfjg.setVisibility(View.VISIBLE);
                    ivHeadKfs.setVisibility(View.GONE);
                    ivHeadBunny.setVisibility(View.GONE);
                }
            }else {
                ivHeadTalent.setVisibility(View.GONE);
                ivHeadKfjg.setVisibility(View.GONE);
                ivHeadKfs.setVisibility(View.GONE);
                ivHeadBunny.setVisibility(View.GONE);
            }
            // The avatar is requested at 60 dp square, with default_head passed for both drawable
            // arguments.
            ImageLoadUtils.getInstance(context).loadPicture(ivImageHead, userBean.avatarUrl, DensityUtil.dpToPx(context,60),
                    DensityUtil.dpToPx(context,60), R.drawable.default_head, R.drawable.default_head);
        } else {
            tvMimeName.setVisibility(View.INVISIBLE);
            tvMimeNameUnlogin.setVisibility(View.VISIBLE);
            tvMineText.setVisibility(View.INVISIBLE);
            ivMineRed.setVisibility(View.INVISIBLE);
            ivImageHead.setImageResource(R.drawable.default_head);
            tvMineFeel.setText(" ");
            tvMineComment.setText(" ");
            tvMineAttention.setText("");
            tvMineLiangjiao.setText(" ");

            // An empty UserBean keeps userBean non-null for the click handlers that read its
            // fields.
            userBean = new UserBean();
            ivHeadTalent.setVisibility(View.GONE);
            ivHeadKfjg.setVisibility(View.GONE);
            ivHeadKfs.setVisibility(View.GONE);
            ivHeadBunny.setVisibility(View.GONE);
        }
    }



    /**
     * Makes both badge views visible first, then picks the image and text from the count's range.
     * "7" shows wo_shu_one and 7, "42" shows wo_shu_two and 42, "150" shows wo_shu_three and 99+,
     * and "0" hides the badge again. Every positive count also posts showRedMessage.
     */
    public void setMessage(String num){
        tvMineMessage.setVisibility(View.VISIBLE);
        ivMineRed.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(num)){
            // The count is persisted only when num is non-empty. A null or empty num is treated
            // as 0 by the later branches, while non-numeric input throws NumberFormatException.
            DraftUtils.getInstance(context).setMsgs(Integer.parseInt(num));
        } else {
            num = "0";
        }
        if (Integer.parseInt(num)>0&&Integer.parseInt(num)<10){
            EventBus.getDefault().post("showRedMessage");
            ivMineRed.setImageResource(R.drawable.wo_shu_one);
            tvMineMessage.setText(num);
        }
        else if (Integer.parseInt(num)>=10&&Integer.parseInt(num)<100){
            ivMineRed.setImageResource(R.drawable.wo_shu_two);
            tvMineMessage.setText(num);
            EventBus.getDefault().post("showRedMessage");
        }
        else if (Integer.parseInt(num)>=100){
            ivMineRed.setImageResource(R.drawable.wo_shu_three);
            tvMineMessage.setText("99+");
            EventBus.getDefault().post("showRedMessage");
        }
        else if (Integer.parseInt(num)<=0){
            ivMineRed.setVisibility(View.INVISIBLE);
            tvMineMessage.setText(" ");
            if (feedBackMsgs <= 0){
                EventBus.getDefault().post("noMessagenoMessage");
                LogUtils.e("111114444444No");
            }
        }
    }
    /**
     * Forwards uri to the host listener when one is set.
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


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    /**
     * One handler serves all 17 clickable ids bound in MineFragment$$ViewBinder and dispatches on
     * the view id. Ids that have no case below pass through the switch with no effect.
     */
    @OnClick({R.id.iv_image_head, R.id.tv_mime_name, R.id.tv_mine_text, R.id.rl_mime_head,
            R.id.iv_mine_red, R.id.tv_mine_message, R.id.tv_mine_feel, R.id.tv_mine_comment,
            R.id.tv_mine_liangjiao, R.id.rl_mine_message, R.id.rl_mine_feel, R.id.rl_mine_comment,
            R.id.rl_mine_liangjiao, R.id.rl_mine_set, R.id.rl_mine_share,
            R.id.rl_mine_training, R.id.rl_mine_attention})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_text:
                // Logged-out users go to login. Groups 2, 3 and 4 get a toast instead of the edit
                // screen, while any other group or a null group opens UpdateUseInfoActivity. The
                // mine_edit event is recorded on every path.
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                } else {
                    if (userBean.userGroup != null){
                        if (userBean.userGroup.group == 2 || userBean.userGroup.group == 3 || userBean.userGroup.group == 4){
                            ShowMessage.showToast(context,"明星，修改资料别人找不到你咯~");
                        }else {
                            openActivity(UpdateUseInfoActivity.class);
                        }
                    }else {
                        openActivity(UpdateUseInfoActivity.class);
                    }
                }
                MobclickAgentValue.recordEvent(context,"mine_edit");
                break;
            case R.id.rl_mime_head:
                // Behaves the same as the tv_mine_text case, including the mine_edit event.
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                } else {
                    if (userBean.userGroup != null){
                        if (userBean.userGroup.group == 2 || userBean.userGroup.group == 3 || userBean.userGroup.group == 4){
                            ShowMessage.showToast(context,"明星，修改资料别人找不到你咯~");
                        }else {
                            openActivity(UpdateUseInfoActivity.class);
                        }
                    }else {
                        openActivity(UpdateUseInfoActivity.class);
                    }
                }
                MobclickAgentValue.recordEvent(context,"mine_edit");
                break;
            case R.id.rl_mine_feel:
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                } else {
                    // Each list screen receives its counter from the cached userBean in the
                    // bundle, so it can start from the number shown on this tab.
                    Bundle myFeel = new Bundle();
                    myFeel.putInt("feedNum", userBean.feedNum);
                    openActivity(MyFeelActivity.class, myFeel);
                }
                MobclickAgentValue.recordEvent(context,"mine_feeling");
                break;
            case R.id.rl_mine_comment:
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                } else {
                    Bundle myComment = new Bundle();
                    myComment.putInt("commentNum", userBean.commentNum);
                    myComment.putInt("kCommentNum", userBean.kCommentNum);
                    openActivity(MineCommentActivity_v311.class, myComment);
                }
                MobclickAgentValue.recordEvent(context,"mine_comment");
                break;
            case R.id.rl_mine_liangjiao:
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                } else {
                    Bundle myAngle = new Bundle();
                    myAngle.putInt("angleNum", userBean.angleNum);
                    openActivity(MyAngleFeedActivity.class, myAngle);
                }
                break;
            case R.id.rl_mine_message:
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(MessageActivity.class);
                }
                MobclickAgentValue.recordEvent(context,"mine_message");
                break;
            case R.id.iv_image_head:
                // Reloads the stored user, then opens the big-image browser on a one-item list
                // that holds the avatar, starting at index 0 and passing the user along. Taps
                // while logged out do nothing.
                if (CommonUtils.isLogined(context)) {
                    userBean = SpUtils.getUserBean(context, new Gson());
                    List<FeedImageBean> list = new ArrayList<>();
                    FeedImageBean info = new FeedImageBean(userBean.avatarUrl);
                    list.add(info);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(
                            "param_urls_image", (ArrayList<? extends Parcelable>) list);
                    bundle.putInt("index", 0);
                    bundle.putParcelable("user", userBean);
                    AdapterHelper.startActivity(context,
                        BrowserBigImagesActivity.class, bundle);
                }
                break;
            case R.id.rl_mine_share:
                // Opens QcCoderActivity without checking whether the user is logged in.
                openActivity(QcCoderActivity.class);
                MobclickAgentValue.recordEvent(context,"mine_2D");
                break;
            case R.id.rl_mine_set:
                Intent intent_set=new Intent(context, SetActivity.class);
                Bundle bundle1=new Bundle();
                // count is 0 or 1, depending on whether the feedback dot was last set on.
                bundle1.putInt("feedback",count);
                intent_set.putExtras(bundle1);
                startActivity(intent_set);
                MobclickAgentValue.recordEvent(context,"mine_set");
                break;

            case R.id.rl_mine_training:

                goToTrainActivity();

                break;

            case R.id.rl_mine_attention:
                if (!CommonUtils.isLogined(context)){
                    openActivity(LoginActivity.class);
                }else {

                    Bundle bundle = new Bundle();
                    bundle.putInt("followNum",userBean.followNum);
                    openActivity(MyAttentionActivity.class,bundle);
                }
                break;

        }
    }

    /**
     * EventBus delivers each posted String here on the main thread. The login event reloads the
     * stored user before pulling; loginout only pulls and redraws, and pullData does nothing once
     * the user is logged out.
     */
    public void onEventMainThread(String event){
        if ("login".equals(event)) {
            userBean = SpUtils.getUserBean(context, new Gson());
            pullData();
            setLoginView();
        }
        if ("loginout".equals(event)) {
            pullData();
            setLoginView();
        }
        if ("feedback_red".equals(event)) {
            // Marks the dot as pending. changeUI shows it 300 ms later, but only if count is still
            // positive at that moment.
            count = 1;
            DownLoadManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeUI();
                }
            },300);
        }
        if ("feedback_nored".equals(event)) {
            // Hides the dot at once. A pending changeUI then sees count as 0 and leaves the dot
            // hidden.
            count = 0;
            ivFeedbackRed.setVisibility(View.INVISIBLE);
        }
        if ("setMessage".equals(event)){
            setLoginView();
            getMessageNum();
        }
        if ("user_new_invite".equals(event)){
            popupInviate();
        }
    }

    /**
     * Builds a dialog that back presses cannot close. Its right button submits the typed code
     * through AppApi2, and the result returns to onSuccess as WRITE_INVITATION_CODE.
     */
    private void popupInviate() {
        dialogGiveUpPublish = new DialogGiveUpPublishInvite(context, R.style.DialogStyle);
        dialogGiveUpPublish.texts = getResources().getStringArray(R.array.invite_code);
        dialogGiveUpPublish.setListener(new DialogGiveUpPublishInvite.DialogLeftAndRightListener(){
            @Override
            public void leftListener() {

                MobclickAgentValue.recordEvent(context,"invitation_code_cancle");
            }

            @Override
            public void rightListener() {
                // The progress dialog is shown before the input is checked, so the empty-input
                // branch has to dismiss it again.
                showloadingDialog();
                EditText editText = dialogGiveUpPublish.getInviteCodeView();
                if (!TextUtils.isEmpty(editText.getText()+"")) {
                    String s = editText.getText() + "";
                    AppApi2.writeInvitationCode(context, s, userBean.id + "", MineFragment.this, request_tag);
                    MobclickAgentValue.recordEvent(context,"invitation_code_ok");
                }else {
                    if (dialogProgress.isShowing())
                        dialogProgress.dismiss();
                    ShowMessage.showToast(context,"请填写正确的邀请码");
                }

            }
        });
        dialogGiveUpPublish.setCancelable(false);
        dialogGiveUpPublish.show();
    }

    /**
     * Does nothing when dialogProgress is null or is already showing.
     */
    public void showloadingDialog() {
        if (dialogProgress != null) {
            if (!dialogProgress.isShowing())
                dialogProgress.show();
        }
    }

    /**
     * Posts to DownLoadManager.handler and reads count only when the runnable runs. A
     * feedback_nored event that arrives during the delay therefore keeps the dot hidden.
     */
    private void changeUI() {
        DownLoadManager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (count>0){
                    ivFeedbackRed.setVisibility(View.VISIBLE);
                    ivFeedbackRed.setImageResource(R.drawable.wo_shu_one);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. After this, string events no longer reach the
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the host to receive interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Logged-in users open TrainingDataActivity and everyone else is sent to login. This row
     * records no analytics event.
     */
    private void goToTrainActivity() {
        if (CommonUtils.isLogined(context)) {
            openActivity(TrainingDataActivity.class);
        } else {
            openActivity(LoginActivity.class);
        }
    }

}
