/*
 * Hosts the app's five tabs and checks a saved session at start. If a session id exists, it asks
 * the server for the login status. When the status is "1", it sets APP.login, uploads a token,
 * resumes JPush or sets its alias, and broadcasts the login-status action that BaseActivity
 * subclasses listen for. The tabs are child activities tagged "0" to "4", and the radio buttons
 * switch between them through onCheckedChanged.
 */
package com.evsano.guahao.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.Constant;
import com.evsano.guahao.utils.SPUtils;
import com.evsano.guahao.utils.mLog;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActivityGroup implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	
	/**
	 * Public and static, assigned in onCreate; it is null before that.
	 */
	public static TabHost mHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UmengUpdateAgent.update(this);
		
		SPUtils.init();
		
		// Skipped when there is no session id, which leaves APP.login unchanged.
		if(Const.User.sessionid != null && Const.User.sessionid.length() > 0){
			String httpUrl= Const.SERVER + "/user/show?include_login_status=1&session_id="+ Const.User.sessionid;
			AsyncHttpUtils.getIntance().get(httpUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					mLog.d("360GuaHao", "user login ? " + content);
					if(content!= null && !content.isEmpty()){
						try {
							JSONObject o = new JSONObject(content);
							// Any value other than "1", or a missing key, leaves the user logged
							// out and sends no broadcast.
							if(o != null && o.has("login_status") && "1".equals(o.getString("login_status"))){
								APP.login = true;
								mLog.d("360GuaHao", "jpush stoped ? " + JPushInterface.isPushStopped(getApplicationContext()));
								//上传token
								String url = Const.SERVER + "/user/uploadToken?"
										+ "deviceToken=" + Const.User.sfzhm
										+ "&session_id=" + Const.User.sessionid;
								// The upload result is only logged; a failure changes no state.
								AsyncHttpUtils.getIntance().get(url, new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(String content) {
										mLog.d("360GuaHao", "uploadToken : " +content);
									}
								});
								
								// The alias is set only when push is running; when push is
								// stopped, it is only resumed.
								if(JPushInterface.isPushStopped(getApplicationContext())){
									JPushInterface.resumePush(getApplicationContext());
								} else {
									//JPush设置别名
									JPushInterface.setAlias(getApplicationContext(), Const.User.sfzhm, null);
								}
								// This action matches the filter in BaseActivity, so every live
								// tab calls updateLoginStatus and redraws.
								sendBroadcast(new Intent("com.evsano.guahao.update_login_status"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

		
		
		setContentView(R.layout.activity_main);
		mHost = (TabHost)findViewById(android.R.id.tabhost);
		mHost.setup(getLocalActivityManager());
		// Tab i gets tag and indicator String.valueOf(i), which are the tags used in
		// onCheckedChanged; the array length must match the loop count of 5.
		Class[] cls = {ActivityTab01.class, ActivityTab02.class, ActivityTab03.class, ActivityTab04.class, ActivityTab05.class};
		for(int i=0; i< 5; i++){
			mHost.addTab(mHost.newTabSpec(""+ i).setIndicator(""+ i).setContent(new Intent(this, cls[i])));
		}
		
		// The bar height scales 90 by the width ratio; for example, a ratio of 1.5 gives 135 px.
		findViewById(R.id.main_radio).getLayoutParams().height = (int) (90 * Constant.Config.DISPLAY_WIDTH_RATION);
		
		((RadioButton)findViewById(R.id.tab01)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.tab02)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.tab03)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.tab04)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.tab05)).setOnCheckedChangeListener(this);
		
		((RadioButton)findViewById(R.id.tab01)).setChecked(true);
	}
	
	@Override
	public void onClick(View view) {
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the main activity also runs the application's own onDestroy.
		APP app = (APP)getApplication();
		app.onDestroy();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Switching radio buttons fires both an uncheck and a check; only the check changes the
		// tab.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.tab01:
				mHost.setCurrentTabByTag("0");
				break;

			case R.id.tab02:
				mHost.setCurrentTabByTag("1");
				break;

			case R.id.tab03:
				mHost.setCurrentTabByTag("2");
				break;

			case R.id.tab04:
				mHost.setCurrentTabByTag("3");
				break;

			case R.id.tab05:
				mHost.setCurrentTabByTag("4");
				break;

			default:
				break;
			}
		}
	}
}
