/*
 * Lays out up to maxSize square image cells in a fixed number of columns, filling each row left to
 * right. setAdapter creates or hides child LyRecycleImageViews to match the adapter's capped count
 * and wires their click callbacks. onMeasure derives one cell width from the available width and
 * stacks enough rows to hold every cell. onLayout places each cell and loads its image. An adapter
 * must be set before layout, and setUtils must be called before any non-null image URL is drawn,
 * because onLayout reads both without checks.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 正方形方格
 */
public class SquareLocalGridView extends ViewGroup {


    private ImageLoadUtils utils;
    public static final int DEFAULT_HORIZONTAL_SPACE = 10;
    public static final int DEFAULT_VERTICAL_SPACE = 10;
    public static final int DEFAULT_RATIO = 1;
    public static final int DEFAULT_COLUMN_NUM = 3;
    public static final int DEFAULT_MAX_SIZE = 9;
    /**
     * Chooses whether adapter URLs are opened as local File paths or passed to the loader as
     * strings.
     */
    private boolean isLoadFile;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int numColumns = DEFAULT_COLUMN_NUM;
    private int maxSize = DEFAULT_MAX_SIZE;
    private float ratio;
    private boolean isState = false;

    private SquareViewAdapter squareViewAdapter;

    private int pressColorFilter = 0x77000000;
    /**
     * Cell size is computed in onMeasure and read by onLayout and setAdapter; it stays 0 until the
     * first measure pass.
     */
    private int childrenHeight;
    private int childrenWidth;

    private List<LyRecycleImageView> imageViewList = new ArrayList<LyRecycleImageView>();

    public SquareLocalGridView(Context context) {
        super(context);
        initAttr(context, null);
    }

