/*
 * Composes and publishes a feed post made of text with hot-topic tags, up to nine images, or one
 * recorded video. A TextWatcher on the editor counts characters, styles topic spans and opens the
 * topic search when '#' is typed, while keyboard-resize callbacks place a floating hot-topic bar
 * just above the keyboard. A recorded video comes back through onActivityResult, is cropped and
 * rotated by FFmpeg, and a thumbnail frame is written off the main thread before playback starts.
 * publish() checks login, upload keys and content, uploads the images or the video followed by its
 * thumbnail, then posts the assembled FeedBean as JSON; on success the screen finishes and opens
 * the comment page. Fields such as selectImages, videoPath, feedBean, isPosting and isTranspose
 * carry state between these asynchronous callbacks.
 */
package com.selretix.bunny.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.ChooseImageTempBean;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.common.PermissionConstants;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.HttpUploadUtils;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.media.recorder.MediaRecorderActivity;
import com.selretix.bunny.media.video.LyTextureVideoView;
import com.selretix.bunny.media.video.VideoviewActivity;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.InputSoftUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Tools;
import com.selretix.bunny.view.ChooseOrCameraPop;
import com.selretix.bunny.view.LyRelativeLayout;
import com.selretix.bunny.view.SquareLocalGridView;
import com.selretix.bunny.view.SquareViewAdapter;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own image-upload listener, as the give-up dialog listener, and as the listener for
 * the camera/photo/video chooser popup.
 */
public class PublishWriterActivity extends BaseActivity implements HttpUploadUtils.UploadListener,DialogGiveUpPublish.DialogLeftAndRightListener ,ChooseOrCameraPop.PopListener {
	/**
	 * Extra key under which getData reads a ChooseImageTempBean holding the chosen images.
	 */
	public static final String DATAS = "PublishWriterActivity_Datas";
	private SquareLocalGridView pb_sqareGrid;
	/**
	 * Chosen images; null until something is picked or shot. The grid and the picker cap it at 9,
	 * and the video path replaces it with a single thumbnail entry.
	 */
	private List<SelectImage> selectImages ;
	private ImageView pb_camera ;
	private ImageView pb_load ;
	private EditText pb_edit ;
	private DialogProgress progress;
	private FeedBean feedBean ;
	/**
	 * Current uploader; while its uploading flag is set, publish returns at once, and leftListener
	 * sets its cancelled flag.
	 */
	HttpUploadUtils uploadUtils ;
	/**
	 * Chooser popup, built in mode 0 when images already exist and mode 1 otherwise (see
	 * showPopWindow).
	 */
	ChooseOrCameraPop pop ;
	/**
	 * Session key under which the last successfully posted feedBean JSON is stored.
	 */
	private static final String FEEDBEAN = "feedBean" ;
	/**
	 * Output file for the camera intent, set in useCamera and checked again when
	 * REQUEST_CODE_CAMERA returns.
	 */
	private String path ;
	int lastIndex ; //文字的光标位置
	public static final int REQUEST_CODE_CAMERA = 1000 ;
	private FrameLayout videoViewWrapper;
	/**
	 * Thumbnail path, made from videoPath by replacing "mp4" with "jpg"; uploaded after the video
	 * as the post's image.
	 */
	private String videoThump ;
	SpannableString string ;
	private TextView tv_num ;
	private TextView tv_num2 ;
	private LinearLayout point_container ;
	private ImageView iv_hot ;
	private TextView tv_hot ;
	private LyRelativeLayout rootContainer ;
	/**
	 * Text length at the last counter update; the watcher only recounts and restyles when the
	 * length differs from it.
	 */
	int lastNum ;
	Handler handler ;
	private LinearLayout ll_hot ;
	int navBarSize ;
	/**
	 * Creation time; deialgetAKAndSk retries publish only when the keys arrive more than 1500 ms
	 * after it.
	 */
	long startTime ;
	private String videoPath ;
	private LyTextureVideoView videoView ;
	public LocalCacheManager manager ;
	/**
	 * After the first layout, top holds tv_num's on-screen y; showInput compares the keyboard top
	 * against it.
	 */
	Rect rectDes = new Rect();
	/**
	 * Last keyboard height given to showInput, possibly lowered by the per-device offsets there;
	 * the nav-bar callbacks reuse it.
	 */
	int resize ;
	/**
	 * Screen height used to place the hot bar; 0 means not read yet, and showInput then reads it.
	 */
	int screenHeight ;
	/**
	 * Label text from the intent extra "label"; setListeners inserts it into the editor once the
	 * watcher is attached.
	 */
	String label ;

	GsonBuilder builder = new GsonBuilder();
	Gson gson = builder.create();
	/**
	 * Topic names pulled from the content at publish time; serialized into feedBean.label and
	 * cached after a successful post.
	 */
	String [] labels ;

