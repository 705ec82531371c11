/*
 * Shows the user's referral QR code and shares a composed poster of it to QQ or WeChat. On
 * creation, a QR code for a URL built from the user id, or the device id when logged out, is
 * rendered to a temp file on a background thread and shown in ivCoder. A separate network call
 * fetches the invite code that decides whether the poster gets an extra invite block. Sharing
 * first gets a 100x100 avatar through Picasso or a default image, then composes the poster off the
 * main thread and hands it to the Umeng ShareAction; url, isActive and inviteCode are shared
 * between these steps.
 */
package com.selretix.bunny.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.selretix.bunny.bean.InviteBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.ApiRequestListener;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.dialog.CopyDialog;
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

public class QcCoderActivity extends BaseMvpButterActivity implements ApiRequestListener, CopyDialog.DialogDeleteListener {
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
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.ll_active)
    LinearLayout llActive;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    /**
     * The QR payload id: the logged-in user's id as text, or the session device id when logged
     * out; it is appended to url.
     */
    private String params;
    /**
     * Temp JPEG path made unique by a millisecond timestamp; create2D writes the QR image here and
     * then loads it back from here.
     */
    String filePath;
    private String url;
    ShareCustomPop pop;
    private UserBean userBean;
    private Bitmap resultBitmap;
    private CopyDialog copyDialog;
    /**
     * True only after setInviteData receives a usable invite code; it switches the poster to the
     * taller layout with the invite lines and stays false until that response arrives.
     */
    private boolean isActive;
    private String ruleUrl;
    private String inviteCode;
    /**
     * Picasso holds a Target only weakly, so the anonymous avatar callback is stored here to keep
     * it reachable until the load finishes.
     */
    private Target avatarTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = AppUtils.getPath(context, AppUtils.StorageFile.tempfile) + System.currentTimeMillis() + ".jpg";
        initDialogProgress();
        // Share icons switch between press_ and normal_ variants by whether the app is installed;
        // the click handlers repeat the check, so the icon is only a hint.
        if (!UMShareAPI.get(QcCoderActivity.this.context).isInstall(((Activity) context), SHARE_MEDIA.QQ)) {
            qq.setImageResource(R.drawable.press_qq);
        } else {
            qq.setImageResource(R.drawable.normal_qq);
        }
        if (!UMShareAPI.get(QcCoderActivity.this.context).isInstall(((Activity) context), SHARE_MEDIA.WEIXIN)) {
            wxin.setImageResource(R.drawable.press_wx);
            wcicle.setImageResource(R.drawable.press_wxcircle);
        } else {
            wxin.setImageResource(R.drawable.normal_wx);
            wcicle.setImageResource(R.drawable.normal_wxcirle);
        }
        copyDialog = new CopyDialog(context, R.style.DialogStyle);
        copyDialog.setListener(this);
        // setDataQc must run before getUserData, because it loads userBean when logged in, which
        // lets getUserData send the invite-code request instead of only reloading the bean.
        setDataQc();
        getUserData();
    }

    private void setDataQc() {
        tvTitle.setText(getString(R.string.activity_share_tile_name));
        if (CommonUtils.isLogined(context)) {
            userBean = SpUtils.getUserBean(context, new Gson());
            params = userBean.id + "";
        } else {
            params = mSession.getDeviceId();
        }
        // For example, for user 42 this is the base URL plus /qrcode/42; the on-screen code and
        // the poster code both encode this same string.
        url = AccessNetUtils.getInstance(context).getHttpBaseUrl() + "/qrcode/" + params;
        LogUtils.e(url);
        // The code view is a square of screen width minus 140dp with 45dp side and top margins;
        // for example, a 1080px screen at density 3 gives a 1080 - 420 = 660px square with 135px
        // margins.
        int width = ScreenUtils.getScreenWidth(context)
                - DensityUtil.dpToPx(context, 140);
        int margin = DensityUtil.dpToPx(context, 45);
        // This local LayoutParams shadows the params field, which keeps the id string.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.setMargins(margin, margin, margin, 0);
        ivCoder.setLayoutParams(params);
        create2D();
    }

    public void create2D() {
        showloadingDialog();
        // QR encoding and the file write run on the io scheduler, and the path is delivered on the
        // main thread; the loading dialog shown above is dismissed on each outcome.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Bitmap mbm = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon)).getBitmap();
                // The 500x500 code carries the app icon. Success is reported only when
                // createQRImage returns true and the file exists; otherwise the error path closes
                // the dialog and nothing is shown.
                if (QRCodeUtil.createQRImage(url, 500, 500, mbm, filePath)) {
                    if (new File(filePath).exists()) {
                        subscriber.onNext(filePath);
                    } else {
                        subscriber.onError(new Throwable("生成二维码失败"));
                    }
                } else {
                    subscriber.onError(new Throwable("生成二维码失败"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object s) {
                        showQrCode((String) s);
                    }

                    @Override
                    public void onCompleted() {
                        dissMissloadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dissMissloadingDialog();
                    }

                    // Ignores its argument and reads filePath, the same path the observable
                    // emitted.
                    void showQrCode(String url) {
                        dissMissloadingDialog();
                        ImageLoadUtils.getInstance(context).loadPicture(ivCoder, new File(filePath));
                    }
                });
    }

    /**
     * Sends the invite-code request only when logged in with a loaded userBean whose id is
     * positive; the reply comes to onSuccess. When logged out, the invite section is hidden at
     * once. When the bean is missing or its id is 0 or less, this call only reloads it from
     * preferences and sends nothing.
     */
    public void getUserData() {
        if (CommonUtils.isLogined(context)) {
            if (userBean == null || userBean.id <= 0) {
                userBean = SpUtils.getUserBean(context, new Gson());
            } else {
                AppApi2.getInviteCode(context, userBean.id + "", this, request_tag);
            }
        } else {
            llActive.setVisibility(View.GONE);
        }
    }


    /**
     * One handler for all seven views bound by the view binder, dispatched on view id.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.qc_iv_share, R.id.wxin, R.id.qq, R.id.wcicle, R.id.tv_invite_code, R.id.tv_rule})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                this.finish();
                break;
            case R.id.qc_iv_share:
                MobclickAgentValue.onEvent(context,"share_2D");
                showSharePop();
                break;
            case R.id.wxin:
                // Installation is checked at click time: if the app is missing, a toast is shown
                // and nothing is shared. The wcicle case checks WEIXIN as well, since it shares
                // through the same app.
                if (!UMShareAPI.get(QcCoderActivity.this.context).isInstall(((Activity) context), SHARE_MEDIA.WEIXIN)) {
                    ShowMessage.showToast(context, "请安装微信客户端");
                    return;
                }
               shareQcRecoder(ShareCustomPop.PlatForm.wx);
                break;
            case R.id.qq:
                if (!UMShareAPI.get(QcCoderActivity.this.context).isInstall(((Activity) context), SHARE_MEDIA.QQ)) {
                    ShowMessage.showToast(context, "请安装QQ客户端");
                    return;
                }
                shareQcRecoder(ShareCustomPop.PlatForm.qq);
                break;
            case R.id.wcicle:
                if (!UMShareAPI.get(QcCoderActivity.this.context).isInstall(((Activity) context), SHARE_MEDIA.WEIXIN)) {
                    ShowMessage.showToast(context, "请安装微信客户端");
                    return;
                }
                shareQcRecoder(ShareCustomPop.PlatForm.wxCircle);
                break;
            // The dialog's copy callback is copy() in this class, which puts inviteCode on the
            // clipboard.
            case R.id.tv_invite_code:
                copyDialog.show();
                break;
            case R.id.tv_rule:
                // ruleUrl is set only by setInviteData, so this does nothing until an active
                // invite code has arrived.
                if (!TextUtils.isEmpty(ruleUrl)) {
                    Intent intent1 = new Intent(QcCoderActivity.this, LuckyRuleActivity.class);
                    Bundle bundl = new Bundle();
                    bundl.putString("ruleUrl", ruleUrl);
                    intent1.putExtras(bundl);
                    context.startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Gets the poster's avatar and passes it to shareWithPlatform. A logged-in user with an
     * avatarUrl gets it from Picasso at 100x100, rounded with radius 50 into a circle. A load
     * failure, a logged-out user or an empty URL falls back to default_head fitted into 100x100.
     * isLogined is tested first, so userBean is not read when logged out.
     */
    private void shareQcRecoder(ShareCustomPop.PlatForm form) {
        // A one-element array lets the anonymous Target store a bitmap while the captured variable
        // stays final.
        final Bitmap[] bitmaps = new Bitmap[1];
        if (CommonUtils.isLogined(QcCoderActivity.this.context) && !TextUtils.isEmpty(userBean.avatarUrl)) {
            // Picasso calls onBitmapLoaded or onBitmapFailed later on the main thread; storing the
            // target in avatarTarget keeps it alive until then.
            Picasso.with(QcCoderActivity.this.context).load(userBean.avatarUrl).resize(100, 100)
                    .transform(new RoundedCornersTransformation(50, 0, RoundedCornersTransformation.CornerType.ALL)).into(avatarTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    shareWithPlatform(form, bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    bitmaps[0] = CompressBitmap.centerInside(BitmapFactory.decodeResource(getResources(), R.drawable.default_head), 100, 100);
                    shareWithPlatform(form, bitmaps[0]);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } else {
            bitmaps[0] = CompressBitmap.centerInside(BitmapFactory.decodeResource(getResources(), R.drawable.default_head), 100, 100);
            shareWithPlatform(form, bitmaps[0]);
        }
    }

    /**
     * Runs the same avatar logic as shareQcRecoder, but only once the user picks a platform in
     * ShareCustomPop. The popup is anchored to ivBack and kept in pop so onPause can dismiss it.
     */
    private void showSharePop() {

        pop = new ShareCustomPop(context);
        pop.setClickListener(new ShareCustomPop.ShareClickListener() {
            @Override
            public void shareClickerListener(final ShareCustomPop.PlatForm platform) {
                final Bitmap[] bitmaps = new Bitmap[1];
                if (CommonUtils.isLogined(QcCoderActivity.this.context) && !TextUtils.isEmpty(userBean.avatarUrl)) {
                    Picasso.with(QcCoderActivity.this.context).load(userBean.avatarUrl).resize(100, 100)
                            .transform(new RoundedCornersTransformation(50, 0, RoundedCornersTransformation.CornerType.ALL)).into(avatarTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            shareWithPlatform(platform, bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            bitmaps[0] = CompressBitmap.centerInside(BitmapFactory.decodeResource(getResources(), R.drawable.default_head), 100, 100);
                            shareWithPlatform(platform, bitmaps[0]);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                } else {
                    bitmaps[0] = CompressBitmap.centerInside(BitmapFactory.decodeResource(getResources(), R.drawable.default_head), 100, 100);
                    shareWithPlatform(platform, bitmaps[0]);
                }
            }
        });

        PopWindowUtils.Show(pop, context, ivBack);

    }

    /**
     * Receives share results for every platform used in shareWithPlatform. On success it logs an
     * analytics event keyed by platform, and each outcome shows its own toast; QZONE has no case,
     * so it gets only the toast.
     */
    private UMShareListener umShareListener1 = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            switch (share_media) {
                case QQ:
                    MobclickAgentValue.onEvent(context,"share_2D_channe2");
                    break;
                case WEIXIN:
                    MobclickAgentValue.onEvent(context,"share_2D_channel");
                    break;
                case WEIXIN_CIRCLE:
                    MobclickAgentValue.onEvent(context,"share_2D_channe2");
                    break;
            }
            ShowMessage.showToast(QcCoderActivity.this.context, QcCoderActivity.this.getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ShowMessage.showToast(QcCoderActivity.this.context, QcCoderActivity.this.getString(R.string.share_error));

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ShowMessage.showToast(QcCoderActivity.this.context, QcCoderActivity.this.getString(R.string.share_cancle));
        }
    };

    /**
     * Composes the poster on the io scheduler and shares it on the main thread. Any Throwable from
     * createShareBitmap, including the one for a recycled avatar, reaches onError and shows a
     * toast instead of sharing. The platform mapping is wx to WEIXIN, wxCircle to WEIXIN_CIRCLE,
     * qq to QQ and qqzone to QZONE.
     */
    private void shareWithPlatform(final ShareCustomPop.PlatForm form, final Bitmap bitmap) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                try {
                    subscriber.onNext(createShareBitmap(bitmap));
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage() + e.toString());
                        ShowMessage.showToast(QcCoderActivity.this.context, "合成图片失败");
                    }

                    @Override
                    public void onNext(Object s) {
                        showShareBitmap((Bitmap) s);
                    }

                    void showShareBitmap(Bitmap bitmap) {
                        UMImage umWeb;
                        // A null bitmap skips sharing without any message.
                        if (bitmap != null) {
                            umWeb = new UMImage(QcCoderActivity.this, bitmap);
                            switch (form) {
                                case wx:
                                    new ShareAction(QcCoderActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                            .setCallback(umShareListener1)
                                            .withMedia(umWeb)
                                            .share();
                                    break;
                                case wxCircle:
                                    new ShareAction(QcCoderActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(umShareListener1)
                                            .withMedia(umWeb).share();
                                    break;
                                case qq:
                                    new ShareAction(QcCoderActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                            .withMedia(umWeb)
                                            .setCallback(umShareListener1)
                                            .share();
                                    break;
                                case qqzone:
                                    new ShareAction(QcCoderActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener1)
                                            .withMedia(umWeb).share();
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Draws a 460px-wide white poster: an avatar circle, a centred headline, the QR code, a second
     * centred line and, when isActive, two lines with the invite code. The height is 738 with the
     * invite block and 610 without, which leaves room for text baselines at 650 and 690. The
     * result also goes into resultBitmap, replaced on every call.
     */
    private Bitmap createShareBitmap(Bitmap bitmap) throws Throwable {

        if (isActive) {
            // RGB_565 has no alpha channel, so the canvas is filled white below rather than left
            // transparent.
            resultBitmap = Bitmap.createBitmap(460, 738, Bitmap.Config.RGB_565);
        } else {
            resultBitmap = Bitmap.createBitmap(460, 610, Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(resultBitmap);
        // Context.getColor exists from API 23; older versions use the Resources overload.
        if (Build.VERSION.SDK_INT >= 23) {
            canvas.drawColor(getColor(R.color.white));
        } else {
            canvas.drawColor(getResources().getColor(R.color.white));
        }

        Bitmap icon = CompressBitmap.centerInside(BitmapFactory.decodeResource(getResources(), R.drawable.icon), 100, 100);
        // A 295px code drawn at x=83 spans 83 to 378, leaving 83 and 82px margins on the 460px
        // canvas; its top edge at y=219 lies below the headline baseline at 191.
        Bitmap codeBitmap = QRCodeUtil.createQRImage(url, 295, 295, icon);
        LogUtils.e(codeBitmap.getWidth() + "----" + codeBitmap.getHeight());
        canvas.drawBitmap(codeBitmap, 83, 219, null);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_BCBCBC));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);


        // A recycled bitmap cannot be drawn, so this stops before using it; the throw is reported
        // through shareWithPlatform's onError.
        if (bitmap.isRecycled()) {
            throw new Throwable("llll");
        }
        Bitmap circleBitMap = new RoundedCornersTransformation(50, 0, RoundedCornersTransformation.CornerType.ALL).transform(bitmap,false);
        LogUtils.e("iconY" + circleBitMap.getWidth() + "iconY" + circleBitMap.getHeight());
        // The 100px avatar at (180,40) spans x 180 to 280 and y 40 to 140, so its centre is
        // (230,90), and the radius-50 stroke circle drawn there outlines it exactly.
        canvas.drawBitmap(circleBitMap, 180, 40, null);
        canvas.drawCircle(230, 90, 50, paint);
        // icon was needed only for QR generation above, so its memory is freed here.
        icon.recycle();


        // reset drops the stroke style and colour, so the text below is drawn filled.
        paint.reset();
        paint.setTextSize(26);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_333333));
        int t1Width = (int) paint.measureText("嘿！ 分享你一个好的应用");
        int marginleft = (460 - t1Width) / 2;
        canvas.drawText("嘿！ 分享你一个好的应用", marginleft, 191, paint);
        LogUtils.e("t1Width" + t1Width + "marginleft" + marginleft);
        int t1Width1 = (int) paint.measureText("扫描二维码就可以下载哦");
        int marginleft1 = (460 - t1Width1) / 2;
        canvas.drawText("扫描二维码就可以下载哦", marginleft1, 562, paint);
        LogUtils.e("t1Width1" + t1Width1 + "marginleft1" + marginleft1);
        if (isActive) {
            // The invite sentence is drawn in three pieces so the code can have its own colour.
            // The full sentence is measured to centre it, and each piece starts where the previous
            // one's measured width ends; for example, total 400, prefix 200 and code 80 give
            // starts at 30, 230 and 310.
            int t1Width2 = (int) paint.measureText("注册后填写邀请码" + inviteCode + ",可参与");
            int codeLenth = (int) paint.measureText(inviteCode);
            int codeLenth1 = (int) paint.measureText("注册后填写邀请码");
            int marginleft2 = (460 - t1Width2) / 2;
            canvas.drawText("注册后填写邀请码", marginleft2, 650, paint);
            paint.setColor(0xFFFF5912);
            canvas.drawText(inviteCode, marginleft2 + codeLenth1, 650, paint);
            // Back to the body text colour for the suffix.
            paint.setColor(0xFF333333);
            canvas.drawText(",可参与", marginleft2 + codeLenth1 + codeLenth, 650, paint);
            LogUtils.e("t1Width2" + t1Width2 + "marginleft2" + marginleft1);

            int t1Width3 = (int) paint.measureText("抽奖，无限好礼等你来拿哟！");
            int marginleft3 = (460 - t1Width3) / 2;
            canvas.drawText("抽奖，无限好礼等你来拿哟！", marginleft3, 690, paint);
        }

        return resultBitmap;
    }

    /**
     * Crops the largest centred square from bitmap and masks it to a rounded square with corner
     * radius half the side minus 5, then strokes a circle on it, returning a new ARGB_8888 bitmap.
     * For a 120x100 input: clip = 10, the source spans x 10 to 110, the output is 100x100 and
     * roundPx = 45. Sizes use integer division before conversion to float.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            roundPx = width / 2 - 5;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2 - 5;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right,
                (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right,
                (int) dst_bottom);
        final RectF rectF = new RectF(dst_left, dst_top, dst_right, dst_bottom);

        paint.setAntiAlias(true);
        // The output starts fully transparent, so everything outside the rounded rect stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the photo only where the grey rounded rect was drawn, which cuts it to that
        // shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        paint.reset();
        paint.setColor(0xbcbcbc);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(roundPx, roundPx, width / 2 - 2, paint);
        return output;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the share popup when the activity is paused so it is not left showing.
        if (pop != null) {
            if (pop.isShowing()) {
                PopWindowUtils.diss(pop, context, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs these results to deliver share outcomes to umShareListener1.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_qc_coder;
    }

    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        switch (action) {
            case GET_INVITE_CODE:
                LogUtils.e("QCActivityobj+" + obj);
                setInviteData((InviteBean) obj);
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object obj) {

    }

    /**
     * The code field doubles as a status: the exact text lottery time expires means no active
     * campaign, so the section is hidden and isActive is cleared. Any other value is taken as the
     * invite code, and declareUrl is kept as the rule page.
     */
    private void setInviteData(InviteBean obj) {
        LogUtils.e("QCActivityobj+" + obj.toString());
        LogUtils.e("QCActivityobj+" + obj.getCode());
        LogUtils.e("QCActivityobj+" + obj.getDeclareUrl());
        if ("lottery time expires".equals(obj.getCode())) {
            isActive = false;
            llActive.setVisibility(View.GONE);

        } else {
            inviteCode = obj.getCode();
            ruleUrl = obj.getDeclareUrl();
            tvInviteCode.setText(inviteCode);
            isActive = true;
            llActive.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void copy() {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(null, inviteCode));
    }
}
