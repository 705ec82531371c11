/*
 * Shows a guide screen for one measured photo whose file path and angle arrive packed in the
 * launch intent. Publishing mainly starts from an "upload" EventBus string: it takes upload keys
 * from the session or asks the server for them, uploads the file, then posts a feed whose image
 * carries the angle as JSON metadata, and on success sends the user to login or to their own
 * profile. Sharing opens a platform picker, and the chosen platform makes the activity compose a
 * framed copy of the photo with a logo on an IO thread. That copy is handed to the Umeng share SDK
 * on the main thread. The path, the angle and the returned upload key live in fields that these
 * steps share.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedImageBean;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.HttpUploadUtils;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.CompressBitmap;
import com.selretix.bunny.utils.PictureFileUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.ShareCustomPop;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the share picker's callback, so a platform tap arrives in shareClickerListener, and is
 * the click listener for the close, record and share views.
 */
public class MeasureGuideActivity extends BaseActivity implements ShareCustomPop.ShareClickListener {


    private TextView tv_record;

    private TextView tv_share;

    private ImageView iv_closed;
    /**
     * Rebuilt on every share tap; onKeyDown uses it to close the picker on back.
     */
    ShareCustomPop pop;

    /**
     * Filled from the launch extra and read by the upload, the feed post and the image
     * composition; both fields stay null when the activity starts without extras.
     */
    private String path;
    private String angle;

    private DialogProgress dialogProgress;
    /**
     * Target size and frame margins in pixels for the shared image. The watermark method works on
     * local copies of these, halving them on small screens, so the fields keep their values
     * between calls.
     */
    public int width = 800;

    public int height = 1000;

