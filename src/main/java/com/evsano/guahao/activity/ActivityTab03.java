/*
 * Shows the logged-in user's monitors from one list of maps, shared by the adapter, the server
 * callback and the row tap. updateLoginStatus first empties that list. When logged in, it then
 * fetches the monitors with the session id and refills the list in place. A tapped row's map
 * becomes the extras of the detail screen, and the add button goes to login first when nobody is
 * logged in.
 */
package com.evsano.guahao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.mLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The monitors tab: the logged-in user's ticket monitors, refreshed on every resume. A row opens
 * its results; the add button opens a new monitor.
 */
public class ActivityTab03 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The adapter keeps this same object, so the list must be changed in place and followed by
	 * notifyDataSetChanged; assigning a new list would leave the screen showing the old one.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab03);
		lv = (ListView) findViewById(R.id.monitor_list);
		// Keys map to views by position: "_id" is shown in the doctor view and "eday" in the date
		// view, so reordering either array swaps what the columns show.
		lv.setAdapter(new SimpleAdapter(getApplicationContext(), data, R.layout.item_monitor,
				new String[] { "mid", "title", "c0hospital", "c1room", "_id", "mode", "eday" },
				new int[] { R.id.id__mid, R.id.id__title, R.id.id__hospital, R.id.id__room, R.id.id__doctor,
						R.id.id__mode, R.id.id__date }));
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void updateLoginStatus() {
		updateLoginButtons();
		// Clearing before the request hides the previous user's monitors at once, so a logged-out
		// tab shows an empty list.
		data.clear();
		((SimpleAdapter) lv.getAdapter()).notifyDataSetChanged();
		if (!APP.login) {
			return;
		}
		AsyncHttpUtils.getIntance().get(Const.MONITORS_URL + "?session_id=" + Const.User.sessionid,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						mLog.d("360GuaHao", "monitors : " + content);
						try {
							JSONObject o = new JSONObject(content);
							// An answer without "monitors", or one that fails to parse, leaves the
							// list empty as it was cleared above.
							if (o.has("monitors")) {
								// Cleared again so that the list holds only this answer, even if
								// rows were added after the request was sent.
								data.clear();
								data.addAll(CommonUtils.getIntance().JArray2List(o.getJSONArray("monitors")));
								((SimpleAdapter) lv.getAdapter()).notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ActivityMonitorDetail.class);
		// The position indexes data directly, which holds because the adapter shows data
		// unfiltered and in the same order.
		intent.putExtras(CommonUtils.getIntance().Map2Bundle(data.get(position)));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// Without a login, the add button opens the login screen instead of the add screen.
			startActivity(new Intent(this, APP.login ? ActivityAddMonitor.class : ActivityLogin.class));
			break;
		// Tapping the name and tapping the login button both go to the shared login handler.
		case R.id.name:
		case R.id.btn_login:
			onLoginButtonClick(v);
			break;
		default:
			break;
		}
	}
}
