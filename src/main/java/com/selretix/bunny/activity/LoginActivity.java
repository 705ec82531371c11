/*
 * Drives phone-number login by SMS or voice captcha: the phone field is reformatted as the user
 * types, each confirmed captcha send starts a 60-second resend countdown, and submitting sends the
 * number and a hashed code to register. Server replies reach onSuccess and onError keyed by
 * AppApi.Action, where LOGIN_RIGISTER chains to a USER_GET profile fetch whose result picks the
 * next screen. The countdown state in isCountDowning and time is written to mSession in onDestroy,
 * so a reopened screen resumes it in setCountDown. Routing after login depends on the int extra
 * read from the launching intent, with 110, 101 and 1101 handled specially.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.bean.UserInviteBean;
import com.selretix.bunny.bean.WriteInvitationCodeBean;
import com.selretix.bunny.common.Constants;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.dialog.DialogGiveUpPublishInvite;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.errorbean.ResponseMessage;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.InputSoftUtils;
import com.selretix.bunny.utils.Tools;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText lg_et_code, lg_et_phone;
    private TextView lg_tv_getCode, lg_tv_login;//:获取验证码,:登录,
    /**
     * Replaced with a new instance on every startCountDown; cancelled and cleared in onDestroy.
     */
    CountDownTimer timer;
    private ImageView lg_iv_chek;
    private TextView lg_tv_read;
    private TextView lg_tv_getVoice;
    private TextView lg_tv_voiceMsg;
    /**
     * Set from the LOGIN_RIGISTER reply and read in USER_GET to decide whether the invite-code
     * dialog appears and whether a new user goes straight to SolutionChooseActivity.
     */
    private boolean isSign = true;
    private TextView lg_tv_private;
    /**
     * Captured once when the activity object is created, so postLogin stores that day as
     * sugery_baoshou_date, not the day of the tap.
     */
    final Calendar calendar = Calendar.getInstance();
    private static final String PHONE = "phone";
    /**
     * True from CodeCountDownTimer construction until its onFinish; blocks new SMS and voice
     * requests and tells onDestroy to save the countdown.
     */
    private boolean isCountDowning;
    /**
     * Milliseconds left on the running countdown, refreshed on each tick, saved in onDestroy and
     * read back in setCountDown.
     */
    private long time;
    public static final String FROM = "from_where";
    /**
     * Launch source taken from the FROM extra; stays 0 when the intent carries no extras.
     */
    public int type;
    protected DialogProgress dialogProgress;

    @BindView(R.id.lg_iv_phonedl)
    ImageView lgIvPhonedl;
    private boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Binding must come before setListeners, which attaches a click listener to the bound
        // lgIvPhonedl.
        ButterKnife.bind(this);
        // getViews has to run first because setViews and setListeners use the views it looks up.
        getViews();
        setViews();
        setListeners();
        getIntentData();
        initDialogProgress();
    }

    /*初始化进度条提示相关*/
    @Override
    public void initDialogProgress() {
        // Builds the dialog only once, so repeated calls keep the same instance.
        if (dialogProgress == null) dialogProgress = new DialogProgress(context);
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt(FROM);//处理登录跳转
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        lg_et_code = (EditText) findViewById(R.id.lg_et_code);
        lg_et_phone = (EditText) findViewById(R.id.lg_et_phone);
        lg_tv_getCode = (TextView) findViewById(R.id.lg_tv_getcode);
        lg_iv_chek = (ImageView) findViewById(R.id.lg_iv_check);
        lg_tv_read = (TextView) findViewById(R.id.lg_tv_read);
        lg_tv_login = (TextView) findViewById(R.id.lg_tv_login);

        lg_tv_getVoice = (TextView) findViewById(R.id.lg_tv_getVoice);
        lg_tv_voiceMsg = (TextView) findViewById(R.id.lg_tv_voiceMsg);
        lg_tv_private = (TextView) findViewById(R.id.lg_tv_private);
    }

    @Override
    public void setViews() {
        super.setViews();
        tv_title.setText("登录");
        setSyleForVoiceMsg();
        lg_iv_chek.setSelected(true);
        setCountDown();
        lg_tv_voiceMsg.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(mSession.getString("lastPhone", ""))) {
            String lastPhone = mSession.getString("lastPhone", "");
            // Assumes the saved number has at least 11 characters; 12345678901 becomes "123 4567
            // 8901", the same layout the phone watcher produces.
            String opetionPhone = lastPhone.substring(0, 3) + " " + lastPhone.substring(3, 7) + " " + lastPhone.substring(7, 11);
            lg_et_phone.setText(opetionPhone);
            lg_et_phone.setSelection(opetionPhone.length());
        }
    }

    private void setCountDown() {
        long currentTime = System.currentTimeMillis();
        // With no saved timeKey the default 0 makes this difference the whole current epoch time,
        // far outside the window below, so nothing resumes.
        long timeOnSave = currentTime - mSession.getLong("timeKey", (long) 0);//离开语音验证码界面的时间到现在过多长时间了
        // Resumes only when the screen was left less than 60 seconds ago. Example: 45000 ms
        // remained when it closed 10000 ms ago, so the countdown restarts at 35000 ms.
        if (timeOnSave > 0 && timeOnSave < 60000) {
            LogUtils.e("" + timeOnSave);
            time = mSession.getLong("time", (long) 0);
            long i = time - timeOnSave;
            LogUtils.e("" + (i / 1000));
            startCountDown(i, 1000);
            // Restores the number saved with the countdown; it was saved as displayed, spaces
            // included.
            lg_et_phone.setText(mSession.getString("phone", ""));
        }
    }

    private void setSyleForVoiceMsg() {//添加语音验证码文字部分
        String filiePhone = getResources().getString(R.string.lg_phone_msg) + "\n";
        SpannableString spannable = new SpannableString(filiePhone);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_ff5912));
        // The colour span covers the whole message, including the added line break.
        spannable.setSpan(span, 0, filiePhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lg_tv_voiceMsg.append(spannable);

        String urlStr = "";
        SpannableStringBuilder ssb = new SpannableStringBuilder(urlStr);
        ForegroundColorSpan spanColor = new ForegroundColorSpan(getResources().getColor(R.color.white));
        ssb.setSpan(spanColor, 0, urlStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lg_tv_voiceMsg.append(ssb);
        // LinkMovementMethod lets clickable spans in this text respond to taps.
        lg_tv_voiceMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setListeners() {
        super.setListeners();
        tv_title.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        lg_tv_getCode.setOnClickListener(this);
        lg_tv_login.setOnClickListener(this);
        lg_iv_chek.setOnClickListener(this);
        lg_tv_read.setOnClickListener(this);
        lg_tv_getVoice.setOnClickListener(this);
        // This view's click clears the phone field in onClick.
        lgIvPhonedl.setOnClickListener(this);
        lg_tv_private.setOnClickListener(this);
        // Keeps the phone field in the form "XXX XXXX XXXX" by inserting or removing a space at
        // index 3 and at index 8. Each setText here runs onTextChanged again on the new text, and
        // the chain stops once no branch changes it; every rebuild moves the cursor to the end.
        lg_et_phone.addTextChangedListener(new

                                                   TextWatcher() {
                                                       private boolean changing;

                                                       @Override
                                                       public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                       }

                                                       @Override
                                                       public void onTextChanged(CharSequence sb, int start, int before, int count) {
                                                           String s = sb.toString();
                                                           int len = s.length();
                                                           // Length 4: a trailing space means a digit after it
                                                           // was just deleted, so the space goes too ("123 " →
                                                           // "123"); otherwise a space goes before the fourth
                                                           // digit ("1234" → "123 4").
                                                           if (len == 4) {

                                                               if (s.substring(3).equals(new String(" "))) {
                                                                   String opetionPhone = s.substring(0, 3);
                                                                   lg_et_phone.setText(opetionPhone);
                                                                   lg_et_phone.setSelection(opetionPhone.length());
                                                               } else {
                                                                   String opetionPhone = s.substring(0, 3) + " " + s.substring(3);
                                                                   lg_et_phone.setText(opetionPhone);
                                                                   lg_et_phone.setSelection(opetionPhone.length());
                                                               }


                                                           } else if (len > 4 && len < 9) {
                                                               if (!s.substring(3, 4).equals(new String(" "))) {
                                                                   String opetionPhone = s.substring(0, 3) + " " + s.substring(3, 4) + s.substring(4, len);
                                                                   lg_et_phone.setText(opetionPhone);
                                                                   lg_et_phone.setSelection(opetionPhone.length());
                                                               }
                                                           } else if (len == 9) {
                                                               if (s.substring(8).equals(new String(" "))) {
                                                                   String opetionPhone = s.substring(0, 8);
                                                                   lg_et_phone.setText(opetionPhone);
                                                                   lg_et_phone.setSelection(opetionPhone.length());
                                                               } else {
                                                                   String opetionPhone = s.substring(0, 8) + " " + s.substring(8);
                                                                   lg_et_phone.setText(opetionPhone);
                                                                   lg_et_phone.setSelection(opetionPhone.length());
                                                               }
                                                           }
                                                       }

                                                       @Override
                                                       public void afterTextChanged(Editable s) {
                                                       }

                                                   });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setTv_next() {
    }

    @Override
    public void setIcBack() {
    }

    @Override
    public void onClick(View v) {
        // Each case maps a view id to one action; a click whose id matches no case does nothing.
        switch (v.getId()) {
            case R.id.title_back:
                MobclickAgentValue.onEvent(context, "loginpage_back");
                finish();
                break;
            case R.id.lg_tv_read:
                openActivity(WebViewActivity.class);
                break;
            case R.id.lg_iv_check:
                setLgivCheck();
                break;
            case R.id.lg_tv_getcode://获得验证码
                getSmsCode();
                break;
            case R.id.lg_tv_getVoice:
                getVoiceCode();
                break;
            case R.id.lg_tv_login:
                MobclickAgentValue.onEvent(context, "loginpage_login");
                postLogin();
                break;
            case R.id.lg_iv_phonedl:
                String str = lg_et_phone.getText().toString();
                // Clears the field only when it holds text.
                if (!TextUtils.isEmpty(str)) {
                    lg_et_phone.setText("");
                }
                break;

            case R.id.lg_tv_private:
                WebViewActivity.startWebViewActivity(this, 4);
                break;
        }
    }


    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case LOGIN_SMS:
                dissMissloadingDialog();
                if (result instanceof ResponseMessage) {
                    ShowMessage.showToast(context, "获取短信验证码发送成功");
                    // A confirmed send starts the full 60-second resend lock, shown on the
                    // get-code button.
                    startCountDown(60000, 1000);
                    lg_et_code.requestFocus();
                }
                break;
            case LOGIN_VOICE:
                dissMissloadingDialog();
                if (result instanceof ResponseMessage) {
                    ShowMessage.showToast(context, "获取语音验证码发送成功");
                    startCountDown(60000, 1000);
                    lg_et_phone.clearFocus();
                    lg_et_code.requestFocus();
                }
                // The voice notice is made visible even when the reply is not a ResponseMessage.
                lg_tv_voiceMsg.setVisibility(View.VISIBLE);
                break;
            case LOGIN_RIGISTER:
                if (result instanceof UserInviteBean) {
                    UserInviteBean userInviteBean = (UserInviteBean) result;
                    if (result == null) {
                        ShowMessage.showToast(context, "登录失败请重新登录");
                        return;
                    }

                    // Only a sign value of 1 counts as signed; any other value clears isSign.
                    if (userInviteBean.getSign() == 1) {
                        isSign = true;
                    } else {
                        isSign = false;
                    }
                    // The token is stored before the profile request; onError and the deial
                    // handlers reset it to empty if either step fails.
                    mSession.setToken(userInviteBean.getToken());
                    AppApi.getUserProfile(context, this, request_tag);
                }
                break;

            case USER_GET:
                // The cast assumes a USER_GET success always carries a UserBean.
                UserBean bean = (UserBean) result;
                // Kept for the invite-code submission in popupInviateDialog.
                userId = bean.id;
                mSession.setUserInfo(GsonUtils.getInstance().toJson(bean));
                // Type 110 logs in quietly: no toast, no stored sugery_type and no invite dialog.
                if (type != 110) {
                    ShowMessage.showToast(context, "登录成功");
                    mSession.putInt("sugery_type", bean.treatmentPlan);
                    if (isSign) {
                        EventBus.getDefault().post("user_new_invite");
                        popupInviateDialog();
                    }
                }
                // These broadcasts go out for every launch type once the profile has arrived.
                EventBus.getDefault().post("login");
                EventBus.getDefault().post("HOME_RESUME_REFRESH");
                EventBus.getDefault().post("comment_refresh");
                EventBus.getDefault().post("perserinfoactivity_follow1");
                if (type == 101) {
                    EventBus.getDefault().post("upload");
                }
                // Clears any saved countdown so a later login screen does not resume it.
                mSession.remove("time");
                mSession.remove("timeKey");
                dissMissloadingDialog();
                // Only type 1101 routes onward from here; every other type closes the screen after
                // the broadcasts.
                if (type == 1101) {
                    // The profile counts as incomplete when it lacks diseases, a hospitalId or a
                    // surgeryDate.
                    if (CommonUtils.isEmpty(bean.diseases)
                            || bean.hospitalId == null || TextUtils.isEmpty(bean.surgeryDate)) {//此用户没有保存完的信息
                        // Old users (isOldUser 1) finish their data in DataSetLoginActivity.
                        if (bean.isOldUser == 1) {
                            openActivity(DataSetLoginActivity.class);
                            finish();
                        } else {
                            // Signed users stay here because the invite dialog shown above routes
                            // them on from either button; unsigned users go straight to
                            // SolutionChooseActivity with the saved surgery date and feed cleared.
                            if (isSign) {

                            } else {
                                Bundle extras = new Bundle();
                                extras.putInt("type", 1);
                                extras.putBoolean("isNew", true);
                                mSession.remove("sugery_date");
                                mSession.setFeedBeanJson("");
                                openActivity(SolutionChooseActivity.class, extras);
                                finish();
                            }
                        }
                    } else {
                        // A complete profile has its surgery data cached, then setInitDataFeedBean
                        // builds the feed and opens MainActivity2.
                        if (!TextUtils.isEmpty(bean.surgeryDate)) {
                            mSession.putString("sugery_date", bean.surgeryDate);
                        }
                        if (!TextUtils.isEmpty(bean.treatmentPlan + "")) {
                            mSession.putInt("sugery_type", bean.treatmentPlan);
                        }
                        /*数据都保存了;转首页*/
                        setInitDataFeedBean(bean);
                    }
                } else {
                    finish();
                }
                break;
            case WRITE_INVITATION_CODE:
                if (result != null && result instanceof WriteInvitationCodeBean) {

                    WriteInvitationCodeBean codeBean = (WriteInvitationCodeBean) result;
                    // Flag 1 means the code was accepted and the user continues as on the dialog's
                    // skip path; any other flag leaves the dialog open for another try.
                    if (codeBean.getFlag() == 1) {
                        dialogGiveUpPublish.cancel();
                        ShowMessage.showToast(context, "已提交");
                        Bundle extras = new Bundle();
                        extras.putInt("type", 1);
                        extras.putBoolean("isNew", true);
                        mSession.remove("sugery_date");
                        mSession.setFeedBeanJson("");
                        openActivity(SolutionChooseActivity.class, extras);
                        finish();
                        if (dialogProgress.isShowing())
                            dialogProgress.dismiss();
                    } else {
                        if (dialogProgress.isShowing())
                            dialogProgress.dismiss();
                        ShowMessage.showToast(context, "请填写正确的邀请码");
                    }
                }

        }
    }

    public void onEventMainThread(String type) {
        if ("user_new_invite".equals(type)) {
        }
    }


    private DialogGiveUpPublishInvite dialogGiveUpPublish;

    /**
     * Shows the invite-code prompt after a signed user logs in. The left button skips to
     * SolutionChooseActivity with a cleared surgery date and feed; the right button submits the
     * typed code, whose reply returns as WRITE_INVITATION_CODE in onSuccess.
     */
    private void popupInviateDialog() {
        dialogGiveUpPublish = new DialogGiveUpPublishInvite(context, R.style.DialogStyle);
        String[] texts = getResources().getStringArray(R.array.invite_code);
        dialogGiveUpPublish.texts = texts;
        dialogGiveUpPublish.setListener(new DialogGiveUpPublishInvite.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                MobclickAgentValue.onEvent(context, "invitation_code_cancle");
                Bundle extras = new Bundle();
                extras.putInt("type", 1);
                extras.putBoolean("isNew", true);
                mSession.remove("sugery_date");
                mSession.setFeedBeanJson("");
                openActivity(SolutionChooseActivity.class, extras);
                finish();
            }

            @Override
            public void rightListener() {
                showloadingDialog();
                EditText codeView = dialogGiveUpPublish.getInviteCodeView();
                // An empty input gets a toast and no server call.
                if (!TextUtils.isEmpty(codeView.getText() + "")) {
                    String inviteaCode = codeView.getText() + "";
                    // userId comes from the USER_GET reply that opened this dialog.
                    AppApi2.writeInvitationCode(context, inviteaCode, userId + "", LoginActivity.this, request_tag);
                    MobclickAgentValue.onEvent(context, "invitation_code_ok");
                } else {
                    if (dialogProgress.isShowing()) dialogProgress.dismiss();
                    ShowMessage.showToast(context, "请填写正确的邀请码");
                }
            }
        });
        // Not cancelable, so back presses and outside taps cannot close it; only the two buttons
        // move on.
        dialogGiveUpPublish.setCancelable(false);
        if (!dialogGiveUpPublish.isShowing())
            dialogGiveUpPublish.show();
    }

    private long userId;

    private void popupInviate() {
        // A simpler invite prompt: the left button closes this screen and the right one only shows
        // the loading dialog, with no code sent.
        final DialogGiveUpPublishInvite dialog = new DialogGiveUpPublishInvite(context, R.style.DialogStyle);
        String[] texts = getResources().getStringArray(R.array.invite_code);
        dialog.texts = texts;
        dialog.setListener(new DialogGiveUpPublishInvite.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                finish();
            }

            @Override
            public void rightListener() {
                showloadingDialog();
            }
        });
        dialog.show();
    }

    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        dissMissloadingDialog();
        //按Action处理
        switch (action) {
            case ERROR_MORECLIENT:
                finish();
                break;
            case LOGIN_RIGISTER:
                mSession.setToken("");
                dissMissloadingDialog();
                break;
            case USER_GET:
                mSession.setToken("");
                dissMissloadingDialog();
                // Only a USER_GET failure shows a message, looked up by its error code.
                showFailueResponseMsg(result);
                break;
        }
    }


    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case USER_GET:
                // A forbidden-permission reply to the profile request simply repeats that request.
                AppApi.getUserProfile(context, this, request_tag);
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        // Server-side errors in the same two steps also reset the token.
        switch (action) {
            case LOGIN_RIGISTER:
                mSession.setToken("");
                dissMissloadingDialog();
                break;
            case USER_GET:
                mSession.setToken("");
                break;
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        // Network errors in the login and profile steps reset the token the same way.
        switch (action) {
            case LOGIN_RIGISTER:
                mSession.setToken("");
                break;
            case USER_GET:
                mSession.setToken("");
                break;
        }
    }

    private void showFailueResponseMsg(Object result) {
        if (result instanceof ResponseErrorMessage) {
            ResponseErrorMessage msg = (ResponseErrorMessage) result;
            // Codes with no mapping, or an empty one, show nothing.
            if (!TextUtils.isEmpty(Constants.ERROR_CODE_MESSAGES.get(msg.getCode()))) {
                ShowMessage.showToast(context, Constants.ERROR_CODE_MESSAGES.get(msg.getCode()));
            }
        }
    }

    private void showSuccessResponseMsg(Object result) {
        if (result instanceof ResponseMessage) {
            ResponseMessage msg = (ResponseMessage) result;
            // The toast text is the response's code itself.
            ShowMessage.showToast(context, msg.getCode());
        }
    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        // Spaces added by the phone watcher are stripped before validating and sending.
        String phone = Tools.values(lg_et_phone).replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ShowMessage.showToast(context, getString(R.string.code_phone_null));
            return;
        } else if (!CommonUtils.isMobileNO(phone)) {
            ShowMessage.showToast(context, getString(R.string.lg_check_isphone));
            return;
        }
        // A running countdown and a repeat inside the AppUtils.isFastDoubleClick(60) window both
        // show the same one-request limit toast.
        if (isCountDowning) {
            ShowMessage.showToast(context, getString(R.string.lg_one_limit_voice));
            return;
        }
        boolean fastDoubleClick = AppUtils.isFastDoubleClick(60);
        if (fastDoubleClick) {
            ShowMessage.showToast(context, getString(R.string.lg_one_limit_voice));
            return;
        }
        // isPosting stops a second request while one is pending; it is set after the call is
        // issued.
        if (!isPosting) {
            AppApi.loginByVoice(context, phone, this, request_tag);
            isPosting = true;
        }
    }

    /**
     * 提交
     */
    private void postLogin() {
        // Checks run in order (phone present, phone format, code present, code format, agreement)
        // and the first failure shows its toast and returns.
        String phone = Tools.values(lg_et_phone).replace(" ", "");
        String code = Tools.values(lg_et_code);

        if (TextUtils.isEmpty(phone)) {
            ShowMessage.showToast(context, getString(R.string.code_phone_null));
            return;
        } else if (!CommonUtils.isMobileNO(phone)) {
            ShowMessage.showToast(context, getString(R.string.lg_check_isphone));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ShowMessage.showToast(context, getString(R.string.auth_code_null));
            return;
        } else if (!CommonUtils.isCode(code)) {
            ShowMessage.showToast(context, getString(R.string.lg_check_iscode));
            return;
        }

        // The box starts selected in setViews and is toggled by setLgivCheck.
        if (!lg_iv_chek.isSelected()) {
            ShowMessage.showToast(context, "请阅读用户协议");
            return;
        }

        showloadingDialog();
        String sugeryDate = DateUtil.DateToString(calendar.getTime(), DateStyle.YYYY_MM_DD);
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phone);
        param.put("captcha", code);
        // The captcha with a fixed prefix is hashed by CommonUtils.getMdbPassWord and sent as the
        // password; the hash and the phone are also kept in mSession.
        String password = "lyjk!" + code;
        String mdb5Password = CommonUtils.getMdbPassWord(password);
        mSession.putString("md5P", mdb5Password);
        mSession.putString("ly_login_phone", phone);

        // While isPosting is set, taps still store the values below but send nothing.
        if (!isPosting) {
            String selretix_pushId = mSession.getString("selretix_pushtoken", "");
            AppApi.register(context, param, mdb5Password, selretix_pushId, "", mSession.getDeviceId(), mSession.getVersionName(), mSession.getChannelName(), this, request_tag);
            isPosting = true;
            EventBus.getDefault().post("changed");
        }
        // lastPhone prefills the field on the next visit in setViews.
        mSession.putString("lastPhone", phone);
        mSession.putString("sugery_baoshou_date", sugeryDate);

    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
        // During a countdown the tap is ignored without a toast, unlike getVoiceCode.
        if (isCountDowning)
            return;
        String phone = Tools.values(lg_et_phone).replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ShowMessage.showToast(context, getString(R.string.lg_check_hasphone));
            return;
        }
        if (!CommonUtils.isMobileNO(phone)) {
            ShowMessage.showToast(context, getString(R.string.lg_check_isphone));
            return;
        }
        if (!isPosting) {
            // isPosting is set before the request so a quick second tap cannot start another.
            isPosting = true;
            showloadingDialog();
            AppApi.loginBySms(context, phone, this, request_tag);
        }
    }


    /**
     * 设置协议勾选
     */
    private void setLgivCheck() {
        if (lg_iv_chek.isSelected()) {
            lg_iv_chek.setSelected(false);
        } else {
            lg_iv_chek.setSelected(true);
        }
    }

    /**
     * 获取应用签名的hashCode，失败时返回-1
     */
    int checkAPP(Context context) {
        try {
            PackageInfo pis = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first entry of the signatures array is hashed; any exception is printed and
            // falls through to the -1 return.
            int hashCode = pis.signatures[0].hashCode();
            return hashCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 开始验证码倒计时
     */
    private void startCountDown(long millisInFuture, long countDownInterval) {
        // The get-code button stays disabled until the timer's onFinish enables it again.
        lg_tv_getCode.setEnabled(false);
        if (timer != null) {
            timer = null;
        }
        // A fresh timer is built for every start and the field is pointed at it.
        timer = new CodeCountDownTimer(millisInFuture, countDownInterval);
        timer.start();
    }

    /**
     * Drives the resend button: the constructor marks the countdown as running before start, each
     * tick updates time and the label, and onFinish resets both and removes the saved keys.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            isCountDowning = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            time = millisUntilFinished;
            // Integer division floors the seconds, so 59999 ms shows 59.
            lg_tv_getCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            lg_tv_getCode.setText("获取验证码");
            isCountDowning = false;
            // Removing the saved keys stops a reopened screen from restoring a countdown that
            // already ended.
            mSession.remove("timeKey");
            mSession.remove("time");
            time = 0;
            lg_tv_getCode.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroy");
        InputSoftUtils.hideSoftInput(lg_et_code);
        InputSoftUtils.hideSoftInput(lg_et_phone);
        // A running countdown is saved with the current time so setCountDown can subtract the time
        // spent away when the screen reopens.
        if (isCountDowning) {
            mSession.putLong("timeKey", System.currentTimeMillis());
            mSession.putLong("time", time);
            mSession.putString("phone", Tools.values(lg_et_phone));
        }
        if (timer != null) {
            // Cancelling stops further ticks from updating views of the destroyed activity.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputSoftUtils.hideSoftInput(lg_tv_login);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event always reaches the views first; the keyboard is then hidden on a later
        // main-loop pass when InputSoftUtils.isShouldHideInput returns true for it.
        super.dispatchTouchEvent(ev);
        if (InputSoftUtils.isShouldHideInput(lg_et_code, ev, lg_et_phone, lg_tv_getCode)) {
            final Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    InputSoftUtils.hideSoftInput(lg_et_phone);
                }
            });
        }
        // Returns true whatever super returned, so every event is reported as consumed.
        return true;
    }

    /*根据用户信息生成FeedBean并保存，然后跳转MainActivity2*/
    private void setInitDataFeedBean(UserBean userBean) {
        // The FeedBean is built on an io thread and delivered on the main thread, where either
        // outcome saves the feed JSON in mSession, opens MainActivity2 and finishes this screen.
        Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object subscriber) {
                buildFeedBean((Subscriber) subscriber);
            }

            public void buildFeedBean(Subscriber<? super FeedBean> subscriber) {
                LocalCacheManager cacheManager = new LocalCacheManager(context);
                FeedBean feedBean = new FeedBean();
                // Hospitals come from the in-memory local cache, or, when that is empty, from the
                // list stored for the UPDATE_HOSPITALS path.
                List<Hospital> hosptitals = CommonUtils.isEmpty(cacheManager.localCache.hospitals) ? cacheManager.loadList(AppApi.actionPaths.get(AppApi.Action.UPDATE_HOSPITALS), new Hospital()) : cacheManager.localCache.hospitals;
                if (userBean.hospitalId != null) {
                    feedBean.hospitalId = userBean.hospitalId;
                    // Stops at the first hospital whose id matches and copies its name onto the
                    // user bean.
                    for (Hospital hospital : hosptitals) {
                        if (hospital.id == userBean.hospitalId) {
                            userBean.hospitalName = hospital.name;
                            break;
                        }
                        // A hospitalId of 0 gets the unlisted-hospital label on each non-matching
                        // pass, so only when the list has at least one entry.
                        if (userBean.hospitalId == 0) {
                            userBean.hospitalName = "未收录医院";
                        }
                    }
                    feedBean.hospitalName = userBean.hospitalName;
                }

                // The first disease supplies the id and name; with none, the profile's own
                // diseaseId is used and the name stays unset.
                feedBean.diseases = userBean.diseases;
                if (!CommonUtils.isEmpty(userBean.diseases)) {
                    feedBean.diseaseId = userBean.diseases.get(0).id;
                    feedBean.diseaseName = userBean.diseases.get(0).name;
                } else {
                    feedBean.diseaseId = userBean.diseaseId;
                }
                subscriber.onNext(feedBean);
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure a feed without a hospital name is built from the profile alone, and
                // navigation goes ahead as on success.
                LogUtils.e(e.getMessage());
                FeedBean feedBean = new FeedBean();
                if (userBean.hospitalId != null) {
                    feedBean.hospitalId = userBean.hospitalId;
                    feedBean.diseases = userBean.diseases;
                    if (!CommonUtils.isEmpty(userBean.diseases)) {
                        feedBean.diseaseId = userBean.diseases.get(0).id;
                        feedBean.diseaseName = userBean.diseases.get(0).name;
                    }
                }

                feedBean.diseases = userBean.diseases;
                if (!CommonUtils.isEmpty(userBean.diseases)) {
                    feedBean.diseaseId = userBean.diseases.get(0).id;
                    feedBean.diseaseName = userBean.diseases.get(0).name;
                } else {
                    feedBean.diseaseId = userBean.diseaseId;
                }
                mSession.setFeedBeanJson(GsonUtils.getInstance().toJson(feedBean));
                openActivity(MainActivity2.class);
                LoginActivity.this.finish();
            }

            @Override
            public void onNext(Object o) {
                showFeedBean((FeedBean) o);
            }

            public void showFeedBean(FeedBean feedBean) {
                // The saved feed JSON is what the next screen reads from mSession; the activity
                // closes right after opening it.
                mSession.setFeedBeanJson(GsonUtils.getInstance().toJson(feedBean));
                openActivity(MainActivity2.class);
                LoginActivity.this.finish();
            }
        });
    }

}
