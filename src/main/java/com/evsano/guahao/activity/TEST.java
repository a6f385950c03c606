/*
 * Activity that calls CommonUtils.DUMPDB once on creation and sets no layout.
 */
package com.evsano.guahao.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evsano.guahao.utils.CommonUtils;

public class TEST extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.getIntance().DUMPDB();
	}

}
