// Stand-in for MPAndroidChart 2.x's MarkerView, with the fork's refreshContent that also gets the surgery date and type.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Called by LyLineChart, which knows the surgery date and type. */
    public void refreshContent(Entry e, Highlight highlight, String surgeryTime, String treatmentFlag) {
        refreshContent(e, highlight);
    }

    public abstract int getXOffset(float xpos);

    public abstract int getYOffset(float ypos);
}
