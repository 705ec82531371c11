/*
 * ViewGroup that places up to nine feed images in a grid and opens a full-screen image browser
 * when one is tapped. setImagesData chooses the rows and columns, adds or removes child image
 * views to match the count, stores the list, and then runs layoutChildrenView. layoutChildrenView
 * sets this view's height through its layout params and positions each child directly, while
 * onLayout places nothing itself. The grid width is the screen width minus two side margins, fixed
 * at construction.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.BrowserBigImagesActivity;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedImageBean;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NineGridLayout extends ViewGroup {

    private int gap = 5;
    private int totalWidth;
    private int rows;
    private int columns;
    private ImageLoadUtils utils;
    private FeedBean feedBean;
    private List<FeedImageBean> urls;


    public NineGridLayout(Context context) {
        super(context);
        // The gap is read from a dimension resource, replacing the default of 5.
        gap = getContext().getResources().getDimensionPixelSize((R.dimen.left_rc_pic));

        totalWidth = Utils.getWidth(context) - (getContext().getResources().getDimensionPixelSize(R.dimen.main_margin_left)*2);

    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        gap = getContext().getResources().getDimensionPixelSize((R.dimen.left_rc_pic));
        totalWidth = Utils.getWidth(context) - (getContext().getResources().getDimensionPixelSize(R.dimen.main_margin_left)*2);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.e("onMeasure");
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.e("onLayout");
    }


    private void layoutChildrenView() {
        LogUtils.e("执行");
        int cwidth;
        int cheight = 0;
        // One image gets a square half the grid width. Otherwise each cell is (totalWidth − 2·gap)
        // / 3; for example, totalWidth 1000 and gap 10 give 326 px squares.
        int count = urls.size();
        if (urls.size() == 1) {
            cwidth = totalWidth / 2;
            cheight = cwidth;
        } else {
            cwidth = (totalWidth - gap * 2) / 3;
            cheight = cwidth;
        }
        // This needs layout params to be already assigned. The height is rows·cell + (rows −
        // 1)·gap, so 2 rows of 326 with a gap of 10 give 662.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = rows * cheight + (rows - 1) * gap;
        setLayoutParams(layoutParams);

        for (int i = 0; i < count; i++) {
            final int index=i;
            // Each child must be a LyImageView, as generateImageView creates.
            LyImageView childrenView = (LyImageView) getChildAt(i);
            //调整位置。
            int[] postion = findPosition(i);
            // Grid position becomes pixels. For example, index 4 with 3 columns is row 1, column
            // 1, giving left = top = 326 + 10 = 336.
            int left = postion[1] * cwidth + postion[1] * gap;
            int top = postion[0] * cheight + postion[0] * gap;
            int right = left + cwidth;
            int bottom = top + cheight;
            childrenView.layout(left, top, right, bottom);
            // A new listener is attached on every pass. It captures this child's index and reads
            // urls when tapped.
            childrenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The cast requires the stored list to be an ArrayList; any other List type
                    // throws on tap.
                    bundle.putParcelableArrayList("param_urls_image", (ArrayList) urls);
                    bundle.putInt("index", index);
                    bundle.putParcelable("feed", feedBean);
                    bundle.putInt("width",v.getWidth());
                    bundle.putInt("height",v.getHeight());
                    AdapterHelper.startActivity(getContext(), BrowserBigImagesActivity.class, bundle);
                }
            });
            if (utils != null)
                utils.loadFeedPicture(childrenView, urls.get(i).url, true);
        }
    }

    /**
     * Scans the grid for the cell whose row·columns + column equals childNum. For example, with 4
     * images (2 columns), index 3 maps to row 1, column 1. An index with no matching cell stays at
     * {0, 0}.
     */
    private int[] findPosition(int childNum) {
        int[] postion = new int[2];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == childNum) {
                    postion[0] = i;
                    postion[1] = j;
                    break;
                }
            }
        }
        return postion;
    }

    public int getGap() {
        return gap;
    }
    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setImagesData(List<FeedImageBean> lists, FeedBean feedBean) {
        // A null or empty list leaves the current children and data untouched.
        if (null == lists || lists.isEmpty()) {
            return;
        }
        this.feedBean = feedBean;
        LogUtils.e("setImagesData();" + lists.size());
        //解析如何显示。最多只有9个。预先生成所有的ImageView
        generateChildrenLayout(lists.size());
        // The first call creates one image view per item.
        if (this.urls == null) {
            for (int i = 0; i < lists.size(); i++) {
                addView(generateImageView(),generateDefaultLayoutParams());
            }
        } else {
            //如果前后两次size一致，则可以考虑复用。直接更改imageviews.size()个Imageview。
            int ol = this.urls.size();
            int nl = lists.size();
            if (ol > nl) {
                removeViews(nl-1, ol - nl);
            } else if (ol < nl) {
                for (int i = 0; i < nl - ol; i++) {
                    addView(generateImageView(),generateDefaultLayoutParams());
                }
            }
        }
        this.urls = lists;
        layoutChildrenView();
    }

    private void generateChildrenLayout(int length) {
        // 1–3 images give one row with one column per image. 4 images give a 2×2 grid, 5–6 give
        // 2×3, and 7 or more give 3×3.
        if (length <= 3) {//一行
            rows = 1;
            columns = length;
        } else if (length <= 6) {//两行
            rows = 2;
            columns = 3;
            if (length == 4) columns = 2;
        } else {
            rows = 3;
            columns = 3;
        }
    }

    /**
     * Each image is centre-cropped with rounded corners taken from a dimension resource.
     */
    private LyImageView generateImageView() {
        LyImageView imageView = new LyImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.corner_rc_pic));
        imageView.setState(true);
        return imageView;
    }


    /**
     * Without a loader, the cells are still laid out, but no pictures are loaded into them.
     */
    public void setUtils(ImageLoadUtils imageLoadUtils) {
        this.utils = imageLoadUtils;
    }
}
