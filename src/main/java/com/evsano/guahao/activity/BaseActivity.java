package com.evsano.guahao.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.UserInfoActivity;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

	private IntentFilter mIntentFilter = new IntentFilter("com.evsano.guahao.update_login_status");
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			updateLoginStatus();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(mBroadcastReceiver, mIntentFilter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);       //统计时长
		updateLoginStatus();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	
	protected void updateLoginStatus() {
	}

	/**
	 * For a tab with a login button and a name button: shows the one that fits the login state.
	 */
	protected void updateLoginButtons() {
		findViewById(R.id.btn_login).setVisibility(APP.login ? View.GONE : View.VISIBLE);
		findViewById(R.id.name).setVisibility(APP.login ? View.VISIBLE : View.GONE);
		if (APP.login) {
			((Button) findViewById(R.id.name)).setText(Const.User.truename);
		}
	}

	/** For such a tab: the name button opens the user's bookings, the login button the login screen. */
	protected void onLoginButtonClick(View v) {
		startActivity(new Intent(this, v.getId() == R.id.name ? UserInfoActivity.class : ActivityLogin.class));
	}

}
