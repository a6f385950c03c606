/*
 * Shows a fixed layout and maps each of the three service buttons to its own screen; name and
 * login taps go to the shared login handler, and updateLoginStatus only refreshes the login
 * buttons.
 */
package com.evsano.guahao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evsano.guahao.DaiGuaHaoService;
import com.evsano.guahao.R;
import com.evsano.guahao.activity.n.QiuhaoList;

/**
 * The services tab: the three ways to ask agents for a ticket (求号).
 */
public class ActivityTab04 extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab04);
	}

	@Override
	protected void updateLoginStatus() {
		updateLoginButtons();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each service id starts one screen with no extras; ids not listed here fall through to
		// default and do nothing.
		case R.id.service01:
			startActivity(new Intent(this, ActivityDaiGuaHao.class));
			break;
		case R.id.service02:
			startActivity(new Intent(this, QiuhaoList.class));
			break;
		case R.id.service03:
			startActivity(new Intent(this, DaiGuaHaoService.class));
			break;
		case R.id.name:
		case R.id.btn_login:
			onLoginButtonClick(v);
			break;
		default:
			break;
		}
	}
}