	List <Label> hotLabels = new ArrayList<>(); //热门标签列表
	boolean isInputHot ;//是否输入通过弹出热议 而输入的 #
	/**
	 * Set once the processed video has a saved thumbnail and is playing; onResume restarts
	 * playback only while it is true.
	 */
	private boolean isTranspose = false ;
	/**
	 * Order matters: views are bound before setViews and setListeners use them, the handler exists
	 * before setViews posts to it, and getData runs before setListeners so an intent label is
	 * inserted with the watcher active.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the navigation bar for this window.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
		setContentView(R.layout.activity_publish_writer2);
		startTime = System.currentTimeMillis() ;
		getViews();
		manager = new LocalCacheManager(context);
		manager.relinkTherapists();
		manager.buildHospitalTherapistMap();
		// Created before setViews, which posts the show-keyboard call through it.
		handler = new Handler();
		setViews();
		getData(getIntent());
		setListeners();
		progress = new DialogProgress(context, R.style.DialogStyle);
		// Registers for onEventMainThread string events; onDestroy unregisters.
		EventBus.getDefault().register(this);

		// Requests the hot-topic list; the result lands in onSuccess under UPDATE_LABLE.
		AppApi.updateLabels(context,"",this,request_tag);

		// Loads the FFmpeg binary early so compressTransePoseMp4File can run once a video comes
		// back.
		initFFmpeg();

		initDoubleClickContainer();
	}

	/**
	 * Loads the FFmpeg binary asynchronously; the handler only logs a failure, and an
	 * unsupported-device exception is caught and dropped.
	 */
	private void initFFmpeg() {
		FFmpeg fFmpeg = FFmpeg.getInstance(this);
		try {
			fFmpeg.loadBinary(new LoadBinaryResponseHandler(){

				@Override
				public void onFailure() {
					LogUtils.e("ffmpeg 执行 失败");
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onSuccess() {

				}
			});
		} catch (FFmpegNotSupportedException e) {

		}
	}

	/**
	 * Binds every view used later; it must run before setViews, setListeners and any callback that
	 * touches these fields.
	 */
	@Override
	public void getViews() {
		super.getViews();
		initTitleBar();
		pb_load = (ImageView) findViewById(R.id.pb_load);
		pb_camera = (ImageView) findViewById(R.id.pb_camera);
		pb_edit = (EditText) findViewById(R.id.pb_edit);
		pb_sqareGrid = (SquareLocalGridView) findViewById(R.id.pb_sqareGrid);
		// Initial chooser is built in the no-images mode; showPopWindow rebuilds it according to
		// the current selection.
		pop = new ChooseOrCameraPop(context,1);
		tv_num2 = (TextView) findViewById(R.id.tv_num2);
		point_container = (LinearLayout) findViewById(R.id.point_container);
		iv_hot = (ImageView)findViewById(R.id.iv_hot_button);
		tv_hot = (TextView)findViewById(R.id.tv_hot);
		rootContainer = (LyRelativeLayout) findViewById(R.id.root_container);
		ll_hot = (LinearLayout) findViewById(R.id.ll_hot);
		// The hot bar is drawn with no offscreen layer.
		ll_hot.setLayerType(View.LAYER_TYPE_NONE, new Paint());
		tv_num = (TextView) findViewById(R.id.tv_num);
		videoView = (LyTextureVideoView) findViewById(R.id.pb_videoview);
		videoViewWrapper = (FrameLayout) findViewById(R.id.videoview_wrap);
	}

	/**
	 * Sets the title and the "publish" action, seeds feedBean, and asks for the keyboard through a
	 * posted Runnable so it runs after the current onCreate pass.
	 */
	@Override
	public void setViews() {
		super.setViews();
		tv_title.setText("写感受");
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setText("发布");
		pb_sqareGrid.setUtils(ImageLoadUtils.getInstance(context));
		pb_sqareGrid.setIsLoadFile(true);
		getFeedBean() ;
		handler.post(new Runnable() {
			@Override
			public void run() {
				InputSoftUtils.shoSoftInput(pb_edit);
			}
		});

	}

	/**
	 * Builds a fresh FeedBean that copies only the hospital and disease fields from the saved one,
	 * so labels, images and content from an earlier post never carry over; publish calls it again
	 * on every attempt.
	 */
	private void getFeedBean() {
		FeedBean tempFeedBean = SpUtils.getFeedBean(context, GsonUtils.getInstance());
		tempFeedBean.labels = null;
		tempFeedBean.images = null ;
		tempFeedBean.content = null ;
		feedBean = new FeedBean();
		feedBean.hospitalName = tempFeedBean.hospitalName ;
		feedBean.hospitalId = tempFeedBean.hospitalId ;
		feedBean.diseaseName = tempFeedBean.diseaseName ;
		feedBean.diseaseId = tempFeedBean.diseaseId ;
		feedBean.diseases = tempFeedBean.diseases ;
	}

	/**
	 * Broadcasts a media scan so the gallery picks up a new camera photo: a scan-file broadcast on
	 * KitKat and later, a media-mounted broadcast for the external storage root on earlier
	 * versions.
	 */
	public void allScan() {
		// 通知图库更新
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			context.sendBroadcast(mediaScanIntent);
		} else {
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
		}
	}
	/**
	 * Wires clicks, keyboard and nav-bar callbacks, the text watcher and two one-shot layout
	 * listeners.
	 */
	@Override
	public void setListeners() {
		super.setListeners();
		iv_back.setOnClickListener(this);
		pb_camera.setOnClickListener(this);
		pop.setListener(this);
		tv_next.setOnClickListener(this);
		point_container.setOnClickListener(this);
		iv_hot.setOnClickListener(this);
		tv_hot.setOnClickListener(this);
		videoView.setOnClickListener(this);

		// LyRelativeLayout reports the keyboard height: a positive value shows the hot bar above
		// it and focuses the editor; otherwise the bar hides and focus moves to tv_num.
		rootContainer.setResizeChangListener(new LyRelativeLayout.ResizeChangListener() {
			@Override
			public void onResizeChangListener(int resize) {
				if(resize>0){ //软键盘出发顶起
					showInput(resize);
					pb_edit.requestFocus();
				}else { //隐藏软键盘
					hideInput();
					tv_num.requestFocus();
				}
			}

			@Override
			public void onNavBarShow(int navHeight) {
				// The test passes for every screen width under 1090 px: width 1080 gives 0 and
				// width 720 gives -360, both below 10. For those screens the height is re-read
				// when the nav bar shows and set to 1920 when it hides.
				if(ScreenUtils.getScreenWidth(context) -1080<10){
					screenHeight = ScreenUtils.getScreenHeight(context);
				}
				// Re-lays out the visible bar with the last keyboard height so it follows the
				// nav-bar change.
				if(ll_hot.getVisibility() == View.VISIBLE){
					LogUtils.e("隐藏虚拟键");
					showInput(resize);
				}
			}

			@Override
			public void onNavBarHide(int navHeight) {
				if(ScreenUtils.getScreenWidth(context) -1080<10){
					screenHeight = 1920 ;
				}
				if(ll_hot.getVisibility() == View.VISIBLE){
					LogUtils.e("隐藏虚拟键");
					showInput(resize);

				}
			}

		});

		pb_edit.addTextChangedListener(new TextWatcher() {
			// Index of the '#' just typed, handed to setSpannable so that one character is
			// removed.
			int lastStart ;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				LogUtils.e(sequence.toString()+"start=" + start+"before=" + before+"count=" + count);
				// A single inserted '#' opens the topic search. Example: typing '#' at index 5
				// gives start 5, count 1, and substring(5,6) is "#".
				if (count ==  1){
					if("#".equals(sequence.toString().substring(start,start+1))){
						openHotActivity();
						isInputHot = true;
						lastStart = start ;
					}
				}else {
					// Any other change that leaves the text empty, such as deleting the last
					// character (count 0), resets the counter to the 1000-character limit hint.
					if(TextUtils.isEmpty(sequence.toString())){
						tv_num.setText("(字数限制1000字以内)");
					}
				}

				LogUtils.e("isSelected="+pb_edit.isSelected()+"isActivated=" + pb_edit.isActivated()+"isDirty="+pb_edit.isDirty()+""+"isEnabled="+pb_edit.isEnabled()+"isInEditMode="+pb_edit.isInEditMode()+
				"onCheckIsTextEditor="+pb_edit.onCheckIsTextEditor());
			}

			@Override
			public void afterTextChanged(Editable s) {
				// After a '#' the character is removed and spans reapplied; the chosen topic text
				// arrives later through insertText. Otherwise the counter and spans update only
				// when the length changed.
				if(isInputHot){
					setSpannable(s,isInputHot,lastStart);
				}else {
					if(!TextUtils.isEmpty(s.toString())&&lastNum != s.toString().length()){
						lastNum = s.toString().length();
						setSpannable(s);
						// Up to 1000 characters the length is shown; above it, 1000 minus the
						// length, so 1005 characters show "-5".
						if(s.toString().length()<=1000){
							tv_num.setText(s.toString().length()+"");
							tv_num2.setText(s.toString().length()+"");
						}else {
							tv_num.setText((1000-s.toString().length())+"");
							tv_num2.setText((1000-s.toString().length())+"");
						}
					}
				}

			}
		});
		// Inserted here so the watcher is already attached and counts and styles the label.
		if(!TextUtils.isEmpty(label)){
			insertText(label);
		}

