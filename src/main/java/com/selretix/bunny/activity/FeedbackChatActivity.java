/*
 * Shows the feedback conversation for this device as a chat list and sends text or image messages
 * into it. onCreate binds the views, asks for the newest page of messages and loads the user; a
 * pull-down asks for older messages, using the time of the first loaded message as the cursor.
 * Server replies arrive in onSuccess, onError and the deial* hooks. The isRefresh and isLoadMore
 * flags tell setDataForListView whether to replace the list or prepend to it. The type, contString
 * and path fields remember the last send, so deialForidenPermission can issue it again. Images
 * come from the camera or a picker and are passed to FeedBackImageActivity. The string event
 * "Eventbus_make_sure_post" then starts uploadPicture, whose result is sent as a type 1 message.
 */
package com.selretix.bunny.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.FeedbackChatViewAdapter;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.bean.ChooseImageTempBean;
import com.selretix.bunny.bean.FeedBackMsg;
import com.selretix.bunny.bean.QiNiuKey;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.PermissionConstants;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.HttpUploadUtils;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.DraftUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.ListDataDetialUtils;
import com.selretix.bunny.utils.PhotoUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Tools;
import com.selretix.bunny.view.Custom_fresh_handler;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.pullrefresh.PtrDefaultHandler;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;
import com.selretix.bunny.view.pullrefresh.PtrHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for its views and as the callback target for every AppApi
 * and AppApi2 request it makes.
 */
public class FeedbackChatActivity extends BaseCompatActivity {

