/*
 * Counts elapsed seconds and shows them as minutes:seconds in a TextView, one tick per handled
 * message, with each tick queuing the next one a second later.
 */
package com.selretix.bunny.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class TimerHandler extends Handler {
    private long time;
    private TextView textView;
    public TimerHandler(long time,TextView textView){
        this.time=time;
        this.textView=textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        // Resetting to zero also updates the display at once, so textView must be set by then.
        if(time==0){
            textView.setText("0:00");
        }
    }

    private void setData(long time,TextView textView){
        this.time=time;
        this.textView=textView;
    }


    @Override
    public void handleMessage(Message msg) {

        // Seconds below 10 get a leading zero and minutes are not padded, e.g. time 65 shows 1:05
        // and 605 shows 10:05.
        if(time%60<10&&time/60<10){
            textView.setText(time/60+":0"+time%60);
        }else if(time%60<60&&time/60<10){
            textView.setText(time/60+":"+time%60);
        }else if(time%60<10&&time/60>=10){
            textView.setText(time/60+":0"+time%60);
        }else {
            textView.setText(time/60+":"+time%60);
        }

        // The text shows the count before this increment, and the delayed message keeps the
        // handler ticking until its messages are removed.
        time=time+1;
        sendEmptyMessageDelayed(0,1000);
    }

}
