/*
 * Binds action entries into list rows showing a cover image and a name. Each item is read either
 * from a Map or from an ActionEntityBean, depending on a flag fixed at construction. The adapter
 * relies on the inflater, data list and image loader inherited from BaseListViewAdapter. It keeps
 * one ViewHolder per row in the view tag, so recycled rows skip the view lookups.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.ActionEntityBean;

import java.util.Map;

public class ActionEntityAdapter extends BaseListViewAdapter {

    /**
     * Only the two-argument constructor can set this flag; the one-argument form always binds
     * ActionEntityBean items.
     */
    private boolean useMapData = false;// 是否使用Map存放数据

    private Context hostContext;

    public ActionEntityAdapter(Context context) {
        super(context);
    }

    public ActionEntityAdapter(Context context, boolean useMapData) {
        super(context);
        this.hostContext = context;
        this.useMapData = useMapData;
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_action_list_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (useMapData) { // 使用Map存放数据，直接从map中取数据即可
            // Map items must hold non-null "coverUrl" and "actName" entries, because a missing
            // entry makes toString throw a NullPointerException. For example, a map holding only
            // actName fails at the cover lookup. Every bind also logs the cover URL.
            Map<String, Object> map = (Map<String, Object>) dataSource.get(position);
            utils.loadPicture(holder.ivActionImage, map.get("coverUrl").toString());
            holder.tvActionName.setText(map.get("actName").toString());
            LogUtils.e("coverUrl" + map.get("coverUrl").toString());
        } else { //使用ActionEntityBean存放数据，从ActionEntityBean实体中取数据
            ActionEntityBean actionBean = (ActionEntityBean) dataSource.get(position);
            utils.loadPicture(holder.ivActionImage, actionBean.coverUrl);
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
