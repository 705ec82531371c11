/*
 * Lists image folders in a RecyclerView from ImageSeekService.ImageFloderInfo entries given to the
 * constructor. Each row shows the folder's cover picture as a square thumbnail 100 dp wide, the
 * image count in parentheses and the last segment of the folder path as its name. All rows share
 * one child type and the item_recycle_list layout.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.provider.ImageSeekService;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.LyImageView;

import java.io.File;
import java.util.List;

/**
 * Desc: 自定义适配器  提供多文件夹提供支持
 */
public class ImageLoadeFloderAdapter extends BaseRecyclerViewAdapter {

    private ImageLoadUtils imageLoader;

    private List<ImageSeekService.ImageFloderInfo> folderInfos;

    private int thumbSize;

    private Context hostContext;


    public ImageLoadeFloderAdapter(Context context, List<ImageSeekService.ImageFloderInfo> imageFloderInfos) {
        super(context);
        hostContext = context;
        folderInfos = imageFloderInfos;
        imageLoader = ImageLoadUtils.getInstance(context);
        // 100 dp converted to pixels, for example 300 px at density 3, used for both thumbnail
        // sides.
        thumbSize = DensityUtil.dip2px(context, 100);
    }


    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolde(mLayoutInflater.inflate(R.layout.item_recycle_list, parent, false));

    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        final ViewHolde viewHolder = (ViewHolde) holder;

        // Logs the cover path at error level on every bind.
        LogUtils.e(folderInfos.get(position).coverPath);
        ImageSeekService.ImageFloderInfo floderInfo = folderInfos.get(position);

        // The cover is loaded from a local File, with zhanwei used as the placeholder and as the
        // error image.
        imageLoader.loadPicture(viewHolder.coverImage,new File(floderInfo.coverPath),thumbSize,thumbSize,R.drawable.zhanwei,R.drawable.zhanwei);

        // A folder holding 25 images shows (25).
        viewHolder.countText.setText("(" + floderInfo.imageCount + ")");
        String floderPath = floderInfo.folderPath;
        // The substring starts at the last separator and keeps it, so /sdcard/DCIM/Camera shows as
        // /Camera.
        String floderName = floderPath.substring(floderPath.lastIndexOf(File.separator), floderPath.length());
        viewHolder.nameText.setText(floderName);

    }

    @Override
    public int getCount() {
        // folderInfos must be non-null, since its size is read without a check.
        return folderInfos.size();
    }


    @Override
    public int getChildType(int postion) {
        return 1;
    }

    public static class ViewHolde extends BaseHolder {

        public LyImageView coverImage;
        public TextView nameText;
        public TextView countText;
        public ImageButton actionButton;


        public ViewHolde(View view) {
            super(view);
            coverImage = (LyImageView) view.findViewById(R.id.id_dir_item_image);
            nameText = (TextView) view.findViewById(R.id.id_dir_item_name);
            countText = (TextView) view.findViewById(R.id.id_dir_item_count);

        }
    }
}
