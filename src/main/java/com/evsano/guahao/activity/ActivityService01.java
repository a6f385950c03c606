/*
 * Shows two tabs whose contents are ActivityQiuZhuanjia and ActivityQiuKeshi, each run inside this
 * ActivityGroup's local activity manager. Two radio buttons act as the tab bar and switch tabs by
 * the tags "0" and "1".
 */
package com.evsano.guahao.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.evsano.guahao.R;

public class ActivityService01 extends ActivityGroup implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    TabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service01);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Setup with the local activity manager must come before adding tabs whose content is an
        // Intent.
        mTabHost.setup(getLocalActivityManager());
        mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator(getString(R.string.btn_qiuzhuanjia))
                .setContent(new Intent(this, ActivityQiuZhuanjia.class)));
        mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(getString(R.string.btn_qiukeshi))
                .setContent(new Intent(this, ActivityQiuKeshi.class)));
        RadioButton search01 = (RadioButton) findViewById(R.id.tab01);
        search01.setOnCheckedChangeListener(this);
        RadioButton search02 = (RadioButton) findViewById(R.id.tab02);
        search02.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Unchecking a button also calls this listener, so only a newly checked button switches
        // the tab.
        if (isChecked)
        {
            switch (buttonView.getId())
            {
                case R.id.tab01:
                    mTabHost.setCurrentTabByTag("0");
                    break;
                case R.id.tab02:
                    mTabHost.setCurrentTabByTag("1");
                    break;
                default:
                    break;
            }
        }
    }
}
