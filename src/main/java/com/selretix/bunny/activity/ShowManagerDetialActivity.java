/*
 * Shows one Training item as a floating card that starts at a given screen position and slides to
 * the vertical centre, then slides back before closing. openShowManagerDetial packs the item and a
 * LocationObj into the intent. onCreate reads them in getData, then setListeners waits for the
 * first layout. That layout callback pins the card at the passed coordinates, fills it from the
 * Training, and posts MoveView to animate it. A tap on the root view or the Back key runs
 * MoveBackView, which reverses the translation and finishes the activity only once the animation
 * ends.
 */
package com.selretix.bunny.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.LocationObj;
import com.selretix.bunny.bean.Training;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.view.CircularProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShowManagerDetialActivity extends BaseCompatButterActivity {
    @BindView(R.id.item_iv)
    RoundedImageView itemIv;
    @BindView(R.id.item_pc_title)
    TextView itemPcTitle;
    @BindView(R.id.itme_pc_equip)
    TextView itmePcEquip;

    @BindView(R.id.item_load)
    ImageView itemLoad;
    @BindView(R.id.item_des)
    TextView itemDes;
    @BindView(R.id.item_download_des)
    TextView itemDownloadDes;
    @BindView(R.id.item_download_main)
    LinearLayout itemDownloadMain;
    @BindView(R.id.main)
    RelativeLayout main;

    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    /**
     * Screen coordinates from the caller's LocationObj. intiToY may be lowered in onGlobalLayout
     * so that the card fits on screen.
     */
    private int initToX;//图片原来的 X坐标
    private int intiToY;//图片原来的 Y坐标

    private int screenWidth;
    /**
     * toX is not assigned anywhere in this class, so it stays 0 and the card never moves
     * horizontally.
     */
    private int toX;
    private int toY;
    private int backToX;
    private int backToY;

    /**
     * Extra keys used both by openShowManagerDetial and by getData; they must stay in step.
     */
    public static final String data = "data";
    public static final String loaction = "location";

    @BindView(R.id.item_iv_danger)
    ImageView itemIvDanger;
    @BindView(R.id.item_cp)
    CircularProgressBar itemCp;

    private Training training;

    /**
     * Both objects travel as Parcelables, so Training and LocationObj must be Parcelable. context
     * must be able to start an activity.
     */
    public static void openShowManagerDetial(Context context, LocationObj locationObj, Training training) {
        Intent intent = new Intent(context, ShowManagerDetialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ShowManagerDetialActivity.data, training);
        bundle.putParcelable(ShowManagerDetialActivity.loaction, locationObj);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData has to run before setListeners, because the layout callback reads training and
        // intiToY.
        getData();
        setViews();
        setListeners();
    }

    @Override
    public void setViews() {
        super.setViews();

    }

    /**
     * 获取传递过来的数据
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, initToX, intiToY and training keep their default values.
        if (bundle != null) {
            LocationObj locationObj = bundle.getParcelable(loaction);
            initToX = locationObj.x;
            intiToY = locationObj.y;
            training = (Training) bundle.getParcelable(data);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();

        itemDownloadMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once. setLayoutParams below would
                // otherwise trigger another layout pass and run this code again.
                itemDownloadMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                screenWidth = ScreenUtils.getScreenWidth(context);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemDownloadMain.getLayoutParams();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,layoutParams.height);
                // If the card's bottom would pass the screen bottom, its top is moved up so the
                // card ends at the screen edge. Example: screen 1920, card height 400, y 1700
                // gives 2100 ≥ 1920, so intiToY becomes 1920 − 400 = 1520.
                if (intiToY + itemDownloadMain.getHeight() >= ScreenUtils.getScreenHeight(context)){
                    intiToY = ScreenUtils.getScreenHeight(context) - layoutParams.height;
                    // The top margin is the screen y minus the status bar height, so the card
                    // lines up with the caller's position.
                    params.setMargins(initToX,intiToY - ScreenUtils.getStatusHeight(context),0,0);
                }else {
                    params.setMargins(initToX,intiToY - ScreenUtils.getStatusHeight(context),0,0);
                }
                itemDownloadMain.setLayoutParams(params);
                // The loading icon, description and progress ring are hidden, so only the image,
                // title, risk icon, equipment and detail text show.
                itemLoad.setVisibility(View.GONE);
                itemDes.setVisibility(View.GONE);
                itemCp.setVisibility(View.GONE);

                // The same drawable serves as both the placeholder and the error image.
                ImageLoadUtils.getInstance(context).loadPictureWithPic(itemIv, training.image,
                        R.drawable.dz_list_zw, R.drawable.dz_list_zw);

                if (!TextUtils.isEmpty(training.title)) {
                    itemPcTitle.setText(training.title);
                }
                // A risk from 1 to 5 picks a matching icon. Any other value leaves whatever the
                // layout gave itemIvDanger.
                switch (training.risk) {
                    case 1:
                        itemIvDanger.setImageResource(R.drawable.dangerous_one);
                        break;
                    case 2:
                        itemIvDanger.setImageResource(R.drawable.dangerous_two);
                        break;
                    case 3:
                        itemIvDanger.setImageResource(R.drawable.dangerous_three);
                        break;
                    case 4:
                        itemIvDanger.setImageResource(R.drawable.dangerous_four);
                        break;
                    case 5:
                        itemIvDanger.setImageResource(R.drawable.dangerous_five);
                        break;
                }
                itmePcEquip.setText(training.prop);
                itemDownloadDes.setText(training.descr);

                // Posting defers MoveView until the new layout params have been applied, so
                // getHeight reflects the repositioned card.
                itemDownloadMain.post(new Runnable() {
                    @Override
                    public void run() {
                        MoveView();
                    }
                });
            }

        });
        // Tapping anywhere on the root layout closes the screen through the reverse animation.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveBackView();
            }
        });
    }

    /**
     * 平移到屏幕中间（标题栏以下的区域）
     */
    private void MoveView() {

        LogUtils.e("itemDownloadMain.getHeight()" + itemDownloadMain.getHeight());

        // The card's target top is the centre of the area below the status bar and a 47dp bar. The
        // translation is that target minus intiToY. Example: screen 1920, status 60, 47dp = 141px,
        // card 400, intiToY 1520 gives (1920−60−141−400)/2 = 659, then 659 − 1520 + 60 + 141 =
        // −660, so the card moves up 660px.
        toY = (ScreenUtils.getScreenHeight(context)
                - ScreenUtils.getStatusHeight(context)
                - DensityUtil.dpToPx(context, 47) - itemDownloadMain.getHeight()) / 2 - intiToY + ScreenUtils.getStatusHeight(context)
                + DensityUtil.dpToPx(context, 47);
        ObjectAnimator xTranslate = ObjectAnimator.ofFloat(itemDownloadMain, "translationX", toX).setDuration(200);
        ObjectAnimator yTranslate = ObjectAnimator.ofFloat(itemDownloadMain, "translationY", toY).setDuration(200);
        AnimatorSet xyTranslate = new AnimatorSet();
        xyTranslate.playTogether(xTranslate, yTranslate);
        // The listener is empty, so nothing reacts to the end of the opening animation.
        xyTranslate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {


            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        xyTranslate.start();
    }


    /**
     * 平移到原来的view所在的地方
     */
    private void MoveBackView() {
        // Animating both translations back to 0 returns the card to the position set by its layout
        // margins, which is the original or clamped spot.
        ObjectAnimator xTranslate = ObjectAnimator.ofFloat(itemDownloadMain, "translationX", 0).setDuration(200);
        ObjectAnimator yTranslate = ObjectAnimator.ofFloat(itemDownloadMain, "translationY", 0).setDuration(200);
        AnimatorSet xyTranslate = new AnimatorSet();
        xyTranslate.playTogether(xTranslate, yTranslate);
        xyTranslate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // finish waits for the animation to end. overridePendingTransition(0, 0) then
                // suppresses the system exit animation, so the card's slide is the only visible
                // transition.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        xyTranslate.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default handling doesn't close the activity before
        // the reverse animation plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MoveBackView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayout() {
        // This layout must contain every id that the binder looks up.
        return R.layout.activity_show_manager_detial;
    }

    /**
     * The base class's error callbacks are left empty here, so permission, network and server
     * errors for any action are ignored on this screen.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }
}
