/*
 * Shows a full-screen, swipeable gallery of feed images taken from the intent extras, with a
 * one-based page counter and a back button. Each page shows a sized thumbnail and a spinning
 * progress view while the full image loads, and tapping the photo closes the screen with a
 * zoom-out animation. A long press by a logged-in user on their own feed opens a share popup.
 * Picking a platform composes the cached image onto a white card with a watermark on a background
 * thread, then hands it to the Umeng share SDK on the main thread. nowIndex is shared state: page
 * changes keep it current, and the share and delete paths read it.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedImageBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.CompressBitmap;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.PictureFileUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.view.pulltozoomview.LyViewPager;
import com.selretix.bunny.view.PieImageView;
import com.selretix.bunny.view.ShareCustomPop;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.List;

import okhttp3.internal.Util;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements ShareCustomPop.ShareClickListener so the share popup opened on long press reports the
 * chosen platform to shareClickerListener.
 */
public class BrowserBigImagesActivity extends BaseActivity implements ShareCustomPop.ShareClickListener {

    private LyViewPager viewPager;
    private TextView br_tv_num, br_tv_delete, br_tv_back;
    private PhotoViewAdapter adapter;
    /**
     * Image list from the extras. The adapter holds this same list object, so removing an entry
     * here also removes it from the pager's data.
     */
    private List<FeedImageBean> selectImages;
    /**
     * Zero-based index of the shown page, used for the counter, deletion and choosing which cached
     * file to share.
     */
    private int nowIndex;
    private RelativeLayout titleBar;

