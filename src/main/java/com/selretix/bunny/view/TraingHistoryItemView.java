/*
 * A horizontal row of three single-line grey labels aligned left, centre and right. setDatas fills
 * them, and it turns a positive pain level into a label carrying the number and any other level
 * into a fixed no-pain label.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One training record in a row: the training's name, the amount done (a count or a time), and
 * the pain level felt (none when 0).
 */
public class TraingHistoryItemView extends LinearLayout {
    private final TextView trainingView;
    private final TextView dataView;
    private final TextView painView;

    public TraingHistoryItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 on each label splits the row into three equal columns, whatever
        // the text lengths.
        trainingView = addText(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f), Gravity.LEFT);
        dataView = addText(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f), Gravity.CENTER);
        painView = addText(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f), Gravity.RIGHT);
    }

    private TextView addText(Context context, LayoutParams params, int gravity) {
        TextView textView = new TextView(context);
        textView.setTextSize(14);
        textView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        textView.setGravity(gravity);
        textView.setSingleLine();
        addView(textView, params);
        return textView;
    }

    public void setDatas(String training, String data, int painLevel) {
        trainingView.setText(training);
        dataView.setText(data);
        // Zero and negative levels both get the no-pain text.
        painView.setText(painLevel > 0 ? "疼痛 " + painLevel : "无疼痛");
    }
}
