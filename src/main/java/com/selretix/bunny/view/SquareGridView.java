/*
 * Lays out a grid of square image tiles filled from a SquareViewAdapter, showing at most maxSize
 * items in numColumns columns. setAdapter adds LyRecycleImageView children for any missing tiles,
 * hides extra ones, loads images when the count is unchanged and attaches click handlers.
 * onMeasure works out the tile size from the available width and the total height from the row
 * count. onLayout places each tile and loads its image through ImageLoadUtils, so setUtils must be
 * called before a layout pass with items.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selretix.bunny.R;
import com.selretix.bunny.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格布局
 */

public class SquareGridView extends ViewGroup {
    /**
     * 默认的列数
     */
    public static final int DEFAULT_COLUMN_NUM = 3;
    /**
     * 默认的最多选择数目
     */
    public static final int DEFAULT_MAX_SIZE = 9;
    /**
     * 默认的水平间距
     */
    public static final int DEFAULT_HORIZONTAL_SPACE = 10;
    /**
     * 默认的垂直间距
     */
    public static final int DEFAULT_VERTICAL_SPACE = 10;
    /**
     * 默认的比率
     */
    public static final int DEFAULT_RATIO = 1;

    //每个item的宽度
    private int childrenWidth;

    //每个item的高度
    private int childrenHeight;

    //每一行的列数
    private int numColumns = DEFAULT_COLUMN_NUM;

    //每个item的比例
    private float ratio;

    //水平间距
    private int horizontalSpacing;

    //垂直间距
    private int verticalSpacing;

    /**
     * Supplies the item count, the image URL for each index, the item objects and the click
     * handling.
     */
    private SquareViewAdapter squareViewAdapter;

    //最大显示图片数目
    private int maxSize = DEFAULT_MAX_SIZE;
    /**
     * Set through setUtils. While it is null, onLayout and setAdapter throw as soon as there are
     * items to load.
     */
    private ImageLoadUtils utils;


    private List<LyRecycleImageView> imageViewList = new ArrayList<>();

    public SquareGridView(Context context) {
        super(context);
        initAttr(context, null);
    }

    public SquareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public SquareGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    //是否需要点击取色
    private boolean isState = false;

    //点击色值
    private int pressColorFilter = 0x77000000;

    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareGridView);
            // The numeric indexes are positions in the R.styleable.SquareGridView array. Spacing
            // defaults of 10 are raw pixels, not dp, and a view created without attributes keeps
            // spacing 0.
            numColumns = typedArray.getInteger(2, 3);
            maxSize = typedArray.getInteger(1, 9);
            horizontalSpacing = typedArray.getDimensionPixelSize(0, 10);
            verticalSpacing = typedArray.getDimensionPixelSize(6, 10);
            ratio = typedArray.getFloat(4, 1);
            isState = typedArray.getBoolean(5, false);
            pressColorFilter = typedArray.getColor(3, pressColorFilter);
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //可用于确定整个ViewGroup的宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        //计算行数
        int rowCount = (int) Math.ceil((0.0f + getRealCount()) / numColumns);
        // 计算每一个Item的长与宽
        childrenWidth = (width - getPaddingLeft() - getPaddingRight() - horizontalSpacing * (numColumns - 1)) / numColumns;
        childrenHeight = (int) (childrenWidth);
        //根据测量的长宽，设置整个ViewGroup的高度
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + childrenHeight * rowCount
                + verticalSpacing * (rowCount - 1));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int realCount = getRealCount();
        for (int i = 0; i < realCount; i++) {
            //计算行列数
            int column = i % numColumns;
            // Tiles fill the grid row by row. Index 4 with 3 columns lands in row 1, column 1, at
            // left = padding + 100 + 10 = 110 in the example above.
            int row = i / numColumns;
            //设置当前控件的坐标

            int childLeft = getPaddingLeft() + column * childrenWidth + horizontalSpacing * column;
            int childTop = getPaddingTop() + row * childrenHeight + verticalSpacing * row;
            LyRecycleImageView imageView = (LyRecycleImageView) getChildAt(i);
            imageView.layout(childLeft, childTop, childLeft + childrenWidth, childTop + childrenHeight);
            // The image is loaded again on every layout pass, so each relayout asks for every
            // visible tile's picture once more.
            if (childrenWidth >= 0) {
                utils.loadFeedPicture(imageView, squareViewAdapter.getImageUrl(i), true);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Existing children are reused. Missing tiles are added, and surplus ones are set to GONE but
     * never removed. New tiles get layout params from the current childrenWidth, which is 0 before
     * the first measure, but their real bounds come from onLayout.
     */
    public void setAdapter(final SquareViewAdapter adapter) {
        this.squareViewAdapter = adapter;
        final int realCount = getRealCount();
        int gap = realCount - getChildCount();
        if (gap > 0) {
            for (int i = 0; i < gap; i++) {
                LyRecycleImageView simpleDraweeView = new LyRecycleImageView(getContext());
                simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                simpleDraweeView.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.corner_rc_pic));
                simpleDraweeView.setBackground(getResources().getDrawable(R.drawable.shape_feed_iv_drawable));
                simpleDraweeView.setPressColorFilter(pressColorFilter);
                simpleDraweeView.setState(isState);
                addView(simpleDraweeView, new LayoutParams(childrenWidth, childrenHeight));
            }
        } else if (gap < 0) {
            for (int j = 0; j < Math.abs(gap); j++) {
                ((LyRecycleImageView) getChildAt(j + realCount)).setVisibility(GONE);
            }
        }
        for (int k = 0; k < realCount; k++) {
            final LyRecycleImageView simpleDraweeView = (LyRecycleImageView) getChildAt(k);
            simpleDraweeView.setVisibility(VISIBLE);
            // Images load here only when the child count already matched. When tiles were added or
            // hidden, the pictures come from the load in onLayout on the following layout pass.
            if (gap == 0) {
                utils.loadPicture(simpleDraweeView, squareViewAdapter.getImageUrl(k), childrenWidth, childrenHeight, R.drawable.zhanwei, R.drawable.zhanwei);
            }
            final int index = k;
            // Each handler keeps its own index, so a tap passes that tile, its position and the
            // adapter item at that position.
            simpleDraweeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.onItemClick(simpleDraweeView, index, adapter.getItem(index));
                    }
                }
            });

        }
    }

    public int getRealCount() {
        // Caps the tiles at maxSize; for example, 12 items with maxSize 9 show 9 tiles.
        return Math.min(getItemCount(), maxSize);
    }

    public int getItemCount() {
        return squareViewAdapter != null ? squareViewAdapter.getCount() : 0;
    }

    public void setUtils(ImageLoadUtils utils) {
        this.utils = utils;
    }
}
