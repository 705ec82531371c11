/*
 * Shows a web page in a WebView for one of several content kinds, chosen by an integer type passed
 * in the launching Intent: fixed agreement pages (0 and 4), an ad or banner whose content is first
 * fetched from the server (1 and 2), and a knowledge article loaded from a given URL (3). onCreate
 * reads the extras into fields, derives the load and share URLs, then builds the views, starts
 * loading and wires the listeners. While a page is shown it can call back through the jstojava
 * interface and a prompt hook, which fill shareInfoBean and bannerId or answer with the user's
 * data. The title-bar button either reloads the page or opens a share popup that draws its title,
 * text and image from the JavaScript share info or from fields set while loading. For type 1, time
 * on the page is measured from page start to an id change or destruction and reported with
 * AppApi2.clickMessage.
 */
package com.selretix.bunny.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.google.gson.Gson;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.Banner;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.bean.ShareInfoBean;
import com.selretix.bunny.bean.WebContent;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.ShareCustomPop;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 自定义webview
 * 
 */
public class WebViewActivity extends BaseActivity {

	/** 显示html的类型:0用户协议 1广告详情 2banner 3知识详情 4隐私协议*/
	private int type;
	/**webview*/
	private WebView mWebView;
	/**接收到加载错误*/
	private boolean isReceiveError; 
	/**动态*/
	private DynamicBoxView dynamicBoxView;
	/**是否已重新加载过*/
	private boolean hasFirstReload;
	/**文件路径*/
	private String nFile;
	/**刷新*/
	private ImageView iv_refresh;
	/**分享*/
	private ShareCustomPop pop;
	/**请求到wb的内容*/
	private WebContent webContent;
	/** loading webview url*/
	private String url;
	/**分享的相关信息*/
	private ShareInfoBean shareInfoBean;
	/**分享的标题*/
	private String shareTitle;
	/**分享的地址*/
	private String shareUrl;
	/**广告的info*/
	private Info info;
	/**Banner info*/
	private Banner banner;
	/**分享的内容*/
	private String jsContent;
	/**记录广告banner活动的id*/
	private long bannerId;
	/**记录页面的停留时间*/
	private long startTime,endTime;
	/**js*/
	String neme,Jsurl,userUrl,webTitle,coverUrl;
	/**
	 * JsLogin holds the text "true" or "false" mirroring isLogin; getData sets it for types other
	 * than 1, 2 and 4, so it can be placed in the prompt reply.
	 */
	String JsUserId,JsDeviceId,JsLogin;
	boolean isLogin;
	
	
	/**
	 * 打开webview
	 * 
	 * @param context
	 */
	public static void startWebViewActivity(Context context, int type, Banner banner) {
		// getData reads these back under "type" and "data"; with type 2 the Banner's forwardTo
		// becomes both the load URL and the share URL.
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putParcelable("data", banner);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 打开webview
	 * 
	 * @param context
	 */
	public static void startWebViewActivity(Context context, int type) {
		// Only the type is stored, so getData leaves the article fields null; this fits the fixed
		// pages of types 0 and 4.
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 打开webview 广告
	 * 
	 * @param context
	 */
	public static void startWebViewActivity(Context context, int type, Info info) {
		// With type 1, onCreate takes info.url as the page URL and info.id as the id used for time
		// reporting.
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putParcelable("data", info);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 打开webview 知识详情
	 * 
	 * @param context
	 */
	public static void startWebViewActivity(Context context, int type, String neme,String Jsurl, String userUrl,
			boolean isLogin, String JsUserId, String JsDeviceId,String coverUrl, String webTitle,String WebContent) {
		// Each argument goes under its own key; "url" carries Jsurl, and getData maps webTitle,
		// coverUrl and WebContent to the share title, image and summary.
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("name", neme);
		bundle.putString("url", Jsurl);
		bundle.putBoolean("isLogin", isLogin);
		bundle.putString("JsUserId", JsUserId);
		bundle.putString("JsDeviceId", JsDeviceId);
		bundle.putString("userUrl", userUrl);
		bundle.putString("coverUrl", coverUrl);
		bundle.putString("webTitle", webTitle);
		bundle.putString("webContent", WebContent);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData must run first so that type, info, banner and Jsurl are set before the URLs are
		// derived; getViews must come before setViews, which uses tv_title and mWebView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		getData();
		if (info != null) {
			url = info.url;
			getShareParamUrl(url);
		}
		if (banner != null) {
			// A banner gets no bunny=1 handling: it loads and shares forwardTo as it is.
			url = banner.forwardTo;
			shareUrl = banner.forwardTo;
		}
		// For an article only shareUrl is derived here; setViews loads Jsurl unchanged.
		if (type == 3&&!TextUtils.isEmpty(Jsurl)) {
			getShareParamUrl(Jsurl);
		}
		getViews();
		setViews();
		setListeners();
	}

	private void getData() {
		// Missing extras give type 0, the user agreement page.
		type = getIntent().getIntExtra("type", 0);//类型为0
		// When type is 4 the bundle is skipped entirely; otherwise type is read again from the
		// same key and picks which extras to read.
		if (getIntent().getExtras() != null&&type!=4) {
		Bundle bundle = getIntent().getExtras();
			type = bundle.getInt("type", 0);
			if (type == 1) {
				// Types 1 and 2 need a Parcelable under "data"; if it is absent, reading its id
				// throws a NullPointerException.
				info = bundle.getParcelable("data");
				bannerId = info.id;
			} else if (type == 2) {
				banner = bundle.getParcelable("data");
				bannerId = banner.id;
			} else {
				// Types 0 and 3 take this branch; for type 0 the keys are absent, so the strings
				// come back null and isLogin is false.
				neme = bundle.getString("name");
				Jsurl = bundle.getString("url");
				JsUserId = bundle.getString("JsUserId");
				JsDeviceId = bundle.getString("JsDeviceId");
				isLogin = bundle.getBoolean("isLogin", false);
				userUrl = bundle.getString("userUrl");
				webTitle = bundle.getString("webTitle");
				coverUrl = bundle.getString("coverUrl");
				jsContent = bundle.getString("webContent");
				if (isLogin){
					JsLogin="true";
				} else {
					JsLogin="false";
				}
			}
		}
	}

	@Override
	protected void deialForidenPermission(AppApi.Action action) {
		// 重新 获取权限，获取内容
		getContent();
	}

	@Override
	protected void deialOnServerError(AppApi.Action action) {
		// Only a failed GET_CONTENT shows the no-network view; tapping it calls getContent again
		// through dynamicNoNetWorkClickListener.
		switch (action) {
		case GET_CONTENT:
			dissMissloadingDialog();
			dynamicBoxView.showNoIntentNetView();
			break;
		default:
			break;
		}
	}

	@Override
	protected void deialOnIntentError(AppApi.Action action) {
		// 获取内容联网失败
		switch (action) {
		// Same handling as a server error: the loading dialog closes and the retry view appears.
		case GET_CONTENT:
			dynamicBoxView.showNoIntentNetView();
			dissMissloadingDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void getViews() {
		tv_title = (TextView) findViewById(R.id.title_tv);
		iv_back = (ImageView) findViewById(R.id.title_back);
		tv_next = (TextView) findViewById(R.id.title_right);
		iv_refresh = (ImageView) findViewById(R.id.title_button);
		mWebView = (WebView) findViewById(R.id.web_view);
		dynamicBoxView = (DynamicBoxView) findViewById(R.id.dynamic_box);// 动态view
		// dynamicBoxView switches between the WebView and its status views, so the WebView is
		// handed to it before any load starts.
		dynamicBoxView.setContentView(mWebView); // 设置mainLayout contentview
		dynamicBoxView.showContentView();
		initDialogProgress();

		WebSettings settings = mWebView.getSettings();
		WebSettings webSettings = mWebView.getSettings();
		// Wide viewport with overview mode makes wide pages open scaled to the screen width; zoom
		// stays on, and setZoomViewInvisible later hides only the buttons.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);

		// JavaScript must be on for the jstojava calls and for the javascript: URLs run in
		// onPageFinished.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);

		mWebView.requestFocus();
		// Downloads are not handled by the WebView; DownloadHandler passes them to another app.
		mWebView.setDownloadListener(new DownloadHandler());// 设置下载监听事件，集成自DownloadListener

		if (Build.VERSION.SDK_INT >= 17) {// below 17 a page can call any method of the object by reflection
			// Without the interface, jsToJavaShareInfo and jsToJavaId are never called, so
			// shareInfoBean stays null and sharing uses the fallback fields.
			mWebView.addJavascriptInterface(new JstoJava(), "jstojava");
		}
		setZoomViewInvisible(settings);// 不显示zoom
		
		if (Build.VERSION.SDK_INT >= 16) {
		    // setAllowUniversalAccessFromFileURLs is reached by reflection and set to true; any
		    // lookup or call failure is only printed and the setting keeps its default.
		    Class<?> clazz = mWebView.getSettings().getClass();
		    try{ // 利用反射机制去修改设置对象
		    Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", new Class[] { boolean.class });
		    if(method != null){
		        method.invoke(mWebView.getSettings(), true);// 修改设置
		    }
		    }catch(NoSuchMethodException e){//找不到方法
		    e.printStackTrace();
		    } catch (InvocationTargetException e) {
		    e.printStackTrace();  // 方法调用出错
		    } catch (IllegalAccessException e) {
		    e.printStackTrace();   // 出错
		    }
		}

		mWebView.setWebViewClient(new PageWebViewClient());// 设置 加载webview client
		mWebView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				// The page's prompt() message is parsed as a URI to decide whether this is a
				// request for the user data or an ordinary prompt.
				Uri uri = Uri.parse(message);
				LogUtils.e("Webview+uri"+uri.toString());
				LogUtils.e("Webview+uriScheme"+uri.getScheme());
				LogUtils.e("Webview+getAuthority"+uri.getAuthority());
				
				if ("http".equals(uri.getScheme()) && isSameHost(url, Jsurl)) {
					System.out.println("js调用了Android的方法");

					// The params map is only logged; the reply sent to the page is the string p
					// below.
					HashMap<String, String> params = new HashMap<>();
					params.put("name", neme);
					params.put("url", Jsurl);
					params.put("isLogin", JsLogin);
					params.put("JsUserId", JsUserId);
					params.put("JsDeviceId", JsDeviceId);
					params.put("userUrl", userUrl);
					LogUtils.e("Webview+collection"+uri.getQueryParameterNames().toString());
					LogUtils.e("Webview+params" + params.toString());
					
					// Reply shape:
					// {"JsUserId":"..","JsDeviceId":"..","isLogin":"true","url":"<userUrl>","name":".."};
					// isLogin is a string, url carries userUrl rather than Jsurl, and a null field
					// appears as the text null.
					String p = "{\"JsUserId\":\""+JsUserId+"\","+"\"JsDeviceId\":\""+JsDeviceId+"\","+"\"isLogin\":\""+JsLogin+"\","+"\"url\":\""+userUrl+"\","+"\"name\":\""+neme+"\"}";
					
					LogUtils.e("Webview+params"+p);
					
					// Confirming with p makes the page's prompt() return p, and returning true
					// stops the WebView from showing a dialog.
					result.confirm(p);
					return true;
				} 

				return super.onJsPrompt(view, url, message, defaultValue,result);
			}
			
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 只针对知识 ，详情有效
				if ((type == 2 || type == 1 || type==3)) {
					if (!TextUtils.isEmpty(title)) {
						shareTitle = title;
						tv_title.setText(title);
					} else {
						try {
							URL uu = new URL(url);
							tv_title.setText(uu.getHost());
							shareTitle = uu.getHost();
						} catch (MalformedURLException e) {
							e.printStackTrace();
							shareTitle = "帮你";
						}
					}
				}
				super.onReceivedTitle(view, title);
			}
		});
	}

	private boolean isSameHost(String pageUrl, String baseUrl) {
		if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(baseUrl)) {
			return false;
		}
		String pageHost = Uri.parse(pageUrl).getHost();
		String baseHost = Uri.parse(baseUrl).getHost();
		return pageHost != null && pageHost.equalsIgnoreCase(baseHost);
	}

