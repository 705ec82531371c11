/*
 * Builds ListView rows of hot topics from the base adapter's dataSource, whose entries are cast to
 * HotLabel. getListView reuses convertView through a ViewHolder kept in the view's tag. It then
 * fills in the topic picture, a "#name#" title, the brief text, the participant count and a row of
 * participant avatars with group badges. A tap on the row logs an event and opens HotTalkActivity
 * for the topic's id.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.HotTalkActivity;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.HotLabel;
import com.selretix.bunny.common.MobclickAgentValue;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Arrays;
import java.util.List;

/*
* adapter描述:提供热门话题
*
* */
public class HotLabelAdapter extends BaseListViewAdapter {



    public HotLabelAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The cast requires every dataSource entry to be a HotLabel.
        final HotLabel label = (HotLabel) dataSource.get(position);
        if (convertView==null) {
            // With a null parent the root's layout_* attributes are not applied, so the ListView
            // sizes the row with default parameters.
            convertView = this.mLayoutInflater.inflate(R.layout.item_hot_label, null);

            viewHolder = new ViewHolder(convertView);
            // Storing the holder in the tag lets recycled rows skip the view lookups in the else
            // branch.
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();

        }


        // The topic picture is decoded at 80 by 60 dp converted to pixels, with huati_moren used
        // as the placeholder and as the error image.
        utils.loadPicture(viewHolder.ivLabelPic, label.image,DensityUtil.dpToPx(context,80),DensityUtil.dpToPx(context,60),R.drawable.huati_moren,R.drawable.huati_moren);
        // A topic named knee shows as #knee#.
        viewHolder.tvLabelBiaoti.setText("#" + label.name + "#");
        viewHolder.tvLabelContent.setText(label.brief);

        // A count of 0 hides the line; 12 shows as "12人正在参与".
        if (label.participateNumber==0) {
            viewHolder.tvLabelMany.setVisibility(View.GONE);
        }else {
            viewHolder.tvLabelMany.setVisibility(View.VISIBLE);
            viewHolder.tvLabelMany.setText(label.participateNumber+"人正在参与");
        }
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_label_icon);
        // A recycled row still holds the previous topic's avatars, so they are cleared before new
        // ones are added.
        linearLayout.removeAllViews();
        // groups is a comma-separated list in step with avatars: with "1,3" avatar 0 gets group 1
        // and avatar 1 gets group 3. It must be non-null, have at least as many entries as
        // avatars, and each entry must parse as an integer.
        List<String> groups = Arrays.asList(label.groups.split(","));

        if (label.avatars !=null&&label.avatars.size()>0) {
            for(int i=0;i<label.avatars.size();i++){
                // Each avatar gets its own freshly inflated icon view, so the number of icons
                // equals avatars.size().
                View messageView = LayoutInflater.from(context).inflate(R.layout.item_hot_label_user_icon, null);
                ImageView img =  (ImageView)messageView.findViewById(R.id.iv_group);
                RoundedImageView img2 = (RoundedImageView)messageView.findViewById(R.id.iv_user_label_head);
                utils.loadPictureWithPic(img2,label.avatars.get(i),R.drawable.default_head,R.drawable.default_head);
                AdapterHelper.setSqIcon(Integer.parseInt(groups.get(i)),img);
                linearLayout.addView(messageView);
            }
        }



        /*
        * 跳转到话题详情
        * */
       viewHolder.rlHotLabelContent.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               MobclickAgentValue.onEvent(context,"hot_topic_more_topic");
               // The id is passed as a Long together with an empty string as the second argument.
               HotTalkActivity.startInHotTalkActivity(
                       context,
                       "",
                       Long.valueOf(label.id)
               );
           }
       });


        return convertView;
    }


     static class ViewHolder {

        @BindView(R.id.iv_label_pic)
        RoundedImageView ivLabelPic;
        @BindView(R.id.tv_label_biaoti)
        TextView tvLabelBiaoti;
        @BindView(R.id.tv_label_content)
        TextView tvLabelContent;
        @BindView(R.id.ll_label_icon)
        LinearLayout llLabelIcon;
        @BindView(R.id.tv_label_many)
        TextView tvLabelMany;
        @BindView(R.id.rl_hot_label_content)
        RelativeLayout rlHotLabelContent;


        /**
         * No super call is needed because this holder is a plain object that only keeps views
         * found by ButterKnife.
         */
        ViewHolder( View view) {
            ButterKnife.bind(this,view);
        }

    }
}
