/*
 * Fills a ListView with timed training projects, one card per TimeProject, each sized to half the
 * list's height so two cards show at once. Cards alternate between two background colors by
 * position. getView also registers each row and its time TextView in the hosting
 * CalculatorTraining activity's mTvs and mTextViews maps, keyed by position, so the context passed
 * in must be that activity or the cast throws ClassCastException.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.CalculatorTraining;
import com.selretix.bunny.bean.Calculator;
import com.selretix.bunny.bean.TimeProject;

import java.util.List;

public class CalculatorTrainAdapter extends BaseAdapter{
    /**
     * Card backgrounds are chosen by position % 2, so even rows take the first color and odd rows
     * the second.
     */
    String[] statusColors = new String[]{"#47dd92","#ffd820"};
    String[] titleLabels = new String[]{"进行中项目：","下一个项目："};
    Context context;
    public LayoutInflater inflater;
    ListView listView;
    List<TimeProject> timeProjects;
    List<Calculator> calculators;

    public CalculatorTrainAdapter(Context context,ListView listView,List<Calculator> calculators,List<TimeProject> timeProjects) {
        this.context = context;
        this.listView = listView;
        this.timeProjects = timeProjects;
        this.inflater = LayoutInflater.from(context);
        this.calculators = calculators;
    }
    @Override
    public int getCount() {
        // A null project list shows an empty list instead of failing.
        return timeProjects == null? 0: timeProjects.size();
    }

    @Override
    public Object getItem(int position) {
        return timeProjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int parentHeight = listView.getHeight();
        View doorView;
        doorView = inflater.inflate(R.layout.item_cal_scroll,listView,false);
        TextView tvZhongtitle = (TextView) doorView.findViewById(R.id.tv_xiangmu);
        TextView tvZhongdmj = (TextView) doorView.findViewById(R.id.tv_training_name);
        TextView tvZhongjs = (TextView) doorView.findViewById(R.id.tv_time);
        LinearLayout doorParent = (LinearLayout) doorView.findViewById(R.id.ll_item_scroll);
        ViewGroup.LayoutParams doorLayoutParams = doorParent.getLayoutParams();
        // Half the list's current height minus 6 px; for example, a 1000 px list gives 494 px per
        // card.
        doorLayoutParams.height = parentHeight / 2 - 6;
        doorParent.setLayoutParams(doorLayoutParams);
        CardView cardView = (CardView)doorView.findViewById(R.id.card);
        cardView.setCardBackgroundColor(Color.parseColor(statusColors[position % 2]));
        // Only row 0 is labelled as the project in progress, and every later row gets the
        // next-project label.
        if (position == 0) tvZhongtitle.setText("进行中项目:"); else tvZhongtitle.setText("下一个项目:");
        TimeProject timeProject = timeProjects.get(position);
        String name = timeProject.getProjectName();
        long time = timeProject.getProjectTime();
        // The time is read as seconds and split into minutes and seconds, each padded to two
        // digits: 125 gives "02:05". Minutes of three or more digits are kept whole, so 6000 gives
        // "100:00".
        String mm = ((int) (time / 60)) + "";//分
        if (mm.length() == 1) mm = "0" + mm;
        String ss =  ((int) (time % 60)) + "";//秒
        if (ss.length() == 1) ss = "0" + ss;
        tvZhongdmj.setText(name);
        tvZhongjs.setText(mm + ":" + ss);
        doorView.setTag(position);
        ((CalculatorTraining)context).mTvs.put(position,doorView);
        ((CalculatorTraining)context).mTextViews.put(position,tvZhongjs);
        Log.i("qqqqqqqqqqq","$$"+position+"ee"+doorView );
        return doorView;
    }
}
