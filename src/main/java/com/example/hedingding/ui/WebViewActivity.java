/*
 * Shows a web page in a WebView under a toolbar, taking the address and title from the launching
 * Intent. initData reads either a serialized StudentBean (site address and school name) or plain
 * extras plus a device type, and initView uses that device type to install one of three
 * WebViewClient variants, so initData has to run first. bindDataToView then loads the address if
 * the network is up. Pages can call jumpShop through the "android" JavaScript bridge. Both back
 * paths store the current URL in recordUrl, which two of the clients compare against finished
 * pages to close the screen.
 */
package com.example.hedingding.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.ui.payui.WjxShopActivity;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.base.Tools;
import com.example.hedingding.widgets.LoadingDialog;

import java.util.ArrayList;

@SuppressLint("JavascriptInterface")
public class WebViewActivity extends ImageAndTextBaseActivity {
	private String loadUrl,title;
	private WebView webView;
	/**
	 * 9 and 10 select dedicated clients and any other value the general one; it is only read from
	 * the "devicetype" extra when no studentBean is passed, so the student path always uses the
	 * general client.
	 */
	private int mDeviceType=0;//设备类型
	private LoadingDialog loadingDialog;
	/**
	 * Written just before each goBack and compared in onPageFinished; stays null until the first
	 * back step.
	 */
	private String recordUrl;

	@Override
	public int getLayoutID() {
		return R.layout.activity_school_net_activiy;
	}

