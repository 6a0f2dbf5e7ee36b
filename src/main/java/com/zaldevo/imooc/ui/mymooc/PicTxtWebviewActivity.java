/*
 * Shows a course section's text-and-picture content in a WebView. If the section already carries a
 * note, that HTML has its styled tables widened and is loaded directly. Otherwise, when the
 * section has an id, the resource is requested from the course service with this activity as the
 * callback, and a loading dialog covers the wait. The callback loads the first returned resource
 * or shows a toast. onDestroy dismisses the dialog and tears down the WebView.
 */
package com.zaldevo.imooc.ui.mymooc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import cn.com.zaldevo.mooc.R;

import com.zaldevo.base.log.MCLog;
import com.zaldevo.base.model.MCCommonResult;
import com.zaldevo.imooc.logic.model.MCResourceModel;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.logic.service_.MCCourseService;
import com.zaldevo.imooc.logic.service_.MCCourseServiceInterface;
import com.zaldevo.imooc.logic.utils.WebViewUtil;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.dialog.MCLoadDialog;
import com.zaldevo.uikit.toast.MCToast;

import java.util.List;

import org.jsoup.Jsoup;

public class PicTxtWebviewActivity extends MCBaseActivity implements MCAnalyzeBackBlock{
	private WebView wb_pictxt;
	private MCSectionModel section;
	private Dialog dialog_loading;
	private Animation hyperspaceJumpAnimation;
	private MCCourseServiceInterface mCourseService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_txt);
		wb_pictxt = (WebView) findViewById(R.id.wb_pictxt);
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			// The section arrives as a Serializable extra under the key "section".
			section = (MCSectionModel) extras.getSerializable("section");
		}
		// An empty note means the content must be fetched. The service, animation and dialog are
		// created only on this path, so dialog_loading stays null when a note is present.
		if(TextUtils.isEmpty(section.getNote())){
			mCourseService = new MCCourseService();
			hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
					R.anim.dialog_loading_anim);
			dialog_loading = MCLoadDialog.createLoadingDialog(this,
					getString(R.string.choice_dialog_loading),
					R.drawable.dialog_loading, hyperspaceJumpAnimation);
			if(!TextUtils.isEmpty(section.getId())){
				mCourseService.getResource(section.getId(), this, this);
				// The dialog is shown only when a request is sent, and OnAnalyzeBackBlock (or
				// onDestroy, if the screen goes first) dismisses it.
				dialog_loading.show();
			}
		}else{
			// The note is loaded as inline HTML with no base URL, after setStyleWidth has
			// rewritten its table styles.
			WebViewUtil.configWebview(wb_pictxt);
			wb_pictxt.loadDataWithBaseURL(null, setStyleWidth(section.getNote()), "text/html", "UTF-8", null);
		}
		BaseTitleView titleview = (BaseTitleView) this.findViewById(R.id.rl_titile);
		titleview.setTitle(section.getOrgName());
	}


	@Override
	public void OnAnalyzeBackBlock(MCServiceResult result, List arrList) {
		// The dialog is dismissed first, whatever the result code.
		dialog_loading.dismiss();
		if(result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS) {
			// Only the first list element is used, cast to MCResourceModel. A null or empty list
			// leaves the WebView blank.
			if(arrList != null && arrList.size()> 0){
				MCResourceModel rm = (MCResourceModel) arrList.get(0);
				if(rm!=null){
					WebViewUtil.loadContentWithPic(rm.getContent(), wb_pictxt, this);
				}
			}
		} else if(result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_EMPTY){
			if(result.isExposedToUser()){
				MCToast.show(this, "\u6682\u65e0\u5185\u5bb9");
			}else{
				MCToast.show(this, "\u6682\u65e0\u5185\u5bb9");
			}
		}else{
			if(result.isExposedToUser()){
				MCToast.show(this, "\u6682\u65e0\u5185\u5bb9");
			}else{
				MCToast.show(this, "\u6682\u65e0\u5185\u5bb9");
			}
		}	
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		// A request still pending leaves its loading dialog shown: it goes with the screen.
		if(dialog_loading != null){
			dialog_loading.dismiss();
		}
		// The WebView is released before super.onDestroy runs.
		WebViewUtil.DestroyWebView(wb_pictxt);
		super.onDestroy();
	}
	
    // Replaces the inline style of every styled table with a full-width style
    public static String setStyleWidth(String htmlStr) {  
        // Jsoup.parse wraps a fragment in a full html/head/body document, so the returned string
        // is that whole document. For example, a table with style="width:800px" comes back with
        // style="width: 100%", and tables without a style attribute are left unchanged.
        org.jsoup.nodes.Document doc = Jsoup.parse(htmlStr);  
        org.jsoup.select.Elements srcs = doc.select("table[style]");
        MCLog.d("AFH", " srcs.size = "+srcs.size());
        for (org.jsoup.nodes.Element element : srcs) {  
            element.attr("style", "width: 100%");  
        }  
        return doc.toString();  
    } 
}
