/*
 * Lists TimerProjectBean items as a name with a mm:ss duration, recycling rows through an
 * ItemViewHolder kept in the view tag. getCount treats a null list as empty, while getItem and
 * getView index the list directly.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.bean.TimerProjectBean;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {

    private Context context;
    private List<TimerProjectBean> projects;

    public ProjectAdapter(Context context, List<TimerProjectBean> projects) {
        this.context = context;
        this.projects = projects;
    }

    @Override
    public int getCount() {
        return projects == null ? 0 : projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_project, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        TimerProjectBean bean = projects.get(position);
        String projectName = bean.getProjectName();
        long projectTime = bean.getProjectTime();
        // projectTime is treated as seconds. For example, 125 gives minute 2 and second 5, shown
        // as "02:05". The %02d format pads but does not cap, so 6000 shows as "100:00".
        long minute = projectTime / 60;
        long second = projectTime % 60;
        String minuteStr = String.format("%02d", minute);
        String secondStr = String.format("%02d", second);

        holder.nameView.setText(projectName);
        holder.timeView.setText(minuteStr + ":" + secondStr);


        return convertView;
    }

    /**
     * Holds the row's name, time and move-icon views, each looked up once when the row is
     * inflated.
     */
    static class ItemViewHolder {
        private TextView nameView;
        private TextView timeView;
        private ImageView moveView;

        public ItemViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_item_project_name);
            timeView = (TextView) view.findViewById(R.id.tv_item_project_time);
            moveView = (ImageView) view.findViewById(R.id.iv_item_move);
        }
    }

}
