/*
 * Builds the app's three icon-only tabs, each showing its own activity, after constructing
 * HospitalDatabase so that a first launch creates the hospital table and starts filling it behind
 * a progress dialog.
 */
package com.evsano.guahao;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.evsano.guahao.activity.ActivityTab04;
import com.evsano.guahao.activity.ActivityTab05;

//在这里初始化数据库文件
public class MainTabActivity extends TabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabhost);
		
		//在这里初始化数据库
		HospitalDatabase mHospital = new HospitalDatabase(this);
		
		
		TabHost host = getTabHost();
		// Each indicator has an empty label and only a drawable; tabs appear in the order of the
		// addTab calls below.
		TabSpec tab1 = host.newTabSpec("searchtab").setIndicator("",getResources().getDrawable(R.drawable.search)).setContent(new Intent(this,SearchPageActivity.class));
		TabSpec tab2 = host.newTabSpec("servicetab").setIndicator("",getResources().getDrawable(R.drawable.service)).setContent(new Intent(this,ActivityTab04.class));
		TabSpec tab3 = host.newTabSpec("moretab").setIndicator("",getResources().getDrawable(R.drawable.info)).setContent(new Intent(this,ActivityTab05.class));
		
		host.addTab(tab1);
		host.addTab(tab2);
		host.addTab(tab3);
		
		
	}

}
