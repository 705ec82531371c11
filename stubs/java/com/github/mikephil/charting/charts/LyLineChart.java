// Stand-in for the app's fork's LyLineChart (not in MPAndroidChart): a LineChart that also keeps the surgery date and
// type, the hole-point style and a lone point, and gives the marker view the surgery date and type.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class LyLineChart extends LineChart {

    private String sugeryType;
    private String sugeryDate;
    private boolean enableDrawHolePoint;
    private int dataCycleHoloBorderColor;
    private int dataCycleHoloBorderColorWidth;
    private int dataCycleHoloFillColor;
    private int dataCycleHoloFillColorRadius;
    private Entry oneData;

    public LyLineChart(Context context) {
        super(context);
    }

    public LyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** "1" conservative care, "2" before surgery, "3" after surgery. */
    public void setSugeryType(String sugeryType) {
        this.sugeryType = sugeryType;
    }

    /** yyyy-MM-dd. */
    public void setSugeryDate(String sugeryDate) {
        this.sugeryDate = sugeryDate;
    }

    public void setEnableDrawHolePoint(boolean enable) {
        this.enableDrawHolePoint = enable;
    }

    public void setDataCycleHoloBorderColor(int color) {
        this.dataCycleHoloBorderColor = color;
    }

    public void setDataCycleHoloBorderColorWidth(int width) {
        this.dataCycleHoloBorderColorWidth = width;
    }

    public void setDataCycleHoloFillColor(int color) {
        this.dataCycleHoloFillColor = color;
    }

    public void setDataCycleHoloFillColorRadius(int radius) {
        this.dataCycleHoloFillColorRadius = radius;
    }

    /** The single point shown when there is only one reading. */
    public void setOneData(Entry entry) {
        this.oneData = entry;
        invalidate();
    }

    public Entry getOneData() {
        return oneData;
    }

    @Override
    protected void refreshMarker(MarkerView marker, Entry e, Highlight highlight) {
        marker.refreshContent(e, highlight, sugeryDate, sugeryType);
    }
}