	@Override
	public void setIcBack() {
		// The dialog is closed before finish so it does not outlive the activity window.
		dissMissloadingDialog();
		finish();
	}

	@Override
	public void setTv_next() {

	}

	public void goBack() {
		// Does nothing when the WebView has no history.
		if (mWebView.canGoBack()) {
			mWebView.goBack();// 返回上一页面
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only type 0 reloads; every other type, 4 included, opens the share popup.
		if (v.getId() == R.id.title_button) {
			if (type == 0) {
				mWebView.reload();
			} else {
				shareWebview();
			}
		}
	}

	/**
	 * 知识详情的分享
	 */
	private void shareWebview() {
		// 分享知识+1
		if(type==3){
			MobclickAgentValue.onEvent(context, "article_article_share");
		}
		// The popup is created once and reused, but its listener is set again on each call, so it
		// reads the fields as they are at click time.
		if (pop == null) {
			pop = new ShareCustomPop(context);
		}
		pop.setClickListener(new ShareCustomPop.ShareClickListener() {

			@Override
			public void shareClickerListener(ShareCustomPop.PlatForm from) {
				// picUrl holds the share title, which is passed to withTitle, not an image
				// address.
				String summary = "";
				String picUrl = "";
				String targetUrl = shareUrl;
				UMImage image;
				if (shareInfoBean == null) {
					// Without JavaScript share info, an article shares its webTitle, its cover
					// image (else the app icon) and jsContent, with a fixed summary text when
					// jsContent is empty.
					if (type == 3) {
						// 知识详情的分享
						if (!TextUtils.isEmpty(webTitle)) {
							picUrl = webTitle;
						}
						if (!TextUtils.isEmpty(coverUrl)) {
							image = new UMImage(WebViewActivity.this, coverUrl);
						} else {
							image = new UMImage(WebViewActivity.this, R.drawable.icon);
						}
						if (!TextUtils.isEmpty(jsContent)) {
							summary = jsContent;
						}
						if(TextUtils.isEmpty(summary))
						{
							summary="知识详情";
						}
					} else {
						image = new UMImage(WebViewActivity.this, R.drawable.icon);
						if(!TextUtils.isEmpty(shareTitle))
						{
							picUrl = shareTitle;
						}
						summary = shareTitle;
						// This assignment overrides the one above, so outside articles the title
						// is always the fixed text; summary is shareTitle, which is null if no
						// page title has arrived.
						picUrl = "帮你-您身边的康复师";
						
					}
				} else {
					// 关于分享的接口,js传值
					if (!TextUtils.isEmpty(shareInfoBean.imgUrl)) {
						image = new UMImage(WebViewActivity.this, shareInfoBean.imgUrl);
					} else {
						image = new UMImage(WebViewActivity.this, R.drawable.icon);
					}

					// Title order is shareInfoBean.title, then shareTitle, then the fixed text.
					if (!TextUtils.isEmpty(shareInfoBean.title)) {
						picUrl = shareInfoBean.title;
					} else if (!TextUtils.isEmpty(shareTitle)) {
						picUrl = shareTitle;
					} else {
						picUrl = "帮你-您身边的康复师";
					}
					if (!TextUtils.isEmpty(shareInfoBean.content)) {
						summary = shareInfoBean.content;
					} else {
						if (!TextUtils.isEmpty(shareInfoBean.title)) {
							summary = shareInfoBean.title;
						} else if (!TextUtils.isEmpty(shareTitle)) {
							summary = shareTitle;
						} else {
							summary = "";
						}
						// When content is empty the summary falls back to a title, and the share
						// title is reset to the fixed text; e.g. title "A", content "" gives
						// summary "A" and the fixed title.
						picUrl = "帮你-您身边的康复师";
					}
				}
				LogUtils.e(summary + picUrl + targetUrl);
				// All three platforms get the same payload and differ only in their analytics
				// event key; any other platform shares nothing.
				switch (from) {
				case qq:
					new ShareAction(WebViewActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(picUrl)
							.withText(summary).withMedia(image).withTargetUrl(targetUrl).share();
					MobclickAgentValue.onEvent(context, "zixun_share_channel3");
					break;
				case wx:
					new ShareAction(WebViewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withTitle(picUrl)
							.withText(summary).withMedia(image).withTargetUrl(targetUrl).share();
					MobclickAgentValue.onEvent(context, "zixun_share_channel1");
					break;
				case wxCircle:
					new ShareAction(WebViewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withTitle(picUrl)
							.withText(summary).withMedia(image).withTargetUrl(targetUrl).share();
					MobclickAgentValue.onEvent(context, "zixun_share_channel2");
					break;
				default:
					break;

				}
			}
		});
		// The popup is anchored to the title-bar button that opened it.
		PopWindowUtils.Show(pop, context, iv_refresh);
	}

	@Override
	public void setViews() {
		if (type == 0 || type == 4) {
			checkPermisson = false;
		}
		// Types 1 and 2 load nothing here: the page is loaded in onSuccess or onError after
		// getContent.
		switch (type) {
		case 0:
			tv_title.setText("用户协议");
			mWebView.loadUrl("http://static.rehab-app.example/protocol/user_protocol.html");
			break;
		case 1:
		case 2:
			getContent();
			break;
		case 3:
			tv_title.setText("知识详情");
			mWebView.loadUrl(Jsurl);
			break;
		case 4:
			tv_title.setText("隐私协议");
			mWebView.loadUrl("http://static.rehab-app.example/protocol/privacy_protocol.html");
			break;
		default:
			break;
		}

		// Shareable types show a share icon with 13 dp padding; the others show a refresh icon
		// with 10 dp padding.
		if (type == 1 || type == 2||type==3) {
			iv_refresh.setImageResource(R.drawable.zx_share);
			int pading = DensityUtil.dpToPx(context, 13);
			iv_refresh.setPadding(pading, pading, pading, pading);
		} else {
			iv_refresh.setImageResource(R.drawable.refresh);
			int pading = DensityUtil.dpToPx(context, 10);
			iv_refresh.setPadding(pading, pading, pading, pading);
		}
	}

	/**
	 * 广告分享地址,加上bunny
	 * 
	 * @param urll
	 */
	public String getShareParamUrl(String urll) {
		if (!urll.contains("bunny=1")) {
			shareUrl = urll;
			if (urll.contains("?")) {
				urll += "&bunny=1";
			} else {
				urll += "?bunny=1";
			}
		} else {
			// If the marker is present without a preceding "&" or "?", neither branch matches and
			// shareUrl keeps its previous value.
			if (urll.contains("&bunny=1")) {
				shareUrl = urll.replace("&bunny=1", "");
			} else if (urll.contains("?bunny=1")) {
				shareUrl = urll.replace("?bunny=1", "");
			}
		}
		LogUtils.e(urll);
		return urll;
	}

	/**
	 * 加载html内容
	 * 
	 * @param html
	 */
	public void saveHtmlToFile(String html) {
		// The HTML string is loaded straight into the WebView; no file is written.
		mWebView.loadData(html, "text/html; charset=UTF-8", null);
	}

	@Override
	public void setListeners() {
		iv_back.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
		dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {

			@Override
			public void dynamicNoNetWorkClickListener() {
				// Retrying from the no-network view fetches the content again for the current url.
				getContent();
			}

			@Override
			public void dynamicNoDataClickListener() {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web history first; only when it is empty does the activity close.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			dissMissloadingDialog();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * js返回注入动态
	 */
	public class JstoJava {
		@JavascriptInterface
		public void jsToJavaShareInfo(String result) {
			// result 是js的返回值
			LogUtils.e("js返回结果" + result);
			// Non-empty text is parsed as ShareInfoBean JSON; Gson's exception for malformed text
			// is not caught here, and empty text keeps the previous shareInfoBean.
			Gson gson = new Gson();
			if (!TextUtils.isEmpty(result))
				shareInfoBean = gson.fromJson(result, ShareInfoBean.class);
		}

		@JavascriptInterface
		public void jsToJavaId(String result) {
			// result 是js的返回值
			LogUtils.e("js返回Id" + result);
			try {
				if (!TextUtils.isEmpty(result)) {
					// e.g. startTime 10000 and a new id at 25000 ms report 15 s for the old
					// bannerId, then bannerId becomes the new value.
					long current = Long.parseLong(result);
					if (bannerId != current) {
						if (type == 1) {
							endTime=System.currentTimeMillis();
							countTimeAndClick();
						}
						bannerId = current;
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to UMShareAPI so that the share SDK can deliver umShareListener
		// callbacks after the target app returns.
		UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
	}

	@TargetApi(11)
	private void setZoomViewInvisible(WebSettings settings) {
		// Scrollbars are hidden and pinch zoom stays on; only the zoom buttons are removed.
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		settings.setBuiltInZoomControls(true);

		// API 11 and later can hide the buttons with a setting; older versions need the reflective
		// swap in setZoomControlGone.
		if (Build.VERSION.SDK_INT >= 11) {
			settings.setDisplayZoomControls(false);
		} else {
			setZoomControlGone(mWebView);
		}
	}

	public void setZoomControlGone(View view) {				//缩放控件隐藏
		Field ZoomButtonsController;
		try {
			// The WebView's private mZoomButtonsController is replaced with one whose controls are
			// GONE; a missing field or access failure is only printed.
			ZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
			ZoomButtonsController.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				ZoomButtonsController.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The popup is dismissed when the activity stops so that it is not left attached to a
		// hidden window.
		if (pop != null && pop.isShowing()) {
			PopWindowUtils.diss(pop, this);
		}
	}

	/**
	 * 上传数据
	 */
	private void countTimeAndClick(){
		// Whole seconds by integer division; e.g. start 1000 and end 4500 give 3. Nothing is sent
		// without a positive id, a recorded start or at least one full second.
		long time = (endTime-startTime)/1000;
		if (bannerId>0&&startTime>0&&time>0&&time<endTime) {
			AppApi2.clickMessage(context, bannerId + "", 0, time+"", null, null);
		}
	}

	@Override
	protected void onDestroy() {
		// For types other than 1 startTime stays 0, so countTimeAndClick sends nothing.
		super.onDestroy();
		//防止计时末被上传
		endTime = System.currentTimeMillis();
 	    countTimeAndClick();
		// Runs after the timing report; the deletion itself happens on a new thread.
		deleteFile();
	}

	protected void deleteFile() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				LogUtils.e(nFile + "---------");
				// Does nothing when nFile is empty or the file is gone.
				if (!TextUtils.isEmpty(nFile)) {
					File file = new File(nFile);
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}).start();
	}

	/**
	 * 获取内容
	 */
	public void getContent() {
		// The dialog closes in the page callbacks or the error handlers; the result arrives in
		// onSuccess or onError as GET_CONTENT.
		showloadingDialog();
		AppApi2.getContent(context, url, this, request_tag);
	}

	@Override
	public void onSuccess(com.selretix.bunny.core.AppApi.Action action, Object dataResult) {
		super.onSuccess(action, dataResult);
		switch (action) {
		case GET_CONTENT: {
			// jumpToUrl "1" loads url itself; otherwise a non-empty html body is shown and an
			// empty one falls back to url, and any other result type also loads url.
			if (dataResult instanceof WebContent) {
				// webContent is kept so that onPageFinished can run its injection and function
				// scripts.
				webContent = (WebContent) dataResult;
				// 1 跳转，0 不跳转
				if ("1".equals(webContent.jumpToUrl)) {
					mWebView.loadUrl(url);
				} else {
					if (!TextUtils.isEmpty(webContent.html)){
						saveHtmlToFile(webContent.html);
					} else {
						mWebView.loadUrl(url);
					}
				}
			} else {
				mWebView.loadUrl(url);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(com.selretix.bunny.core.AppApi.Action action, Object msg) {
		super.onError(action, msg);
		switch (action) {
		case GET_CONTENT: {
			// A failed fetch still shows the page by loading url directly.
			mWebView.loadUrl(url);
		}
			break;
		default:
			break;
		}
	}
	

	/**
	 * 系统Download处理
	 */
	private class DownloadHandler implements DownloadListener {
		@Override
		public void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
				final String mimetype, final long contentLength) {
			
				// Hands the download URL to whichever app handles ACTION_VIEW; the WebView
				// downloads nothing itself.
				new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					LogUtils.i("tagurl="+url);
					LogUtils.i("taguserAgent="+userAgent);
					LogUtils.i("tagcontentDisposition="+contentDisposition);
					LogUtils.i("tagmimetype="+mimetype);
					LogUtils.i("tagcontentLength="+contentLength);
					
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Web视图
	 */
	private class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urll) {
			LogUtils.e(urll);
			// http and https links stay inside the WebView; any other scheme is sent to an outside
			// app.
			if (urll.startsWith("http:") || urll.startsWith("https:")) {
				return false;
			}
			// URI超链接
			Intent intent;
			try {
				// The parsed URL is discarded; the call only prints a MalformedURLException for
				// non-standard schemes.
				new URL(urll);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			String target;
			if (type == 1 || type==3) {
				target = getShareParamUrl(urll);
			} else {
				target=urll;
				shareUrl=urll;
			}

			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtils.e("onPageStarted-------");
			// The error flag is reset on every page start so that only the current load decides
			// which view appears when it finishes.
			isReceiveError = false; 
			if (!isFinishing())
				showloadingDialog();
			if (type == 1) {	//加载广告的计时
				// The ad timer restarts on each page start, including navigations inside the
				// WebView.
				startTime = System.currentTimeMillis();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String ua = mWebView.getSettings().getUserAgentString();
			LogUtils.e("onPageFinished-------"+ua+url);
			// content view 可以显示
			if (!isReceiveError) {
				dynamicBoxView.showContentView();
			} else {
				dynamicBoxView.showNoIntentNetView();
			}
			dissMissloadingDialog();// 关闭加载框
			
			//调用js分享信息
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					LogUtils.e("调用js方法"+" type="+type);
					if((type == 1 || type == 2||type==3)){
						mWebView.loadUrl("javascript:getInformationDataAndriod()");
					}
				}
			});
			
			//注入分享信息
			if ((type == 1 || type == 2||type==3)&&webContent!=null) {
				if (!TextUtils.isEmpty(webContent.injection)) {
					LogUtils.e(webContent.injection);
					mWebView.loadUrl("javascript:" + webContent.injection);
				}
				if (!TextUtils.isEmpty(webContent.function)) {
					LogUtils.e(webContent.function);
					mWebView.loadUrl("javascript:" + webContent.function);
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			LogUtils.e("onReceivedError"+errorCode+description+failingUrl);

			// Only a failure of the main url sets the flag, so failed subresources are ignored;
			// for type 3, url is null and the flag is never set.
			if (failingUrl.equals(url)) {
				isReceiveError = true;
			}
		}
		
		
		//证书错误时取消加载
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused and resumed with the activity.
		mWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}
	
	/**
	 * umeng分享的回调
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			// Every platform falls through to the default branch, so each success shows the same
			// toast.
			switch (platform) {

			case QQ:

			case WEIXIN:

			case SINA:

			default:
				// 做一个分享成功的提示
				ShowMessage.showToast(context, getString(R.string.share_success));
				LogUtils.e("onResult");
				break;
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// A failed share prints the error and shows the failure toast; a cancel shows its own
			// toast.
			t.printStackTrace();
			LogUtils.e("onError");
			ShowMessage.showToast(context, getString(R.string.share_error));

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			LogUtils.e("onCancle");
			ShowMessage.showToast(context, getString(R.string.share_cancle));
		}
	};


}
