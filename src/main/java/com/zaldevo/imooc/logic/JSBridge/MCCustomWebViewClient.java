/*
 * A WebView client that inspects each navigation for marker strings and turns them into native
 * actions: phone calls, email, logout, going back, opening external addresses, sharing, course
 * downloads, and opening or downloading documents; other URLs are loaded in the same view. It
 * tracks the current user id, read at construction and re-read whenever the login or logout
 * broadcast reaches the receiver that the constructor registers. Cookies are set for every
 * intercepted URL and every loaded resource, and page starts, page ends and some paths are
 * reported to analytics. A document link is looked up in a local folder first and, if it is
 * absent, offered for download through a confirmation dialog.
 */
package com.zaldevo.imooc.logic.JSBridge;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.com.zaldevo.mooc.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zaldevo.base.define.MCBaseDefine;
import com.zaldevo.base.log.MCLog;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.base.utils.HttpUtils;
import com.zaldevo.base.utils.UMHybrid;
import com.zaldevo.base.utils.YouMengUtils;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.db.DBCommon;
import com.zaldevo.imooc.logic.manager.MCManager;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.proxy.MCLoginProxy;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.logic.service_.MCUserService;
import com.zaldevo.imooc.logic.upgrade.MCDownloadManager;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.OpenFile;
import com.zaldevo.imooc.logic.utils.Utils;
import com.zaldevo.imooc.ui.ActivityManager;
import com.zaldevo.imooc.ui.XLFragmentChangeActivity;
import com.zaldevo.uikit.dialog.MCCommonDialog;
import com.zaldevo.uikit.toast.MCToast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class MCCustomWebViewClient extends WebViewClient implements
		MCAnalyzeBackBlock {
	/**
	 * Called when a page navigates to a URL containing the settings marker.
	 */
	public interface DZSToSetting {
		public void toSetting();
	}
	/**
	 * Called only for the study-progress goBack URL; other goBack URLs finish the Activity
	 * instead.
	 */
	public interface DZSGoBack {
		public void goBack();
	}
	private DZSToSetting dzsToSetting;
	private DZSGoBack dzsGoBack;
	private RelativeLayout relativeLayout_;
	/**
	 * Several branches check for an Activity before finishing it, but sharing and
	 * createCommonDialog_ cast it directly, so those paths throw if it is not one.
	 */
	private Context context = null;
	/**
	 * The logged-in user's id, or Contants.DEFAULT_UID when there is none; loginOut uses it to
	 * choose between a full logout and just opening login.
	 */
	private String uid;
	private MCUserService userService;
	
	private Dialog dialog;
	/**
	 * The private "XKZX" preferences; loginOut clears all of their entries.
	 */
	private SharedPreferences sp;
	private Editor editor;
	private MCCommonDialog downDialog;
	private MCCommonDialog downDialog_;
	
	
	/**
	 * Keeps uid in step with login and logout broadcasts, including the logout broadcast that
	 * loginOut sends itself.
	 */
	private BroadcastReceiver receiver;
	/**
	 * Created on the first confirmed download and reused afterwards.
	 */
	private MCDownloadManager manager;
	private String sharedUrl;
	
	

	/**
	 * uid starts as DEFAULT_UID; if the stored value is null, toString throws, the catch leaves
	 * the default in place.
	 */
	public MCCustomWebViewClient(Context context) {
		this.context = context;
		sp = this.context.getSharedPreferences("XKZX", Context.MODE_PRIVATE);
		editor = sp.edit();
		uid = Contants.DEFAULT_UID;
		userService = new MCUserService();
		try {
			uid = MCSaveData.getUserInfo(Contants.UID, this.context).toString();
		} catch (Exception e) {
			//NullPointException ,do nothing
		}
		// Both methods re-read the same stored id. They differ only when the read fails:
		// refreshAfterLogin falls back to DEFAULT_UID, while refreshAfterLogout keeps the current
		// value.
		if (uid.equals(Contants.DEFAULT_UID)) {
			refreshAfterLogout();
		} else {
			refreshAfterLogin();
		}

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Contants.USER_LOGIN_ACTION)) {
					refreshAfterLogin();
				} else if (intent.getAction().equals(
						Contants.USER_LOGOUT_ACTION)) {
					refreshAfterLogout();
				}
			}
		};
		registerUserReceiver();
	}
	
	
	/**
	 * Same setup as the one-argument constructor, plus keeping the given layout.
	 */
	public MCCustomWebViewClient(Context context,RelativeLayout relativeLayout) {
		
		relativeLayout_ = relativeLayout;
		this.context = context;
		sp = this.context.getSharedPreferences("XKZX", Context.MODE_PRIVATE);
		editor = sp.edit();
		uid = Contants.DEFAULT_UID;
		userService = new MCUserService();
		try {
			uid = MCSaveData.getUserInfo(Contants.UID, this.context).toString();
		} catch (Exception e) {
			//NullPointException ,do nothing
		}
		if (uid.equals(Contants.DEFAULT_UID)) {
			refreshAfterLogout();
		} else {
			refreshAfterLogin();
		}

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Contants.USER_LOGIN_ACTION)) {
					refreshAfterLogin();
				} else if (intent.getAction().equals(
						Contants.USER_LOGOUT_ACTION)) {
					refreshAfterLogout();
				}
			}
		};
		registerUserReceiver();
	}

	private void registerUserReceiver() {
		IntentFilter filter = new IntentFilter(Contants.USER_LOGIN_ACTION);
		filter.addAction(Contants.USER_LOGOUT_ACTION);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * If the read fails, uid keeps its previous value.
	 */
	private void refreshAfterLogout() {
		 try {
			uid = MCSaveData.getUserInfo(Contants.UID, context).toString();
		} catch (Exception e) {
		
		}

	}
	
    /**
     * Markers are tested in a fixed order and the first match wins. Returning true means the URL
     * was handled here. Branches that fall through, such as logout, course download, pdf,
     * documents and isExit, return false, so the WebView also loads the URL. Any exception is
     * swallowed and also ends in false.
     */
    @Override

    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
    	view.setVisibility(View.VISIBLE);
    	HttpUtils.setCookies(url);
		youmengEvent(url,view);
		
		try {
			// The phone and email markers are Chinese text, so they are looked for in the decoded
			// URL; all other markers are matched against the raw URL.
			if (URLDecoder.decode(url, "utf-8").contains("打电话")) {
				Utils.callPhone(context, url);
				return true;
			} else if (URLDecoder.decode(url, "utf-8").contains("发邮件")) {
				Utils.sendEmail(context, url);
				return true;
			} else if (url.contains("errorLogout")) {
				loginOut();
			} else if (url.contains("changePasswordLogout")) {
				loginOut();
			} else if(url.contains("goBack")){
				if(url.contains("mobileStudentDetail_myStudyProgress.action?goBack")){
					if(dzsGoBack!=null){
						dzsGoBack.goBack();
					}
				}else{
					if(context instanceof Activity){
						((Activity) context).finish();
					}
				}
			} else if (url.contains("#####")) {
				int index = url.lastIndexOf("#####");
				String str = url.substring(index + 5);
				try {
					String encoder_Url = HttpUtils.encodeUrl(URLEncoder.encode(str, "utf-8"));
					String end_url = encoder_Url+"?getByAndroid=true";
					HttpUtils.setCookies(end_url);
					Uri uri = Uri.parse(end_url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
					return true;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (url.contains("downloadCourse")) {// 进入下载界面
				Intent intent = new Intent(context,
						XLFragmentChangeActivity.class);
				intent.putExtra("type", "download");
				context.startActivity(intent);
			} else if(url.contains("tosettting")){
				if(dzsToSetting!=null){
					dzsToSetting.toSetting();
				}
				return true;
			}else if(url.contains("loginout")){
				loginOut();
			}
			
			else if (url.contains("*****")) {
				try {
					String[] strings = URLDecoder.decode(url, "utf-8").split("\\*\\*\\*\\*\\*");
					if(strings.length == 3){
					
						
						UMWeb web = new UMWeb(strings[2]);
						web.setTitle(strings[1]);
						web.setThumb(new UMImage(context, R.drawable.icon));
						
						// Opens a share panel with five platforms, and each callback reports its
						// outcome in a toast.
						new ShareAction((Activity)context).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(new UMShareListener() {
							
							@Override
							public void onStart(SHARE_MEDIA platform) {
							}
							
							@Override
							public void onResult(SHARE_MEDIA platform) {
								MCToast.show(context, "分享成功了！");
							}
							
							@Override
							public void onError(SHARE_MEDIA platform, Throwable throwable) {
								MCToast.show(context, "分享失败了！"+throwable.getMessage());
								Log.e("Tag", "throwable--" + throwable.toString());
							}
							
							@Override
							public void onCancel(SHARE_MEDIA platform) {
								MCToast.show(context, "分享取消了！");
							}
						}).open();
					}
					return true;
					
				} catch (Exception e) {
					MCToast.show(context, "分享数据有误");
				}

			} else{
				// Extensions are matched as substrings anywhere in the URL, so for example any URL
				// containing "ppt" takes the document branch.
				if (url.contains("pdf")) {
					// 如果是pdf，在浏览器中打开
					Intent intent = new Intent(); 
			        intent.setAction(Intent.ACTION_VIEW);    
			        Uri content_url = Uri.parse(url);   
			        intent.setData(content_url);  
					context.startActivity(intent);
				} else if (url.contains(".doc") || url.contains(".docx")
						|| url.contains(".zip") || url.contains(".rar")
						|| url.contains("xls") || url.contains("xlsx")
						|| url.contains("ppt") || url.contains("pptx")) {
					// loginType is appended as a new query or an extra parameter: ".../a.doc"
					// becomes ".../a.doc?loginType=T", and ".../a.doc?id=1" becomes
					// ".../a.doc?id=1&loginType=T".
					String loginType = MCUserDefaults.getUserDefaults(context, Contants.USERINFO_FILE).getString(Contants.LOGINTYPE);
					if(url.contains("?")){
						url = url + "&loginType=" + loginType;
					}else{
						url = url + "?loginType=" + loginType;
					}
					downloadFile(url);
				} else if (url.contains("&push")) {
					Intent intent = new Intent(context,
							MCWebViewNetActivity.class);
					intent.putExtra("link", url);
					context.startActivity(intent);
					return true;
				} else if (url.contains("isExit=1")) {//返回
					if(context instanceof Activity){
						((Activity) context).finish();
					}
				} else {
					// Loads the URL in the same view and consumes the navigation.
					view.loadUrl(url);
					return true;
				}
			}
		} catch (Exception e) {
		}
	
		return false;

    }
	/**
	 * Removes all cookies and then persists the change, using CookieSyncManager.sync before
	 * Lollipop and CookieManager.flush from Lollipop on. createInstance has to run before
	 * CookieSyncManager.getInstance.
	 */
	private void removeCookie(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.removeSessionCookie();
		cookieManager.removeExpiredCookie();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().sync();
		} else {
			CookieManager.getInstance().flush();
		}
	}

	/**
	 * With a real user, the session is torn down in order: server logout, cookies, stored user,
	 * preferences, password, local message and user tables, user defaults and unread counts. It
	 * then broadcasts the logout, opens login, finishes this Activity and kills all activities.
	 * With no user it only opens login, casting the context to MCAnalyzeBackBlock as the result
	 * callback.
	 */
	private void loginOut() {
		if (!TextUtils.isEmpty(uid) && !uid.equals(Contants.DEFAULT_UID)) {
			userService.loginOut(context);
			removeCookie(context);
			MCSaveData.clearUser(context);
			editor.clear();
			editor.commit();
			Const.PASSWORD = "";
			// If getUserInfo returns null here, toString throws, the steps below are skipped, and
			// the caller's catch swallows the exception.
			String userId = MCSaveData
					.getUserInfo(Contants.UID, context)
					.toString();
			MCSaveData.saveUserLoginId(userId, context);
			// Re-reads uid so that it matches the cleared store.
			refreshAfterLogin();
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(DBCommon.MsgColumns.CONTENT_URI_MSG, null, null);
			resolver.delete(DBCommon.UserColumns.CONTENT_URI_USER, null, null);
			MCUserDefaults.getUserDefaults(context, Contants.FIRST_ENTER);
			MCUserDefaults.clearData(context);
			if (MCManager.mUnReadMsgNum != null) {
				MCManager.mUnReadMsgNum.clear();
			}
			context.sendBroadcast(new Intent(Contants.USER_LOGOUT_ACTION));

			MCLoginProxy.loginInstance().login(context,this);
			if(context instanceof Activity){
				((Activity) context).finish();
			}
			ActivityManager.getInstance().killAll();
		} else {

			MCLoginProxy.loginInstance().login(context, (MCAnalyzeBackBlock) context);

		}

	}

	/**
	 * If the read fails, uid resets to DEFAULT_UID.
	 */
	private void refreshAfterLogin() {
		try {
			uid = MCSaveData.getUserInfo(Contants.UID, context).toString();
		} catch (Exception e) {

			uid = Contants.DEFAULT_UID;
		}

	}
	/**
	 * Adds loginType to the resource URL in the same way as for document links, sets cookies for
	 * that URL, and passes the extended URL on to super.
	 */
	@Override
	public void onLoadResource(WebView view, String url) {
		String loginType = MCUserDefaults.getUserDefaults(context, Contants.USERINFO_FILE).getString(Contants.LOGINTYPE);
		if(url.contains("?")){
			url = url + "&loginType=" + loginType;
		}else{
			url = url + "?loginType=" + loginType;
		}
		HttpUtils.setCookies(url);
		super.onLoadResource(view, url);
	}
	

	@Override
	public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {

	}
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		MobclickAgent.onPageStart(url); //统计页面
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		// Calls the page's setWebViewFlag function after every load.
		view.loadUrl("javascript:setWebViewFlag()");
		MobclickAgent.onPageEnd(url);
		// The same "#####" handling as in shouldOverrideUrlLoading, applied to the finished page's
		// URL.
		if (url.contains("#####")) {
			int index = url.lastIndexOf("#####");
			String s = url.substring(index + 5);
			try {
				String encoder_Url = HttpUtils.encodeUrl(URLEncoder.encode(s, "utf-8"));
				String end_url = encoder_Url+"?getByAndroid=true";
				HttpUtils.setCookies(end_url);
				Uri uri = Uri.parse(end_url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * 打开本地已有的文件，否则提示下载
	 * 
	 * @param link
	 */
	public void downloadFile( String link) {
		// A null link, an empty link or the text "null" counts as having no download address.
		this.sharedUrl=link;
	    MCSectionModel section = new MCSectionModel();
	    section.setSharedUrl(sharedUrl);
	    if (sharedUrl == null || "".equals(sharedUrl)
	            || "null".equals(sharedUrl)) {
	        MCToast.show(context, "暂无下载地址");
	    } else {
	        String filepath = "";
	        
	        // The loginType query added earlier is removed before the local lookup:
	        // ".../notes.doc?loginType=T" becomes ".../notes.doc", which is found as "notes.doc".
	        if(sharedUrl.contains("loginType")){
	            String[] split = sharedUrl.split("\\?");
	            String tempUrl = split[0];
	             filepath = isFileExist(tempUrl);
	        }else{
	            filepath = isFileExist(sharedUrl);
	        }
	        MCLog.e("filepath", filepath);
	        // An existing local file is opened; otherwise the user is asked whether to download
	        // it.
	        if (!TextUtils.isEmpty(filepath)) {
	            OpenFile.openFile(new File(filepath), context);
	        } else {

	            showDownDocDialog(section);
	        }
	    }
	}
	/**
	 * Looks up the text after the last '/' as a file name in Contants.APK_PATH. It returns the
	 * absolute path, or an empty string when no regular file exists there.
	 */
	private String isFileExist(String sharedUrl) {
	    String filePath = "";
	    String fileName = sharedUrl.substring(
	      sharedUrl.lastIndexOf("/") + 1, sharedUrl.length());
	    File file = new File(Contants.APK_PATH + File.separator + fileName);
	    if (file.exists() && file.isFile()) {
	        filePath = file.getAbsolutePath();
	    }
	    return filePath;
	}
	private void showDownDocDialog(final MCSectionModel section) {
		createCommonDialog_("提示",
				"要查看该资料需要先下载，您继续吗？",
				R.layout.network_dialog_layout);
		// The commit listener is attached 200 ms after the dialog is shown through a fragment
		// transaction, not immediately.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				downDialog_.setCommitListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						downDialog_.dismiss();
						if (manager == null) {
							manager = new MCDownloadManager(context,0);
						}
						// The URL is downloaded with its loginType query still attached.
						manager.setDownloadUrl(section.getSharedUrl(),section);
						manager.startDownLoad(
								MCBaseDefine.MCUpgradeType.MC_UPGRADE_TYPE_NEED_UPGRADE,
								new Handler());
					}
				});
			}
		}, 200);
	}

	/**
	 * 下载资料的时候才显示该返回对话框
	 * 
	 * @param title
	 * @param contentText
	 * @param layoutId
	 */
	public void createCommonDialog_(String title, String contentText,
			int layoutId) {
		// Casts the context to Activity unconditionally, unlike createCommonDialog, which shows
		// nothing for a context that is not an Activity.
		downDialog_ = new MCCommonDialog(title, contentText, layoutId);
		FragmentTransaction ft = ((Activity) context)
				.getFragmentManager().beginTransaction();
		downDialog_.show(ft, "下载");
	}
	public void createCommonDialog(String title, String contentText,
			int layoutId) {
		downDialog = new MCCommonDialog(title, contentText, layoutId);
		if(context instanceof Activity){
			FragmentTransaction ft = ((Activity) context)
				.getFragmentManager().beginTransaction();
		downDialog.show(ft, "下载");
		}
		
	}
	/**
	 * 这里是几个友盟的统计
	 * @param url
	 * @param view
	 */
	private void youmengEvent(String url, WebView view) {
		// The decoded URL goes to UMHybrid. The else-if chain then logs at most one analytics
		// event per URL, taken from the first matching path.
		if(!TextUtils.isEmpty(url)) {
			Log.d("UMHybrid", "shouldOverrideUrlLoading url:" + url);
			try {
				String decodedURL = URLDecoder.decode(url, "UTF-8");
				UMHybrid.getInstance(context).execute(decodedURL, view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (url.contains("/mobile/learn_toDoHomeWork.action")) { //点击作业
				YouMengUtils.onEvent(context, "study_online_content");
			}else if (url.contains("/mobile/learn_saveHomeworkHistory.action")) { //提交作业
				YouMengUtils.onEvent(context, "study_online_commit");
			}else if (url.contains("/mobile/test_testPaper.action")) { //点击考试
				YouMengUtils.onEvent(context, "test_online_content");
			}else if (url.contains("/mobile/test_saveTest.action")) { //提交考试
				YouMengUtils.onEvent(context, "test_online_commit");
			}else if (url.contains("/mobile/learn_answerDetial.action")) { //点击回答问题
				YouMengUtils.onEvent(context, "answer_online_content");
			}else if (url.contains("/mobile/learn_addQuestion.action")) { //提交回答问题
				YouMengUtils.onEvent(context, "answer_online_commit");
			}else if (url.contains("/mobile/learn_addQuestion.action")) { //进入好友动态页面
				YouMengUtils.onEvent(context, "friend_trends_list");
			}else if (url.contains("/mobile/myself_addStatus.action")) { //在好友动态页面写动态
				YouMengUtils.onEvent(context, "friend_trends_write");
			}else if (url.contains("/mobile/myself_integralDetial.action")) { //签到获取积分
				YouMengUtils.onEvent(context, "mine_point_sign_in");
			}else if (url.contains("/mobile/myself_integralDetial.action")) { //设置-意见反馈
				YouMengUtils.onEvent(context, "setting_opinion_commit");
			}
		}
	}
	/**
	 * The callback used when a page asks to open settings.
	 */
	public void setDzsToSetting(DZSToSetting dzsToSetting) {
		this.dzsToSetting = dzsToSetting;
	}
	/**
	 * The callback used by the study-progress goBack URL.
	 */
	public void setDzsGoBack(DZSGoBack dzsGoBack) {
		this.dzsGoBack = dzsGoBack;
	}

}