    public int padding = 78;
    public int marginBottom = 198;
    /**
     * Set by comPressWhaterPicture to a seconds-stamped name under DCIM/Camera and logged there.
     */
    private String waterPath;
    /**
     * Key of the uploaded image from the upload helper; postFeed builds the feed image from it.
     */
    private String key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_guide);
        getViews();
        setViews();
        setListeners();
        // Has to exist before any upload or FEED_FEED callback, because those call show, isShowing
        // and dismiss on it.
        dialogProgress = new DialogProgress(context);
        // Paired with the unregister in onDestroy; while registered, every String posted on the
        // bus reaches onEventMainThread.
        EventBus.getDefault().register(this);
        getIntentData();
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // One string of the form path:angle, so "/sdcard/a.jpg:35" gives path "/sdcard/a.jpg"
            // and angle "35"; pieces after a second colon are ignored.
            String data = extras.getString(DATASOURCE);
            String[] split = data.split(":");
            path = split[0];
            angle = split[1];
        }
    }

    /**
     * Intent extra key under which callers pass the path:angle string.
     */
    public static final String DATASOURCE = "data_source";

    @Override
    public void getViews() {
        super.getViews();
        iv_closed = (ImageView) findViewById(R.id.iv_closed);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_share = (TextView) findViewById(R.id.tv_share);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        iv_closed.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_closed:
                finish();
                break;
            case R.id.tv_record:
                Bundle bundle = new Bundle();
                // The code 101 is only passed along to the login screen here.
                bundle.putInt("from_where", 101);
                openActivity(LoginActivity.class, bundle);
                break;
            // The watermark image is composed here on the main thread and its result is thrown
            // away, and it is composed again for every share pick.
            case R.id.tv_share:
                pop = new ShareCustomPop(context);
                pop.setClickListener(this);
                comPressWhaterPicture(path);
                PopWindowUtils.Show(pop, context, iv_closed);
                break;
        }
    }


    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            // When FEED_FEED comes back as forbidden, the whole sequence of upload and post runs
            // again from the file.
            case FEED_FEED:
                uploadFile(path);
                break;

            default:
                break;
        }
    }
    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case FEED_FEED:
                if (dialogProgress.isShowing()) dialogProgress.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case FEED_FEED:
                if (dialogProgress.isShowing()) dialogProgress.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setIcBack() {

    }

    @Override
    public void setTv_next() {

    }

    public void ShareBigPic() {

    }

    /**
     * Uploads the image at path and then posts a feed that refers to the returned key. With no
     * cached upload keys it only asks for them, and deialgetAKAndSk calls back into this method
     * after they arrive. Upload failure closes the progress dialog opened by the "upload" event
     * and shows a toast.
     */
    private void uploadFile(String path) {
        if (mSession.getUploadKeys() == null) {
            AppApi.getQiniuKey(context, this, request_tag);
        } else {
            HttpUploadUtils httpUploadUtils = new HttpUploadUtils(context, mSession.getUploadKeys().ak, mSession.getUploadKeys().sk);
            httpUploadUtils.setListener(new HttpUploadUtils.UploadListener() {
                @Override
                public void onUpLoadSuccess(int reallyPathListSize, String[] uploadImages) {
                    // Only one image is sent, so the first returned entry is its key.
                    key = uploadImages[0];
                    postFeed();
                }

                @Override
                public void onUpLoadFailue() {
                    if (dialogProgress.isShowing()) dialogProgress.dismiss();
                    ShowMessage.showToast(context, "上传失败");
                }
            });
            // The helper takes a list, so the single path is wrapped in one SelectImage.
            List<SelectImage> list = new ArrayList<>();
            SelectImage selectImage = new SelectImage();
            selectImage.path = path;
            list.add(selectImage);
            httpUploadUtils.uploadImages(list);
        }
    }

    /**
     * Sends a feed with exactly one image whose metaData is the angle serialized as a JSON object
     * string, so angle "35" gives {"angle":"35"}; the request body is Gson's serialization of the
     * FeedBean, and the answer comes back as FEED_FEED in onSuccess or the error hooks.
     */
    public void postFeed() {
        Gson gson = new GsonBuilder().create();
        FeedBean feedBean = new FeedBean();
        FeedImageBean imageBean = new FeedImageBean(key);

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("angle", angle);
        String s = gson.toJson(stringStringMap);
        imageBean.metaData = s;
        List<FeedImageBean> images = new ArrayList<>();
        images.add(imageBean);
        feedBean.images = images;
        String s1 = gson.toJson(feedBean);
        AppApi.postFeed(context, s1, this, request_tag);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object data) {
        super.onSuccess(action, data);
        switch (action) {
            case FEED_FEED:
                dialogProgress.dismiss();
                ShowMessage.showToast(context, "发布成功");
                // A guest who publishes is sent to log in, while a signed-in user goes to their
                // own profile with the stored user bean; either way this screen then closes.
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMine", true);
                    bundle.putParcelable("PerSonInfoAcitvityDatas", SpUtils.getUserBean(context, new Gson()));
                    openActivity(PerserInfoActivity.class, bundle);
                }
                finish();
                break;
        }
    }

    @Override
    public void deialgetAKAndSk() {
        super.deialgetAKAndSk();
        uploadFile(path);
    }

    @Override
    public void onError(AppApi.Action action, Object data) {
        super.onError(action, data);
        switch (action) {
            case FEED_FEED:
                if (dialogProgress.isShowing()) dialogProgress.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each String posted on EventBus; only "upload" is acted on, and
     * the progress dialog is shown before the upload begins.
     */
    public void onEventMainThread(String msg) {
        if ("upload".equals(msg)) {
            dialogProgress.show();
            uploadFile(path);
        }
    }

    @Override
    public void shareClickerListener(ShareCustomPop.PlatForm platform) {
        // Closes the picker first, then composes and shares the image off the main thread.
        PopWindowUtils.diss(pop, context, null);
        // The raw OnSubscribe casts its argument to a Subscriber; each subscription composes the
        // image once and emits it through onNext.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                buildWatermarkedBitmap((Subscriber) o);
            }

            public void buildWatermarkedBitmap(Subscriber<? super Bitmap> o) {
                Bitmap bitmap = comPressWhaterPicture(path);
                o.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getMessage() + e.toString());
                ShowMessage.showToast(context, "合成图片失败");
            }

            @Override
            public void onNext(Object o) {
                Bitmap waterBitmap = (Bitmap) o;
                shareBitmap(waterBitmap);
            }

            public void shareBitmap(Bitmap bitmap) {
                // A null bitmap leads to no share and no message.
                if(bitmap != null){
                    final com.umeng.socialize.media.UMImage image = new com.umeng.socialize.media.UMImage(MeasureGuideActivity.this, bitmap);
                    //要分享的图片参数
                    switch (platform) {
                        case wx:
                            new ShareAction(MeasureGuideActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(umShareListener)
                                    .withMedia(image)
                                    .share();
                            break;
                        case wxCircle:
                            new ShareAction(MeasureGuideActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener)
                                    .withMedia(image)
                                    .share();
                            break;
                        case qq:
                            new ShareAction(MeasureGuideActivity.this)
                                    .setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(umShareListener)
                                    .withMedia(image)
                                    .share();
                            break;
                        case qqzone:
                            new ShareAction(MeasureGuideActivity.this)
                                    .setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(umShareListener)
                                    .withMedia(image)
                                    .share();

                            break;
                    }
                }
            }
        });
    }


    /**
     * Callback for every ShareAction: success is silent, and an error or a cancel shows a toast
     * that names the platform.
     */
    private com.umeng.socialize.UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MeasureGuideActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MeasureGuideActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    //友盟分享

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open share picker and consumes the key; otherwise normal back
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Umeng SDK so it can report the outcome of shares that went
        // through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * Builds a white canvas with the photo centred behind a padding border and the logo centred in
     * the bottom margin. For example, an 800×600 photo gives an 956×876 canvas: 800+78*2 wide and
     * 600+78+198 tall. Screens under 800px high halve every size, starting each call from the
     * field values.
     */
    public Bitmap comPressWhaterPicture(String path) {
        // Local copies, so halving on small screens never changes the fields; on a 720px-high
        // screen the sizes become 400, 500, 39 and 99.
        int width = this.width;
        int height = this.height;
        int padding = this.padding;
        int marginBottom = this.marginBottom;
        if (ScreenUtils.getScreenHeight(context) < 800) {
            width = width / 2;
            height = height / 2;
            padding = padding / 2;
            marginBottom = marginBottom / 2;
        }
        // Decodes a bitmap bounded by the target size, then fits it inside width by height while
        // keeping its aspect ratio.
        Bitmap src = PictureFileUtils.getSmallBitmap(path, width, height);

        Bitmap smallSrc = CompressBitmap.centerInside(src, width, height);//src规定大小(width*height)


        // From here width and height are the fitted photo's real size, so the photo's horizontal
        // offset below is zero and the canvas grows from the photo: a 700×500 photo on a tall
        // screen gives an 856×776 canvas.
        width = smallSrc.getWidth();
        height = smallSrc.getHeight();

        //1.获取原始图片与水印图片的宽与高
        //2.创建一个和原始图片一样大小新图片
        //3.将原始图片画到新图片上
        //4.在新图片上画上去水印图片
        Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.white_icon);
        // The logo is fitted into a box 50px narrower than the photo and 140px tall; with the
        // 198px margin, a logo 140 high is centred with 29px above and below it.
        Bitmap smallWatermar = CompressBitmap.centerInside(watermark, width - 50, 140);
        //图片压缩完成
        Bitmap bitmap = Bitmap.createBitmap(width + padding * 2, smallSrc.getHeight() + padding + marginBottom, Bitmap.Config.RGB_565);
        //将在原始图片画在bitmap里面
        Canvas canvas = new Canvas(bitmap);
        // Context.getColor exists only from API 23, so older devices use the Resources form; the
        // white fill is the frame, since RGB_565 has no transparency.
        if (Build.VERSION.SDK_INT > 22) {
            canvas.drawColor(getColor(R.color.white));
        } else {
            canvas.drawColor(getResources().getColor(R.color.white));
        }
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.black));
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawBitmap(smallSrc, padding + (width - smallSrc.getWidth()) / 2, padding, null);

        // The x position centres the logo on the whole canvas width; the y position skips the top
        // padding and the photo, then centres the logo in the bottom margin.
        canvas.drawBitmap(smallWatermar, (width + padding * 2 - smallWatermar.getWidth()) / 2, padding + smallSrc.getHeight() + (marginBottom - smallWatermar.getHeight()) / 2, null);
        // The fitted bitmaps can be freed once drawn, because the canvas has already written their
        // pixels into bitmap.
        if (smallSrc != null) {
            smallSrc.recycle();
        }
        if (smallWatermar != null) {
            smallWatermar.recycle();
        }

        // DCIM and then DCIM/Camera are created one level at a time with mkdir, each only when it
        // is missing.
        File dcim = new File(AppUtils.getSDCardPath(), "DCIM");
        if (!dcim.exists()) {
            dcim.mkdir();
        }
        File file = new File(AppUtils.getSDCardPath() + File.separator + "DCIM" + File.separator, "Camera");
        if (!file.exists()) {
            file.mkdir();
        }
        // The name is the current time in whole seconds, so 12345678 ms gives 12345.jpg.
        waterPath = AppUtils.getSDCardPath() + "DCIM" + File.separator + "Camera" + File.separator + String.valueOf(System.currentTimeMillis() / 1000) + ".jpg";
        LogUtils.e(waterPath);
        return bitmap;
    }
}
