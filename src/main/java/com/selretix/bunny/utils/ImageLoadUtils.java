/*
 * Holds one process-wide Picasso instance whose OkHttp3 downloader keeps its disk cache in the
 * AppUtils cache path. Its helpers load a URL or a local file into an ImageView, with optional
 * error and placeholder images, resizing, centre cropping and the RGB_565 pixel format. Many URL
 * helpers first pass the URL through getQnDownLoadUrl, which appends width and height parameters.
 * The sized URL helpers also tag their requests with one shared object, so pauseTag and resumeTag
 * hold back or release all of those requests together.
 */
package com.selretix.bunny.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.view.RoundedCornersTransformation;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Picasso 加载图片封装类
 */

public class ImageLoadUtils {
    private static ImageLoadUtils pictureUtils;
    private Picasso picasso;
    private Context context = null;
    /**
     * Shared by every tagged request, so pausing or resuming it affects all of them at once.
     */
    private Object tag;
    /**
     * Edge length used by loadAvrListPicture for both the URL parameters and the resize. It is the
     * DensityUtil.dpToPx result for 40, computed once at construction.
     */
    int avrListSize;

    /**
     * Only the application context is kept, so the singleton does not hold on to an activity.
     */
    private ImageLoadUtils(Context context) {
        this.context = context.getApplicationContext();
        LogUtils.d("ImageLoadUtils init----------------------------------------------------");
        picasso = new Picasso
                .Builder(context.getApplicationContext())
                .downloader(new OkHttp3Downloader(new File(AppUtils
                        .getPath(context, AppUtils.StorageFile.cache))))
                .build();
        // Logging is turned on for every request made through the shared instance.
        picasso.setLoggingEnabled(true);
        tag = new Object();
        avrListSize = DensityUtil.dpToPx(context, 40);
    }

