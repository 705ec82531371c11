/*
 * Lays out up to maxSize LyImageView tiles from a SquareViewAdapter, always in two columns
 * (realColumn). Tile width is still worked out as if there were numColumns columns. setAdapter
 * adds, hides or reuses children, loads images when the count is unchanged and sets click
 * handlers. onMeasure sizes the square tiles and rows, and onLayout places each tile and loads its
 * picture through ImageLoadUtils. The styleable is R.styleable.SquareGridView, and setUtils must
 * be called before items are laid out.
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

/**
 * 四宫格布局
 */

public class SquareGridViewFour extends ViewGroup {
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
     * Supplies the item count, the image URLs, the items and the click handling for the tiles.
     */
    private SquareViewAdapter squareViewAdapter;

    //最大显示图片数目
    private int maxSize = DEFAULT_MAX_SIZE;
    private ImageLoadUtils utils;

    public SquareGridViewFour(Context context) {
        super(context);
        initAttr(context, null);
    }

    public SquareGridViewFour(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public SquareGridViewFour(Context context, AttributeSet attrs, int defStyleAttr) {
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
            // Indexes refer to positions in the R.styleable.SquareGridView array. Without
            // attributes the spacing stays 0, and the fallback of 10 is in pixels.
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
        int rowCount = (int) Math.ceil((0.0f + getRealCount()) / realColumn);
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
            int row = i / realColumn;
            // Index 3 lands in row 1, column 1, at left and top = padding + 100 + 10 = 110 in the
            // example above.
            int column = i % realColumn;
            //设置当前控件的坐标
            int childLeft = getPaddingLeft() + column * childrenWidth + horizontalSpacing * column;
            int childTop = getPaddingTop() + row * childrenHeight + verticalSpacing * row;
            LyImageView imageView = (LyImageView) getChildAt(i);
            imageView.layout(childLeft, childTop, childLeft + childrenWidth, childTop + childrenHeight);
            // The picture is requested on every layout pass, for every tile, even before a width
            // is known.
            utils.loadFeedPicture(imageView, squareViewAdapter.getImageUrl(i), true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Fixed at 2 and not read from attributes; numColumns affects only the tile width.
     */
    private int realColumn = 2;

    public void setAdapter(final SquareViewAdapter adapter) {
        this.squareViewAdapter = adapter;
        final int realCount = getRealCount();
        // A positive gap adds new tiles and a negative one sets the surplus children to GONE.
        // Children are never removed, so later calls reuse them.
        int gap = realCount - getChildCount();
        if (gap > 0) {
            for (int i = 0; i < gap; i++) {
                LyImageView simpleDraweeView = new LyImageView(getContext());
                simpleDraweeView.setPressColorFilter(pressColorFilter);
                simpleDraweeView.setState(isState);
                simpleDraweeView.setBackground(getResources().getDrawable(R.drawable.shape_feed_iv_drawable));
                simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                simpleDraweeView.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.corner_rc_pic));
                // The layout params use childrenWidth from the last measure, which is 0 before the
                // first one; onLayout sets the real bounds.
                addView(simpleDraweeView, new LayoutParams(childrenWidth, childrenHeight));
            }
        } else if (gap < 0) {
            for (int j = 0; j < Math.abs(gap); j++) {
                ((LyImageView) getChildAt(j + realCount)).setVisibility(GONE);
            }
        }
        for (int k = 0; k < realCount; k++) {
            final LyImageView simpleDraweeView = (LyImageView) getChildAt(k);
            simpleDraweeView.setVisibility(VISIBLE);
            if (gap == 0) {
                // This load happens only when no tiles were added or hidden. Otherwise the
                // pictures come from onLayout on the next layout pass.
                utils.loadFeedPicture(simpleDraweeView, squareViewAdapter.getImageUrl(k), true);
            }
            final int index = k;
            // index is kept per tile, so a tap reports that tile, its position and adapter.getItem
            // for it.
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
        // Caps the tiles at maxSize, 9 unless set by attribute; the adapter's own count is used
        // when it is smaller.
        return Math.min(getItemCount(), maxSize);
    }

    public int getItemCount() {
        return squareViewAdapter != null ? squareViewAdapter.getCount() : 0;
    }

    public void setUtils(ImageLoadUtils utils) {
        this.utils = utils;
    }
}
