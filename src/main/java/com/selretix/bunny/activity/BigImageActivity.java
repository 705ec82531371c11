/*
 * Shows one image full size. onCreate binds the view, reads the "urlBigImage" extra, then loads
 * that URL through ImageLoadUtils with default_head as both placeholder and error image. When no
 * URL is given, it shows default_head directly.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.bunny.R;
import com.selretix.bunny.utils.ImageLoadUtils;

public class BigImageActivity extends AppCompatActivity {
    @BindView(R.id.iv_big_image)
    ImageView ivBigImage;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        // Must come before loadImage, which uses ivBigImage.
        ButterKnife.bind(this);
        getImageUrlFromIntent();
        loadImage();

    }

    private void loadImage() {
        // Also covers the null left when the intent carries no extras or no such key.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoadUtils.getInstance(this).loadPictureWithPic(ivBigImage, imageUrl, R.drawable.default_head, R.drawable.default_head);
        } else {
            ivBigImage.setImageResource(R.drawable.default_head);
        }
    }

    private void getImageUrlFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString("urlBigImage");
        }
    }
}