	@Override
	public void initData() {

		// Any exception here is only printed, so every field assigned after the failing line stays
		// null, including loadingDialog, which the page callbacks check before use.
		try{
			Intent intent=getIntent();
			Bundle bundle=intent.getExtras();
			LogUtil.logD("getSiteurl: "+"1111");
			if (intent.hasExtra("studentBean")){
				StudentBean studentBean= (StudentBean) intent.getSerializableExtra("studentBean");
				loadUrl=studentBean.getSiteurl();
				title=studentBean.getSchoolname();
				LogUtil.logD("官网:"+loadUrl);
				LogUtil.logD("名字:"+title);
				//获取官网链接
				if(TextUtils.isEmpty(loadUrl)){
					loadUrl="http://jw.cq.gov.cn/";
				}
				// The school name wins; otherwise the title extra, then the app name.
				if(TextUtils.isEmpty(title)) {
					title = bundle.getString(Globals.BundleKey.TITLE, getString(R.string.app_name));
				}
			}else {
				loadUrl = bundle.getString("url", "");
				title= bundle.getString(Globals.BundleKey.TITLE, getString(R.string.app_name));
				if (intent.hasExtra("devicetype")){
					mDeviceType=intent.getIntExtra("devicetype",0);
				}

			}

			// Needed for the extras path, where a missing "url" extra yields an empty string.
			if(TextUtils.isEmpty(loadUrl)){
				loadUrl="http://jw.cq.gov.cn/";
			}
			loadingDialog=new LoadingDialog(this,true);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initToolBar() {
		setRightLayoutVisibility(View.GONE);
		setToolBarTitle(title);
	}
	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.webView);
		//跟WebView有关的
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true); // 设置WebView属性,能够执行Javascript脚本
		mWebSettings.setSupportZoom(true); // 支持对WebView缩放
		mWebSettings.setUseWideViewPort(true); // 支持viewport宽度设置
		mWebSettings.setLoadWithOverviewMode(true); // 自适应手机屏幕分辨率
		mWebSettings.setDomStorageEnabled(true);
		//让默认会有横向滚动条的WebView，变得没有
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
		//把当前的类设置给JS，这样一来，JS可以操作所有在本类中加了@JavascriptInterface注释的所有方法
		webView.addJavascriptInterface(this, "android");
		LogUtil.logD("mDeviceType:"+mDeviceType);
		// Intercepts links but shows no loading dialog and never checks recordUrl; a null URL
		// returns false so the WebView handles it itself.
		if (mDeviceType==9){
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url == null)
						return false;
					try {
						LogUtil.logD("url:" + url);
						// The dialed number is whatever Tools.getStringNumber extracts from the
						// tel: URL.
						if (url.startsWith("tel:")){
							Tools.call(getActivity(), "" + Tools.getStringNumber(url));
							return true;
						}else if (url.startsWith("weixin:") || url.startsWith("alipays:")
								|| url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith("dianping:")) {
							// Handed to any installed app that views this URI; if none exists
							// startActivity throws, and the catch returns true so the WebView
							// never tries to load the scheme.
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(intent);
							return true;
						}

					} catch (Exception e) {
						return true;
					}
					// Every remaining URL, whatever its scheme, is loaded in this same WebView.
					view.loadUrl(url);
					return true;
				}
			});
		}else if (mDeviceType==10){
			// Same link handling as device type 9, plus a loading dialog per page and the
			// recordUrl close check.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url == null)
						return false;

					try {
						LogUtil.logD("url:" + url);
						if (url.startsWith("tel:")) {
							Tools.call(getActivity(), "" + Tools.getStringNumber(url));
							return true;
						} else if (url.startsWith("weixin:") || url.startsWith("alipays:")
								|| url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith("dianping:")) {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(intent);
							return true;
						}

					} catch (Exception e) {
						return true;
					}
					view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					if (loadingDialog!=null){
						if (!loadingDialog.isShowing()){
							loadingDialog.show();
						}
					}
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					if (loadingDialog!=null){
						if (loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					}
					// Example: page A redirects to B; back from B stores recordUrl = B and reloads
					// A, which redirects to B again, so the finished URL equals recordUrl and the
					// screen closes instead of bouncing back to B.
					if (!TextUtils.isEmpty(recordUrl)){
						if (recordUrl.equals(webView.getUrl())){
							finish();
						}
					}
					super.onPageFinished(view, url);
				}
			});
		}else {
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A null URL throws inside the try and ends in the catch, which also returns
					// true.
					boolean isIntercept = true;
					view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
					try {
						LogUtil.logD("url:" + url);
						if (url.startsWith("tel:")) {
							Tools.call(getActivity(), "" + Tools.getStringNumber(url));
							return isIntercept;
						} else if (url.startsWith("weixin:") || url.startsWith("alipays:")
								|| url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith("dianping:")) {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));

							startActivity(intent);
							return isIntercept;
						} else if (url.startsWith("http") || url.startsWith("https")) {
							view.loadUrl(url);
							return isIntercept;
						}
					} catch (Exception e) {
						e.printStackTrace();
						return isIntercept;
					}
					isIntercept = super.shouldOverrideUrlLoading(view, url);
					return isIntercept;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					if (loadingDialog!=null){
						if (!loadingDialog.isShowing()){
							loadingDialog.show();
						}
					}
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					if (loadingDialog!=null){
						if (loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					}
					if (!TextUtils.isEmpty(recordUrl)){
						if (recordUrl.equals(webView.getUrl())){
							finish();
						}
					}
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);
				}
			});
		}
	}
	/**
	 * Called from page script through the bridge. isTeacher 0 opens the shop for the only child,
	 * or a child picker when there are several; 1 shows the text passed by the page; any other
	 * value does nothing.
	 */
	@JavascriptInterface
	public void jumpShop(String teacherToast) {
		int isTeacher=WjxApp.getWjxApp().getIsTeacher();//1 代表老师
		if (isTeacher==0){
			ArrayList<StudentBean> studentBeans=WjxApp.getWjxApp().getStudentBeanArrayList();
			if (studentBeans==null||studentBeans.isEmpty()){
				ToastUtil.toastString("未获取到您的孩子信息");
			}else {
				int number=studentBeans.size();
				if (number==1){
					Intent intent=new Intent(WebViewActivity.this,WjxShopActivity.class);
					intent.putExtra("studentBean",studentBeans.get(0));
					startActivity(intent);
				}else if (number>1){
					Intent intent=new Intent(WebViewActivity.this,ChoiceChildActivity.class);
					intent.putExtra("studentList",studentBeans);
					intent.putExtra("activityclass","WjxShopActivity");
					startActivity(intent);
				}

			}
		}else if (isTeacher==1){//是老师
			ToastUtil.toastString(teacherToast);
		}

	}

	@Override
	public void bindDataToView() {
		try {
			// Without a connection the page is never loaded and only a toast is shown.
			if (OtherUtils.isConnectNet(this)) {
				// 根据传递的URL使WebView加载网页内容
				webView.loadUrl(loadUrl);
			} else {
				ToastUtil.toastString("网络连接出现问题，请检查网络");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void initListener() {

	}

	@Override
	public void onBackPressed() {
		// Steps back in page history before leaving the screen, recording the page being left for
		// the close check in onPageFinished.
		if (webView != null && webView.canGoBack()) {
			recordUrl = webView.getUrl();
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		if (webView != null) {
			// Keeps the WebView's own pause and resume in step with the activity's lifecycle.
			webView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (webView != null) {
			webView.stopLoading();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// destroy comes last because the WebView cannot be used after it.
			webView.stopLoading();
			webView.destroyDrawingCache();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onLeftAction(View view) {
		// Same history-first rule as onBackPressed for the toolbar's left button, but closes with
		// finish when there is no history.
		if (webView != null && webView.canGoBack()) {
			recordUrl = webView.getUrl();
			webView.goBack();
		} else {
			finish();
		}
	}
}
