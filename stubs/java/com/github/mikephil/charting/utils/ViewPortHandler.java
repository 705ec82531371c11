// Stand-in for MPAndroidChart 2.x's ViewPortHandler: only passed to value formatters; nothing is drawn here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
