// Stand-in for MPAndroidChart 2.x's LineChart: a plain view that keeps the data, axes and settings it is given, and
// reports a selected value to the marker view and the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.OnDrawListener;

/**
 * Nothing is drawn, since the view has no onDraw, unlike MPAndroidChart, which renders the lines,
 * axes, legend and description.
 */
public class LineChart extends View {

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private MarkerView markerView;
    private OnChartValueSelectedListener selectionListener;
    private OnDrawListener drawListener;
    private Highlight highlighted;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private boolean logEnabled;
    private boolean drawMarkerViews = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean drawGridBackground = true;
    private boolean highlightPerDragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum;
    private float viewX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public void setDrawMarkerViews(boolean enabled) {
        this.drawMarkerViews = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        // This is kept only, since the view has no touch handling, while MPAndroidChart turns taps
        // and drags into highlights, scrolling and zooming.
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.drawListener = listener;
    }

    public OnDrawListener getDrawListener() {
        return drawListener;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data and the selection. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        // This only redraws, while MPAndroidChart also recomputes the value ranges, axes and
        // legend from the data.
        invalidate();
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        // These are kept only, while MPAndroidChart limits how much of the x axis can be shown and
        // zooms the viewport to match.
        this.visibleXRangeMinimum = minXRange;
        this.visibleXRangeMaximum = maxXRange;
    }

    public float getVisibleXRangeMaximum() {
        return visibleXRangeMaximum;
    }

    public void moveViewToX(float xIndex) {
        // This is kept only, while MPAndroidChart scrolls the viewport so that this x index sits
        // at its left edge.
        this.viewX = xIndex;
    }

    /** Selects the entry at xIndex in the given data set, as a tap would, and tells the marker view and the listener. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        Entry e = data == null || dataSetIndex < 0 || dataSetIndex >= data.getDataSetCount()
                ? null : data.getDataSetByIndex(dataSetIndex).getEntryForXIndex(xIndex);
        if (e == null) {
            highlighted = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        highlighted = new Highlight(xIndex, dataSetIndex);
        // The marker is refreshed at once here, while MPAndroidChart refreshes it while drawing
        // each highlighted value.
        if (markerView != null && drawMarkerViews) {
            refreshMarker(markerView, e, highlighted);
        }
        if (selectionListener != null) {
            selectionListener.onValueSelected(e, dataSetIndex, highlighted);
        }
    }

    protected void refreshMarker(MarkerView marker, Entry e, Highlight highlight) {
        marker.refreshContent(e, highlight);
    }
}
