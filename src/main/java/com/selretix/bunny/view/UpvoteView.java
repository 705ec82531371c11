package com.selretix.bunny.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The round avatar of a user who liked a post, with a small badge at its lower right for the
 * user's group.
 */
public class UpvoteView extends FrameLayout {
    private final LyImageView lyImageView;
    private final ImageView imageView;

    public UpvoteView(Context context) {
        super(context);
        lyImageView = new LyImageView(context);
        lyImageView.setOval(true);
        lyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(lyImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        // Hidden until a caller shows it through getImageView.
        imageView.setVisibility(GONE);
        // A 10 dp square at the lower right; added second, it draws over the avatar.
        int badge = Math.round(10 * getResources().getDisplayMetrics().density);
        addView(imageView, new LayoutParams(badge, badge, Gravity.RIGHT | Gravity.BOTTOM));
    }

    /** The avatar. */
    public LyImageView getLyImageView() {
        return lyImageView;
    }

    /** The badge. */
    public ImageView getImageView() {
        return imageView;
    }
}
