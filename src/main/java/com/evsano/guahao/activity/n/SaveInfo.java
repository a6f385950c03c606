/*
 * Collects personal details (real name, sex, card type, card number typed twice, province and
 * phone) and saves them to the app's shared preferences. Sex, card type and province are picked
 * through ActivitySelector and come back as the "RESULT" extra in onActivityResult. The register
 * button runs inputValid and calls register only when it passes. register commits each field under
 * its own key, including "tel", the phone key Publish writes and QiuhaoList reads, then closes the
 * screen.
 */
package com.evsano.guahao.activity.n;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.activity.ActivitySelector;
import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.ToastShow;

public class SaveInfo extends Activity implements View.OnClickListener {
	
	/**
	 * Request codes matched in onActivityResult to decide which field the returned text fills.
	 */
	private static final int REQ_SEX = 0;
	private static final int REQ_CARD_TYPE = REQ_SEX+1;
	private static final int REQ_PROVINCE = REQ_SEX+2;
	
	TextView truename;
	TextView sex;
	TextView card_type;
	TextView card_number;
	TextView card_number_again;
	TextView province;
	TextView phone;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_saveinfo);
		
		truename = (TextView)findViewById(R.id.truename);
		sex= (TextView)findViewById(R.id.sex);
		card_type = (TextView)findViewById(R.id.card_type);
		card_number= (TextView)findViewById(R.id.card_number);
		card_number_again = (TextView)findViewById(R.id.card_number_again);
		province = (TextView)findViewById(R.id.province);
		phone = (TextView)findViewById(R.id.phone);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_register:
			if(inputValid()) {
				register();
			}
			break;
		case R.id.btn_sex:
			Intent i = new Intent(this, ActivitySelector.class);
			i.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.SEX.get());
			startActivityForResult(i, REQ_SEX);
			break;
		case R.id.btn_card_type:
			i = new Intent(this, ActivitySelector.class);
			i.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.CARD_TYPE.get());
			startActivityForResult(i, REQ_CARD_TYPE);
			break;
		case R.id.btn_province:
			i = new Intent(this, ActivitySelector.class);
			i.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.PROVINCE.get());
			startActivityForResult(i, REQ_PROVINCE);
			break;
		}
	}
	
	private boolean inputValid() {
		// Checks run in order and stop at the first failure, each with its own toast: first any
		// empty field, then the two card numbers differing, then CommonUtils.isMobile rejecting
		// the phone.
		boolean theResult = true;
		theResult &=  (truename.length() >0 && sex.length()>0 && card_type.length()>0
				&& card_number.length()>0 && card_number_again.length()>0 && province.length()>0
				&& phone.length() > 0);
		if(!theResult) {
			ToastShow.show(R.string.toast_empty_input);
		} else {
			// The comparison is exact, so a trailing space in one copy counts as a mismatch.
			theResult &= card_number.getText().toString().equals(card_number_again.getText().toString());
			if(!theResult) {
				ToastShow.show(R.string.toast_card_number);
			} else {
				theResult &= CommonUtils.getIntance().isMobile(phone.getText().toString());
				if(!theResult) {
					ToastShow.show(R.string.toast_phone);
				}
			}
		}
		return theResult;
	}
	
	private void register() {
		int cardTypeIndex;
		// Finds the chosen card type's 1-based position in R.array.idtype by exact text match.
		String[] id_type = getResources().getStringArray(R.array.idtype);
		for (int i = 0; i < id_type.length; i++) {
			if (card_type.getText().toString().equals(id_type[i])) {
				cardTypeIndex = i + 1;
				break;
			}
		}
		SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// Each field is committed separately. The "tel" written here is the phone QiuhaoList
		// queries with on its next resume.
		sp.edit().putString("truename", truename.getText().toString()).commit();
		sp.edit().putString("sex", sex.getText().toString()).commit();
		sp.edit().putString("cardtype", card_type.getText().toString()).commit();
		sp.edit().putString("sfzhm", card_number.getText().toString()).commit();
		sp.edit().putString("province", province.getText().toString()).commit();
		sp.edit().putString("tel", phone.getText().toString()).commit();
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every selector here answers with the chosen text under "RESULT", and a cancelled pick
		// leaves the field unchanged.
		if(RESULT_OK == resultCode) {
			String result = data.getStringExtra("RESULT");
			switch(requestCode) {
			case REQ_SEX:
				sex.setText(result);
				break;
			case REQ_CARD_TYPE:
				card_type.setText(result);
				break;
			case REQ_PROVINCE:
				province.setText(result);
				break;
			}
		}
	}
}
