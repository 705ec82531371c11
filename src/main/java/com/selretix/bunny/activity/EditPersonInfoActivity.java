/*
 * Lets the signed-in user edit nickname, gender and avatar, or log out, starting from a UserBean
 * passed in the intent extras under DATAS. onCreate fills the views from that bean, and tapping
 * the gender row changes only the local sex field until setTv_next runs. A captured or picked
 * photo is cropped by PhotoUtils into a temp file named by path, uploaded by HttpUploadUtils, and
 * its URL is then passed to updateUser through onUpLoadSuccess. updateUser gathers changed values
 * in param and sends one profile update. The reply arrives in onSuccess or onError, and a
 * successful update saves the returned user to the session and closes the screen.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.Address;
import com.selretix.bunny.bean.ChooseImageTempBean;
import com.selretix.bunny.bean.DiseaseAll;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.HttpHelper;
import com.selretix.bunny.core.HttpUploadUtils;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.PhotoUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.ChooseAddressPop;
import com.selretix.bunny.view.ChooseOrCameraPop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditPersonInfoActivity extends BaseActivity implements
        HttpUploadUtils.UploadListener, ChooseOrCameraPop.PopListener {
    /**
     * Extras key used both for the incoming UserBean in getIntentDatas and for the
     * ChooseImageTempBean read in onNewIntent.
     */
    public static final String DATAS = "EditPersonInfoActivity";
    private LinearLayout info_ll_dease, info_ll_nickName, info_ll_sex,
            info_ll_add, info_ll_age;
    private TextView info_tv_sex, info_tv_dease, info_tv_nickName,
            info_tv_add, info_tv_exit;
    private EditText info_tv_age;
    /**
     * Profile being edited; onCreate and setViews read it directly, so it must be present in the
     * extras, and updateUser writes the new nickname back into it.
     */
    private UserBean temBean;
    private RelativeLayout info_update_photo;
    private ImageView info_iv_photo;
    /**
     * Pending gender, where 1 is shown as male and any other value as female; it starts equal to
     * temBean.gender and differs from it only after a toggle.
     */
    private int sex;
    /**
     * Fields to send in the profile update; it is never cleared, so entries such as avatarUrl stay
     * and are resent by the retry in deialForidenPermission.
     */
    private HashMap<String, String> param = new HashMap<String, String>();
    private DialogGiveUpPublish dialogGiveUpPublish;
    /**
     * Stays null until the LOCAL_ADDRESS result arrives in onSuccess; the address row treats null
     * as still loading.
     */
    private List<Address> addressList;
    private List<DiseaseAll> diseaseAllList;
    ChooseAddressPop chooseAddressPop;
    DialogProgress dialogProgress;
    ChooseOrCameraPop pop;
    PhotoUtils utils;
    /**
     * Current temp image file: set to a fresh timestamped file before camera capture and again
     * before each crop, so after cropping it names the cropped image that setTv_next uploads.
     */
    String path;
    /**
     * User returned by a successful profile update, persisted by updateLocalData.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_info);
        getIntentDatas();
        getViews();
        setViews();
        setListeners();
        LocalCacheManager cacheManager = new LocalCacheManager(context);
        // Passes this activity as the callback, and the LOCAL_ADDRESS branch of onSuccess stores
        // the loaded list in addressList.
        cacheManager.loadAddressesAsync(this);
        dialogProgress = new DialogProgress(context, R.style.LoadingDialogStyle);
        // Resolves the saved province and city ids to a name from whatever the cache already
        // holds; an empty result shows the placeholder prompt instead.
        String ads = AdapterHelper.findAddressName(temBean.provinceId, temBean.cityId, cacheManager.localCache.addresses);
        if (!TextUtils.isEmpty(ads))
            info_tv_add.setText(ads);
        else
            info_tv_add.setText("请选择居住地");
        utils = PhotoUtils.getInstance();
        // Lets onEventMainThread receive the loginout event; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    private void getIntentDatas() {
        Bundle bundle = getIntent().getExtras();
        // Without extras temBean stays null.
        if (bundle != null)
            temBean = bundle.getParcelable(DATAS);
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        tv_title.setText("编辑资料");
        info_ll_add = (LinearLayout) findViewById(R.id.info_ll_ad);
        info_ll_sex = (LinearLayout) findViewById(R.id.info_ll_sex);
        info_ll_age = (LinearLayout) findViewById(R.id.info_ll_age);
        info_ll_dease = (LinearLayout) findViewById(R.id.info_ll_dease);
        info_ll_nickName = (LinearLayout) findViewById(R.id.info_ll_nickname);
        info_tv_add = (TextView) findViewById(R.id.info_tv_ad);
        info_tv_dease = (TextView) findViewById(R.id.info_tv_dease);
        info_tv_sex = (TextView) findViewById(R.id.info_tv_sex);
        info_tv_nickName = (TextView) findViewById(R.id.info_tv_nickname);
        info_tv_exit = (TextView) findViewById(R.id.menu_left_exit);
        info_update_photo = (RelativeLayout) findViewById(R.id.info_update_photo);
        info_iv_photo = (ImageView) findViewById(R.id.info_iv_photo);
        tv_next.setVisibility(View.VISIBLE);
    }

    /**
     * Validates the nickname, adds changed fields to param and, if param holds anything, shows the
     * progress dialog and sends the update. Returns false when the nickname is rejected or nothing
     * is pending, which lets onUpLoadSuccess dismiss the dialog; returns true once a request is
     * sent, whose reply is handled under USER_UPDATE.
     */
    private boolean updateUser() {
        boolean flag = false;
        if (!TextUtils.isEmpty(info_tv_nickName.getText())) {
            // Emoji in the nickname stop the whole update, including a just-uploaded avatar.
            if (CommonUtils.containsEmoji(info_tv_nickName.getText().toString())) {
                ShowMessage.showToast(context, getResources().getString(R.string.no_emoj));
                return false;
            }
            if (!temBean.nickName.equals(info_tv_nickName.getText())) {
                String nickName = info_tv_nickName.getText().toString().trim();
                // Checks the first two characters of the trimmed nickname for a reserved prefix;
                // names shorter than two characters skip this check.
                if (nickName.length() >= 2) {
                    String temp = nickName.substring(0, 2);
                    if (temp.contains("帮你")) {
                        ShowMessage.showToast(context, "昵称已被占用");
                        return false;
                    }
                }

                temBean.nickName = info_tv_nickName.getText().toString();
                param.put("nickName", info_tv_nickName.getText().toString());
                flag = true;
            }
        }
        // Example: a user loaded with gender 1 who taps the sex row once has sex 0, so gender=0 is
        // sent.
        if (temBean.gender != sex) {
            param.put("gender", sex + "");
            flag = true;
        }
        // Tests param rather than flag, so an avatarUrl added by onUpLoadSuccess is enough on its
        // own to send a request.
        if (param.size() > 0) {
            if (!dialogProgress.isShowing())
                dialogProgress.show();
            AppApi.updateUserProfile(context, HttpHelper.buildParams(param),
                    this, request_tag);
            return true;
        } else
            ShowMessage.showToast(context, "没有要更改的内容");
        return flag;
    }

    @Override
    public void setViews() {
        super.setViews();
        info_tv_nickName.setText(temBean.nickName);
        tv_next.setTextColor(getResources().getColor(R.color.color_0fc9d2));
        if (temBean.gender == 1)
            info_tv_sex.setText("男");
        else
            info_tv_sex.setText("女");
        tv_next.setText("完成");
        // Seeds the pending gender so that updateUser sends gender only after a toggle.
        sex = temBean.gender;
        String temp = temBean.avatarUrl;
        ImageLoadUtils.getInstance(context).loadPicture(info_iv_photo, temp,
                90, 90, R.drawable.default_head, R.drawable.default_head);

    }

    @Override
    public void setListeners() {
        super.setListeners();
        info_ll_dease.setOnClickListener(this);
        info_ll_age.setOnClickListener(this);
        info_ll_nickName.setOnClickListener(this);
        info_ll_add.setOnClickListener(this);
        info_ll_sex.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        info_tv_exit.setOnClickListener(this);
        info_update_photo.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.info_ll_ad:
                // The branch for a loaded list is empty; while the list is null a toast is shown
                // and the load is started again.
                if (addressList != null) {
                } else {
                    ShowMessage.showToast(context, "省市数据请求中 稍后再试");
                    LocalCacheManager cacheManager = new LocalCacheManager(context);
                    cacheManager.loadAddressesAsync(this);
                }


                break;
            case R.id.info_ll_sex:
                // Toggles between two values: 1 becomes 0, and 0 or any other value becomes 1.
                if (sex == 1) {
                    sex = 0;
                    info_tv_sex.setText("女");
                } else {
                    sex = 1;
                    info_tv_sex.setText("男");
                }
                break;
            case R.id.info_update_photo:
                showPopWindow();
                break;
            case R.id.menu_left_exit:
                dialogGiveUpPublish = new DialogGiveUpPublish(context,
                        R.style.DialogStyle);
                dialogGiveUpPublish.texts = getResources().getStringArray(
                        R.array.exit_login);
                // Logout runs only after the right button confirms; the left button does nothing.
                dialogGiveUpPublish
                        .setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
                            @Override
                            public void rightListener() {
                                AppApi.logout(context,
                                        EditPersonInfoActivity.this,
                                        request_tag);

                            }

                            @Override
                            public void leftListener() {
                            }
                        });
                dialogGiveUpPublish.show();
                break;
            default:
                break;

        }

    }

    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        super.onSuccess(action, obj);
        switch (action) {
            // Because this activity is registered with EventBus, posting loginout also reaches its
            // own onEventMainThread.
            case LOGIN_LOGOUT:
                ShowMessage.showToast(context, "登出成功");
                SpUtils.cleanLoginInfo(mSession);
                EventBus.getDefault().post("loginout");
                finish();
                break;
            case USER_UPDATE:
                if (dialogProgress.isShowing())
                    dialogProgress.dismiss();
                ShowMessage.showToast(context, "修改个人信息成功");
                // The cast relies on the USER_UPDATE result being a UserBean.
                userBean = (UserBean) obj;
                updateLocalData();
                // Posted only after the session holds the new user JSON.
                EventBus.getDefault().post("login");
                finish();
                break;
            case LOCAL_ADDRESS:
                // Unchecked casts; each list type depends on what the cache delivers for that
                // action.
                addressList = (List<Address>) obj;
                break;
            case LOCAL_POSITION:
                diseaseAllList = (List<DiseaseAll>) obj;
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object obj) {
        super.onError(action, obj);
        switch (action) {
            case LOGIN_GETNEWTOKEN:
                SpUtils.cleanLoginInfo(mSession);
                break;
            case USER_UPDATE:
                if (dialogProgress.isShowing())
                    dialogProgress.dismiss();
                ShowMessage.showToast(context, "修改个人信息失败请稍后再试");
                break;
            case LOCAL_ADDRESS:
                ShowMessage.showToast(context, "获取省市县失败");
                break;
            case ERROR_MORECLIENT:
                // Opens the login screen without finishing this one.
                openActivity(LoginActivity.class);
                break;
            default:
                break;

        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action arg) {
        switch (arg) {
            case LOGIN_LOGOUT:
                AppApi.logout(context, this, request_tag);
                break;
            case USER_UPDATE:
                AppApi.updateUserProfile(context, HttpHelper.buildParams(param),
                        this, request_tag);
                break;
            default:
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action arg) {
        switch (arg) {
            case USER_UPDATE:
                if (dialogProgress.isShowing())
                    dialogProgress.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action arg) {
        if (dialogProgress.isShowing())
            dialogProgress.dismiss();
    }

    @Override
    public void setIcBack() {
        finish();
    }

    @Override
    public void setTv_next() {
        // A path whose file exists means a new photo was picked or cropped, so the upload runs
        // first and its callback calls updateUser.
        if (path != null && new File(path).exists()) {
            dialogProgress.show();
            uploadPhoto();
        } else
            updateUser();
    }

    @Override
    public void clickCamera() {
        // A timestamp in seconds names the capture file, and the camera writes its picture there
        // through EXTRA_OUTPUT.
        path = FileUtils.buildFile(AppUtils.getPath(EditPersonInfoActivity.this, AppUtils.StorageFile.tempfile)
                + String.valueOf(System.currentTimeMillis() / 1000) + ".jpg", false).getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        // Request code 1111 is matched in onActivityResult.
        startActivityForResult(intent, 1111);
    }

    @Override
    public void recordVideo() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Capture success is judged by whether the file at path exists, not by resultCode; the
        // captured file is then cropped into a new temp file.
        if (requestCode == 1111 && new File(path).exists()) {
            Uri uri = Uri.fromFile(new File(path));
            getTempFilePath(uri);
        }
        // Gallery picks pass their content URI straight to cropping.
        if (requestCode == PhotoUtils.REQUEST_PICK && data != null && data.getData() != null) {
            getTempFilePath(data.getData());
        }
        if (requestCode == PhotoUtils.REQUEST_PICK_DOCUMENT && data != null && data.getData() != null) {
            // Document picks are first resolved to a file path by PhotoUtils.
            String p = utils.getPath(context, data.getData());
            getTempFilePath(Uri.fromFile(new File(p)));
        }
        // After cropping, path names the cropped file, which is previewed at 50 dp square.
        if (requestCode == PhotoUtils.REQUEST_CROP && new File(path).exists())
            ImageLoadUtils.getInstance(context).loadPicture(info_iv_photo, new File(this.path), DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, 50), R.drawable.default_head, R.drawable.default_head);
    }

    private void getTempFilePath(Uri uri) {
        // Gives path a fresh target before cropping, so the source file is left as is and
        // setTv_next later uploads the crop output.
        path = FileUtils.buildFile(AppUtils.getPath(EditPersonInfoActivity.this, AppUtils.StorageFile.tempfile)
                + String.valueOf(System.currentTimeMillis() / 1000) + ".jpg", false).getPath();
        utils.cropPicture(this, uri, path);
    }

    private void uploadPhoto() {
        // This local utils hides the PhotoUtils field; the upload keys come from the session.
        HttpUploadUtils utils = new HttpUploadUtils(context, mSession.getUploadKeys().ak, mSession.getUploadKeys().sk);
        List<SelectImage> list = new ArrayList<>();
        SelectImage image = new SelectImage();
        // A single image at index 0, matching the addresses[0] read in onUpLoadSuccess.
        image.index = 0;
        image.path = path;
        list.add(image);
        utils.setListener(this);
        utils.uploadImages(list);
    }

    @Override
    public void clickPhotos() {
        utils.selectPicture(this);
    }

    private void showPopWindow() {
        if (pop == null) {
            pop = new ChooseOrCameraPop(context);
            pop.setListener(this);
        }
        hideSoftInput(info_tv_nickName.getWindowToken());
        pop.setAnimationStyle(R.style.anim_popup_dir);
        pop.showAsDropDown(info_update_photo, 0, 0);
        // Dims the window to half opacity while the chooser pop is shown.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Same DATAS key as the intent extras, but here it carries a ChooseImageTempBean; the
        // first selected image becomes path without cropping.
        ChooseImageTempBean temBean = (ChooseImageTempBean) bundle.getSerializable(DATAS);
        if (temBean != null && temBean.selectImages.size() > 0) {
            path = temBean.selectImages.get(0).path;
            ImageLoadUtils.getInstance(context).loadPicture(info_iv_photo, new File(path), DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, 50));
        }
    }

    public void updateLocalData() {
        // Stores the updated user in the session as JSON.
        String userInfo = GsonUtils.getInstance().toJson(userBean);
        mSession.saveUserInfo(userInfo);
    }

    @Override
    public void onUpLoadSuccess(int index, final String[] addresses) {
        // Put before updateUser, so the avatar URL is part of the request even when no other field
        // changed.
        param.put("avatarUrl", addresses[0]);
        // updateUser does not close the dialog when it rejects or has nothing to send, so the
        // dialog shown by setTv_next is dismissed here.
        if (!updateUser() && dialogProgress.isShowing())
            dialogProgress.dismiss();
    }

    @Override
    public void onUpLoadFailue() {
        if (dialogProgress.isShowing())
            dialogProgress.dismiss();
        ShowMessage.showToast(context, "上传失败");
    }

    @Override
    public void detialERROR() {
        super.detialERROR();
        if (dialogProgress.isShowing())
            dialogProgress.dismiss();
        finish();
    }

    /**
     * EventBus delivers String events here on the main thread, and only loginout is acted on.
     */
    public void onEventMainThread(String event) {
        if ("loginout".equals(event))
            detialERROR();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