    private FeedBean feedBean;
    private UserBean userBean;
    /**
     * Thumbnail box size in pixels passed by the caller. getDatas replaces it with an 80dp square
     * when either side is zero.
     */
    private int ivwidth;
    private int ivheight;
    private float offset;
    private ShareCustomPop pop;
    public static final int RESULT_CODE = 1041;
    public static final String SOURCE = "source";
    public static final String PARAM_DATA = "userBean";
    public static final String PARAM_DATAS = "param_urls_image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getDatas must run before getViews because the adapter is built from selectImages, and
        // setViews needs the views that getViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_big_browser);
        getDatas();
        getViews();
        setViews();
        setListeners();
    }

    private void getDatas() {
        Bundle bundle = getIntent().getExtras();
        // With no extras nothing is read, and selectImages stays null.
        if (bundle != null) {
            selectImages = bundle.getParcelableArrayList(PARAM_DATAS);
            nowIndex = bundle.getInt("index");
            feedBean = bundle.getParcelable("feed");
            userBean = bundle.getParcelable("user");
            ivheight = bundle.getInt("height");
            ivwidth = bundle.getInt("width");
            // If either dimension is missing, both become 80dp, so the thumbnail box is always
            // square in that case.
            if ((ivwidth == 0) || (ivheight == 0)) {
                ivwidth = DensityUtil.dpToPx(context, 80);
                ivheight = ivwidth;
            }
            float x1 = (ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context)) / ivheight;
            float x2 = ScreenUtils.getScreenWidth(context) / ivwidth;
            if (x1 > x2) {
                offset = x2;
            } else {
                offset = x1;
            }
        }

    }

    private Bitmap curBitmap;
    private String curUrl;

    @Override
    public void getViews() {
        super.getViews();
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        br_tv_back = (TextView) findViewById(R.id.br_tv_back);
        br_tv_num = (TextView) findViewById(R.id.br_tv_num);
        br_tv_delete = (TextView) findViewById(R.id.br_tv_delete);
        viewPager = (LyViewPager) findViewById(R.id.viewpager);
        adapter = new PhotoViewAdapter(selectImages);
        viewPager.setAdapter(adapter);

    }

    @Override
    public void setViews() {
        super.setViews();
        // The counter is one-based, so nowIndex 2 of five images shows "3/5".
        br_tv_num.setText((nowIndex + 1) + "/" + selectImages.size());
        br_tv_delete.setVisibility(View.GONE);

        // The pager already starts at page 0, so it only needs moving for a later index. For the
        // first page, curUrl is set here directly.
        if (nowIndex > 0) {
            viewPager.setCurrentItem(nowIndex);
        } else {
            curUrl = selectImages.get(0).url;
        }

        // When a user bean is passed, the title bar with the counter and back button is hidden.
        if (userBean != null) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setListeners() {
        super.setListeners();
        br_tv_back.setOnClickListener(this);
        br_tv_delete.setOnClickListener(this);
        // Keeps nowIndex, the counter and curUrl in step with swiping, so later share and delete
        // actions act on the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                nowIndex = position;
                br_tv_num.setText((nowIndex + 1) + "/" + selectImages.size());
                curUrl = selectImages.get(position).url;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    @Override
    public void shareClickerListener(ShareCustomPop.PlatForm platForm) {
        // The popup is dismissed before work starts, so the composing and sharing below run with
        // it already gone.
        PopWindowUtils.diss(pop, context, null);
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                createWatermarkedBitmap(subscriber);
            }

            public void createWatermarkedBitmap(Subscriber<? super Bitmap> subscriber) {
                // Reads the cached file named from the current image url through Util.md5Hex with a
                // ".1" suffix, decoding it at up to 480x800. Runs on the io scheduler; nowIndex is
                // read at that moment, not when the share was tapped.
                Bitmap bitmap = PictureFileUtils.getSmallBitmap(AppUtils.getPath(context, AppUtils.StorageFile.cache) + Util.md5Hex(selectImages.get(nowIndex).url) + ".1", 480, 800);
                Bitmap bitmap1 = comPressWhaterPicture(bitmap);
                // The source emits one bitmap and never calls onCompleted. An exception thrown
                // while composing reaches onError, which logs it and shows a failure toast.
                subscriber.onNext(bitmap1);
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage() + e.toString());
                        ShowMessage.showToast(context, "合成图片失败");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        shareBitmap(bitmap);
                    }

                    public void shareBitmap(Bitmap bitmap) {
                        // A null result is dropped silently. Otherwise the composed bitmap becomes
                        // a UMImage and is shared to the one SDK platform matching the popup's
                        // choice, with umShareListener receiving the outcome.
                        if (null != bitmap) {
                            UMImage thumb = new UMImage(BrowserBigImagesActivity.this, bitmap);
                            switch (platForm) {
                                //qq好友
                                case qq:
                                    new ShareAction(BrowserBigImagesActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                            .setCallback(umShareListener)
                                            .withMedia(thumb)
                                            .share();
                                    break;
                                //qq空间
                                case qqzone:
                                    new ShareAction(BrowserBigImagesActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                                            .setCallback(umShareListener)
                                            .withMedia(thumb)
                                            .share();
                                    break;
                                //微信好友
                                case wx:
                                    new ShareAction(BrowserBigImagesActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                            .setCallback(umShareListener)
                                            .withMedia(thumb)
                                            .share();

                                    break;
                                //微信朋友圈
                                case wxCircle:

                                    new ShareAction(BrowserBigImagesActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(umShareListener)
                                            .withMedia(thumb)
                                            .share();
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Reports share outcomes from the SDK. On success it records an analytics event keyed by
     * platform, where WEIXIN_CIRCLE and QQ use the same key and QZONE records none. It then shows
     * the success toast for every platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            switch (platform) {
                case WEIXIN:
                    MobclickAgentValue.onEvent(context, "share_2D_channel");
                    break;
                case WEIXIN_CIRCLE:
                    MobclickAgentValue.onEvent(context, "share_2D_channe2");
                    break;
                case QQ:
                    MobclickAgentValue.onEvent(context, "share_2D_channe2");
                    break;
            }

            ShowMessage.showToast(context, getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ShowMessage.showToast(context, getString(R.string.share_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ShowMessage.showToast(context, getString(R.string.share_cancle));

        }

    };

    /**
     * Server, network and permission failures reported through AppApi get no handling on this
     * screen.
     */
    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    public void setTv_next() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.br_tv_back:
                setIcBack();
                break;
            // Deletes the shown image from the shared list, and the last deletion closes the
            // screen. Otherwise the index steps back one unless it is already 0. With three images
            // at index 2, deleting leaves two images at index 1 and the counter shows "2/2". At
            // index 0 the index stays 0, showing what was the second image.
            case R.id.br_tv_delete:
                selectImages.remove(nowIndex);
                if (selectImages.size() == 0) {
                    setIcBack();
                    return;
                }
                if (nowIndex > 0) {
                    nowIndex = nowIndex - 1;
                }
                // A new adapter is set instead of calling notifyDataSetChanged. PagerAdapter's
                // default getItemPosition keeps existing pages, so this forces every page to be
                // built again from the shortened list.
                adapter = new PhotoViewAdapter(selectImages);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(nowIndex);
                br_tv_num.setText((nowIndex + 1) + "/" + selectImages.size());
                break;
        }
    }

    @Override
    public void setIcBack() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the returning screen, and zoom_out for this one. Back,
        // tap-to-close and deleting the last image all pass through here.
        overridePendingTransition(0, R.anim.zoom_out);
    }

    /**
     * Builds each page on demand. The page's root view is also the key object returned from
     * instantiateItem, which is why isViewFromObject compares by identity and destroyItem removes
     * that same view.
     */
    public class PhotoViewAdapter extends PagerAdapter {
        private List<FeedImageBean> images;
        LayoutInflater layoutInflater = getLayoutInflater();

        public PhotoViewAdapter(List<FeedImageBean> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent because container.addView attaches it at the end of this
            // method.
            View view = layoutInflater.inflate(R.layout.include_image_brower, null);
            final PieImageView photoView = (PieImageView) view.findViewById(R.id.br_photoView);
            final ImageView imageView = (ImageView) view.findViewById(R.id.br_imageview);
            final ImageView progressView = (ImageView) view.findViewById(R.id.br_iv_progress);
            showAnimation(progressView);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setTag("===++++---" + position);
            // The small picture goes into a separate ImageView sized to the caller's thumbnail box
            // and centered. It shows the image at its original on-screen size until the full
            // picture is ready.
            ImageLoadUtils.getInstance(context).loadSmallPictureWithPic(imageView, images.get(position).url);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ivwidth, ivheight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageView.setLayoutParams(params);

            // Both outcomes hide the thumbnail and stop and hide the spinner. On error the photo
            // view shows the default head drawable instead.
            ImageLoadUtils.getInstance(context).loadBigPictureWithPic(photoView, images.get(position).url, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    imageView.setVisibility(View.GONE);
                    cancleAnimation(progressView);
                    progressView.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    imageView.setVisibility(View.GONE);
                    cancleAnimation(progressView);
                    progressView.setVisibility(View.GONE);
                    photoView.setImageResource(R.drawable.default_head);
                }

                public void onPregress(long totalSize, long downloaded, boolean done) {


                }

                public void onSuccess(View view) {

                }
            });
            // A single tap on the photo closes the gallery.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The share popup opens only if the user is logged in, a feed bean was passed,
                    // and its isOwn is 1. It is anchored to the back button and its choice comes
                    // back to shareClickerListener.
                    if (CommonUtils.isLogined(context)) {
                        if( feedBean!=null){
                            if(feedBean.isOwn==1){
                                pop = new ShareCustomPop(BrowserBigImagesActivity.this.context);
                                pop.setClickListener(BrowserBigImagesActivity.this);
                                PopWindowUtils.Show(pop, context, br_tv_back);
                            }
                        }
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            container.addView(view);
            return view;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the activities the share SDK launched, so that it can deliver
        // callbacks to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * Target box, side padding and bottom margin for the composed share image.
     * comPressWhaterPicture changes these values.
     */
    public int width = 800, height = 1000, padding = 78, marginBottom = 198;

    /**
     * Mutates the public width, height, padding and marginBottom fields. They are reset to their
     * starting values, halved on small screens and then overwritten with the scaled size.
     */
    public Bitmap comPressWhaterPicture(Bitmap bitmap) {
        width = 800;
        height = 1000;
        padding = 78;
        marginBottom = 198;
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // On screens shorter than 800 pixels every size is halved, giving a 400x500 box, padding
        // 39 and bottom margin 99.
        if (screenHeight < 800) {
            width /= 2;
            height /= 2;
            padding /= 2;
            marginBottom /= 2;
        }
        Bitmap scaleBitmap = CompressBitmap.centerInside(bitmap, width, height);
        // From here on, width and height hold the scaled image size rather than the target box.
        width = scaleBitmap.getWidth();
        height = scaleBitmap.getHeight();
        // The watermark drawable is fitted into a box 50 pixels narrower than the image and at
        // most 120 pixels high.
        Bitmap bmark = CompressBitmap.centerInside(BitmapFactory.decodeResource(getResources(), R.drawable.shuiyin), width - 50, 120);
        // The card is the image plus padding on both sides and the top, plus the bottom margin. A
        // scaled 800x600 image gives 956 by 876. RGB_565 has no alpha, so the white fill below
        // becomes the visible background.
        Bitmap bitmap2 = Bitmap.createBitmap(width + padding * 2, scaleBitmap.getHeight() + padding + marginBottom, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap2);
        //改变背景颜色为白色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            canvas.drawColor(getColor(R.color.white));
        } else {
            canvas.drawColor(getResources().getColor(R.color.white));
        }
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.black));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // Since width was just set to the scaled width, left equals padding, and the image sits
        // padding pixels in from the left and top.
        int left = padding + (width - scaleBitmap.getWidth()) / 2;
        canvas.drawBitmap(scaleBitmap, left, padding, null);
        if (scaleBitmap != null) {
            scaleBitmap.recycle();
        }
        // The watermark is centered horizontally on the card and placed below the image. Its
        // vertical position is padding plus the image height plus half of what is left when its
        // height is taken from 198.
        canvas.drawBitmap(bmark, (width + padding * 2 - bmark.getWidth()) / 2, (padding + scaleBitmap.getHeight()) + (198 - bmark.getHeight()) / 2, null);
        if (bmark != null) {
            bmark.recycle();
        }
        return bitmap2;
    }

    /**
     * 开启动画效果
     */
    public void showAnimation(ImageView iv) {
        // Starts the rotate animation on the progress view that each page shows while its full
        // picture loads.
        iv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.progress_anim_rotate));
    }

    /**
     * 取消动画
     */
    public void cancleAnimation(ImageView iv) {

        // Only an animation that has started is cancelled. clearAnimation then detaches it, so the
        // hidden progress view no longer holds it.
        Animation mAnimation = iv.getAnimation();
        if (mAnimation != null) {
            if (mAnimation.hasStarted()) {
                mAnimation.cancel();
                iv.clearAnimation();
            }
        }
    }
}
