/*
 * Backs an expandable list in which each group is one KnowledgeHistory entry headed by its push
 * date, and each child is one Knowledge item from that entry's knowledges list. Group rows show
 * the date built by formatDate, with any leading month zero removed by trimMonthZero. Child rows
 * show a title and a label. Tapping a child's "more" area logs an analytics event and opens the
 * item in a web view, along with the signed-in user's details read through SpUtils. Counts, row
 * binding and click handlers all read the same historyList, so after setHistoryList the list must
 * be notified of the change before it redraws.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.activity.WebviewJsActivity;
import com.selretix.bunny.bean.Knowledge;
import com.selretix.bunny.bean.KnowledgeHistory;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.utils.SpUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class KnowledgeHistoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<KnowledgeHistory> historyList;
    private String deviceId;
    /**
     * Overwritten with the stored user's avatar URL each time openWebView runs.
     */
    private String userAvatarUrl;

    public List<KnowledgeHistory> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<KnowledgeHistory> historyList) {
        // Only replaces the list reference; nothing here triggers a redraw.
        this.historyList = historyList;
    }

    public KnowledgeHistoryAdapter(Context context, List<KnowledgeHistory> historyList, String deviceId) {
        this.context = context;
        this.historyList = historyList;
        this.deviceId = deviceId;
    }

    @Override
    public int getGroupCount() {
        return historyList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its knowledges list, which getChildView indexes
        // with the same childPosition.
        return historyList.get(groupPosition).knowledges.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return historyList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_knowledge_history, null);
        }

        // Tags the row with its group position under the group layout key and with -1 under the
        // child layout key, so code that reads these tags back can tell which group the view shows
        // and that it is not a child row.
        convertView.setTag(R.layout.group_knowledge_history, groupPosition);
        convertView.setTag(R.layout.child_knowledge_history, -1);

        TextView tv = (TextView) convertView.findViewById(R.id.tv_knowledge_date);
        // The date label is written only when pushDate is non-empty; pushDate carries a
        // millisecond timestamp as text, which formatDate parses.
        if (!TextUtils.isEmpty(historyList.get(groupPosition).pushDate)) {
            String trimMonthZero = trimMonthZero(formatDate(historyList.get(groupPosition).pushDate));
            tv.setText(trimMonthZero);
        }
        return convertView;

    }

    /**
     * Parses a millisecond timestamp string and formats it with DateStyle.MM_DD_CN. Text that is
     * not a number makes Long.parseLong throw NumberFormatException. Zero or negative values yield
     * an empty string, which trimMonthZero then returns unchanged.
     */
    public static String formatDate(String unixTimestamp){
        long timestamp =Long.parseLong(unixTimestamp);
        if(timestamp<=0){
            return "";
        }
        long todayTimestamp = new Date().getTime();
        Calendar showTime = Calendar.getInstance();
        showTime.setTimeInMillis(timestamp);
        // Changes the JVM-wide default time zone while formatting, after showTime has already
        // been created; the previous default is restored afterwards.
        TimeZone defaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // The instant is saved here because showTime is the same object as today below, and that
        // object gets reset to the current time; the formatted result uses this saved value.
        Date dateTimestamp = showTime.getTime();
        int year = showTime.get(Calendar.YEAR);
        int day = showTime.get(Calendar.DAY_OF_MONTH);
        int month = showTime.get(Calendar.MONTH);
        Calendar today = showTime;
        today.setTimeInMillis(todayTimestamp);
        int todayYear = today.get(Calendar.YEAR);
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        today.set(todayYear,today.get(Calendar.MONTH),todayDay);
        today.getTimeInMillis();
        try {
            return DateUtil.DateToString(dateTimestamp, DateStyle.MM_DD_CN);
        } finally {
            TimeZone.setDefault(defaultZone);
        }
    }

    /**
     * Drops a leading zero from a two-character month before the first "月". For example, "03月15日"
     * splits into "03" and "15日" and becomes "3月15日", while "12月01日" and strings without "月" come
     * back unchanged.
     */
    public static String trimMonthZero(String s) {
        if (s.contains("月")) {
            String[] month = s.split("月");
            if (month[0].length() == 2&&month[0].charAt(0)=='0') {
                return month[0].charAt(1) + "月" + month[1];
            }
        }
        return s;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A recycled row supplies its holder from the tag; only new rows are inflated and have
        // their views looked up.
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.child_knowledge_history, null);
            holder = new ChildViewHolder();

            holder.goView = (ImageView) convertView.findViewById(R.id.iv_knowledge_history_go);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_knowledge_child_title);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_knowledge_child_label);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_knowledge_history_more);
            // The layout's background is saved right after inflation, before any bind changes it,
            // so that rows which are not last can restore it later.
            holder.moreBackground = holder.moreLayout.getBackground();

            convertView.setTag(holder);
        }

        // The listener is replaced on every bind so it captures this call's group and child
        // positions; the item's fields are read from historyList when the click happens.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String coverUrl = historyList.get(groupPosition).knowledges.get(childPosition).coverUrl;
                String title = historyList.get(groupPosition).knowledges.get(childPosition).title;
                String knowledgeUrl = historyList.get(groupPosition).knowledges.get(childPosition).knowledgeUrl;
                String shareContent  = historyList.get(groupPosition).knowledges.get(childPosition).shareContent;
                MobclickAgentValue.onEvent(context,"article_more_article");
                openWebView(knowledgeUrl, coverUrl, title,shareContent);
            }
        });

        // Title and label come from the same knowledges entry that the click handler reads.
        holder.titleView.setText(((Knowledge) historyList.get(groupPosition).getKnowledges().get(childPosition)).title);
        holder.labelView.setText(((Knowledge) historyList.get(groupPosition).getKnowledges().get(childPosition)).label);
        // Only the last child gets the special background; other children get the layout's
        // original background back.
        if (isLastChild) {
            holder.moreLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_knowledge_child));
        } else {
            holder.moreLayout.setBackground(holder.moreBackground);
        }

        return convertView;
    }

    /**
     * Loads the stored user through SpUtils with Gson and keeps its avatar URL in the
     * userAvatarUrl field. It then starts WebViewActivity through its static helper with 3 as the
     * second argument, passing the user's nickname, id as text, this adapter's device id, and the
     * item's URL, cover, title and share text.
     */
    private void openWebView(String url, String coverUrl, String title,String shareContent) {
        Intent intent = new Intent(context, WebviewJsActivity.class);
        Gson gson = new Gson();
        UserBean userBean = SpUtils.getUserBean(context, gson);
        String userName = userBean.nickName;
        userAvatarUrl = userBean.avatarUrl;
        // Concatenating with the empty string turns the id into its text form.
        String userIdStr = "" + userBean.id;
        String deviceId = this.deviceId;
        intent.putExtra("name", userName);
        intent.putExtra("url", url);
        intent.putExtra("isLogin", true);
        intent.putExtra("JsUserId", userIdStr);
        intent.putExtra("JsDeviceId", deviceId);
        intent.putExtra("userUrl", userAvatarUrl);
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("title", title);
        intent.putExtra("shareContent",shareContent);
        WebViewActivity.startWebViewActivity(context, 3, userName, url, userAvatarUrl, true, userIdStr, deviceId, coverUrl, title,shareContent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the list from treating children as selectable; taps on a child are
        // handled by the moreLayout listener instead.
        return false;
    }

    /**
     * Caches a child row's views and its original "more" background, so recycled rows skip
     * repeated lookups.
     */
    static class ChildViewHolder {
        ImageView goView;
        TextView titleView;
        TextView labelView;
        LinearLayout moreLayout;
        Drawable moreBackground;
    }

    static class GroupViewHolder {
        TextView dateView;

    }
}