    private ListView mListView;
    private FeedbackChatViewAdapter mAdapter;
    private ImageView feedback_iv_publish;
    private TextView feedback_tv_publish;
    private EditText feedback_tv_edit;
    private TextView title_tv;
    private ImageView title_back;
    private LinearLayout ll_popup;
    private ImageView feedback_iv_camera;
    private ImageView feedback_iv_photo;
    /**
     * Messages in display order, with older pages prepended at index 0. After each merge the field
     * is replaced by the list that ListDataDetialUtils.feedBackMsgList returns, and the adapter is
     * pointed at that same list.
     */
    private List<FeedBackMsg> mDataArrays = new ArrayList<FeedBackMsg>();
    private PtrFrameLayout ptrFrameLayout;
    /**
     * Set while a newest-page request is pending. setDataForListView reads it to decide that the
     * reply replaces the whole list.
     */
    private boolean isRefresh;
    private PhotoUtils photoUtils;
    HttpUploadUtils uploadUtils;
    /**
     * Kind of the pending send: -1 for none, 0 for text, 1 for image. deialForidenPermission reads
     * it to repeat the send, and a successful SEND_MESSAGE resets it to -1.
     */
    int type = -1;
    DynamicBoxView dynamicBoxView;
    private UserBean userBean;
    /**
     * Text of the last send, kept so a repeated SEND_MESSAGE can send the same words again.
     */
    private String contString;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback_chat);
        initView();
        // setView must run before setListener, because setView is where dynamicBoxView is looked
        // up; setListener would otherwise call setListener on null.
        setView();
        setListener();
        pullInfoFromServer(true, false);
        getUserData();
        // Registration lets onEventMainThread receive string events; onDestroy undoes it.
        EventBus.getDefault().register(this);

    }

    private void setListener() {
        feedback_tv_publish.setOnClickListener(this);
        title_back.setOnClickListener(this);
        feedback_tv_edit.setOnClickListener(this);
        feedback_iv_publish.setOnClickListener(this);
        feedback_iv_photo.setOnClickListener(this);
        feedback_iv_camera.setOnClickListener(this);
        feedback_tv_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows the image button, which opens the attachment panel; any
                // text swaps it for the send button. The watcher also fires when onSuccess clears
                // the field, so the image button comes back after each send.
                if (feedback_tv_edit.getText().toString().length() <= 0) {
                    feedback_iv_publish.setVisibility(View.VISIBLE);
                    feedback_tv_publish.setVisibility(View.GONE);
                } else {

                    feedback_iv_publish.setVisibility(View.GONE);
                    feedback_tv_publish.setVisibility(View.VISIBLE);
                }
            }
        });
        /**
         *
         * 下拉刷新
         */
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            // A pull is allowed only when messages are loaded and the first one has a positive
            // time, because that time is the cursor for the older page. The list must also be
            // scrolled to its top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                /**如果第一条信息的时间不大于0，不调接口*/
                if (CommonUtils.isEmpty(mDataArrays) || mDataArrays.get(0).time <= 0) {
                    return false;
                }

                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Checks the cursor condition again, since autoRefresh from the no-network view
                // reaches here without checkCanDoRefresh. With an empty list the spinner is
                // stopped at once and the newest page is requested instead.
                if (!CommonUtils.isEmpty(mDataArrays) && mDataArrays.get(0).time > 0) {
                    LogUtils.e("11111111111111111111111");
                    pullInfoFromServer(false, true);
                } else {
                    ptrFrameLayout.refreshComplete();
                    LogUtils.e("333333333333333333");
                    pullInfoFromServer(true, false);
                }
            }
        });
        /***
         * 网络错误时点击刷新
         */
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoDataClickListener() {

            }

            @Override
            public void dynamicNoNetWorkClickListener() {
                //自动刷新
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.autoRefresh(true);
                    }
                }, 200);
                //重新设置各个View的状态
                setView();

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the keyboard.
                hideInput(context, feedback_tv_edit);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard and the attachment panel. Returning false leaves the touch to
                // the list, so scrolling still works.
                hideInput(context, feedback_tv_edit);
                ll_popup.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * 检测并申请运行时权限
     *
     * @param permission  要申请的权限
     * @param requestCode 请求码
     * @param messageId   提示对话框的文字
     */
    public void checkPermisson(String permission, final int requestCode, int messageId) {
        // If the user has denied this permission before, a dialog pointing to the app settings is
        // shown instead of asking again. Otherwise the system prompt is requested, only on API 23
        // and up. Below that, permissions are granted at install time, so the callers'
        // checkSelfPermission test would not route here.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // 用户之前已拒绝过该权限的申请,展示对话框给用户
            LogUtils.e("展示 为什么");
            showMustNeedDialog(messageId);
        } else {
            // 申请该运行时权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }

    /**
     * @param requestCode
     * @param permissions
     * @param grantResults 数组中内容只有两个值 0  ||-1
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result (an interrupted request) is ignored. Code 1002 comes from the camera
        // button and 1001 from the photo button in onClick. On grant the action the user tapped is
        // resumed.
        if (grantResults.length == 0) return;
        // 判断请求码
        if (requestCode == 1002) {
            // 如果回调回来的授权信息在第一个，并且是授权成功，即跳转相机
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                useCamera();
            } else {
                // 权限被拒绝，提示跳转设置
                showMissingPermissionDialog(R.string.permissondismisscamera);
            }
        }
        if (requestCode == 1001) {
            // 如果回调回来的授权信息在第一个，并且是授权成功，即跳转相册
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePhoto();
            } else {
                // 权限被拒绝，提示跳转设置
                showMissingPermissionDialog(R.string.permissondismissextorage);
            }
        }

    }

    /**
     * 返回应用的权限界面
     *
     * @param messageId
     */
    private void showMissingPermissionDialog(int messageId) {
        // Shown after a denial in the system prompt. The negative button only dismisses the
        // dialog, and the positive one opens this app's system settings through
        // PermissionConstants.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(messageId);

        // 拒绝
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

    /**
     * 用户拒绝了，第一次申请时，提示用户打开相应的权限
     */

    private void showMustNeedDialog(int messageId) {

        // Builds a dialog with the same buttons and actions as showMissingPermissionDialog. It is
        // used by checkPermisson before the system prompt, when the user has denied the permission
        // before.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(messageId);

        // 拒绝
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

    /**
     * A refresh asks for the newest page with the cursor "-1" and the page size limit. A load-more
     * passes the first message's time as the cursor: if mDataArrays.get(0).time is 5000, the
     * cursor string is "5000". Both flags may be true, and then two requests go out. With an empty
     * list a load-more only sets isLoadMore.
     */
    private void pullInfoFromServer(boolean refresh, boolean loadMore) {
        if (refresh) {
            isRefresh = refresh;
            AppApi2.receiveMessage(context, mSession.getDeviceId(), "" + -1, "" + limit, this, request_tag);
        }
        if (loadMore) {
            isLoadMore = true;
            if (!CommonUtils.isEmpty(mDataArrays)) {
                LogUtils.e("" + mDataArrays.get(0).time);
                LogUtils.e("aaaaa" + "getDeviceid" + mSession.getDeviceId());
                AppApi2.receiveMessage(context, mSession.getDeviceId(), "" + mDataArrays.get(0).time, "" + limit, this, request_tag);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Also called from the no-network retry, so each call builds a fresh header view and returns
     * the box to showing the list.
     */
    private void setView() {
        title_tv.setText("意见反馈");

        Custom_fresh_handler customHeaderView = new Custom_fresh_handler(this);
        ptrFrameLayout.setHeaderView(customHeaderView);
        ptrFrameLayout.addPtrUIHandler(customHeaderView);
        // detect when to refresh the frameLayout
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        /***
         * 网络错误 内容 空 布局处理
         */
        dynamicBoxView = (DynamicBoxView) findViewById(R.id.dynamic_box);
        dynamicBoxView.setContentView(mListView);
        dynamicBoxView.showContentView();


    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.feed_listview);
        feedback_iv_publish = (ImageView) findViewById(R.id.feedback_iv_publish);
        feedback_tv_publish = (TextView) findViewById(R.id.feedback_tv_publish);
        feedback_tv_edit = (EditText) findViewById(R.id.feedback_tv_edit);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_back = (ImageView) findViewById(R.id.title_back);
        ll_popup = (LinearLayout) findViewById(R.id.ll_popup);
        feedback_iv_camera = (ImageView) findViewById(R.id.feedback_iv_camera);
        feedback_iv_photo = (ImageView) findViewById(R.id.feedback_iv_photo);
        ptrFrameLayout = (PtrFrameLayout) this.findViewById(R.id.ptr_frameLayout);
        initDialogProgress();

    }

    /**
     * @param data 服务器返回的数据
     */
    private void setDataForListView(List<FeedBackMsg> data) {
        // The first reply builds the adapter and scrolls to the last item, so the newest message
        // is visible. Later, a refresh replaces the contents and scrolls to the bottom. A
        // load-more inserts the older page at the front without moving the selection. For example,
        // with 20 messages loaded and 10 returned, the new ones take indexes 0 to 9 and the old
        // ones 10 to 29. The reference is reassigned after normalizing, so adapter.messages must
        // be updated before notifyDataSetChanged.
        if (mAdapter == null) {
            mDataArrays = ListDataDetialUtils.feedBackMsgList(data);
            mAdapter = new FeedbackChatViewAdapter(context, mDataArrays, userBean);
            isRefresh = false;
            mListView.setAdapter(mAdapter);
            if (!CommonUtils.isEmpty(mDataArrays))
                mListView.setSelection(mDataArrays.size() - 1);
        } else {
            if (isRefresh) {
                mDataArrays.clear();
                mDataArrays.addAll(data);
                isRefresh = false;
                mDataArrays = ListDataDetialUtils.feedBackMsgList(mDataArrays);
                mAdapter.messages = mDataArrays;
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mDataArrays.size() - 1);
            }
            if (isLoadMore) {
                isLoadMore = false;
                mDataArrays.addAll(0, data);
                mDataArrays = ListDataDetialUtils.feedBackMsgList(mDataArrays);
                mAdapter.messages = mDataArrays;
                mAdapter.notifyDataSetChanged();
            }
        }
        // Stops the pull spinner on both paths, including the first load triggered by autoRefresh.
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();
    }

    /**
     * 获取用户信息
     */
    public void getUserData() {
        // Only acts when logged in. If a bean with a positive id is already held, it is fetched
        // again from the server by id; otherwise the stored bean is read from preferences through
        // SpUtils.
        final boolean isLogin = CommonUtils.isLogined(context);
        if (isLogin) {
            if (userBean != null && userBean.id > 0) {
                String uid = "" + userBean.id;
                AppApi.getUserById(context, uid, this, request_tag);
            } else {
                userBean = SpUtils.getUserBean(context, new Gson());
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_tv_publish:
                /**
                 * 发送消息
                 */
                send();
                break;
            case R.id.title_back:
                back();
                break;
            case R.id.feedback_tv_edit:
                ll_popup.setVisibility(View.GONE);
                // The scroll to the newest message runs 300 ms after the tap, so it applies after
                // the layout changes that the tap starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(mDataArrays.size() - 1);
                    }
                }, 300);
                break;
            case R.id.feedback_iv_publish:
                // Opens the attachment panel and closes the keyboard, so the panel isn't covered.
                ll_popup.setVisibility(View.VISIBLE);
                hideInput(this, feedback_tv_edit);
                break;
            case R.id.feedback_iv_photo:
                // Without storage access, checkPermisson asks for it with code 1001. The grant
                // then reaches onRequestPermissionsResult, which calls choosePhoto.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//用户没有允许读取存储权限
                    checkPermisson(Manifest.permission.READ_EXTERNAL_STORAGE, 1001, R.string.permissonmustneedextorage);
                } else {
                    choosePhoto();
                }

                break;
            case R.id.feedback_iv_camera:
                // The same flow for the camera, with code 1002 leading to useCamera.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//用户没有允许拍照权限
                    checkPermisson(Manifest.permission.CAMERA, 1002, R.string.permissonmustneedcamera);
                } else {
                    useCamera();
                }


                break;
            default:
                break;

        }
    }

    private void hideInput(Context context, View view) {
        // Hides the keyboard using the window token of the given view.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 发送文本消息
     */
    private void send() {
        // Only non-empty text is sent. The field is not cleared here but in onSuccess for
        // SEND_MESSAGE, so a failed send keeps the user's text.
        contString = Tools.values(feedback_tv_edit);
        if (contString.length() > 0 && contString.trim() != null) {
            showloadingDialog();
            sentMsg(0, contString);

        }


    }

    private void sentMsg(int type, String content) {
        // The type is stored before the request, so a repeat through deialForidenPermission knows
        // what to resend. A negative type sends nothing. Type 0 carries text, and type 1 carries
        // the first entry returned by the upload.
        this.type = type;
        if (type >= 0) {
            AppApi2.sendMessage(context, content, "" + type, "" + mSession.getDeviceId(), this, request_tag);
            LogUtils.d("aaaaaa" + "feedbacksendmessage");
        }
    }

    /**
     * Local file of the last captured or picked image. It is shared by useCamera,
     * onActivityResult, goToBrower, uploadPicture and the repeat in deialForidenPermission.
     */
    String path;

    /**
     * 调用摄像头
     */
    private void useCamera() {
        // mkdir creates one level at a time, so DCIM is made before DCIM/Camera.
        File f = new File(AppUtils.getSDCardPath(), "DCIM");
        if (!f.exists()) {
            f.mkdir();
        }
        File fa = new File(AppUtils.getSDCardPath() + File.separator + "DCIM" + File.separator, "Camera");
        if (!fa.exists()) {
            fa.mkdir();
        }

        // The file name is the current time in whole seconds. For example, 1234567 ms gives 1234
        // and the name "1234.jpg", so two shots within the same second share a name.
        String picture = String.valueOf(System.currentTimeMillis() / 1000) + ".jpg";
        path = AppUtils.getSDCardPath() + "DCIM" + File.separator + "Camera" + File.separator + picture;

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Uri muri = Uri.fromFile(new File(path));
        i.putExtra(MediaStore.EXTRA_OUTPUT, muri);
        // Because EXTRA_OUTPUT is set, the camera writes to path. onActivityResult for code 1111
        // checks that file rather than the returned intent.
        startActivityForResult(i, 1111);

    }

    private void choosePhoto() {
        // Created lazily and kept, since onActivityResult needs the same helper to resolve the
        // picked Uri.
        if (photoUtils == null) {
            photoUtils = new PhotoUtils();
        }
        photoUtils.selectPicture(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read. A cancelled capture leaves no file at path, so the existence
        // check stops it. Only JPEG or PNG types go on, with source 1 marking the camera.
        if (requestCode == 1111) {//拍照
            if (path != null && new File(path).exists()) {
                String type = FileUtils.getMimeType(path);
                if (type.equals("image/jpeg") || type.equals("image/png") || type.equals("jpeg")) {
                    goToBrower(1);
                } else {
                    ShowMessage.showToast(context, getString(R.string.isimage));
                }

            }
        }
        // photoUtils is null if the activity was recreated while the picker was open, so it is
        // rebuilt before getPath is called below.
        if ((requestCode == PhotoUtils.REQUEST_PICK || requestCode == PhotoUtils.REQUEST_PICK_DOCUMENT) && photoUtils == null) {
            photoUtils = new PhotoUtils();
        }
        if (requestCode == PhotoUtils.REQUEST_PICK) {
            if (data != null) {
                Uri uri = data.getData();
                if (null != uri) {
                    path = photoUtils.getPath(context, uri);
                    String type = FileUtils.getMimeType(path);
                    // Picked images go on with source 0; other types get a toast and are not sent.
                    if (type.equals("image/jpeg") || type.equals("image/png") || type.equals("jpeg")) {
                        goToBrower(0);
                    } else {
                        ShowMessage.showToast(context, getString(R.string.isimage));
                    }


                }

            }

        }


        if (requestCode == PhotoUtils.REQUEST_PICK_DOCUMENT) {
            if (data != null) {
                Uri uri = data.getData();
                if (null != uri) {
                    path = photoUtils.getPath(context, uri);
                    String type = FileUtils.getMimeType(path);
                    if (type.equals("image/jpeg") || type.equals("image/png") || type.equals("jpeg")) {
                        goToBrower(0);
                    } else {
                        ShowMessage.showToast(context, getString(R.string.isimage));
                    }
                }

            }

        }

    }

    public void goToBrower(int type) {
        // Wraps the single path in a ChooseImageTempBean under "param_urls_image", with "source"
        // set to 1 for the camera or 0 for the picker, and opens FeedBackImageActivity with it.
        SelectImage selectImage = new SelectImage();
        selectImage.path = path;
        List<SelectImage> selectImages = new ArrayList<>();
        selectImages.add(selectImage);
        ChooseImageTempBean bean = new ChooseImageTempBean();
        bean.selectImages = selectImages;

        Bundle bundle = new Bundle();
        bundle.putSerializable("param_urls_image", bean);
        bundle.putInt("source", type);
        openActivity(FeedBackImageActivity.class, bundle);

    }

    public void uploadPicture() {
        // Uploading needs a cached key with a non-empty ak. Without one, the key is requested as
        // QNKEY; onSuccess caches it and calls this method again, which then takes the upload
        // branch. HttpUploadUtils is built once with the first key seen, while its listener is
        // replaced on every call.
        if (mSession.getQiNiuKey() != null && !TextUtils.isEmpty(mSession.getQiNiuKey().ak)) {

            if (uploadUtils == null) {
                uploadUtils = new HttpUploadUtils(this.context, mSession.getQiNiuKey().ak, mSession.getQiNiuKey().sk);

            }
            uploadUtils.setListener(new HttpUploadUtils.UploadListener() {
                @Override
                public void onUpLoadSuccess(int code, String[] images) {
                    // The loading dialog stays open through the follow-up SEND_MESSAGE and is
                    // dismissed when that reply arrives.
                    sentMsg(1, images[0]);

                }

                @Override
                public void onUpLoadFailue() {
                    ShowMessage.showToast(context, getString(R.string.net_error));
                    dissMissDialog();

                }
            });
            showloadingDialog();
            SelectImage selectImage = new SelectImage();
            selectImage.path = path;
            selectImage.type = 1;
            ArrayList<SelectImage> selectImages = new ArrayList<>();
            selectImages.add(selectImage);
            uploadUtils.uploadImages(selectImages);

        } else {
            showloadingDialog();
            AppApi.getQiniuKey(this.context, this, request_tag);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity. True is returned for every key code, so none reaches
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }

        return true;
    }

    private void back() {
        finish();
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        // Issues again the request for the given action. RECEVIE_MESSAGE reuses the current
        // refresh and load-more flags. SEND_MESSAGE repeats by type, using path for images and
        // contString for text, and does nothing when type is -1. QNKEY asks for the key again.
        // Other actions are ignored.
        switch (action) {
            case RECEVIE_MESSAGE: {
                pullInfoFromServer(isRefresh, isLoadMore);
            }
            break;
            case SEND_MESSAGE: {
                if (type == 1) {
                    sentMsg(type, path);
                }

                if (type == 0) {
                    sentMsg(type, contString);
                }
            }

            break;
            case QNKEY: {
                AppApi.getQiniuKey(this.context, this, request_tag);
            }
            break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        // Clears the loading dialog, the pending pull flags and the spinner, so the next pull can
        // start.
        dissMissDialog();
        resetPullIndex();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        dissMissDialog();
        resetPullIndex();
        // The no-network view only replaces an empty list; already loaded messages stay visible.
        // Its retry listener in setListener starts the reload.
        if (mDataArrays == null || mDataArrays.size() == 0) {
            dynamicBoxView.showNoIntentNetView();
        }

    }

    @Override
    public void onError(AppApi.Action action, Object object) {
        // Each failure ends the loading and pull state the same way; the QNKEY case adds nothing
        // more.
        super.onError(action, object);
        dissMissDialog();
        resetPullIndex();
        switch (action) {
            case QNKEY:
                break;
        }

    }

    @Override
    public void onSuccess(AppApi.Action action, Object object) {
        super.onSuccess(action, object);
        dissMissDialog();
        switch (action) {
            case RECEVIE_MESSAGE: {
                // After the merge, two string events are posted for other subscribers, and
                // DraftUtils.setFeedBackMsgs is called with 0.
                setDataForListView((List<FeedBackMsg>) object);
                EventBus.getDefault().post("feedback_nored");
                EventBus.getDefault().post("noMessagenoMessage");
                DraftUtils.getInstance(context).setFeedBackMsgs(0);
            }
            break;
            case SEND_MESSAGE: {
                // Resetting type means a later repeat through deialForidenPermission won't resend
                // this message. The sent message then appears through a fresh newest-page load.
                type = -1;
                feedback_tv_edit.setText("");
                pullInfoFromServer(true, false);
            }
            break;
            case QNKEY:
                QiNiuKey qiNiuKey = (QiNiuKey) object;
                mSession.setQiNiuKey(qiNiuKey);
                // The key is now cached, so this second call takes the upload branch.
                uploadPicture();
                break;
            case USER_GETBYID:
                // Calls getUserData again with the user just fetched.
                getUserData();
                break;
        }
    }

    /**
     * Clears both pull flags, so a late setDataForListView neither replaces nor prepends, and
     * stops the spinner.
     */
    private void resetPullIndex() {
        if (isLoadMore) {
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted String. "feed_back_msg_refresh"
     * reloads the newest page, and "Eventbus_make_sure_post" uploads the image at path.
     */
    public void onEventMainThread(String eventName) {
        if (eventName.equals("feed_back_msg_refresh")) {
            pullInfoFromServer(true, false);
        }
        if (eventName.equals("Eventbus_make_sure_post")) {
            uploadPicture();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An existing instance that receives a new intent reloads the newest page instead of
        // keeping its old list.
        super.onNewIntent(intent);
        pullInfoFromServer(true, false);
    }

}
