/*
 * Lists saved timer calculators, showing each one's name, project count, loop count and
 * accumulated time. Each row carries an edit icon that opens CalculatorAddActivity for that
 * calculator. Rows reuse a CalculatorItemHolder kept in the view tag, and the click listener
 * captures the item's values when the row is bound.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.CalculatorAddActivity;
import com.selretix.bunny.bean.Calculator;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.sdlv.SlideAndDragListView;

import java.util.List;

public class CalculatorMineAdapter extends BaseAdapter {
    private Context hostContext ;
    private List<Calculator> calculators;
    private SlideAndDragListView listView;
    public LayoutInflater layoutInflater;

    public CalculatorMineAdapter(Context context, SlideAndDragListView listView, List<Calculator> calculators) {
        this.hostContext = context;
        this.listView = listView;
        this.layoutInflater = LayoutInflater.from(context);
        this.calculators = calculators;
    }

    @Override
    public int getCount() {
        return calculators == null ? 0 : calculators.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is passed straight to the list, so it throws if calculators is null or the
        // position is out of range.
        return calculators.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * ListViewItem ViewHolder
     */
    static class CalculatorItemHolder {
        private TextView nameView;
        private TextView numsView;
        private ImageView changeView;

        public CalculatorItemHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_cal_name);
            numsView = (TextView) convertView.findViewById(R.id.tv_nums);
            changeView = (ImageView) convertView.findViewById(R.id.iv_change);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        CalculatorItemHolder holder = null;
        if (convertView == null) {
            // The row is inflated against the list with attachToRoot false, so it takes the list's
            // layout params without being added to it.
            view = layoutInflater.inflate(R.layout.item_calculator_mine, listView, false);
            holder = new CalculatorItemHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CalculatorItemHolder) view.getTag();
        }

        Calculator item = calculators.get(position);
        final int calId = item.getCalculatorId();
        final String calName = item.getCalculatorName();
        final long loopNum = item.getLoopNum();
        int linkNum = item.getProjectNum();
        long accuTime = item.getAccuTime();
        holder.nameView.setText(calName);
        // accuTime is split into minutes and leftover seconds: 125 gives "02:05", and 3725 gives
        // "62:05", since there is no hour part and %02d pads but never truncates.
        long accuMins = accuTime / 60;
        long accuSecs = accuTime % 60;
        String ms = String.format("%02d", accuMins);
        String ss = String.format("%02d", accuSecs);
        String timesString = ms + ":" + ss;
        // The list size is taken at bind time and sent to the edit screen. A row bound before the
        // list changed sends the older count until it is bound again.
        final int calNumTotal = calculators.size();
        holder.numsView.setText(linkNum + "个项目，" + loopNum + "次循环，累计时间" + timesString);
        holder.changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent calIntent = new Intent(hostContext, CalculatorAddActivity.class);
                calIntent.putExtra("calculatorName", calName);
                // loopNum is put as a long extra and calculatorId as an int extra, so the
                // receiving screen must read each with the matching type.
                calIntent.putExtra("loopNum", loopNum);
                calIntent.putExtra("calculatorId", calId);
                calIntent.putExtra("calculatorSize", calNumTotal);
                hostContext.startActivity(calIntent);
                // The analytics event is logged after the edit screen has been started.
                MobclickAgentValue.onEvent(hostContext, "timer_edit");
            }
        });
        return view;
    }
}
