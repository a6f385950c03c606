/*
 * Shows a fixed layout whose ranking button opens the selector in ranking mode; name and login
 * taps go to the shared login handler.
 */
package com.evsano.guahao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evsano.guahao.Const;
import com.evsano.guahao.R;

/**
 * The more tab: the hospital rankings.
 */
public class ActivityTab05 extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab05);
	}

	@Override
	protected void updateLoginStatus() {
		updateLoginButtons();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hospital_class:
			Intent intent = new Intent(this, ActivitySelector.class);
			// The mode travels under the enum class's simple name as its key, so the selector has
			// to read it under that same key.
			intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.PAIMING_MODE.get());
			startActivity(intent);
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