    public SquareLocalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public SquareLocalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    /**
     * Reads attributes by raw index into the SquareGridView styleable, so each index must match
     * that styleable's declared order. Without attrs, as in the one-argument constructor, both
     * spacings stay 0 while columns and max size keep their defaults of 3 and 9.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareGridView);
            numColumns = ta.getInteger(2, DEFAULT_COLUMN_NUM);
            maxSize = ta.getInteger(1, DEFAULT_MAX_SIZE);
            horizontalSpacing = ta.getDimensionPixelSize(0, DEFAULT_HORIZONTAL_SPACE);
            verticalSpacing = ta.getDimensionPixelSize(6, DEFAULT_VERTICAL_SPACE);
            ratio = ta.getFloat(4, DEFAULT_RATIO);
            isState = ta.getBoolean(5, false);
            pressColorFilter = ta.getColor(3, pressColorFilter);
            if (ta != null)
                ta.recycle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth;
        int measureHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //行数=子view数目/列数，向上取整
        int rowNum = (int) Math.ceil((getRealCount() + 0.0f) / numColumns);
        // The width mode is ignored. The given width, minus padding and the gaps between columns,
        // is split evenly: 330 px wide, no padding, 3 columns and 10 px spacing give (330 - 20) /
        // 3 = 103.
        childrenWidth = (widthSize - getPaddingLeft() - getPaddingRight() - ((numColumns - 1) * horizontalSpacing)) / numColumns;
        childrenHeight =  childrenWidth;
        measureWidth = widthSize;
        // Height fits every row plus the gaps between rows: 4 items in 3 columns make 2 rows, so
        // 103 * 2 + 10 = 216, plus vertical padding.
        measureHeight = childrenHeight * rowNum + getPaddingTop() + getPaddingBottom() + ((rowNum - 1) * verticalSpacing);
        setMeasuredDimension(measureWidth, measureHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int realCount = getRealCount();

        // Only the first getRealCount children are positioned; surplus children hidden by
        // setAdapter get no new bounds here.
        for (int i = 0; i < realCount; i++) {
            // Row and column come from the index: i = 4 with 3 columns is row 1, column 1.
            int j = i / numColumns;
            int k = i % numColumns;
            int left = getPaddingLeft() + horizontalSpacing * k + childrenWidth * k;
            int top = getPaddingTop() + verticalSpacing * j + childrenHeight * j;
            int right = left + childrenWidth;
            int bottom = top + childrenHeight;
            View itemView = getChildAt(i);
            LyRecycleImageView imageView = ((LyRecycleImageView) itemView);
            itemView.layout(left, top, right, bottom);
            // A null URL marks a placeholder cell, shown as the camera drawable with square
            // corners. Other cells get rounded corners and are reloaded on every layout pass.
            if (squareViewAdapter.getImageUrl(i) == null) {
                imageView.setCornerRadius(0);
                imageView.setImageResource(R.drawable.camera);

            } else {
                imageView.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.corner_rc_pic));

                if (isLoadFile) {
                    utils.loadPicture(imageView, new File(squareViewAdapter.getImageUrl(i)), childrenWidth, childrenHeight, R.drawable.zhanwei, R.drawable.zhanwei);
                } else {
                    utils.loadPicture(imageView, squareViewAdapter.getImageUrl(i), childrenWidth, childrenHeight);
                }

            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Rebinds the grid to an adapter and reuses existing children. Missing children are created,
     * and surplus ones are set GONE rather than removed, so a later, larger adapter shows them
     * again.
     */
    public void setAdapter(SquareViewAdapter adapter) {
        this.squareViewAdapter = adapter;
        int realCount = getRealCount();
        int i = realCount - getChildCount();
        if (i > 0) {
            for (int j = 0; j < i; j++) {
                LyRecycleImageView imageView = new LyRecycleImageView(getContext());
                imageView.setPressColorFilter(pressColorFilter);
                imageView.setState(isState);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.corner_rc_pic));
                // These layout params do not place the child, since onLayout sets each cell's
                // bounds directly.
                addView(imageView, new ViewGroup.LayoutParams(childrenWidth, childrenHeight));
            }
        } else if (i < 0) {
            for (int j = 0; j < Math.abs(i); j++) {
                View child = getChildAt(j + realCount);
                child.setVisibility(GONE);
            }
        }
        // Images are loaded here only when the child count already matched; when children were
        // added or hidden, loading is left to onLayout.
        for (int j = 0; j < realCount; j++) {
            final LyRecycleImageView imageView = (LyRecycleImageView) getChildAt(j);
            imageView.setVisibility(VISIBLE);
            if (i == 0) {
                if (squareViewAdapter.getImageUrl(j) == null) {
                    imageView.setCornerRadius(0);
                    imageView.setImageResource(R.drawable.camera);
                } else {
                    imageView.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.corner_rc_pic));

                    if (isLoadFile) {
                        utils.loadPicture(imageView, new File(squareViewAdapter.getImageUrl(j)), childrenWidth, childrenHeight);
                    } else {
                        utils.loadPicture(imageView, squareViewAdapter.getImageUrl(j), childrenWidth, childrenHeight);
                    }
                }
            }

            // Captures the index so each listener reports its own position and adapter item.
            final int finalI = j;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter != null) {
                        adapter.onItemClick(imageView, finalI, adapter.getItem(finalI));
                    }
                }
            });
        }
    }


    /**
     * Adapter count capped at maxSize: 12 items with the default of 9 give 9.
     */
    public int getRealCount() {
        return Math.min(getItemCount(), maxSize);
    }

    public int getItemCount() {
        if (squareViewAdapter != null) {
            return squareViewAdapter.getCount();
        }
        return 0;
    }

    /**
     * Must be set before any cell with a non-null URL is bound or laid out.
     */
    public void setUtils(ImageLoadUtils utils) {
        this.utils = utils;
    }

    public boolean isLoadFile() {
        return isLoadFile;
    }

    public void setIsLoadFile(boolean isLoadFile) {
        this.isLoadFile = isLoadFile;
    }
}
