/*
 * Lists training history entries, each showing a date, an optional angle and a nested list of that
 * day's trainings. getListView reuses holders bound through ButterKnife, then hands the nested
 * list to bindHistory. bindHistory grows or shrinks a LinearLayout's children to match the
 * trainings and fills each child in order.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.TrainingHistory;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.view.TraingHistoryItemView;

import java.util.List;

public class TrainHistoryAdapter extends BaseListViewAdapter<TrainingHistory> {

    public boolean mirrorAngle;

    public TrainHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        TrainingHistory trainingHistory = dataSource.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_taring_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An angle of 0 shows an empty string; any other angle shows 180 minus the value. Example:
        // an angle of 30 is formatted as 150.
        if (trainingHistory.angle != 0) {
            if (mirrorAngle) {
                holder.itemTvAngle.setText(String.format(context.getString(R.string.data_angle), 180 - trainingHistory.angle + ""));
            } else {
                holder.itemTvAngle.setText(String.format(context.getString(R.string.data_angle), 180 - trainingHistory.angle + ""));
            }
        } else {
            holder.itemTvAngle.setText("");
        }
        // The stored date string is reformatted into the MM_DD_CN style from DateStyle.
        holder.itemTvData.setText(DateUtil.StringToString(trainingHistory.date, DateStyle.MM_DD_CN));
        bindHistory(holder.itmeTrainWrapper, trainingHistory.history);
        return convertView;

    }

    static class ViewHolder {
        @BindView(R.id.item_tv_data)
        TextView itemTvData;
        @BindView(R.id.item_tv_angle)
        TextView itemTvAngle;

        @BindView(R.id.itme_train_wrapper)
        LinearLayout itmeTrainWrapper;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * The layout must contain only TraingHistoryItemView children added here, because the fill
     * loop casts every child to that type.
     */
    public void bindHistory(LinearLayout layout, List<UserTraining> trainings) {
        int dp16 = DensityUtil.dpToPx(context, 16);
        int child = layout.getChildCount();
        int target = trainings.size();
        // Reuses existing child views and only adds or removes the difference. Example: 2 children
        // and 5 trainings add 3 views; 5 children and 2 trainings remove indexes 4, 3 and 2 from
        // the end.
        if (target - child > 0) {
            for (int i = child; i < target; i++) {
                TraingHistoryItemView itemView = new TraingHistoryItemView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each added item gets a 16dp top margin, converted to pixels once above.
                params.setMargins(0, dp16, 0, 0);
                itemView.setLayoutParams(params);
                layout.addView(itemView);
            }
        } else {
            for (int i = child - 1; i > target - 1; i--) {
                layout.removeViewAt(i);
            }

        }
        for (int j = 0; j < layout.getChildCount(); j++) {
            TraingHistoryItemView item = (TraingHistoryItemView) layout.getChildAt(j);
            UserTraining userTraining = trainings.get(j);
            String data;
            // countMethod 1 shows a repetition count; any other value shows the duration formatted
            // by DateUtil.formatTime1.
            if (userTraining.countMethod == 1) {
                data = userTraining.num + "个";
            } else {
                data = DateUtil.formatTime1(userTraining.duration);
            }
            int painLevel = userTraining.painLevel;
            item.setDatas(userTraining.training, data, painLevel);
        }

    }
}
