/*
 * Shows a QR code that encodes a per-user or per-device link and lets the user share it. onCreate
 * sets the share icons by whether each client app is installed, then setDataQc builds the URL,
 * sizes the image view and calls create2D. create2D renders the QR image to a temporary file on an
 * I/O thread and loads that file into ivCoder on the main thread. A click either opens a platform
 * picker popup or goes straight to one platform. Both paths fetch a round avatar or fall back to a
 * default one and pass it to shareWithPlatform, and share results are reported through
 * umShareListener1.
 */
package com.selretix.bunny.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.mvp.ui.BaseMvpButterActivity;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.CompressBitmap;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.QRCodeUtil;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.RoundedCornersTransformation;
import com.selretix.bunny.view.ShareCustomPop;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 二维码模块
 */
public class CalculatorQcCoderActivity extends BaseMvpButterActivity {


    @BindView(R.id.iv_coder)
    ImageView ivCoder;
    @BindView(R.id.main_comment)
    LinearLayout mainComment;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.qc_iv_share)
    TextView qcIvShare;
    @BindView(R.id.wxin)
    ImageView wxin;
    @BindView(R.id.qq)
    ImageView qq;
    @BindView(R.id.wcicle)
    ImageView wcicle;


    /**
     * Identity placed in the QR URL: the logged-in user's id, otherwise the session's device id.
     */
    private String params;
    /**
     * Destination of the generated QR image; a fresh timestamped name is chosen in each onCreate,
     * so each screen instance writes its own file.
     */
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setDataQc runs, because create2D writes the image to this path.
        filePath = AppUtils.getPath(context, AppUtils.StorageFile.tempfile) + System.currentTimeMillis() + ".jpg";
        initDialogProgress();

        // Icons are set once here to show install state; onClick checks again at tap time before
        // sharing.
        if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.QQ)) {
            qq.setImageResource(R.drawable.press_qq);
        } else {
            qq.setImageResource(R.drawable.normal_qq);
        }

        if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
            wxin.setImageResource(R.drawable.press_wx);
            wcicle.setImageResource(R.drawable.press_wxcircle);
        } else {
            wxin.setImageResource(R.drawable.normal_wx);
            wcicle.setImageResource(R.drawable.normal_wxcirle);
        }


        setDataQc();
    }

    /**
     * Set only when a user is logged in during setDataQc. The share paths read avatarUrl from it
     * only after isLogined passes.
     */
    private UserBean userBean;
    /**
     * Picasso holds Target objects only weakly, so this strong reference keeps the avatar callback
     * from being collected before the load finishes.
     */
    private Target avatarTarget;

    private void setDataQc() {
        tvTitle.setText(getString(R.string.activity_share_tile_name));
        if (CommonUtils.isLogined(context)) {
            userBean = SpUtils.getUserBean(context, new Gson());
            params = userBean.id + "";
        } else {
            params = mSession.getDeviceId();
        }

        // With user id 42 this is the HTTP base URL followed by /qrcode/42; a guest gets the
        // device id in place of 42.
        url = AccessNetUtils.getInstance(context).getHttpBaseUrl() + "/qrcode/" + params;//生成的二维码中包含链接，需要拼接
        LogUtils.e(url);

        // Square side is screen width minus 140dp. For example, a 1080px screen at density 3 gives
        // 1080 - 420 = 660px. The view gets 45dp margins on the left, top and right, and no bottom
        // margin.
        int screen = ScreenUtils.getScreenWidth(context) - DensityUtil.dpToPx(context, 140);
        int dpx = DensityUtil.dpToPx(context, 45);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(screen, screen);
        layoutParams1.setMargins(dpx, dpx, dpx, 0);

        ivCoder.setLayoutParams(layoutParams1);

        create2D();
    }

    private String url;

    /**
     * RXjava版本
     */
    public void create2D() {
        // Dismissed in loadQrImage when the image arrives and in onError when generation fails.
        showloadingDialog();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on Schedulers.io(). The cast requires R.drawable.icon to resolve to a
                // BitmapDrawable; that bitmap is passed to createQRImage with the URL, a 500 by
                // 500 size and filePath.
                Bitmap mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon)).getBitmap();
                boolean isSuc = QRCodeUtil.createQRImage(url, 500, 500, mBitmap, filePath);
                // Success is reported only when createQRImage returns true and the file exists on
                // disk; either failure goes to onError with the same message.
                if (isSuc) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        subscriber.onNext(filePath);
                    } else {
                        subscriber.onError(new Throwable("生成二维码失败"));
                    }
                } else {
                    subscriber.onError(new Throwable("生成二维码失败"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                dissMissloadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dissMissloadingDialog();
            }

            @Override
            public void onNext(Object o) {
                loadQrImage((String) o);
            }

            public void loadQrImage(String path) {
                dissMissloadingDialog();
                // Loads the image file the generator wrote at filePath into ivCoder.
                ImageLoadUtils.getInstance(context).loadPicture(ivCoder, new File(filePath));
            }
        });
    }


    /**
     * Kept so onPause can dismiss the popup if it is still showing.
     */
    ShareCustomPop pop;

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    @OnClick({R.id.iv_back, R.id.qc_iv_share, R.id.wxin, R.id.qq, R.id.wcicle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.qc_iv_share:
                // Records the analytics event before opening the platform picker.
                MobclickAgentValue.onEvent(context, "share_2D");
                showSharePop();
                break;
            case R.id.qq:
                // Re-checks the client at tap time; if it is missing, a toast is shown and return
                // skips sharing.
                if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                    ShowMessage.showToast(context, "请安装QQ客户端");
                    return;
                }
                shareQcRecoder(ShareCustomPop.PlatForm.qq);
                break;
            // The timeline button tests the same SHARE_MEDIA.WEIXIN install as the wxin button.
            case R.id.wcicle:
                if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                    ShowMessage.showToast(context, "请安装微信客户端");
                    return;
                }
                shareQcRecoder(ShareCustomPop.PlatForm.wxCircle);
                break;
            case R.id.wxin:
                if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                    ShowMessage.showToast(context, "请安装微信客户端");
                    return;
                }
                shareQcRecoder(ShareCustomPop.PlatForm.wx);
                break;
        }
    }

    /**
     * 直接分享二维码
     *
     * @param platForm
     */
    private void shareQcRecoder(ShareCustomPop.PlatForm platForm) {
        // One-slot array so the anonymous Target can store the fallback bitmap; a captured local
        // would have to be effectively final and could not be assigned inside it.
        Bitmap[] avatar = new Bitmap[1];
        // Short-circuit evaluation reads userBean only after isLogined passes. A logged-in user
        // with an empty avatarUrl takes the default-avatar branch.
        if (CommonUtils.isLogined(context) && !TextUtils.isEmpty(userBean.avatarUrl)) {
            // Resizes the avatar to 100 by 100 and applies the rounded transformation with 50,
            // half that side, on all corners.
            Picasso.with(context)
                    .load(userBean.avatarUrl)
                    .resize(100, 100)
                    .transform(new RoundedCornersTransformation(50, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(avatarTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Picasso calls Target methods on the main thread, so
                            // shareWithPlatform starts from there.
                            shareWithPlatform(platForm, bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // On load failure, the default head drawable is fitted into 100 by
                            // 100, the same size as a loaded avatar, so both paths pass a bitmap
                            // of similar size.
                            avatar[0] = CompressBitmap.centerInside(BitmapFactory.decodeResource(getResources(), R.drawable.default_head), 100, 100);
                            shareWithPlatform(platForm, avatar[0]);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

        } else {
            avatar[0] = CompressBitmap.centerInside(BitmapFactory.decodeResource(getResources(), R.drawable.default_head), 100, 100);
            shareWithPlatform(platForm, avatar[0]);
        }
    }

    /**
     * 分享弹框
     *
     * @VIEW {@link CalculatorQcCoderActivity#onClick(View)}
     */
    private void showSharePop() {
        // A new popup is built on each tap and replaces the one in pop, so onPause can dismiss
        // only the latest.
        pop = new ShareCustomPop(context);
        pop.setClickListener(new ShareCustomPop.ShareClickListener() {
            @Override
            public void shareClickerListener(final ShareCustomPop.PlatForm platform) {
                // Same avatar lookup and fallback as shareQcRecoder, run for the platform picked
                // in the popup.
                Bitmap[] avatar = new Bitmap[1];
                if (CommonUtils.isLogined(context) && !TextUtils.isEmpty(userBean.avatarUrl)) {
                    Picasso.with(context)
                            .load(userBean.avatarUrl)
                            .resize(100, 100)
                            .transform(new RoundedCornersTransformation(50, 0, RoundedCornersTransformation.CornerType.ALL))
                            .into(avatarTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    shareWithPlatform(platform, bitmap);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    avatar[0] = CompressBitmap.centerInside(BitmapFactory.decodeResource(getResources(), R.drawable.default_head), 100, 100);
                                    shareWithPlatform(platform, avatar[0]);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });

                } else {
                    avatar[0] = CompressBitmap.centerInside(BitmapFactory.decodeResource(getResources(), R.drawable.default_head), 100, 100);
                    shareWithPlatform(platform, avatar[0]);
                }

            }
        });

        // Shows the popup anchored to the back button view.
        PopWindowUtils.Show(pop, context, ivBack);
    }

    /**
     * @param platform
     * @param avatarimage 用户头像
     */
    private void shareWithPlatform(final ShareCustomPop.PlatForm platform, final Bitmap avatarimage) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                //不发出任何图片
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure is logged and toasted, and no share is started.
                LogUtils.e(e.getMessage()+e.toString());
                ShowMessage.showToast(context, "合成图片失败");
            }

            @Override
            public void onNext(Object o) {
                shareBitmap((Bitmap) o);
            }

            // A null bitmap is ignored. Otherwise it is wrapped in a UMImage and sent to the
            // chosen platform: qqzone maps to SHARE_MEDIA.QZONE, wxCircle to WEIXIN_CIRCLE, and
            // every share reports to umShareListener1.
            public void shareBitmap(Bitmap result) {
                if (result != null) {
                    UMImage urlImage = new UMImage(CalculatorQcCoderActivity.this, result);
                    switch (platform) {
                        case qq:
                            new ShareAction(CalculatorQcCoderActivity.this)
                                    .setPlatform(SHARE_MEDIA.QQ)
                                    .withMedia(urlImage)
                                    .setCallback(umShareListener1)
                                    .share();
                            break;
                        case qqzone:
                            new ShareAction(CalculatorQcCoderActivity.this)
                                    .setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(umShareListener1).withMedia(urlImage)
                                    .share();
                            break;
                        case wxCircle:
                            new ShareAction(CalculatorQcCoderActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener1)
                                    .withMedia(urlImage)
                                    .share();
                            break;
                        case wx:
                            new ShareAction(CalculatorQcCoderActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(umShareListener1)
                                    .withMedia(urlImage)
                                    .share();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 分享回调
     */
    private UMShareListener umShareListener1 = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // QQ and WEIXIN_CIRCLE log the same event name, and WEIXIN logs its own. Other
            // platforms, such as QZONE, log nothing but still show the success toast.
            switch (platform) {
                case QQ:
                    MobclickAgentValue.onEvent(CalculatorQcCoderActivity.this.context, "share_2D_channe2");//QQ分享成功
                    break;

                case WEIXIN:
                    MobclickAgentValue.onEvent(CalculatorQcCoderActivity.this.context, "share_2D_channel");//微信好友分享成功
                    break;
                case WEIXIN_CIRCLE:
                    MobclickAgentValue.onEvent(CalculatorQcCoderActivity.this.context, "share_2D_channe2");//微信圈好友分享成功
                    break;
            }

            ShowMessage.showToast(context, getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ShowMessage.showToast(context, getString(R.string.share_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ShowMessage.showToast(context, getString(R.string.share_cancle));
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses a visible popup when the screen leaves the foreground; pop stays null until
        // the share button is first tapped.
        if (pop != null && pop.isShowing()) {
            PopWindowUtils.diss(pop, context, null);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which uses them to complete shares that return
        // from another app's activity.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_qc_coder;
    }

}
