/*
 * Feeds an expandable list where each group is one training day with its therapist, and each child
 * is a home exercise assigned to that day. getGroupView turns the group's hyphen-separated
 * trainDay into a year-month-day label. getChildView loads the cover, builds the dose line through
 * bindDescription and works out a completion percentage from trainProgress. Tapping the cover
 * opens action details or login. When playable is set, tapping the training area asks
 * getDaysFromToday how far the group's day is from today, then starts the exercise screen, shows
 * the overdue dialog or shows a toast for a future day.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.ActionDetailsActivity;
import com.selretix.bunny.activity.CalculatorStayHomeActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.bean.OfflineFeatureBean;
import com.selretix.bunny.bean.WorkActionBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.dialog.DialogStayChaoShi;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.CircularProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class StayHomeAdapter extends BaseExpandableListAdapter {
    public ImageLoadUtils imageLoader;
    private List<OfflineFeatureBean> groups;
    private Context context;
    /**
     * Scratch values overwritten by each group or child bind, so they only hold whatever the most
     * recently bound row produced.
     */
    private String trainDay;
    private String dateText;
    private double trainProgress;
    private Integer actionType;
    /**
     * Read on every child bind; when false the training area gets no click listener, so exercises
     * can be viewed but not started.
     */
    public boolean playable;

    public List<OfflineFeatureBean> getData() {
        return groups;
    }

    public void setData(List<OfflineFeatureBean> groups) {
        this.groups = groups;
    }


    public StayHomeAdapter(Context context, List<OfflineFeatureBean> groups, boolean playable) {
        this.context = context;
        this.groups = groups;
        this.playable = playable;
    }

    @Override
    public int getGroupCount() {
        // groups must be non-null here, because every count and view lookup indexes it directly.
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from workActionProgresses, while child views index
        // getWorkActionBeanList() with positions up to this count, so that list must hold at least
        // as many entries.
        return groups.get(groupPosition).workActionProgresses.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null; child rows read their data straight from groups by position instead.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_stayhome_group, null);
        }
        // Keyed tags store this row's group position and -1 as its child position, marking the
        // view as a group header rather than an exercise row.
        view.setTag(R.layout.item_stayhome_group, groupPosition);
        view.setTag(R.layout.item_stayhome_child, -1);
        TextView item_tv_date = (TextView) view.findViewById(R.id.item_tv_date);
        TextView item_tv_name = (TextView) view.findViewById(R.id.item_tv_name);
        trainDay = groups.get(groupPosition).trainDay;
        // trainDay must have at least three hyphen-separated parts in year, month, day order;
        // fewer parts make split[2] throw ArrayIndexOutOfBoundsException.
        Pattern MY_PATTERN = Pattern.compile("-");
        String[] split = MY_PATTERN.split(trainDay);
        dateText = split[0] + "年" + split[1] + "月" + split[2] + "日";
        item_tv_date.setText(dateText);
        item_tv_name.setText("康复师：" + groups.get(groupPosition).offLineTherapistName);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        final ChildViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_stayhome_child, null);
            holder = new ChildViewHolder();
            holder.coverImage = (RoundedImageView) view.findViewById(R.id.iv_homework_study);
            holder.nameView = (TextView) view.findViewById(R.id.tv_homework_name);
            holder.doseView = (TextView) view.findViewById(R.id.tv_homework_dose);
            holder.progressText = (TextView) view.findViewById(R.id.tv_stay_progress);
            holder.remarkView = (TextView) view.findViewById(R.id.tv_homework_remark);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_stayhome_content);
            holder.trainLayout = (LinearLayout) view.findViewById(R.id.ll_training);
            holder.progressBar = (CircularProgressBar) view.findViewById(R.id.cp_stay_progressBar);
            holder.dashView = view.findViewById(R.id.view_dash);
            holder.dashLastView = view.findViewById(R.id.view_dash_last);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        // Child rows are recycled, so the cover, listeners and texts below are all rebound for the
        // current group and child positions on every call.
        ImageLoadUtils.getInstance(context).loadPicture(holder.coverImage, groups.get(groupPosition).getWorkActionBeanList().get(childPosition).coverUrl);
        // A new listener is attached on each bind so the captured groupPosition and childPosition
        // always match the row currently shown.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentValue.onEvent(context, "rehab_movement");
                Bundle bundle = new Bundle();
                // The logged-out branch opens login with an empty bundle, so no action id is
                // carried over.
                if (CommonUtils.isLogined(context)) {
                    bundle.putString("actionId", "" + (groups.get(groupPosition).getWorkActionBeanList().get(childPosition)).actionId);
                    bundle.putInt("stay", 1);
                    AdapterHelper.startActivity(context, ActionDetailsActivity.class, bundle);
                } else {
                    AdapterHelper.startActivity(context, LoginActivity.class, bundle);
                }
            }
        });
        if (playable) {
            LogUtils.e("date__dataToNow"+getDaysFromToday(groups.get(0).trainDay));
            holder.trainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The offset is computed at click time, not bind time, so a list left open
                    // across midnight still judges against the current day.
                    final long dataToNowAll = getDaysFromToday(groups.get(groupPosition).trainDay);
                    LogUtils.e("date__dataToNowAll"+dataToNowAll);
                    // getDaysFromToday returns milliseconds between midnights, so this range holds
                    // only when the difference is exactly zero, meaning the group's day is today.
                    if (dataToNowAll >= 0 && dataToNowAll < 1) {
                        MobclickAgentValue.onEvent(context, "rehab_play");
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).id);
                        bundle.putString("actionId", "" + groups.get(groupPosition).getWorkActionBeanList().get(childPosition).actionId);
                        bundle.putDouble("trainProgress", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).trainProgress);
                        bundle.putLong("workActionId", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).workActionId);
                        bundle.putString("actionName", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).actionName);
                        bundle.putString("coverUrl", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).coverUrl + "");
                        bundle.putInt("type", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).type);
                        bundle.putInt("countGroup", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).countGroup);
                        bundle.putInt("groupTime", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).groupTime);
                        bundle.putInt("minuteTime", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).minuteTime);
                        bundle.putInt("secondCount", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).secondCount);
                        bundle.putInt("secondTime", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).secondTime);
                        bundle.putInt("timeDay", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).timeDay);
                        bundle.putString("remark", groups.get(groupPosition).getWorkActionBeanList().get(childPosition).remark + "");
                        // modules must be an ArrayList of Parcelable elements at runtime,
                        // otherwise this cast throws ClassCastException.
                        bundle.putParcelableArrayList("module", (ArrayList<? extends Parcelable>) groups.get(groupPosition).getWorkActionBeanList().get(childPosition).modules);
                        AdapterHelper.startActivity(context, CalculatorStayHomeActivity.class, bundle);

                    }
                    // Past days land here, and so does an unparseable date, because
                    // getDaysFromToday returns -100 in that case.
                    if (dataToNowAll<0){
                        showChaoShiDialog();
                    }
                    // Any later day gives a difference of at least one full day in milliseconds,
                    // so every future date shows the toast.
                    if (dataToNowAll >= 1) {
                        ShowMessage.showToast(context, context.getString(R.string.stay_home_futher));
                    }
                }
            });
        }

        holder.nameView.setText(groups.get(groupPosition).getWorkActionBeanList().get(childPosition).actionName);
        // Concatenating an int with "" never gives an empty string, so this always writes
        // groupTime; bindDescription below then replaces that text or hides the view.
        if (!TextUtils.isEmpty(groups.get(groupPosition).getWorkActionBeanList().get(childPosition).groupTime + "")) {
            holder.doseView.setText(groups.get(groupPosition).getWorkActionBeanList().get(childPosition).groupTime + "");
        }
        WorkActionBean workActionBean = groups.get(groupPosition).getWorkActionBeanList().get(childPosition);
        if (workActionBean != null) {
            final TextView doseView = holder.doseView;
                bindDescription(doseView, workActionBean);
            // Raw progress is divided by the daily target for the action type. Example: type 1
            // with minuteTime 2 and timeDay 3 gives 2*60*3 = 360, so a progress of 180 becomes
            // 0.5. Type 2 divides by secondCount*countGroup*groupTime*timeDay, and type 3 by
            // timeDay*secondCount.
            trainProgress = groups.get(groupPosition).getWorkActionBeanList().get(childPosition).trainProgress;
            actionType = groups.get(groupPosition).getWorkActionBeanList().get(childPosition).type;
            if (actionType == 1) {
                if ((workActionBean.minuteTime) != 0) {
                    trainProgress = trainProgress / (workActionBean.minuteTime * 60 * workActionBean.timeDay);
                } else {
                    trainProgress = trainProgress / (workActionBean.secondTime * workActionBean.timeDay);
                }
            }
            if (actionType == 2) {
                trainProgress = trainProgress / (workActionBean.secondCount * workActionBean.countGroup * workActionBean.groupTime * workActionBean.timeDay);
            }
            if (actionType == 3) {
                trainProgress = trainProgress / (workActionBean.timeDay * workActionBean.secondCount);
            }
            LogUtils.e("trainProgress______________" +trainProgress);
            // Rounds the percentage up. Example: a fraction of 0.123 becomes 12.3, and ceil makes
            // it 13.
            trainProgress = Math.ceil(trainProgress * 100);
            LogUtils.e("trainProgress______________ceil" +trainProgress);
            // The text is clamped to 100, while the bar below receives the rounded percentage as
            // it stands.
            if (trainProgress<=100){
                holder.progressText.setText((int)trainProgress+"");
            }else {
                holder.progressText.setText("100");
            }

            holder.progressBar.setProgress((float) (trainProgress));
        }
        if (!TextUtils.isEmpty(groups.get(groupPosition).getWorkActionBeanList().get(childPosition).remark)) {
            holder.remarkView.setVisibility(View.VISIBLE);
            holder.remarkView.setText("备注： " + groups.get(groupPosition).getWorkActionBeanList().get(childPosition).remark);
        } else {
            holder.remarkView.setVisibility(View.GONE);
        }
        // Dash visibility is reset to the defaults first because a recycled view may still carry
        // the last-child styling from an earlier row.
        holder.dashView.setVisibility(View.VISIBLE);
        holder.dashLastView.setVisibility(View.GONE);
        // The last child of a group gets the closing background and hides the inner dash. The
        // trailing dash appears only when another group follows.
        if (isLastChild) {
            holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_knowledge_child));
            holder.dashView.setVisibility(View.GONE);
            if ((groups.size() - 1 == groupPosition)) {
                holder.dashLastView.setVisibility(View.GONE);
            } else {
                holder.dashLastView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.white));
        }

        return view;
    }


    private void showChaoShiDialog() {
        // A fresh dialog is built on each call with updateDialogStyle.
        DialogStayChaoShi dialog = new DialogStayChaoShi(context, R.style.updateDialogStyle);
        dialog.show();
    }

    /**
     * Millisecond difference between the given day and today; -100 if the date cannot be parsed.
     */
    public long getDaysFromToday(String date) {
        LogUtils.e("date：" + date);
        long dataToNowAll = -100;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date cur = dateFormat.parse(date);//将string类型的时间转换为Date类型
            // Formatting and reparsing today drops the time of day, so both dates sit at midnight
            // and the difference is a whole number of days in milliseconds.
            Date grt = dateFormat.parse(dateFormat.format(new Date()));
            // Example: a trainDay one day ahead normally gives 86,400,000, and today gives 0.
            long cha = cur.getTime() - grt.getTime();//两个日期的毫秒级的差值
            dataToNowAll = cha;
            // Only this log converts the value to days; the returned value stays in milliseconds.
            LogUtils.e("相隔date："+cha / (1000*60*60*24) +"天");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dataToNowAll;
    }


    /**
     * 计算描述信息显示
     */
    private void bindDescription(TextView textView, WorkActionBean bean) {
        // Pieces are joined with a full-width comma. Visibility is first set back to VISIBLE
        // because a recycled view may have been hidden by an earlier empty result.
        String whole = "";
        textView.setVisibility(View.VISIBLE);
        if (bean.type == 1) {
            String sign = "，";
            // The isEmpty test on an int turned into a string is never true, so only the
            // greater-than-zero test decides whether each piece is added.
            if (!TextUtils.isEmpty("" + bean.minuteTime) && bean.minuteTime > 0) {
                // The literal "" is always empty, so the minute piece is always added without a
                // leading separator, which fits because it is the first piece.
                if (!"".isEmpty()) {
                    whole += sign + bean.minuteTime + "分钟/次";
                } else {
                    whole += bean.minuteTime + "分钟/次";
                }
            }
            if (!TextUtils.isEmpty("" + bean.secondTime) && bean.secondTime > 0) {
                if (!whole.isEmpty()) {
                    whole += sign + bean.secondTime + "秒/次";
                } else {
                    whole += bean.secondTime + "秒/次";
                }
            }
            // Example for type 1: minuteTime 0, secondTime 30 and timeDay 3 produce the
            // 30-seconds-per-session and 3-times-per-day pieces joined by one comma.
            if (!TextUtils.isEmpty("" + bean.timeDay) && bean.timeDay > 0) {
                if (!whole.isEmpty()) {
                    if (bean.type == 3) {
                        whole += sign + bean.timeDay + "个/天";
                    } else {
                        whole += sign + bean.timeDay + "次/天";
                    }
                } else {
                    if (bean.type == 3) {
                        whole += bean.timeDay + "个/天";
                    } else {
                        whole += bean.timeDay + "次/天";
                    }
                }
            }
        }
        if (bean.type == 2) {
            String sign = "，";
            // Type 2 shows countGroup multiplied by groupTime per session. Example: 3 and 10 give
            // 30, shown only when both values are positive.
            if (!TextUtils.isEmpty("" + bean.countGroup) && bean.countGroup > 0) {
                if (!TextUtils.isEmpty("" + bean.groupTime) && bean.groupTime > 0) {
                    if (!whole.isEmpty()) {
                        whole += sign + bean.countGroup * bean.groupTime + "个/次";
                    } else {
                        whole += bean.countGroup * bean.groupTime + "个/次";
                    }
                }
            }
            if (!TextUtils.isEmpty("" + bean.timeDay) && bean.timeDay > 0) {
                if (!whole.isEmpty()) {

                    whole += sign + bean.timeDay + "次/天";
                } else {
                    whole += bean.timeDay + "次/天";
                }
            }
        }
        // Type 3 shows only the per-day count. Any other type leaves whole empty, which hides the
        // view below.
        if (bean.type == 3) {
            if (!TextUtils.isEmpty("" + bean.timeDay) && bean.timeDay > 0) {
                whole += bean.timeDay + "个/天";
            }
        }
        if (!TextUtils.isEmpty(whole)) {
            textView.setText(whole);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps are handled only by the cover and training-area
        // listeners set in getChildView.
        return false;
    }

    /**
     * Caches the child row's view lookups so findViewById runs only when a row is first inflated.
     */
    static class ChildViewHolder {
        RoundedImageView coverImage;
        TextView nameView, doseView, progressText, remarkView;
        LinearLayout contentLayout, trainLayout;
        CircularProgressBar progressBar;
        View dashView, dashLastView;
    }
}
