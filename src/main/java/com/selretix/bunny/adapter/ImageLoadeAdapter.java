/*
 * Shows local image files in a grid for multiple selection, allowing up to maxSelectCount picks,
 * nine by default. Each cell is a square one third of the screen width minus 18 dp. Picks are kept
 * in selectedImages as SelectImage records of type 1 with path and position, and their order in
 * that list gives the numbered badges. A tap toggles a pick; a removal renumbers the visible cells
 * through the attached RecyclerView, and each change reports the new count to OnSelectListener.
 * setRecyclerView must be called with a GridLayoutManager-backed view before any pick is removed.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.view.LyRecycleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载的adapter
 * 1 用于提供支持多选的adapter
 * 2 在选中的时候  改变按钮的状态
 * 3 选中的数量不能超过一个限制 9张
 * 4 通过回调方式通知activity设置底部的状态信息
 */
public class ImageLoadeAdapter extends BaseRecyclerViewAdapter {

    private ImageLoadUtils imageLoader;


    private List<String> imagePaths;

    /**
     * The constructor's capacity argument is only an initial size, not a limit; the limit is
     * enforced in the click handler.
     */
    private List<SelectImage> selectedImages; //保存选中的图片

    /**
     * Public and read at tap time, so a caller may change the limit after construction.
     */
    public int maxSelectCount;
    private int itemSize;
    private Context hostContext;
    private RecyclerView recyclerView;
    private OnSelectListener selectListener;

    public ImageLoadeAdapter(Context context, List<String> imagePaths) {

        super(context);
        this.hostContext = context;
        this.imagePaths = imagePaths;
        imageLoader = ImageLoadUtils.getInstance(context);
        // For a 1080 px wide screen at density 3, 18 dp is 54 px and the cell is (1080 - 54) / 3 =
        // 342 px; integer division drops any remainder.
        itemSize = (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 18)) / 3;
        // The field is still zero when the constructor runs, so the limit starts at nine.
        if (maxSelectCount==0){
            maxSelectCount = 9;
        }
        selectedImages = new ArrayList<>(maxSelectCount);
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public List<SelectImage> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(List<SelectImage> selectedImages) {
        this.selectedImages = selectedImages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolde(mLayoutInflater.inflate(R.layout.item_recycle_grid, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {

        final ViewHolde viewHolder = (ViewHolde) holder;


        // Forces each cell to an itemSize by itemSize square.
        viewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        final String path = imagePaths.get(position);

        // A new SelectImage is built on every bind, so contains, indexOf and remove find the
        // stored pick through SelectImage.equals.
        final SelectImage image = new SelectImage();
        image.type = 1;
        image.path = path;
        image.index = position;

        if (selectedImages.contains(image)) {
            viewHolder.selectButton.setSelected(true);

            int index = selectedImages.indexOf(image);
            // The badge is the 1-based place in selection order, so the third image picked shows
            // 3.
            viewHolder.selectButton.setText("" + (index + 1));
            // Selected images are darkened with a translucent overlay; the else branch removes it
            // so recycled cells do not keep it.
            viewHolder.imageView.setColorFilter(Color.parseColor("#77000000"));

        } else {
            viewHolder.selectButton.setSelected(false);
            viewHolder.selectButton.setText("");
            viewHolder.imageView.setColorFilter(null);
        }


        imageLoader.loadPicture(viewHolder.imageView,new File(path),itemSize,itemSize,R.drawable.zhanwei,R.drawable.zhanwei);

        viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages.contains(image)) {
                    // Removing a pick moves every later entry down by one, so the other badges
                    // must be recomputed.
                    selectedImages.remove(image);
                    viewHolder.selectButton.setSelected(false);
                    viewHolder.selectButton.setText("");
                    viewHolder.imageView.setColorFilter(null);
                    // If picks A, B and C showed 1, 2 and 3, removing A makes B show 1 and C show
                    // 2.
                    refreshVisibleSelection();
                } else {
                    // When the list is full, a toast is shown and the method returns before the
                    // listener, so the reported count stays the same.
                    if (selectedImages.size() >= maxSelectCount) {
                        ShowMessage.showToast(hostContext, "最多选中" + maxSelectCount + "张图");
                        return;
                    } else {
                        viewHolder.selectButton.setSelected(true);
                        // The badge is computed before add, so size + 1 equals the new entry's
                        // index + 1.
                        viewHolder.selectButton.setText("" + (selectedImages.size() + 1));
                        selectedImages.add(image);
                        viewHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                }

                if (selectListener != null) {
                    // The listener gets the count after the add or remove, for example 0 once the
                    // last pick is cleared.
                    selectListener.onAdapterSelectListener(selectedImages.size());
                }
            }
        });
    }

    /**
     * 刷新当前可是范围内的选中状态
     */
    private void refreshVisibleSelection() {
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Only cells between the first and last visible positions are updated; off-screen cells
        // get their badge when they are bound again.
        int firstPosition = manager.findFirstVisibleItemPosition();
        int endPosition = manager.findLastVisibleItemPosition();
        for (SelectImage image : selectedImages) {
            if (image.index >= firstPosition && image.index <= endPosition) {
                View view = manager.findViewByPosition(image.index);
                Button bt = (Button) view.findViewById(R.id.id_item_select);
                if (selectedImages.contains(image)) {
                        bt.setSelected(true);
                        // Each visible pick gets its 1-based place in the list, so an entry at
                        // index 0 shows 1.
                        bt.setText("" + (selectedImages.indexOf(image) + 1));
                } else {
                    bt.setSelected(false);
                    bt.setText("");
                }
            }
        }
    }

    @Override
    public int getCount() {
        // imagePaths must be non-null here, because size is called without a check.
        return imagePaths.size();
    }


    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnSelectListener {
        void onAdapterSelectListener(int size);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getChildType(int position) {
        // All cells share one child type, so onCreateHolder ignores viewType.
        return 1;
    }

    public static class ViewHolde extends BaseHolder {
        public LyRecycleImageView imageView;
        public Button selectButton;
        public LinearLayout clickArea;

        public ViewHolde(View view) {
            super(view);
            // The views are found by id directly; the three ids must exist in item_recycle_grid or
            // later casts and calls fail.
            selectButton = (Button) view.findViewById(R.id.id_item_select);
            imageView = (LyRecycleImageView) view.findViewById(R.id.id_item_image);
            clickArea = (LinearLayout) view.findViewById(R.id.id_ll_click);
        }
    }
}
