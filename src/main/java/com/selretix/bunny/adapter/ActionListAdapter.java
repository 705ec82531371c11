/*
 * Binds action entries into rows of the item_action_kist layout, each with a cover image and a
 * name. An item is read from a Map or from an ActionEntityBean, depending on the flag fixed at
 * construction. The image request carries sizes built from 160 and 110 dp, and the zhanwei
 * drawable is passed for both trailing drawable arguments. Inflater, data list, image loader and
 * context all come from BaseListViewAdapter.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.ActionEntityBean;

import java.util.Map;

public class ActionListAdapter extends BaseListViewAdapter {

    /**
     * Only the two-argument constructor can set this flag; the one-argument form always binds
     * ActionEntityBean items.
     */
    private boolean useMapData = false;// 是否使用Map存放数据

    private Context hostContext;

    public ActionListAdapter(Context context) {
        super(context);
    }

    public ActionListAdapter(Context context, boolean useMapData) {
        super(context);
        this.hostContext = context;
        this.useMapData = useMapData;
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_action_kist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (useMapData) { // 使用Map存放数据，直接从map中取数据即可
            // Map items must hold non-null "coverUrl" and "actName" entries, or toString throws a
            // NullPointerException.
            Map<String, Object> map = (Map<String, Object>) dataSource.get(position);
            // Both sizes are computed on every bind through DensityUtil.dpToPx, using the
            // inherited context rather than the hostContext field.
            utils.loadPicture(holder.ivActionImage, map.get("coverUrl").toString(),DensityUtil.dpToPx(context, 160),
                    DensityUtil.dpToPx(context, 110),R.drawable.zhanwei,R.drawable.zhanwei);
            holder.tvActionName.setText(map.get("actName").toString());
            LogUtils.e("coverUrl" + map.get("coverUrl").toString());
        } else { //使用ActionEntityBean存放数据，从ActionEntityBean实体中取数据
            ActionEntityBean actionBean = (ActionEntityBean) dataSource.get(position);
            utils.loadPicture(holder.ivActionImage, actionBean.coverUrl,DensityUtil.dpToPx(context, 160),
                    DensityUtil.dpToPx(context, 110),R.drawable.zhanwei,R.drawable.zhanwei);
            holder.tvActionName.setText(actionBean.actName);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_action_image)
        ImageView ivActionImage;
        @BindView(R.id.tv_action_name)
        TextView tvActionName;
        @BindView(R.id.tv_zhanwei)
        TextView tvZhanwei;

        /**
         * ButterKnife fills the three annotated fields from the row view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
