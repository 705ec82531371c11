/*
 * Wraps the target view in a new FrameLayout and stacks a full-size state panel over it. The frame
 * takes the target's old slot in its parent, with the same index and layout params. All three show
 * methods go through one private show call. That call sets which of the spinner, message and
 * button are visible, hides the target and shows the panel; hideAll reverses this. The
 * showingException flag records whether the exception state is up, so a new exception message can
 * be applied at once.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Puts the target view in a frame with a state panel that can take its place: loading, an
 * exception message with a button, or a "no content" message. hideAll shows the target again.
 * Tapping the exception or no-content panel runs the click listener (to load again).
 */
public class DynamicBox {
    private final View targetView;
    private final LinearLayout statePanel;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private final Button button;
    private String exceptionMessage = "加载失败";
    private String noContentMessage = "暂无内容";
    private View.OnClickListener clickListener;
    private boolean showingException;

    public DynamicBox(Context context, View targetView) {
        this.targetView = targetView;
        // If the target has no parent yet, the frame is still built but is attached to nothing.
        ViewGroup parent = (ViewGroup) targetView.getParent();
        FrameLayout frame = new FrameLayout(context);
        if (parent != null) {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            // The target has to leave its parent before it can join the frame, because Android
            // throws when a view that already has a parent is added again.
            parent.removeView(targetView);
            parent.addView(frame, index, params);
        }
        frame.addView(targetView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        statePanel = new LinearLayout(context);
        statePanel.setOrientation(LinearLayout.VERTICAL);
        statePanel.setGravity(Gravity.CENTER);
        // The panel starts hidden, so the target stays visible until one of the show methods runs.
        statePanel.setVisibility(View.GONE);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        button = new Button(context);
        button.setText("重试");
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        statePanel.addView(progressBar, wrap);
        statePanel.addView(messageView, wrap);
        statePanel.addView(button, wrap);
        statePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the spinner is visible, so the loading state never
                // triggers the listener. Only the exception and no-content states pass the tap on.
                if (clickListener != null && progressBar.getVisibility() != View.VISIBLE) {
                    clickListener.onClick(v);
                }
            }
        });
        frame.addView(statePanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void showLoadingLayout() {
        show(true, null, false);
    }

    public void showExceptionLayout() {
        show(false, exceptionMessage, true);
        // This is set after the show call because show resets the flag to false for every state.
        showingException = true;
    }

    public void showNOcontentLayout() {
        show(false, noContentMessage, false);
    }

    public void hideAll() {
        showingException = false;
        statePanel.setVisibility(View.GONE);
        targetView.setVisibility(View.VISIBLE);
    }

    /**
     * A null message hides the text view, which is why loading passes null and shows only the
     * spinner.
     */
    private void show(boolean loading, String message, boolean withButton) {
        showingException = false;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        button.setVisibility(withButton ? View.VISIBLE : View.GONE);
        targetView.setVisibility(View.GONE);
        statePanel.setVisibility(View.VISIBLE);
    }

    public void setOtherExceptionMessage(String message) {
        exceptionMessage = message;
        // The visible text changes only while the exception panel is up; otherwise the new message
        // is used the next time showExceptionLayout runs.
        if (showingException) {
            messageView.setText(message);
        }
    }

    public void setNoContentMessage(String message) {
        // A panel already in the no-content state keeps its old text until showNOcontentLayout is
        // called again.
        noContentMessage = message;
    }

    /** The panel's height in pixels, for a target whose own height does not fit the states. */
    public void setHeight(int height) {
        // The panel's layout params are the FrameLayout params set in the constructor, so they are
        // present here.
        statePanel.getLayoutParams().height = height;
        statePanel.requestLayout();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        // The retry button has its own listener, separate from the panel's click listener.
        button.setOnClickListener(listener);
    }
}
