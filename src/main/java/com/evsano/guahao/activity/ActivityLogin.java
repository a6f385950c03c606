/*
 * Shows a login form prefilled from Const.User, loads a captcha image from the server, and sends
 * the name, ID number and captcha as a GET query to the login endpoint. On a "200" status_code
 * whose body carries truename and sfzhm, it stores both in Const.User, persists them through
 * SPUtils, sets the global APP.login flag, uploads a device token, resumes or aliases JPush, and
 * finishes with the login-success result code. onResume returns that same result at once when
 * APP.login is already true, for example on coming back from the register screen.
 */
package com.evsano.guahao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.DownloadImgTask;
import com.evsano.guahao.utils.SPUtils;
import com.evsano.guahao.utils.ToastShow;
import com.evsano.guahao.utils.mLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Kept as fields because login() reads all three when it builds the request query.
	 */
	private EditText et_name, et_number, et_yzm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		
		ImageView img_yzm = (ImageView)findViewById(R.id.img_yzm);
		
		// The captcha is fetched once on create, and the touch listener below fetches a new one
		// into the same view.
		new DownloadImgTask(img_yzm).execute(Const.SERVER + "/user/login_verify_code"); 
		
		img_yzm.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				new DownloadImgTask((ImageView)v).execute(Const.SERVER + "/user/login_verify_code");
				// Returning false leaves the event unconsumed; onTouch runs for every motion event
				// of a touch, such as down and up, and each one starts a download.
				return false;
			}
		});
		
		
		et_name = (EditText)findViewById(R.id.name);
		et_name.setText(Const.User.truename);
		et_number = (EditText)findViewById(R.id.number);
		et_number.setText(Const.User.sfzhm);
		et_yzm = (EditText)findViewById(R.id.edit_yzm);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_register:
			intent = new Intent(this, ActivityRegister.class);
			
			startActivity(intent);
			break;
		case R.id.btn_login:
			
			// Login is sent only when the name is non-empty, the ID number is exactly 18
			// characters and the captcha is non-empty; otherwise the tap does nothing and shows no
			// message.
			if(et_name.length() > 0 && et_number.length() == 18 && et_yzm.length() > 0) {
				login(); 
			}
			
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (APP.login) {
			setResult(Const.Activity_Jump_Back_Login_Activity_Success);
			finish();
		}
	}
	
	private void login() {
		// The raw field texts are joined into the query string; deviceToken is fixed to 1 here,
		// and session_id comes from Const.User.sessionid.
		String httpUrl = Const.SERVER + "/user/login" + "?truename="+et_name.getText().toString() + "&sfzhm="+et_number.getText().toString() + "&yzm="+et_yzm.getText().toString() + "&include_login_status=1&deviceToken="+1+"&session_id="+Const.User.sessionid;
		AsyncHttpUtils.getIntance().get(httpUrl, new AsyncHttpResponseHandler() {
			ProgressDialog pd;
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created in onStart and dismissed in onFinish, so it spans both the
				// success and the failure callbacks.
				pd = ProgressDialog.show(ActivityLogin.this, "", getResources().getString(R.string.dialog_loging));
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				pd.dismiss();
				pd = null;
				
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				ToastShow.show(error.getMessage());
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				mLog.d("360GuaHao", "login response : " + content);
				
				// An empty or null body returns without any message, and the screen stays open.
				if (content == null || content.isEmpty()) {
					return;
				}
				
				// parse login return status. if succeeded, update login status.
				try {
					JSONObject result = new JSONObject(content);
					
					if (null != result) {
						// determine login status return code.
						if ("200".equals(result.getString("status_code"))) {
							if (result.has("truename") && result.has("sfzhm")) {
								Const.User.truename = result.getString("truename");
								Const.User.sfzhm = result.getString("sfzhm");
								
								SPUtils.persistUserInfo();
								
								APP.login = true;
								
								mLog.d("360GuaHao", "jpush stoped ? " + JPushInterface.isPushStopped(getApplicationContext()));
								
								// Here deviceToken carries the ID number, and the reply is only
								// logged.
								AsyncHttpUtils.getIntance().get(Const.SERVER + "/user/uploadToken" + "?deviceToken=" + Const.User.sfzhm+"&session_id="+Const.User.sessionid, new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(String content) {
										mLog.d("360GuaHao", "uploadToken : " + content);
									}
								});
								
								// A stopped push service is resumed; otherwise the ID number is
								// set as the JPush alias.
								if (JPushInterface.isPushStopped(getApplicationContext())) {
									JPushInterface.resumePush(getApplicationContext());
								} else {
									JPushInterface.setAlias(getApplicationContext(), Const.User.sfzhm, null);
								}
								
								
								// close activity
								setResult(Const.Activity_Jump_Back_Login_Activity_Success);
								finish();
								
							}
						} else {
							// login failed! notify user with error message.
							if (result.has("error")) {
								// show error message
								ToastShow.show(result.getString("error"));
							} else {
								ToastShow.show("登录失败");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
