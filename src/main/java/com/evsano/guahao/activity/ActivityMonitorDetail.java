/*
 * Shows one monitor whose fields arrive as Intent extras, and lists its results. Each onResume
 * clears the list and fetches /monitor/show for the mid extra, turning every monitor_result entry
 * into a row map that holds a formatted time, hpid, ksid, eday and the ticket count. The delete
 * button calls /monitor/delete and then closes the screen. Tapping a row fetches the hospital's
 * info, fills the shared Const.HospitalDetail from that row and the extras, and opens
 * ActivityQueryResult, which works from that shared state.
 */
package com.evsano.guahao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.mLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMonitorDetail extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	ListView listView;
	/**
	 * Backing data of the adapter; it is changed in place, and notifyDataSetChanged is called
	 * after each change.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_detail);
		
		if (null == getIntent()) {
			finish();
		}
		
		((TextView)findViewById(R.id.monitor_title)).setText(getIntent().getStringExtra("title"));
		((TextView)findViewById(R.id.text_hospital)).setText(getIntent().getStringExtra("c0hospital"));
		((TextView)findViewById(R.id.text_room)).setText(getIntent().getStringExtra("c1room"));
		((TextView)findViewById(R.id.text_doctor)).setText(getIntent().getStringExtra("_id"));
		((TextView)findViewById(R.id.text_mode)).setText(getIntent().getStringExtra("mode"));
		
		listView = (ListView)findViewById(R.id.his_list);
		// The created_at value is shown in R.id.date and des in R.id.des; ListAdapter rewrites des
		// into a sentence.
		listView.setAdapter(new ListAdapter(getApplicationContext(), list, R.layout.item_monitor_result,
				new String[]{"created_at", "des"},
				new int[]{R.id.date, R.id.des}));
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume so that coming back from the query screen refetches the rows
		// instead of appending duplicates.
		list.clear();
		((SimpleAdapter)listView.getAdapter()).notifyDataSetChanged();
		String mid = getIntent().getStringExtra("mid");
		AsyncHttpUtils.getIntance().get(Const.SERVER + "/monitor/show"+"?mid="+mid+"&include_run_status=1&include_monitor_result=1&mark_read=1", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				mLog.d("360GuaHao", "show monitor success : " + content);
				
				if (content == null || content.isEmpty()) {
					return;
				}
				
				try {
					JSONObject o = new JSONObject(content);

					// Without a monitor_result array the list stays empty.
					if (null != o && o.has("monitor_result")) {
						JSONArray ja = o.getJSONArray("monitor_result");
						for (int i=0; i<ja.length(); ++i) {
							JSONObject o1 = ja.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							// created_at is in seconds and Date takes milliseconds, so
							// "1400000000" becomes 1400000000000 ms before formatting.
							map.put("created_at", CommonUtils.yyyy_MM_dd_HH_mm_ss.format(new Date(1000 *Long.valueOf(o1.getString("created_at")))));
							map.put("hpid", o1.getString("hpid"));
							map.put("ksid", o1.getString("ksid"));
							map.put("eday", o1.getString("eday"));
							// Stored under des so that the adapter's from/to mapping shows the
							// remaining ticket count.
							map.put("des", o1.getString("total_left_ticket_count"));
							list.add(map);
						}
						
						((SimpleAdapter)listView.getAdapter()).notifyDataSetChanged();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_delete:
			String mid = getIntent().getStringExtra("mid");
			AsyncHttpUtils.getIntance().get(Const.SERVER + "/monitor/delete"+"?mid="+mid+"&session_id="+Const.User.sessionid, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					mLog.d("360GuaHao", "delete monitor success : " + content);
					
					// Closes the screen on any successful HTTP reply, whatever its body says.
					finish();
				}
			});
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The hospital is looked up by the c2hpid extra; the row's own hpid is written to
		// Const.HospitalDetail afterwards.
		AsyncHttpUtils.getIntance().get(Const.SERVER + "/db/get_hp?hpid="+getIntent().getStringExtra("c2hpid"), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				mLog.d("360GuaHao", "HOSPITAL_INFO : " + content);
				// 存取医院信息
				Const.HospitalDetail.updateData(content);

				// Guards against the list having been cleared by onResume while the request ran;
				// out of range, the query screen still opens with whatever Const.HospitalDetail
				// already holds.
				if (list.size() > position) {
					Map<String, String> map = list.get(position);
					Const.HospitalDetail.hpid = map.get("hpid");
					Const.HospitalDetail.ksid = map.get("ksid");
					Const.HospitalDetail.queryDate = map.get("eday");
					Const.HospitalDetail.room = getIntent().getStringExtra("c1room");
					Const.HospitalDetail.doctor = getIntent().getStringExtra("_id");
					// Selects the date query mode, matching the row's eday set as queryDate.
					Const.HospitalDetail.mode = Const.QueryMode.date.name();
				}
				
				startActivity(new Intent(ActivityMonitorDetail.this, ActivityQueryResult.class));
			}
		});
	}
	
	
	/**
	 * SimpleAdapter that changes only the des text of each row after the normal binding.
	 */
	class ListAdapter extends SimpleAdapter {
		
		public ListAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			TextView tv = (TextView)v.findViewById(R.id.des);
			// Wraps the bound count in red inside the sentence "there are N slots available to
			// book"; a count of 3 becomes "有 3 个号可以预约" with the 3 in red.
			tv.setText(Html.fromHtml("有<font color=\"#ff0000\"> "+tv.getText().toString()+" </font>个号可以预约"));
			return v;
		}
	}
}
