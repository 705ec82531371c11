// Stand-in for umeng share's ShareAction (6.x): hands the content to the platform's app and reports through the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;

/**
 * Reports onResult as soon as the platform's app is started, before the user has shared anything,
 * and never calls onCancel; the library reports only once the platform answers.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /**
     * Sends the title, the text with the target url, and the image to the platform's app. Without
     * that app, or when it can't take the content, the listener gets onError.
     */
    public void share() {
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException(platform + " app is not installed"));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.getAppPackage());
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        String body = text == null ? targetUrl : targetUrl == null ? text : text + " " + targetUrl;
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.setType(media == null ? "text/plain" : "image/*");
        try {
            if (media != null) {
                intent.putExtra(Intent.EXTRA_STREAM, media.asUri());
            }
            activity.startActivity(intent);
        } catch (IOException | ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
