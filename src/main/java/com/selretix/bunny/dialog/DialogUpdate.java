/*
 * Shows an update prompt whose title is built from UpdateInfo.version and whose body is
 * UpdateInfo.desc, in one of two layouts picked at construction. onCreate wires the buttons
 * according to UpdateType. In normal mode the update, close and "no" buttons can each close the
 * dialog. In forceUpdate mode the close button is hidden and the update button is swapped for a
 * progress view, while onKeyDown turns Back into leaving the app and killing the process. The NO
 * type gets no click listeners, and updateClickable keeps the update callback from firing more
 * than once.
 */
package com.selretix.bunny.dialog;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.bean.UpdateInfo;
import com.selretix.bunny.utils.ActivitiesManager;


/**
 * 更新功能
 */
public class DialogUpdate extends Dialog {
    //更新类型
    public enum UpdateType {normal, forceUpdate, NO}
    //是否可以点击更新标示 点击后设置为 不可以 false
    private boolean updateClickable = true;
    // 更新按钮
    private TextView updateButton;
    // 更新信息
    private TextView  contentView;
    //标题信息
    private TextView  titleView;
    //不更新按钮
    private TextView noButton;
    //关闭按钮
    private ImageView  closeButton;
    // 更新按钮事件监听
    private UpdateButtonListener updateButtonListener;
    //不更新按钮事件监听
    private CancleUpdateButtonListener cancleUpdateButtonListener;
    // 更新中
    private TextView  updatingView;
    //更新的类型
    private UpdateType updateType;
    // 是否使用 dialog_update_main 布局
    private boolean fullScreenLayout = false;
    /**
     * Read in onCreate for the title and body, so it must be non-null before the dialog is first
     * shown.
     */
    private UpdateInfo updateInfo;
    /**
     * 为 true 时使用 R.layout.dialog_update_main 布局
     * @param context
     * @param updateType    更新类型
     * @param updateInfo    更新信息
     * @param fullScreenLayout 是否使用 dialog_update_main 布局
     */
    public DialogUpdate(Context context,UpdateType updateType,UpdateInfo updateInfo,boolean
            fullScreenLayout) {
        // fullScreenLayout picks dialog_update_main over dialog_update when onCreate runs.
        super(context, R.style.updateDialogStyle);
        this.updateType = updateType;
        this.updateInfo = updateInfo;
        this.fullScreenLayout = fullScreenLayout;
    }
    /**
     * @param context
     * @param updateType    更新类型
     * @param updateInfo    更新信息
     */
    public DialogUpdate(Context context,UpdateType updateType,UpdateInfo updateInfo) {
        // fullScreenLayout keeps its default false here, so the compact dialog_update layout is
        // used.
        super(context, R.style.updateDialogStyle);
        this.updateType = updateType;
        this.updateInfo = updateInfo;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define the same ids (update_button, content, update_title, update_no,
        // update_close, update_ing), since the lookups below do not check for null.
        if(fullScreenLayout) {
            setContentView(R.layout.dialog_update_main);
        }else {
            setContentView(R.layout.dialog_update);
        }
        //获取控件
        updateButton =  findViewById(R.id.update_button);
        contentView =  findViewById(R.id.content);
        titleView =  findViewById(R.id.update_title);
        noButton =  findViewById(R.id.update_no);
        closeButton = findViewById(R.id.update_close);
        // 名称
        titleView.setText("【" + updateInfo.version + "】" + "新版上线");
        //内容
        contentView.setText(updateInfo.desc);
        updatingView =  findViewById(R.id.update_ing);
        // Lets a long description scroll inside the fixed-size content view.
        contentView.setMovementMethod(new ScrollingMovementMethod());
        if(updateType == UpdateType.normal){//升级类型为一般可选升级
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击更新事件监听，并且可以点击的时候
                    if(updateButtonListener != null && updateClickable){
                        // 设置不可以点击
                        updateClickable = false;
                        //点击了更新按钮
                        updateButtonListener.updateListener();
                        // After the callback runs, cancel fires any cancel listener set on the
                        // dialog and then dismisses it.
                        cancel();
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击关闭按钮，直接关闭
                    dismiss();
                }
            });
            // With no cancel-update listener set, tapping "no" does nothing and the dialog stays
            // open.
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //有不更新事件监听的时候
                 if(cancleUpdateButtonListener != null ){
                    cancleUpdateButtonListener.cancleUpdateListener();
                     cancel();
                 }
                }
            });
            // Outside touches are ignored, but in normal mode Back still reaches super.onKeyDown
            // and can close the dialog.
            setCanceledOnTouchOutside(false);
        }
        if(updateType == UpdateType.forceUpdate){
            //升级类型为强制升级
            setCanceledOnTouchOutside(false);
            // The dialog stays open after the tap: the progress view replaces the button, and
            // updateClickable ignores further taps. The "no" button gets no listener in this mode.
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击更新事件监听，并且可以点击的时候
                    if(updateButtonListener != null && updateClickable){
                        // 设置不可以点击
                        updateClickable = false;
                        //点击了更新按钮
                        updateButtonListener.updateListener();
                        // 更新中
                        updatingView.setVisibility(View.VISIBLE);
                        // 更新按钮不可见
                        updateButton.setVisibility(View.GONE);
                    }
                }
            });
            // With close hidden, the only ways out are the update button or Back, which onKeyDown
            // handles.
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    //更新按钮事件监听器
    public interface UpdateButtonListener{
        void updateListener();
    }
    public UpdateButtonListener getUpdateButtonListener() {
        return updateButtonListener;
    }
    /**
     * Must be set before the user taps update; while it is null a tap does nothing and
     * updateClickable stays true.
     */
    public void setUpdateButtonListener(UpdateButtonListener updateButtonListener) {
        this.updateButtonListener = updateButtonListener;
    }

    /**
     * 不更新按钮点击回调
     */
    public interface CancleUpdateButtonListener {
        void cancleUpdateListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back in forceUpdate mode is intercepted: all activities are popped through
        // ActivitiesManager, the home screen is launched, and the process ends. Returning true
        // consumes the key so super does not cancel the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && getUpdateType() == UpdateType.forceUpdate) {
            //如果是强制升级
            ActivitiesManager.getInstance().popAllActivities();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
            // API level 8 and above kill the process by pid; older levels fall back to
            // ActivityManager.restartPackage for this package.
            if (Build.VERSION.SDK_INT >= 8) {
                Process.killProcess(Process.myPid());
            } else {
                ActivityManager am = (ActivityManager) getContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                am.restartPackage(getContext().getPackageName());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Read only by the "no" button listener, which exists only in normal mode.
     */
    public void setCancleUpdateButtonListener(CancleUpdateButtonListener cancleUpdateButtonListener) {
        this.cancleUpdateButtonListener = cancleUpdateButtonListener;
    }
}
