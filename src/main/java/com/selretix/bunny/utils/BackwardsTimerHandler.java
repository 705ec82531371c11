/*
 * Counts seconds down into a TextView: each handled message shows the current time as minutes and
 * seconds, decrements it and posts the next message one second later.
 */
package com.selretix.bunny.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class BackwardsTimerHandler extends Handler {

	private long time;
	private TextView textView;

	public BackwardsTimerHandler(long time, TextView textView) {
		setData(time, textView);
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
		// Zero shows 0:00 at once instead of waiting for the next message.
		if (time == 0)
			this.textView.setText("0:00");
	}

	private void setData(long time, TextView textView) {
		this.time = time;
		this.textView = textView;
	}

	@Override
	public void handleMessage(Message msg) {
		// E.g. 65 gives "01:05" through the first branch, and 605 gives "10:05" through the third.
		if (time % 60 < 10 && time / 60 < 10) {
			this.textView.setText("0" + time / 60 + ":0" + time % 60);
		} else if (time % 60 < 60 && time / 60 < 10) {
			this.textView.setText(time / 60 + ":" + time % 60);
		} else if (time % 60 < 10 && time / 60 >= 10) {
			this.textView.setText(time / 60 + ":0" + time % 60);
		} else {
			this.textView.setText(time / 60 + ":" + time % 60);
		}
		this.time--;
		sendEmptyMessageDelayed(0, 1000);
	}

}
