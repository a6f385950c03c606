/*
 * Shows bookable ticket slots for the hospital, room and doctor held in Const.HospitalDetail.
 * onCreate builds one radio button per day from first_date to last_date, then fires a first
 * search, latest or by date according to the stored mode. Checking a day stores its tag as
 * queryDate and searches again. GetListDataHandler fills ListAdapter from the JSON reply and calls
 * SetSelection to check the day named by the reply's eday without starting a new search. A row's
 * booking button carries that row's map, and onClick passes it to ActivityYuYue as extras.
 */
package com.evsano.guahao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.UserInfoActivity;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.ToastShow;
import com.evsano.guahao.utils.mLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityQueryResult extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	
	ListView list;
	HorizontalScrollView hsv;
	RadioGroup gallery;
	List<Map<String, String>> gallery_data = new ArrayList<Map<String, String>>();
	ListAdapter mListAdapter = new ListAdapter();
	
	GetListDataHandler mgetListDataHandler = new GetListDataHandler();
	
	/**
	 * Fixed step of 86,400,000 ms used to walk the date range one button per day.
	 */
	long oneDayMilliseconds = 24 * 60 * 60 * 1000;
	boolean gallerySelectionEnable = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_result);
		
		((TextView)findViewById(R.id.hospital)).setText(Const.HospitalDetail.hp_name);
		((TextView)findViewById(R.id.room)).setText(Const.HospitalDetail.room);
		((TextView)findViewById(R.id.doctor)).setText(Const.HospitalDetail.doctor);
		((Button)findViewById(R.id.name)).setText(Const.User.truename);
		hsv = (HorizontalScrollView) findViewById(R.id.nav_content);
		gallery = (RadioGroup) findViewById(R.id.date);
		initDateData();

		list = (ListView) findViewById(R.id.listview);
		list.setAdapter(mListAdapter);
		initListData(Const.HospitalDetail.mode);
	}
	
	/**
	 * Checks the date button whose tag equals eday exactly, so the string from
	 * Const.ConverToyyyyMMdd must match the server's eday string or nothing is checked.
	 */
	private void SetSelection(final String eday){
		for(int i = 0; i < gallery.getChildCount(); i ++){
			if(gallery.getChildAt(i).getTag().equals(eday)){
				final RadioButton rb = ((RadioButton)gallery.getChildAt(i));
				if (!rb.isChecked()) {
					// The listener is detached while checking so onCheckedChanged does not send
					// another search for the date the reply already covers; a button that is
					// already checked is left alone.
					rb.setOnCheckedChangeListener(null);
					rb.setChecked(true);
					rb.setOnCheckedChangeListener(this);
					
					
					// The scroll is posted with a 10 ms delay and then moves the strip so the
					// checked button's left edge sits at the start of the view.
					hsv.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							hsv.scrollTo(rb.getLeft(), 0);
						}
					},10);	
				}
				break;
			}
		}
	} 
	
	/**
	 * Builds the GET URL by hand: search_by_date plus an eday parameter when mode equals the date
	 * mode's name, otherwise search_latest with no date; ksid and the doctor are URL-encoded,
	 * while hpid, session_id and eday are appended as they are.
	 */
	private void initListData(String mode){
		StringBuffer sb = new StringBuffer();
		sb.append(Const.QueryMode.date.name().equals(mode) ? Const.SERVER + "/ticket/search_by_date" : Const.SERVER + "/ticket/search_latest");
		sb.append("?hpid=" + Const.HospitalDetail.hpid);
		sb.append("&ksid=" + URLEncoder.encode(Const.HospitalDetail.ksid));
		sb.append("&session_id=" + Const.User.sessionid);
		// The literal all-doctors label is sent as "all"; any other name is sent encoded.
		sb.append("&doctor=" + (("全部医生").equals(Const.HospitalDetail.doctor)? "all" : URLEncoder.encode(Const.HospitalDetail.doctor)));
		sb.append(Const.QueryMode.date.name().equals(mode) ? "&eday=" + Const.HospitalDetail.queryDate : "");
		
		AsyncHttpUtils.getIntance().get(sb.toString(), mgetListDataHandler);
		
	}
	
	/**
	 * Adds one radio button per day from first_date to last_date inclusive; for example, dates two
	 * days apart give three buttons.
	 */
	private void initDateData(){
		long nowMilliseconds = Calendar.getInstance().getTimeInMillis();
		long minDate = nowMilliseconds;
		long maxDate = nowMilliseconds;
		// If first_date fails to parse, both ends stay at now and a single button is shown; if
		// only last_date fails, the range runs from first_date up to now.
		try {
			minDate = Const.ConverToDate(Const.HospitalDetail.first_date).getTime();
			maxDate = Const.ConverToDate(Const.HospitalDetail.last_date).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		for(long i = minDate; i <= maxDate; i += oneDayMilliseconds){
			gallery.addView(getDateItem(i));
		}
	}
	
	/**
	 * The visible text is month-day over weekday, while the tag holds the full year-month-day
	 * string that onCheckedChanged sends as queryDate and SetSelection matches.
	 */
	private RadioButton getDateItem(long millis){
		RadioButton theResult = (RadioButton) View.inflate(getApplicationContext(), R.layout.item_nav_radiobutton, null);
		theResult.setText(Const.ConverToMMdd(millis) + "\n" + Const.ConverToWeek(millis));
		theResult.setTag(Const.ConverToyyyyMMdd(millis));
		theResult.setOnCheckedChangeListener(this);
		return theResult;
		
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
			// The tag is null for rows with no tickets left, and the button is disabled unless the
			// status is "01", so both checks must pass before booking opens.
			if(v.getTag() != null && v.isEnabled()){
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
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the unchecked button's callback arrives with
		// isChecked false and is ignored, so one change sends one search.
		if(isChecked){
			try {
				Const.HospitalDetail.queryDate = "" + buttonView.getTag();
				initListData(Const.QueryMode.date.name());

			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		
	}
	
	class Holder{
		TextView title;
		TextView label_shiduan;
		TextView label_fee;
		TextView label_ticket_count;
		TextView label_ticket_remained;
		TextView label_doctor_focus;
		Button btn_yuyue;
		
	}
	
	/**
	 * Keeps its own list, so later changes to a list passed to setData do not alter the rows
	 * shown.
	 */
	class ListAdapter extends BaseAdapter{
		List<Map<String, String>> list_data = new ArrayList<Map<String, String>>();

		public void setData(List<Map<String, String>> list_data) {
			this.list_data.clear();
			// Passing null clears the list and shows no rows.
			if(list_data != null){
				this.list_data.addAll(list_data);
			}
			this.notifyDataSetChanged();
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
			// Row views are recycled: the Holder stored in the view's tag avoids repeated
			// findViewById, and the click listener is wired once, when the view is first inflated.
			if(convertView == null){
				convertView = View.inflate(getApplicationContext(), R.layout.item_query_result, null);
				h = new Holder();
				h.title = (TextView) convertView.findViewById(R.id.title);
				h.label_shiduan = (TextView) convertView.findViewById(R.id.label_shiduan);
				h.label_fee = (TextView) convertView.findViewById(R.id.label_fee);
				h.label_ticket_count = (TextView) convertView.findViewById(R.id.label_ticket_count);
				h.label_ticket_remained = (TextView) convertView.findViewById(R.id.label_ticket_remained);
				h.label_doctor_focus = (TextView) convertView.findViewById(R.id.label_doctor_focus);
				h.btn_yuyue = (Button) convertView.findViewById(R.id.btn_yuyue);
				h.btn_yuyue.setOnClickListener(ActivityQueryResult.this);
				convertView.setTag(h);
			}else{
				h = (Holder) convertView.getTag();
			}
			
			h.title.setText(map.get("doctor_title"));
			h.label_shiduan.setText(map.get("shiduan"));
			h.label_fee.setText(map.get("fee"));
			h.label_ticket_count.setText(map.get("ticket_count") + "张");
			String left_ticket_count = map.get("left_ticket_count");
			// A count of exactly "0" is shown in red and clears the button's tag; any other value,
			// including a missing one shown as "null", puts the row's map on the button.
			if("0".equals(left_ticket_count)){
				h.label_ticket_remained.setText(Html.fromHtml("<font color=\"#ff0000\"> " + left_ticket_count + "张</font>"));
				h.btn_yuyue.setTag(null);
			}else{
				h.label_ticket_remained.setText(left_ticket_count +"张");
				h.btn_yuyue.setTag(map);
			}
			
			h.label_doctor_focus.setText(map.containsKey("speciality") ? map.get("speciality") : "");
			// Status "01" enables the button; "02", "03" and "04" pick other labels, and any other
			// value leaves whatever text the recycled view last had.
			String ticket_status = "" + map.get("ticket_status");
			h.btn_yuyue.setEnabled("01".equals(ticket_status));
			if("01".equals(ticket_status)){
				h.btn_yuyue.setText(R.string.btn_yuyue);
			}else if("02".equals(ticket_status)){
				h.btn_yuyue.setText(R.string.btn_yueman);
			}else if("03".equals(ticket_status)){
				h.btn_yuyue.setText(R.string.btn_tingzheng);
			}else if("04".equals(ticket_status)){
				h.btn_yuyue.setText(R.string.btn_tinggua);
			}
			return convertView;
			
		}
		
	}
	
	class GetListDataHandler extends AsyncHttpResponseHandler{
		
		@Override
		public void onStart() {
			super.onStart();
			// Both the list and the empty-state view are hidden while a request runs; after an
			// error reply or a parse failure they stay hidden and only a toast is shown.
			list.setVisibility(View.GONE);
			findViewById(R.id.query_empty).setVisibility(View.GONE);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			mLog.d("360GuaHao", "GetListDataHandler " + content);
			if(content == null || content.isEmpty()){
				ToastShow.show("请求出错");
			}else{
				try {
					JSONObject result = new JSONObject(content);
					// A reply counts as successful only when status_code is the string "200".
					if(result != null && result.has("status_code")){
						//http状态
						if(!"200".equals(result.getString("status_code"))){
							//请求没成功
							if(result.has("error")){
								ToastShow.show(result.getString("error"));
							}else{		 
								ToastShow.show("请求出错");
							}
							
						}else{
							//请求成功
							if(result.has("record_info_list") && result.has("eday")){
								//有数据
								JSONArray record_info_list = result.getJSONArray("record_info_list");

								if(record_info_list.length() == 0){
									findViewById(R.id.query_empty).setVisibility(View.VISIBLE);
									list.setVisibility(View.GONE);
								}else{
									findViewById(R.id.query_empty).setVisibility(View.GONE);
									list.setVisibility(View.VISIBLE);
									// From here on, list names this local row list, not the
									// ListView field used just above.
									List<Map<String, String>> list = new ArrayList<Map<String, String>>();
									for(int i = 0; i < record_info_list.length(); i ++){
										JSONObject temp = (JSONObject) record_info_list.get(i);
										list.add(Const.JSONObject2Map(temp));
									}
									mListAdapter.setData(list);
									// The date strip is synced only when rows came back; an empty
									// result leaves the previously checked day unchanged.
									SetSelection(result.getString("eday"));// 定位时间戳
								}
								
							}else{
								findViewById(R.id.query_empty).setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
							}
							
							
						}
					}else{
						ToastShow.show("请求出错");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastShow.show("请求出错");
				}
			}
		}
		
	}
    

}