		// One-shot listener: removes itself on the first layout and records tv_num's screen top in
		// rectDes for showInput.
		rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				LogUtils.e("lllllllll");
				// 这一步是为了去除监听器，防止重复回调
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					rootContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					rootContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				int[] location = new int[2];
				tv_num.getLocationOnScreen(location);
				rectDes = new Rect();
				rectDes.top = location[1];
			}
		});
		ll_hot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 这一步是为了去除监听器，防止重复回调
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					ll_hot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					ll_hot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				int[] location = new int[2];
				ll_hot.getLocationOnScreen(location);
			}
		});

	}

	/**
	 * Reapplies topic spans over the whole text through AdapterHelper.
	 */
	private void setSpannable(Editable s) {
		AdapterHelper.applyTalkSpans(context, s.toString(), s);
	}

	/**
	 * Clears isInputHot before deleting because s.delete fires the watcher again; the nested
	 * afterTextChanged then takes the counting branch instead of deleting a second character.
	 * Empty text skips the delete, so an index out of range is not reached.
	 */
	private void setSpannable(Editable s, boolean isInputHot, int lastStart) {
		if(isInputHot){
			this.isInputHot = false;
		}

		if(!TextUtils.isEmpty(s.toString())){
			s.delete(lastStart,lastStart+1);
			AdapterHelper.applyTalkSpans(context, s.toString(), s);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Hides the hot bar when the keyboard closes.
	 */
	private void hideInput() {
		LogUtils.e("隐藏 软键盘");
		ll_hot.setVisibility(View.GONE);
	}

	/**
	 * Places the hot bar just above the keyboard. Top = screenHeight − keyboard height − (47dp
	 * title bar + status bar). Example: 1920 − 800 − (141 + 72) = 907 at density 3; the bar's top
	 * margin is then 907 − 120 (40dp) − tv_num2 height. For two specific device checks with
	 * heights over 850, a fixed pixel offset is subtracted first.
	 */
	private void showInput(final int resize) {
		this.resize = resize;
		LogUtils.e(mSession.getDeviceBrand()+"---"+Build.BRAND);
		ll_hot.setVisibility(View.VISIBLE);

		if(mSession.getModel().equals("OPPO R7s")&&this.resize>850){
			this.resize -= 120 ;
		}
		if("HUAWEI".contains(mSession.getDeviceBrand())&&this.resize>850){
			this.resize -= 108 ;
		}
		if(screenHeight==0){
			screenHeight = ScreenUtils.getScreenHeight(context);
		}

		LogUtils.e("show 软键盘 屏幕高度"+screenHeight);

		int heightDes ;
		if(navBarSize>0){
			heightDes = screenHeight
					- resize
					-   (DensityUtil.dpToPx(context, 47) + ScreenUtils.getStatusHeight(context));
		}else {
			heightDes = screenHeight
					- this.resize
					- navBarSize
					- (DensityUtil.dpToPx(context, 47) + ScreenUtils.getStatusHeight(context));
		}
		final int topOffset = heightDes ;
		// Posted so tv_num2.getHeight() is read after it has been measured.
		handler.post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams ll_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtil.dip2px(context,40))+tv_num2.getHeight());
				int left = 0;
				ll_param.setMargins(left,topOffset - (DensityUtil.dpToPx(context, 40))-tv_num2.getHeight(),0,0);
				ll_hot.setLayoutParams(ll_param);

				// The duplicate counter tv_num2 shows only when the bar would cover tv_num.
				// Example: 1920 − 800 − 120 = 1000, so a tv_num top of 1200 makes it visible.
				if(rectDes!=null&&screenHeight-resize-DensityUtil.dpToPx(context, 40)<rectDes.top){
					tv_num2.setVisibility(View.VISIBLE);
				}else {
					tv_num2.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * The title-bar back icon follows the same exit path as the hardware back key.
	 */
	@Override
	public void setIcBack() {
		showExitDialog();
	}

	/**
	 * Publishes unless isDoubleClick reports a repeat within 1000 ms or a post is already in
	 * flight.
	 */
	@Override
	public void setTv_next() {
		if(!isDoubleClick(1,1000L)&&!isPosting){
			publish() ;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle = new Bundle();
		switch (v.getId()){
			case R.id.pb_camera:
				showPopWindow();
				break;
			case R.id.pb_videoview:
				if(!TextUtils.isEmpty(videoPath)){
					// Tapping the preview opens the full-screen player for the processed video.
					VideoviewActivity.openVideoActivity(context,videoPath);
				}
				break;
			case R.id.point_container:
				InputSoftUtils.shoSoftInput(pb_edit);
				break;
			case R.id.iv_hot_button:
			case R.id.tv_hot:
				openHotActivity();
				break;
			default:
				break;
		}
	}

	/**
	 * Passes the cached hot topics to the search screen; the picked topic comes back under
	 * SearcheHotTalkActivity.RESULT_CODE in setResultView.
	 */
	private void openHotActivity() {
		Bundle bundle = new Bundle();
		if(hotLabels!=null){
			bundle.putParcelableArrayList("datas", (ArrayList<? extends Parcelable>) hotLabels);
		}
		openActivityFoResult(SearcheHotTalkActivity.class,bundle);
	}

	/**
	 * Inserts text at the editor's current cursor and records that position in lastIndex.
	 */
	public void insertText(String text) {
		lastIndex = pb_edit.getSelectionStart();
		pb_edit.getText().insert(lastIndex,text);
	}

	/**
	 * 发布感受的
	 */
	private void publish() {
		// An upload in progress blocks a second publish.
		if(uploadUtils!=null&&uploadUtils.uploading){
			return;
		}
		// Rebuilds feedBean so each attempt starts from the copied hospital and disease fields
		// only.
		getFeedBean();
		feedBean.content = Tools.values(pb_edit) ;
		// Not logged in: opens login and stops; a later "login" event calls publish again through
		// onEventMainThread.
		if (!CommonUtils.isLogined(context)) {
			Bundle bundle = new Bundle();
			bundle.putInt("from_where", 0x6e);
			openActivity(LoginActivity.class, bundle);
			isPosting = false ;
			return;
		}else if(mSession.getUploadKeys()==null){
			AppApi.getQiniuKey(context,this,request_tag);
			return;
		}

		if (CommonUtils.containsEmoji(feedBean.content)){
			ShowMessage.showToast(context, getResources().getString(R.string.no_emoj));
			return;
		}else if(TextUtils.isEmpty(feedBean.content)&&TextUtils.isEmpty(videoPath)&&(selectImages==null||selectImages.size()==0)){
			ShowMessage.showToast(context, "请至少填点感受或上传一张图片或小视频");
			return ;
		}
		labels = AdapterHelper.extractTalkNames(feedBean.content);
		feedBean.label = gson.toJson(labels);
		if (!AppUtils.isNetworkAvailable(context)) {
			isPosting = false ;
			ShowMessage.showToast(context, getResources().getString(R.string.net_error));
		} else {
			isPosting = true ;
			progress.show() ;
			// Three paths: images are uploaded and then onUpLoadSuccess posts; text alone is
			// posted at once; a video goes through the listener below.
			if(TextUtils.isEmpty(videoPath)){
				if(selectImages!=null&&selectImages.size()>0){
					uploadUtils = new HttpUploadUtils(context,mSession.getUploadKeys().ak,mSession.getUploadKeys().sk);
					uploadUtils.setListener(this);
					uploadUtils.uploadImages(selectImages);
				}else {
					MobclickAgentValue.onEvent(context,"community_post");
					postFeed(gson) ;
				}
			}else{ //直接视频
				uploadUtils = new HttpUploadUtils(context,mSession.getUploadKeys().ak,mSession.getUploadKeys().sk);
				// This listener is called twice: first with the video URL, when it queues the
				// thumbnail upload through the same uploader; then with the image URL, when it
				// fills images and posts. Empty content becomes a tab and spaces so the post
				// carries some text.
				uploadUtils.setListener(new HttpUploadUtils.UploadListener() {
					@Override
					public void onUpLoadSuccess(int type, String[] urls) {
						if(urls[0].contains("mp4")){
							selectImages = new ArrayList<>() ;
							SelectImage selectImage = new SelectImage();
							selectImage.path=videoThump;
							selectImages.add(selectImage);
							feedBean.video = urls[0] ;
							uploadUtils.uploadImages(selectImages);
						}
						if(urls[0].contains("jpg")){
							feedBean.images = CommonUtils.getFeedImagBeans(Arrays.asList(urls),selectImages);
							if(TextUtils.isEmpty(feedBean.content)){
								feedBean.content = "\t  " ;
							}
							MobclickAgentValue.onEvent(context,"community_postvideo");
							postFeed(gson) ;
						}
					}

					@Override
					public void onUpLoadFailue() {
						isPosting = false ;
						ShowMessage.showToast(context, "网络异常稍候再试");
						if(progress.isShowing()){
							progress.dismiss();
						}
					}
				});
				uploadUtils.uploadFile(videoPath);
			}
		}
	}

	/**
	 * 点击相机之后的弹出
	 */
	private void showPopWindow() {
		// Mode 0 when images already exist, mode 1 otherwise; the keyboard is hidden before the
		// popup is shown anchored to the title.
		if(selectImages!=null&&selectImages.size()>0){
			pop = new ChooseOrCameraPop(context,0);
		}else {
			pop = new ChooseOrCameraPop(context,1);
		}
		pop.setCameraPhotoDes();
		pop.setListener(this);
		hideSoftInput(pb_edit.getWindowToken());
		PopWindowUtils.Show(pop,context,tv_title);
	}
	/**
	 * Without camera permission it starts the request under code 1002, handled in
	 * onRequestPermissionsResult.
	 */
	@Override
	public void clickCamera() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			checkPermisson(Manifest.permission.CAMERA,1002 ,R.string.permissonmustneedcamera);
			return;
		}else {
			useCamera();
		}
	}

	/**
	 * Names the photo after the current time in whole seconds, e.g. 12345678 ms gives 12345.jpg,
	 * so two shots in the same second share a file name.
	 */
	private void useCamera() {
		// 拍照后保存的图片的位置
		path = FileUtils.buildFile(AppUtils.getPath(this, AppUtils.StorageFile.tempfile) + String.valueOf(System.currentTimeMillis() / 1000) + ".jpg", false).getPath();

		// 点击拍照的意图
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// 照相意图之后的回传
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		// The result is handled under REQUEST_CODE_CAMERA in onActivityResult.
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}
	/**
	 * Without storage read permission it requests it under code 1001.
	 */
	@Override
	public void clickPhotos() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			checkPermisson(Manifest.permission.READ_EXTERNAL_STORAGE,1001 ,R.string.permissonmustneedextorage);
			return;
		}else {
			choosePhotos();
		}
	}

	/**
	 * Opens the picker with the current selection, when there is one, and a limit of 9.
	 */
	private void choosePhotos() {
		Bundle bundle = new Bundle() ;
		ChooseImageTempBean chm = new ChooseImageTempBean();
		if(selectImages!=null){
			chm.selectImages = selectImages ;
			bundle.putSerializable("ImageFloderAcitvity_Datas",chm);
		}
		bundle.putInt("num", 9);
		openActivityFoResult(ImageFloderAcitvity.class, bundle);
	}

	/**
	 * 录视频
	 */
	@Override
	public void recordVideo() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			checkPermisson(Manifest.permission.READ_EXTERNAL_STORAGE,1003 ,R.string.permissonmustneedrecordvideo);
			return;
		}else {
			chooseRecordVideo();

		}
	}
	/**
	 * Clears isTranspose so onResume does not replay the old video; the recorder's output returns
	 * under result code 1038 and is handled by detialIntent.
	 */
	private void chooseRecordVideo() {
		openActivityFoResult(MediaRecorderActivity.class,null);
		isTranspose = false ;
	}

	/**
	 * Back closes the chooser if it is open, otherwise goes through showExitDialog; either way the
	 * key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:// 监听返回键
				if(pop.isShowing()){
					pop.dismiss();
					return true ;
				}else {
					showExitDialog() ;
					return true ;
				}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 如果有图片，编辑状态下的backkey
	 */
	private void showExitDialog() {
		// With nothing entered it finishes at once; otherwise it asks first, and leftListener
		// cancels any upload and finishes.
		if(TextUtils.isEmpty(Tools.values(pb_edit))&&(selectImages==null||selectImages.size()<=0)&&TextUtils.isEmpty(videoPath)){ //如果什么都没有
			finish();
		}else {
			DialogGiveUpPublish dg = new DialogGiveUpPublish(context,R.style.DialogStyle);
			dg.setListener(this);
			dg.show();
			dg.getWindow().setWindowAnimations(R.style.updateEnterStyle);
		}
	}
	/**
	 * The camera result is judged by whether the output file exists, not by resultCode, so a
	 * cancelled capture that wrote nothing adds no image. Every result then also goes through
	 * setResultView.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE_CAMERA){
			allScan();
			if (new File(path).exists()) {
				if (selectImages == null) {
					selectImages = new ArrayList<SelectImage>();
				}
				// The new image's index is the current list size, so indices follow insertion
				// order.
				SelectImage selectedImage = new SelectImage(selectImages.size(), path);
				selectedImage.type = 1 ;
				selectImages.add(selectedImage);
				fillImageForGridView();
			}
		}
		setResultView(resultCode,data);
	}
	/**
	 * 根据返回码处理返回的结果
	 * @param resultCode
	 * @param data
	 */
	private void setResultView(int resultCode, Intent data) {
		switch (resultCode){
			case AddTagActivity.RESULT_CODE:
				LogUtils.e("添加标签");
				List <Label> list =  data.getExtras().getParcelableArrayList("ADD_TAGS");
				break;
			case 1038:
				detialIntent(data);
				break;
			case SearcheHotTalkActivity.RESULT_CODE:
				//热门标签
				String label = data.getStringExtra("hotTalk");
				// The picked topic is inserted at the cursor and recorded as a named event.
				insertText(label);
				MobclickAgentValue.onEvent(context,"community_write_topic");
				break;
			case ImageBrowserDeleteActivity.RESULT_CODE:
				// The image browser returns the edited list, which getData reads under DATAS.
				getData(data);
				break;
		}
	}
	/**
	 * Reads the recorder's "mp4" extra and does nothing when it is empty; otherwise it shows
	 * progress, swaps the camera button for the loading indicator, and runs FFmpeg into a new file
	 * name built from the input.
	 */
	private void detialIntent(Intent data) {
		videoPath = data.getStringExtra("mp4");
		if(TextUtils.isEmpty(videoPath)){
			return ;
		}
		progress.show();
		pb_load.setVisibility(View.VISIBLE);
		pb_camera.setVisibility(View.GONE);
		LogUtils.e(videoPath);
		String mobVideo = FileUtils.getNewFileName2(videoPath);
		LogUtils.e(mobVideo);
		compressTransePoseMp4File(mobVideo);
	}
	/**
	 * 视频前置后置摄像头 旋转问题解析方案
	 */
	private void compressTransePoseMp4File(final String outputPath) {
		try {
			String cmd [] = new String[]{
					"-i",videoPath,	"-vf", "crop=360:480:0:0,transpose=1", "-codec:v", "libx264",
					"-crf", "25",  "-preset", "ultrafast", "-threads", "3" ,"-strict", "-2", "-y",outputPath};
			FFmpeg.getInstance(context).execute(cmd, new FFmpegExecuteResponseHandler() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String message) { //成功执行
					videoPath = outputPath;
					saveFrame(videoPath);
				}

				@Override
				public void onProgress(String message) {
					LogUtils.e(message);
				}

				@Override
				public void onFailure(String message) { //失败或取消
					LogUtils.e(message);
					ShowMessage.showToast(context, "视频处理失败");
					videoPath = "" ;
					pb_load.setVisibility(View.GONE);
					pb_camera.setVisibility(View.VISIBLE);
					if(progress!=null&&progress.isShowing()){
						progress.dismiss();
					}
				}

				@Override
				public void onFinish() {

				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
			e.printStackTrace();
			progress.dismiss();
		}
	}

	/**
	 * Grabs the frame nearest 1 µs on the computation scheduler and writes it as a JPEG beside the
	 * video, delivering the result on the main thread. Example: /x/a.mp4 gives /x/a.jpg; every
	 * "mp4" in the path is replaced.
	 */
	public void saveFrame(final String filePath) {
		Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				emitFrame(subscriber);
			}

			public void emitFrame(Subscriber<? super Boolean> subscriber) {
				// init MediaMetadataRetriever
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(filePath);
				Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
				videoThump = videoPath.replace("mp4","jpg");
				subscriber.onNext(compressBmpToFile(bitmap, videoThump));
			}
		}).subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {

					}

					// Errors in the grab or write path reset the loading indicator and the camera
					// button.
					@Override
					public void onError(Throwable e) {
						LogUtils.e(e.getMessage());
						if(progress!=null&&progress.isShowing()){
							progress.dismiss();
						}
						ShowMessage.showToast(context, "视频处理失败请重新录制");
						pb_load.setVisibility(View.GONE);
						pb_camera.setVisibility(View.VISIBLE);
					}

					@Override
					public void onNext(Boolean isSuccess) {
						onFrameSaved(isSuccess);
					}

					// On success it marks the video as processed and starts the preview.
					public void onFrameSaved(Boolean isSuccess) {
						if(progress.isShowing()){
							progress.dismiss() ;
						}
						if (isSuccess) {
							isTranspose = true ;
							pb_load.setVisibility(View.GONE);
							mp4Player();
						}
					}
				});
	}
	/**
	 * Sets and prepares the processed file, starts playback, and swaps the camera button for the
	 * video preview.
	 */
	public void mp4Player() {
		isTranspose = true ;
		videoView.setVideoPath(videoPath);
		videoView.preparePlayback();
		videoView.start();
		pb_camera.setVisibility(View.GONE);
		videoViewWrapper.setVisibility(View.VISIBLE);
	}

	/**
	 * Deletes any existing file, encodes the bitmap to JPEG at quality 100 in memory, then writes
	 * it out. It returns false on an I/O error and recycles the bitmap only after a successful
	 * write.
	 */
	public boolean compressBmpToFile(Bitmap bmp, String filename) {
		File file = new File(filename);
		if (file.exists()) {
			file.delete();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (bmp != null)
			bmp.recycle();
		return true;
	}
	/**
	 * Upload keys have arrived; publish is retried only when more than 1500 ms have passed since
	 * onCreate, and an earlier arrival triggers nothing here.
	 */
	@Override
	public void deialgetAKAndSk() {
		super.deialgetAKAndSk();
		if(System.currentTimeMillis()-startTime>1500){
			publish();
		}
	}
	/**
	 * Shows the images plus one empty add-cell while there are fewer than 9, so 3 images give 4
	 * cells and 9 give 9. The empty cell has no path and opens the chooser; an image opens the
	 * browse/delete screen at its position.
	 */
	private void fillImageForGridView() {
		if(selectImages!=null&&selectImages.size()>0){
			pb_sqareGrid.setVisibility(View.VISIBLE);
			pb_camera.setVisibility(View.GONE);
			final List<SelectImage> images = new ArrayList<SelectImage>();
			images.addAll(selectImages);
			if (selectImages.size() < 9) {
				images.add(new SelectImage());
			}
			SquareViewAdapter adapter = new SquareViewAdapter() {

				@Override
				public int getCount() {
					return images.size();
				}

				@Override
				public Object getItem(int position) {
					return images.get(position).index;
				}

				@Override
				public String getImageUrl(int position) {
					return images.get(position).path;
				}

				@Override
				public void onItemClick(View view, int position, Object object) {
					if (TextUtils.isEmpty(getImageUrl(position))) {
						showPopWindow();
					}else {
						ChooseImageTempBean hm = new ChooseImageTempBean();
						Bundle bundle = new Bundle();
						if(selectImages!=null){
							hm.selectImages=selectImages;
							hm.index = position ;
							bundle.putSerializable("param_urls_image", hm);
						}
						openActivityFoResult(ImageBrowserDeleteActivity.class, bundle);
					}
				}
			};
			pb_sqareGrid.setAdapter(adapter);
		}else{
			pb_sqareGrid.setVisibility(View.GONE);
			pb_camera.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		getData(intent);
	}

	/**
	 * Reads the selected images under DATAS and redraws the grid. It also overwrites label with
	 * the "label" extra, which is null when that extra is absent.
	 */
	public void getData(Intent data) {
		if (data.getExtras() != null) {
			ChooseImageTempBean hashMap = (ChooseImageTempBean) data.getExtras().getSerializable(DATAS);
			if(hashMap!=null&&hashMap.selectImages.size()>=0){
				selectImages = hashMap.selectImages ;
				fillImageForGridView() ;
			}
			List<Label> tags = data.getExtras().getParcelableArrayList("Search_TAGS");
			if(tags != null && tags.size() > 0){
			}
			label = data.getExtras().getString("label");
		}

	}
	/**
	 * Image-only path: the uploaded URLs are paired with selectImages to build feed images, and
	 * the post is made.
	 */
	@Override
	public void onUpLoadSuccess(int type, String[] urls) {
		feedBean.images = CommonUtils.getFeedImagBeans(Arrays.asList(urls),selectImages);
		Gson gson = new Gson() ;
		postFeed(gson) ;
	}

	/**
	 * Clears isPosting so the user can publish again after the failure.
	 */
	@Override
	public void onUpLoadFailue() {
		isPosting = false ;
		ShowMessage.showToast(context, "网络异常稍候再试");
		if(progress.isShowing()){
			progress.dismiss();
		}
	}

	/**
	 * Marks the post as feedType 1 and adds the saved surgery date and treatment plan when the
	 * session has them; a stored plan that is not numeric makes Integer.valueOf throw.
	 */
	private void postFeed(Gson gson) {
		feedBean.feedType = 1;
		String date = mSession.getString("sugery_date","");
		String type = mSession.getString("sugery_type","");
		if (!TextUtils.isEmpty(date)) {
			feedBean.extraInt2 = SpUtils.getSugeryDate(mSession,date);
			LogUtils.e("PublishString-------"+SpUtils.getSugeryDate(mSession, date));
		}

		if (!TextUtils.isEmpty(type)) {
			feedBean.treatmentPlan = Integer.valueOf(mSession.getString("sugery_type", ""));
			LogUtils.e("PublishString-------"+feedBean.treatmentPlan);
		}

		AppApi.postFeed(context,gson.toJson(feedBean),this,request_tag);

	}

	/**
	 * A posted feed stores feedBean JSON, finishes, then either opens login or caches the used
	 * labels, posts "postFeed" on EventBus, and opens CommentActivity with the returned FeedBean.
	 * Hot topics are kept, and the hot entry is shown only when the list is non-empty.
	 */
	@Override
	public void onSuccess(AppApi.Action action, Object result) {
		super.onSuccess(action, result);
		switch (action) {
			case FEED_FEED:
				progress.dismiss() ;
				ShowMessage.showToast(context, "发布成功");
				mSession.putString(FEEDBEAN,gson.toJson(feedBean));
				this.finish();
				if (!CommonUtils.isLogined(context)) {
					this.openActivity(LoginActivity.class);
				}else {
					if(labels!=null&&labels.length>0){ //发布标签缓存
						SpUtils.saveLastUseLabel(mSession,labels,gson); //存储以供下次启动
						if(!TextUtils.isEmpty(label)){
							for (String label:labels){
								if(label.equals(label)){
									break ;
								}
							}
						}
					}
					EventBus.getDefault().post("postFeed");
					Bundle bundle = new Bundle();
					bundle.putParcelable("datas", (FeedBean) result);
					AdapterHelper.startActivity(context,CommentActivity.class,bundle);
				}
				break;
			case UPDATE_LABLE: //热门标签
				hotLabels = (List<Label>) result;
				if(hotLabels.size()>0){
					setHotLable();
				}
				break ;
		}
	}

	private void setHotLable() {
		tv_hot.setVisibility(View.VISIBLE);

	}

	/**
	 * Only a failed post is handled here; it dismisses progress and shows a failure toast.
	 */
	@Override
	public void onError(AppApi.Action action, Object result) {
		super.onError(action, result);
		switch (action) {
			case FEED_FEED:
				progress.dismiss() ;
				ShowMessage.showToast(context, "发布失败");
				break;
		}
	}
	/**
	 * On this callback the action is simply repeated: the post through publish, or the hot-topic
	 * fetch.
	 */
	@Override
	protected void deialForidenPermission(AppApi.Action action) {
		switch (action) {
			case FEED_FEED:
				publish();
				break ;
			case UPDATE_LABLE:
				AppApi.updateLabels(context,"",this,request_tag);
				break ;
		}
	}

	/**
	 * A server error on the post dismisses progress and shows a failure toast.
	 */
	@Override
	protected void deialOnServerError(AppApi.Action action) {
		switch (action) {
			case FEED_FEED:
				if(progress.isShowing()){
					progress.dismiss();
				}
				ShowMessage.showToast(context, "发布失败");
				break ;
		}
	}
	/**
	 * A connection error on the post only dismisses progress.
	 */
	@Override
	protected void deialOnIntentError(AppApi.Action action) {
		switch (action) {
			case FEED_FEED:
				if(progress.isShowing()){
					progress.dismiss();
				}
				break ;
		}
	}
	/**
	 * Give-up choice: a running upload is flagged cancelled before the screen closes.
	 */
	@Override
	public void leftListener() {
		if(uploadUtils!=null&&uploadUtils.uploading){
			uploadUtils.cancelled=true;
		}
		finish();
	}

	/**
	 * The other dialog choice keeps the user editing; nothing extra happens here.
	 */
	@Override
	public void rightListener() {

	}

	/**
	 * 关闭activty 关闭键盘
	 */
	@Override
	public void finish() {
		// The keyboard hide is posted to a new main-thread Handler so it runs after finish
		// returns.
		super.finish();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				InputSoftUtils.hideSoftInput(pb_edit);
			}
		});
	}

	/**
	 * Releases the player, stops any FFmpeg process and unregisters from EventBus.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(videoView!=null){
			videoView.releasePlayer();
			videoView = null ;
		}
		FFmpeg.getInstance(context).killRunningProcesses();
		FFmpeg.getInstance(context).killRunningProcesses();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * "login" resumes a publish that stopped for login; "reset" removes the video and brings back
	 * the camera button.
	 */
	public void onEventMainThread(String event) {
		if("login".equals(event)){
			publish();
		}
		if("reset".equals(event)){
			videoViewWrapper.setVisibility(View.GONE);
			pb_camera.setVisibility(View.VISIBLE);
			videoPath = "" ;
		}
	}
	/**
	 * Restarts the preview only when a processed video exists, the view holds a path and
	 * isTranspose is set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(videoPath)&&!TextUtils.isEmpty(videoView.getPath())&&isTranspose){
			mp4Player();
		}
	}

	/**
	 * Pauses the preview and hides the keyboard when the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(videoView.isPlaying()){
			videoView.pausePlayback();
		}
		InputSoftUtils.hideSoftInput(pb_edit);

	}


	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * what is the request code and desc the string resource for the explanation; when a rationale
	 * is due, only the settings dialog is shown and no system request is made in that call.
	 */
	public void checkPermisson(String permission, int what,int desc) {
		// For video, the rationale dialog is shown if any of the three permissions has a
		// rationale pending. Otherwise the system request is made.
		if(what==1003){
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_EXTERNAL_STORAGE)||ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)||ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.RECORD_AUDIO)) {
				LogUtils.e("展示 为什么");
				showMustNeedDialog(desc);
			}else {
				ActivityCompat.requestPermissions(this,
						PermissionConstants.RECORD_VIDEO_PERMISSIONS,
						what);
			}
		}else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					permission)) {
				LogUtils.e("展示 为什么");
				showMustNeedDialog(desc);
			}else {
				ActivityCompat.requestPermissions(this,
						new String[]{permission},
						what);
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result, as when the request is interrupted, is ignored.
		if(grantResults.length == 0) return;
		// Codes 1002 and 1001 ask for one permission each, so only the first result is checked.
		if (requestCode == 1002){
			if(grantResults[0]==PermissionChecker.PERMISSION_GRANTED){
				useCamera();
			}else {
				showMissingPermissionDialog(R.string.permissondismisscamera);
			}
		}
		if (requestCode == 1001) {
			if(grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
				choosePhotos() ;
			} else {
				showMissingPermissionDialog(R.string.permissondismissextorage);
			}
		}
		if(requestCode == 1003){
			// 录视频需要全部权限都被授予
			boolean allGranted = grantResults.length > 0;
			for (int result : grantResults) {
				if (result != PermissionChecker.PERMISSION_GRANTED) {
					allGranted = false;
				}
			}
			if (allGranted) {
				chooseRecordVideo();
			} else {
				showMissingPermissionDialog(R.string.permissondismissrecordvideo);
			}
		}

	}

	/**
	 * 显示提示信息
	 */
	private void showMissingPermissionDialog(int desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.help);
		builder.setMessage(context.getResources().getString(desc));
		builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PermissionConstants.openAppSettings(context);
			}
		});

		builder.show();
	}

	/**
	 * Shown in place of the system request while a rationale is due, with the same two buttons.
	 */
	private void showMustNeedDialog(int desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.help);
		builder.setMessage(context.getResources().getString(desc));
		builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PermissionConstants.openAppSettings(context);
			}
		});

		builder.show();
	}

	/**
	 * Besides the base handling, it dismisses any visible progress dialog.
	 */
	@Override
	protected void detialMoreClient() {
		super.detialMoreClient();
		if(progress!=null&&progress.isShowing()){
			progress.dismiss();
		}
	}
}
