/*
 * Login screen that sends the email and password to the login service. On success it uses the only
 * returned account or lets the user pick one by site name. The chosen account is saved as the
 * current user, and its site domain and code go into Const and the user defaults.
 * MCInitInformation.initPluginParams then rebuilds the request URLs from them before the screen
 * finishes, broadcasts the login action and opens the main activity. A soft-keyboard listener
 * slides the scroll view up while the keyboard is open.
 */
package com.jalnorio.imooc.ui.login;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.com.jalnorio.mooc.R;

import com.jalnorio.imooc.logic.model.MCMyUserModel;
import com.jalnorio.imooc.logic.service_.MCCommonService;
import com.jalnorio.imooc.ui.index.MCInitInformation;
import com.jalnorio.imooc.utils.SoftKeyboardStateHelper;
import com.zaldevo.base.dialog.MCCreateDialog;
import com.zaldevo.base.model.MCCommonResult;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.base.utils.DensityUtil;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCFullUserModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.index.MCMainActivity;
import com.zaldevo.uikit.dialog.MCLoadDialog;
import com.zaldevo.uikit.toast.MCToast;

import java.util.ArrayList;
import java.util.List;

public class MCNewLoginActivity extends MCBaseActivity implements OnClickListener {
	private ScrollView scrollView;
	private EditText email, password;
	private Button mail_login;
	private String email_text;
	private String password_text;
	/**
	 * Loading dialog for the current login request, shown before the call and dismissed in its
	 * callback.
	 */
	private Dialog loading;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login:
			email_text = email.getText().toString();
			password_text = password.getText().toString();
			// Both fields must be non-empty; otherwise a toast is shown and no request is sent.
			if (!TextUtils.isEmpty(email_text) && !TextUtils.isEmpty(password_text)) {
				loading = MCLoadDialog.createLoginLoadingDialog(MCNewLoginActivity.this);
				loading.show();
				new MCCommonService().loginByJalnorio(email_text, password_text, new MCAnalyzeBackBlock() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void OnAnalyzeBackBlock(MCServiceResult result, List objs) {

						// Dismissed before the result is checked, so the dialog closes on failures
						// as well as on success.
						loading.dismiss();

						if (checkLogin(result.getResultCode()))
						{
							// A single account is used directly at index 0; more than one is
							// offered in the site picker.
							if (objs.size() == 1) {
								afterChoiceSite(0, objs);
							} else{
								showChoiceSiteDialog(objs);
							}
						}

					}
				}, this);
            }else {
                Toast.makeText(this, getResources().getString(R.string.email_null_error), Toast.LENGTH_LONG).show();
            }
			break;

		default: {
			break;
		}
		}
	}

	/**
	 * Each of the three failure codes (empty, failure, network failure) gets its own toast and
	 * returns false. Every other code, including any not listed here, counts as success.
	 */
	private boolean checkLogin(MCCommonResult.MCResultCode resultCode){
		if(resultCode==MCCommonResult.MCResultCode.MC_RESULT_CODE_EMPTY)
		{
			MCToast.show(this, "未找到账号信息");
			return false;
		}else if(resultCode==MCCommonResult.MCResultCode.MC_RESULT_CODE_FAILURE)
		{
			MCToast.show(this, "账号密码错误");
			return false;
		}else if(resultCode==MCCommonResult.MCResultCode.MC_RESULT_CODE_NETWORK_FAILURE)
		{
			MCToast.show(this, "网络连接失败");
			return false;
		}else
			return true;
	}

	/**
	 * Labels are built from each account's site name in list order, so the clicked position
	 * indexes straight back into modelList.
	 */
	private void showChoiceSiteDialog(final List<MCMyUserModel> modelList){
		findViewById(R.id.login).setClickable(true);
		List<String> list = new ArrayList<String>();
		for (MCMyUserModel model : modelList) {
			list.add(model.siteModel.name);
		}
		MCCreateDialog.getInstance().createSelectDialog(this,"选择站点", list, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				afterChoiceSite(position, modelList);
			}
		});
	}

	private void afterChoiceSite(int position, List<MCMyUserModel> modelList) {
		MCMyUserModel model = modelList.get(position);

		MCFullUserModel fullModel = new MCFullUserModel();
		fullModel.setId(model.loginId);
		// The nickname falls back to the login id when it is empty or is the literal text "null".
		if ("null".equals(model.nickName) || TextUtils.isEmpty(model.nickName))
			fullModel.setNickname(model.loginId);
		else
			fullModel.setNickname(model.nickName);
		fullModel.setLoginType(model.loginType);
		fullModel.setLoginToken(model.loginToken);
		fullModel.setImageUrl(model.photo);

		// Save failures are ignored so that login still goes on.
		try {
			MCSaveData.saveUserInfo(fullModel, MCNewLoginActivity.this);
		}catch (Exception e){}

		// Const and the saved defaults must both hold the new site before initPluginParams. That
		// call reads the address and code back from the defaults to rebuild RequestUrl.
		Const.SITE_LOCAL_URL = model.siteModel.domain;
		Const.SITECODE = model.siteModel.code;
		MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString(Contants.ADDRESS, Const.SITE_LOCAL_URL);
		MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString(Contants.SITE_CODE, Const.SITECODE);
		MCInitInformation.initPluginParams(this);
		finish();
		// The login broadcast and the main activity start are issued after the site and request
		// URLs have been updated.
		sendBroadcast(new Intent(Contants.USER_LOGIN_ACTION));
		startActivity(new Intent(this,MCMainActivity.class));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ADJUST_PAN keeps the window from resizing when the keyboard opens; the scroll view is
		// moved by the animation in SoftKeyboardState instead.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout_new);
		initView();
		mail_login.setOnClickListener(this);
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		email = (EditText) findViewById(R.id.email_edit);
		password = (EditText) findViewById(R.id.password_edit);
		mail_login = (Button) findViewById(R.id.login);
		// When SHOW_USERNAME is set, both fields are prefilled from Const. Otherwise only the
		// email field gets the last login id from the NETWORK defaults, if one is stored.
		if (Const.SHOW_USERNAME) {
			email.setText(Const.USERNAME);
			password.setText(Const.PASSWORD);
		}else{
			String userName=MCUserDefaults.getUserDefaults(this, Contants.NETWORK).getString(Contants.LAST_LOGIN_ID);
			if(!TextUtils.isEmpty(userName))
				email.setText(userName);
		}
		SoftKeyboardState();
	}

	/**
	 * With a single value, ObjectAnimator animates TranslationY from its current value to that
	 * target over 300 ms.
	 */
	private void rootViewAnimation(final ScrollView root, float[] values) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(root, "TranslationY", values);
		animator.setDuration(300);
		animator.start();

	}

	private void SoftKeyboardState() {
		new SoftKeyboardStateHelper(scrollView).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

			@Override
			public void onSoftKeyboardOpened(int keyboardHeightInPx) {
				// Moves the content up by 102 dp converted to pixels; the reported keyboard height
				// is not used.
				rootViewAnimation(scrollView,
						new float[] { DensityUtil.dip2px(MCNewLoginActivity.this, -102) });

			}

			@Override
			public void onSoftKeyboardClosed() {
				// Translation 0 returns the scroll view to its resting position.
				rootViewAnimation(scrollView,
						new float[] { DensityUtil.dip2px(MCNewLoginActivity.this, 0) });

			}

		});
	}

}
