/*
 * Ticket search screen that picks the day from a Gallery instead of radio buttons. gallery_data
 * holds one map per day, with MMdd text and a weekday, and a SimpleAdapter shows it. Selecting
 * position n computes first_date plus n days, stores that date as queryDate and searches.
 * GetListDataHandler fills ListAdapter and moves the Gallery to the item whose text appears in the
 * reply's eday, with the selection listener detached so the move starts no new search. The booking
 * button passes the row's map to ActivityYuYue.
 */
package com.evsano.guahao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.UserInfoActivity;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.mLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityQueryResultBakup extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
	
	Gallery gallery;
	List<Map<String, String>> gallery_data = new ArrayList<Map<String, String>>();
	ListAdapter mListAdapter = new ListAdapter();
	
	GetListDataHandler mgetListDataHandler = new GetListDataHandler();
	
	long oneDayMilliseconds = 24 * 60 * 60 * 1000;
	boolean gallerySelectionEnable = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_result_bakup);
		
		((TextView)findViewById(R.id.hospital)).setText(Const.HospitalDetail.hp_name);
		((TextView)findViewById(R.id.room)).setText(Const.HospitalDetail.room);
		((TextView)findViewById(R.id.doctor)).setText(Const.HospitalDetail.doctor);
		((Button)findViewById(R.id.name)).setText(Const.User.truename);
		gallery = (Gallery) findViewById(R.id.date);
		gallery.setAdapter(new SimpleAdapter(getApplicationContext(), gallery_data, R.layout.item_date, new String[]{"date", "weekday"}, new int[]{R.id.date, R.id.weekday}));
		initGalleryData();

		ListView list = (ListView) findViewById(R.id.listview);
		list.setAdapter(mListAdapter);
		initListData(Const.HospitalDetail.mode);
	}
	
	/**
	 * The first item in list order whose MMdd text is a substring of date wins; removing the
	 * listener first keeps this programmatic move from triggering onItemSelected and another
	 * search.
	 */
	private void SetSelection(String date){
		try {
			gallery.setOnItemSelectedListener(null);
			for(int i = 0; i < gallery_data.size(); i ++){
				if(date.contains(gallery_data.get(i).get("date") )){
					gallery.setSelection(i);
					break;
				}
			}
			gallery.setOnItemSelectedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Uses search_by_date with eday when mode equals the date mode's name, else search_latest;
	 * here queryDate holds the yyyy_MM_dd format set by onItemSelected.
	 */
	private void initListData(String mode){
		StringBuffer sb = new StringBuffer();
		sb.append(Const.QueryMode.date.name().equals(mode) ? Const.SERVER + "/ticket/search_by_date" : Const.SERVER + "/ticket/search_latest");
		sb.append("?hpid=" + Const.HospitalDetail.hpid);
		sb.append("&ksid=" + URLEncoder.encode(Const.HospitalDetail.ksid));
		sb.append("&session_id=" + Const.User.sessionid);
		sb.append("&doctor=" + (("全部医生").equals(Const.HospitalDetail.doctor)? "all" : URLEncoder.encode(Const.HospitalDetail.doctor)));
		sb.append(Const.QueryMode.date.name().equals(mode) ? "&eday=" + Const.HospitalDetail.queryDate : "");
		
		AsyncHttpUtils.getIntance().get(sb.toString(), mgetListDataHandler);
		
	}
	
	/**
	 * If first_date fails to parse, the defaults span yesterday to tomorrow, giving three items;
	 * if only last_date fails, the range runs from first_date to tomorrow.
	 */
	private void initGalleryData(){
		Calendar c = Calendar.getInstance();
		long nowMilliseconds = c.getTimeInMillis();
		long minDate = nowMilliseconds - oneDayMilliseconds;
		long maxDate = nowMilliseconds + oneDayMilliseconds;
		try {
			minDate = Const.ConverToDate(Const.HospitalDetail.first_date).getTime();
			maxDate = Const.ConverToDate(Const.HospitalDetail.last_date).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The bound maxDate plus one day is exclusive, so maxDate itself is included: first_date d
		// and last_date d+2 days give items for d, d+1 and d+2.
		for(long i = minDate; i < (maxDate + oneDayMilliseconds); i += oneDayMilliseconds){
			gallery_data.add(getGalleryItem(i));
		}
		((SimpleAdapter)((Gallery)findViewById(R.id.date)).getAdapter()).notifyDataSetChanged();
		
	}
	
	/**
	 * The keys must match the from array given to the SimpleAdapter in onCreate.
	 */
	private Map<String, String> getGalleryItem(long millis){
		Map<String, String> map = new HashMap<String, String>();
		map.put("date", Const.ConverToMMdd(millis));
		map.put("weekday", Const.ConverToWeek(millis));
		return map;
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.name:
			startActivity(new Intent(this, UserInfoActivity.class));
			break;
			
		case R.id.btn_yuyue:
			mLog.d("360GuaHao", "btn_yuyue_enable");
			// Every row's button gets its map as tag, so this check passes for any row;
			// zero-ticket rows are held back only because a disabled button sends no click.
			if(v.getTag() != null){
				Map<String,String> payData = (Map<String, String>) v.getTag();
				Intent intent = new Intent(this, ActivityYuYue.class);
				intent.putExtras(CommonUtils.getIntance().Map2Bundle(payData));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
		case R.id.date:
			try {
				// Position counts days from first_date, matching how initGalleryData filled the
				// list: position 2 gives first_date plus 172,800,000 ms. The product is a long
				// because oneDayMilliseconds is long. If first_date fails to parse, the exception
				// is caught and no search is sent.
				long l = Const.ConverToDate(Const.HospitalDetail.first_date).getTime() + position * oneDayMilliseconds;
				mLog.d("360GuaHao", new Date(l).toLocaleString());
				Const.HospitalDetail.queryDate = CommonUtils.yyyy_MM_dd.format(new Date(l));
				initListData(Const.QueryMode.date.name());

			} catch (Exception e) {
				e.printStackTrace();
			} 
			break;
			
		default:
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	class Holder{
		TextView title;
		TextView label_shiduan;
		TextView label_fee;
		TextView label_ticket_count;
		TextView label_ticket_remained;
		TextView label_doctor_focus;
		Button btn_yuyue_disable;
		Button btn_yuyue_enable;
		
	}
	
	class ListAdapter extends BaseAdapter{
		List<Map<String, String>> list_data = new ArrayList<Map<String, String>>();

		/**
		 * Does not notify the adapter, so callers must call notifyDataSetChanged afterwards;
		 * list_data must not be null.
		 */
		public void setData(List<Map<String, String>> list_data) {
			this.list_data.clear();
			this.list_data.addAll(list_data);
		}

		@Override
		public int getCount() {
			return list_data.size();
		}

		@Override
		public Object getItem(int position) {
			return list_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> map = list_data.get(position) ;
			Holder h;
			if(convertView == null){
				convertView = View.inflate(getApplicationContext(), R.layout.item_query_result, null);
				h = new Holder();
				h.title = (TextView) convertView.findViewById(R.id.title);
				h.label_shiduan = (TextView) convertView.findViewById(R.id.label_shiduan);
				h.label_fee = (TextView) convertView.findViewById(R.id.label_fee);
				h.label_ticket_count = (TextView) convertView.findViewById(R.id.label_ticket_count);
				h.label_ticket_remained = (TextView) convertView.findViewById(R.id.label_ticket_remained);
				h.label_doctor_focus = (TextView) convertView.findViewById(R.id.label_doctor_focus);
				// Both holder fields look up the same R.id.btn_yuyue view, so they refer to one
				// button.
				h.btn_yuyue_disable = (Button) convertView.findViewById(R.id.btn_yuyue);
				h.btn_yuyue_enable = (Button) convertView.findViewById(R.id.btn_yuyue);
				h.btn_yuyue_enable.setOnClickListener(ActivityQueryResultBakup.this);
				convertView.setTag(h);
			}else{
				h = (Holder) convertView.getTag();
			}
			
			h.title.setText(map.get("doctor_title"));
			h.label_shiduan.setText(map.get("shiduan"));
			h.label_fee.setText(map.get("fee"));
			h.label_ticket_count.setText(map.get("ticket_count") + "张");
			h.label_ticket_remained.setText(map.get("left_ticket_count") + "张");
			h.label_doctor_focus.setText(map.containsKey("speciality") ? map.get("speciality") : "");
			h.btn_yuyue_disable.setVisibility(View.VISIBLE);
			// Only a count of exactly "0" disables the button; a missing count shows "null" and
			// leaves the button enabled.
			h.btn_yuyue_enable.setEnabled(!"0".equals(map.get("left_ticket_count")));
			h.btn_yuyue_enable.setTag(map);
			
			return convertView;
			
		}
		
	}
	
	class GetListDataHandler extends AsyncHttpResponseHandler{
		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			mLog.d("360GuaHao", "GetListDataHandler " + content);
			// A null or empty body, a reply without record_info_list or eday, and a JSON error all
			// leave the list unchanged and show no message.
			if(content == null || content.isEmpty()){
			}else{
				try {
					JSONObject result = new JSONObject(content);
					if(result.has("record_info_list") && result.has("eday")){
						JSONArray record_info_list = result.getJSONArray("record_info_list");
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						for(int i = 0; i < record_info_list.length(); i ++){
							JSONObject temp = (JSONObject) record_info_list.get(i);
							list.add(Const.JSONObject2Map(temp));
						}
						mListAdapter.setData(list);
						mListAdapter.notifyDataSetChanged();
						SetSelection(result.getString("eday"));// 定位时间戳
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
    

}
