/*
 * Chart marker popup that shows the highlighted entry's value rounded to a whole degree, followed
 * by a day label. The label comes from the AngleFeed stored as the entry's data. One refresh
 * variant picks the label from the entry's treatmentPlan; the other picks it from the
 * treatmentFlag argument and the surgery date. The offsets place the popup centred above the
 * selected value.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.AngleFeed;

import java.util.Date;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    /**
     * Holds the most recent day difference between the surgery date and the tracking date.
     */
    private int posdays;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }
    
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
    	 // The entry data must be an AngleFeed, or the cast throws ClassCastException.
    	 AngleFeed p = (AngleFeed)e.getData();
    		// Plan 1 shows postDays + 1, so a postDays of 0 reads as day 1. Plans 2 and 3 show
    		// postDays as stored. Any other plan leaves the previous text in place.
    		if(p.treatmentPlan==1){
    			int postDays = p.postDays+1;
    			 tvContent.setText(Utils.formatNumber(e.getVal(), 0, true)+"°,第"+postDays+"天");//几个小数点
    		}
    		 if(p.treatmentPlan==2){
    			 tvContent.setText(Utils.formatNumber(e.getVal(), 0, true)+"°,第"+p.postDays+"天");//几个小数点
    		 }
    		 if(p.treatmentPlan==3){
    			 tvContent.setText(Utils.formatNumber(e.getVal(), 0, true)+"°,第"+p.postDays+"天");//几个小数点
    		 }
    }
    
    @Override
    public void refreshContent(Entry e, Highlight highlight, String surgeryTime,String treatmentFlag) {
	 AngleFeed p = (AngleFeed)e.getData();
		// treatmentFlag must be non-null. The value "1" uses the same +1 day count as plan 1.
		if(treatmentFlag.equals("1")){
			int postDays = p.postDays+1;
			 tvContent.setText(Utils.formatNumber(e.getVal(), 0, true)+"°,第"+postDays+"天");//几个小数点
		}else{
	    	 // With a null surgeryTime and a flag other than "1", the text is left unchanged.
	    	 if(surgeryTime!=null){
 				Date surgery =DateUtil.StringToDate(surgeryTime, DateStyle.YYYY_MM_DD);//手术日期
 		    	Date  datetrack = DateUtil.StringToDate(p.time, DateStyle.YYYY_MM_DD);//跟踪日期
 		    	// Only the sign of posdays is used: a tracking date before surgery picks the 术前
 		    	// label and any other date picks 术后. Both labels display p.postDays.
 		    	posdays =DateUtil.getIntervalDaysNoMath(surgery, datetrack);
	    	 
				 if(posdays<0){
			    	 tvContent.setText(Utils.formatNumber(e.getVal(), 0, true)+"°,术前"+p.postDays+"天");//几个小数点
				 }
				 if(posdays>=0){
					 tvContent.setText(Utils.formatNumber(e.getVal(), 0, true)+"°,术后"+p.postDays+"天");//几个小数点
				 }
	    	 }
		}   
    }
    

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }



}
