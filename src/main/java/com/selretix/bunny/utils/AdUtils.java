package com.selretix.bunny.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.bean.Banner;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The launch-ad cache: the banner list (file "bunny_ad" in the ad folder, JSON) and each banner's
 * image, downloaded beside it. Banners are shown in turn: the one shown is marked, and the next
 * launch picks among those not yet shown.
 */
public class AdUtils {

    private static final String BANNER_FILE = "bunny_ad";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Stores the list and fetches the images it lacks.
     */
    public static void saveBannerToFiles(List<Banner> banners, Context context) {
        writeBanners(context, banners);
        downLoadBanneFile(context);
    }

    /**
     * Fetches, in the background, the images of the stored banners that are not on disk yet.
     */
    public static void downLoadBanneFile(Context context) {
        final String dir = AppUtils.getPath(context, AppUtils.StorageFile.ad);
        // Read on the caller's thread. The download thread works on this snapshot and does not see
        // later changes to the list.
        final List<Banner> banners = readBanners(dir);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Banner banner : banners) {
                    // Images already on disk are skipped, so calling again fetches only what is
                    // still missing.
                    if (!TextUtils.isEmpty(banner.image) && !imageFile(banner, dir).exists()) {
                        download(banner.image, imageFile(banner, dir));
                    }
                }
            }
        }).start();
    }

    /**
     * Drops the cached list and images: no launch ad until the server sends new ones.
     */
    public static void deleteBannerFiles(Context context) {
        try {
            FileUtils.cleanDirectory(new File(AppUtils.getPath(context, AppUtils.StorageFile.ad)));
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e("deleteBannerFiles " + e);
        }
    }

    /**
     * The banners that can be shown now: on air, with their image in dir, and not shown yet in
     * this round (all of those when every one was shown).
     */
    public static List<Banner> cacluateAdisUpdate(List<Banner> banners, String dir) {
        ArrayList<Banner> ready = new ArrayList<>();
        ArrayList<Banner> notShown = new ArrayList<>();
        if (banners == null) {
            return ready;
        }
        long now = System.currentTimeMillis();
        for (Banner banner : banners) {
            // A banner is on air from upTime on. An expireTime of 0 means it never expires.
            boolean onAir = banner.upTime <= now && (banner.expireTime == 0 || banner.expireTime > now);
            // Banners whose image is not downloaded yet are left out, so a half-fetched cache
            // shows only what is ready.
            if (onAir && !TextUtils.isEmpty(banner.image) && imageFile(banner, dir).exists()) {
                ready.add(banner);
                if (!banner.isHasShow) {
                    notShown.add(banner);
                }
            }
        }
        // When every ready banner has been shown, all of them may be picked again.
        return notShown.isEmpty() ? ready : notShown;
    }

    /**
     * Marks the banner as shown; once every stored banner was shown a new round starts.
     */
    public static void updateBanner(Context context, Banner shown) {
        String dir = AppUtils.getPath(context, AppUtils.StorageFile.ad);
        List<Banner> banners = readBanners(dir);
        boolean allShown = true;
        for (Banner banner : banners) {
            // Matched by id, because the list is read anew from the file and holds different
            // objects from the one passed in.
            if (banner.id == shown.id) {
                banner.isHasShow = true;
            }
            // allShown stays true only if every stored banner, the one just marked included, is
            // shown. An empty list counts as all shown.
            allShown &= banner.isHasShow;
        }
        if (allShown) {
            clearShown(banners);
        }
        writeBanners(context, banners);
    }

    /**
     * Starts a new round: no stored banner counts as shown.
     */
    public static void resetBanner(Context context) {
        List<Banner> banners = readBanners(AppUtils.getPath(context, AppUtils.StorageFile.ad));
        clearShown(banners);
        writeBanners(context, banners);
    }

    private static void clearShown(List<Banner> banners) {
        for (Banner banner : banners) {
            banner.isHasShow = false;
        }
    }

    private static File imageFile(Banner banner, String dir) {
        return new File(com.selretix.bunny.utils.FileUtils.getDownloadFilePath(banner.image, dir));
    }

    private static List<Banner> readBanners(String dir) {
        File file = new File(dir, BANNER_FILE);
        try {
            if (file.exists()) {
                List<Banner> banners = GsonUtils.getInstance().fromJson(FileUtils.readFileToString(file, "UTF-8"),
                        new TypeToken<List<Banner>>() {
                        }.getType());
                // Gson returns null for empty content; that is read as no banners.
                if (banners != null) {
                    return banners;
                }
            }
        } catch (IOException | RuntimeException e) {
            // A corrupt or unreadable file also gives an empty list rather than an exception.
            LogUtils.e("read banners " + e);
        }
        return new ArrayList<>();
    }

    private static void writeBanners(Context context, List<Banner> banners) {
        File file = new File(AppUtils.getPath(context, AppUtils.StorageFile.ad), BANNER_FILE);
        try {
            FileUtils.writeStringToFile(file, GsonUtils.getInstance().toJson(banners), "UTF-8");
        } catch (IOException e) {
            LogUtils.e("write banners " + e);
        }
    }

    /**
     * Downloads to a temporary file first, so a broken download never passes for an image.
     */
    private static void download(String url, File target) {
        // The temp file sits beside the target, so the move stays within one folder.
        File temp = new File(target.getPath() + ".tmp");
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            // A reply that is not successful writes nothing. The image stays missing and is tried
            // again on the next call.
            if (response.isSuccessful()) {
                FileUtils.copyInputStreamToFile(response.body().byteStream(), temp);
                // moveFile refuses an existing destination, so the old image is removed first.
                FileUtils.deleteQuietly(target);
                FileUtils.moveFile(temp, target);
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e("download banner " + url + " " + e);
            // The partial temp file is removed, so the next attempt starts clean.
            FileUtils.deleteQuietly(temp);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