    /**
     * Lazy creation with a second check inside the lock, so two threads that both pass the first
     * check still build only one instance. Only the first caller's context is used, and later
     * contexts are ignored.
     */
    public static ImageLoadUtils getInstance(Context context) {
        if (pictureUtils == null) {
            synchronized (ImageLoadUtils.class) {
                if (pictureUtils == null) {
                    pictureUtils = new ImageLoadUtils(context);
                }
            }
        }
        return pictureUtils;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    /**
     * Every later load on the singleton goes through the new Picasso, and that includes the tag
     * pausing and resuming.
     */
    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }
    /**
     * 加载网络图片
     * @param imageView
     * @param url
     */
    public void loadPicture(ImageView imageView, String url) {
        picasso.load(url).into(imageView);
    }
    /**
     * 加载网络图片
     * @param imageView
     * @param url
     */
    public void loadPictureWithOutError(ImageView imageView, String url, int placeholderID) {
        // placeholderID is used as the error image, and no placeholder is shown while the image
        // loads.
        picasso.load(url).error(placeholderID).config(Bitmap.Config.RGB_565).into(imageView);
    }
    /**
     * 加载网络图片
     * @param imageView
     * @param url
     */
    public void loadPictureWithPic(ImageView imageView, String url, int errorResID, int placeholderID) {
        picasso.load(url).error(errorResID).placeholder(placeholderID).config(Bitmap.Config.RGB_565).into(imageView);
    }
    /**
     * 加载网络图片
     * @param imageView
     * @param url
     */
    public void loadPictureWithPic(ImageView imageView, String url, int errorResID, int placeholderID, boolean loadThumb) {
        // Requests the 240 by 240 variant of the URL from getQnDownLoadUrl.
        String downLoadUrl = getQnDownLoadUrl(url, 240, 240);
        picasso.load(downLoadUrl).error(errorResID).placeholder(placeholderID).config(Bitmap.Config.RGB_565).into(imageView);
    }
    /**
     * 加载网络图片
     * @param imageView
     * @param url
     */
    public void loadBigPictureWithPic(ImageView imageView, String url,Callback callback) {
        // Loads the URL unchanged, with no size parameters and the default pixel format. Success
        // or failure is reported through the callback.
        picasso.load(url)
                .into(imageView, callback);
    }
    /**
     * 加载网络图片
     * @param imageView
     * @param url
     */
    public void loadSmallPictureWithPic(ImageView imageView, String url) {
        String qnDownLoadUrl = getQnDownLoadUrl(url, 240, 240);
        picasso.load(qnDownLoadUrl)
                .into(imageView);
    }
    /**
     * 加载网络图片
     * @param imageView
     * @param url
     */
    public void loadFeedPicture(ImageView imageView, String url,boolean isSmall) {
        // Always requests the 240 by 240 variant in RGB_565.
        String qnDownLoadUrl = getQnDownLoadUrl(url, 240, 240);
        picasso.load(qnDownLoadUrl)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }
    /**
     * 加载网络图片
     * @param imageView
     * @param url
     */
    public void loadPictureWithPic(ImageView imageView, String url, int errorResID, int placeholderID,Callback callback) {
        String qnDownLoadUrl = getQnDownLoadUrl(url, 240, 240);
        // Rounds all corners with RoundedCornersTransformation, using dpToPx(5) as the radius and
        // 0 as the second argument. The callback hears the outcome.
        picasso.load(qnDownLoadUrl)
                .error(errorResID)
                .placeholder(placeholderID)
                .transform(new RoundedCornersTransformation(DensityUtil.dpToPx(context,5),0, RoundedCornersTransformation.CornerType.ALL))
                .config(Bitmap.Config.RGB_565)
                .into(imageView,callback);
    }
    /**
     * 加载本地文件图片
     * @param imageView
     * @param file
     */
    public void loadPicture(ImageView imageView, File file) {

        picasso.load(file).config(Bitmap.Config.RGB_565).into(imageView);

    }
    public void loadPictureWithPic(ImageView imageView,  File file, int errorResID, int placeholderID) {
        picasso.load(file).error(errorResID).placeholder(placeholderID).config(Bitmap.Config.RGB_565).into(imageView);
    }
    public void loadPicture(ImageView imageView, File file, int reqWidth, int reqHeight, int errorResID, int placeholderID) {
        // centerCrop fills the size given to resize and trims what overflows. Picasso accepts
        // centerCrop only after resize has set a size.
        picasso.load(file)
                .error(errorResID)
                .placeholder(placeholderID)
                .resize(reqWidth, reqHeight)
                .centerCrop().config(Bitmap.Config.RGB_565).into(imageView);
    }
    public void loadPicture(ImageView imageView, File file, int reqWidth, int reqHeight) {
        picasso.load(file).resize(reqWidth, reqHeight).centerCrop().config(Bitmap.Config.RGB_565).into(imageView);
    }
    /**
     * 加载网络图片
     *
     * @param imageView
     * @param url
     */
    public void loadPicture(ImageView imageView, String url, int reqWidth, int reqHeight, int errorResID, int placeholderID) {
        // The URL parameters and Picasso's resize use the same width and height. A 300 by 200
        // request fetches "url?imageView2/1/w/300/h/200" and is cropped to exactly 300 by 200
        // pixels.
        String downLoadUrl = getQnDownLoadUrl(url, reqWidth, reqHeight);
        picasso.load(downLoadUrl)
                .error(errorResID)
                .placeholder(placeholderID)
                .tag(tag)
                .resize(reqWidth, reqHeight)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param imageView
     * @param url
     */
    public void loadPicture(RoundedImageView imageView, String url, int reqWidth, int reqHeight, int errorResID, int placeholderID) {
        // Same steps as the ImageView variant. This overload is chosen at compile time when the
        // view's declared type is RoundedImageView.
        String downLoadUrl = getQnDownLoadUrl(url, reqWidth, reqHeight);
        picasso.load(downLoadUrl)
                .error(errorResID)
                .placeholder(placeholderID)
                .tag(tag)
                .resize(reqWidth, reqHeight)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param imageView
     * @param url
     */
    public void loadPicture(ImageView imageView, String url, int reqWidth, int reqHeight) {
        // The URL is loaded as given, without size parameters, and only Picasso resizes the image.
        picasso.load(url).resize(reqWidth, reqHeight).tag(tag).centerCrop().config(Bitmap.Config.RGB_565).into(imageView);
    }

    public void loadAvrListPicture(ImageView imageView, String url, int errorResID, int placeholderID) {
        // avrListSize sets both the URL parameters and the resize, so the fetched and the
        // displayed sizes match.
        String downLoadUrl = getQnDownLoadUrl(url, avrListSize, avrListSize);
        picasso.load(downLoadUrl)
                .resize(avrListSize, avrListSize)
                .error(errorResID)
                .placeholder(placeholderID)
                .tag(tag)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    public void resumeTag() {
        // Releases the requests held back by pauseTag so they continue loading.
        picasso.resumeTag(tag);
    }
    public void pauseTag(){
        // Holds back every request that carries the shared tag until resumeTag is called. Requests
        // without the tag are not affected.
        picasso.pauseTag(tag);
    }
    // 拼接缩略图参数
    public String getQnDownLoadUrl(String key, int reqWidth, int reqHeight) {
        // Appends the parameters to the key without encoding or checking it. Key "a.jpg" with 100
        // and 80 gives "a.jpg?imageView2/1/w/100/h/80".
        return key + "?imageView2/1/w/" + reqWidth + "/h/" + reqHeight;
    }
}
