/*
 * Adds results for a summary, chart data bounded by maxX and maxY, and a training list to the
 * shared error callbacks, each with its own failure callback.
 */
package com.selretix.bunny.mvp.view;

import com.selretix.bunny.bean.AngleFeed;
import com.selretix.bunny.bean.Training;
import com.selretix.bunny.bean.TrianSummary;

import java.util.List;

public  interface HomeView extends BaseView {

   void onErrorSummary();
   void setSummaryData(TrianSummary summary);
   void setCharData(int maxX, int maxY, List<AngleFeed> angledata);
   void onErrorAngleData();

   void onListTrainSuccess(List<Training> list);
   void onListTrainErron();

}
