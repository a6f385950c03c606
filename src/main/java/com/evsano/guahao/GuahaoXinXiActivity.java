/*
 * Shows the bookable appointment slots for one hospital department and doctor, either the latest
 * available day or a chosen day that the user can step back and forward through within a start and
 * end range. onCreate looks up the hospital and department ids in the local database, then a
 * worker thread calls getGuaHaoXinXi, which fetches and parses the server's JSON into a list. The
 * thread posts that list to the handler, which runs on the UI thread, copies it into the shared
 * static list, and refreshes the list view, the date label and the day-step buttons. Each row's
 * book button opens YuyueActivity for a result, and a matching result code closes this screen as
 * well.
 */
package com.evsano.guahao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GuahaoXinXiActivity extends Activity {
	/**
	 * Static, so one list is shared by every instance of this screen; only the handler clears and
	 * refills it, on the UI thread, and the adapter reads it for each row.
	 */
	private static ArrayList<GuaHaoXinXi> guahaoxinxiList = new ArrayList<GuaHaoXinXi>();
	Dialog dialog;
	ListView lv;
	YuYueXinXiAdapter adapter;
	/**
	 * Built while the activity is being constructed on the main thread, so its messages run on the
	 * UI thread, which is why worker threads post results here instead of touching views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			TextView tv_meiyouyuhao = (TextView) findViewById(R.id.tv_meiyouyuhao);
			TextView tv_date = (TextView) findViewById(R.id.tv_time_guahao);
			Button btn_before_day = (Button) findViewById(R.id.bt_sms);
			Button btn_after_day = (Button) findViewById(R.id.bt_make_order);
			switch(msg.what){
			case Const.HANDLE_UPDATE_GUAHAOXINXI_SUCCESS:
				// The list is replaced rather than appended, so stepping to another day drops the
				// previous day's rows.
				guahaoxinxiList.clear();
				guahaoxinxiList.addAll((ArrayList<GuaHaoXinXi>)msg.obj);
				// record_count comes from the server response, not from the size of the parsed
				// list; when it is 0 the list is hidden behind the empty-text view and the adapter
				// is not notified.
				switch(record_count){
				case 0:
					lv.setVisibility(View.GONE);
					tv_meiyouyuhao.setVisibility(View.VISIBLE);
					break;
				default:
					lv.setVisibility(View.VISIBLE);
					tv_meiyouyuhao.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					break;
				}
				// date_search is shown even after a latest query, because getGuaHaoXinXi
				// overwrites it with the server's eday value; the separator is a full-width space.
				tv_date.setText(date_search+"　"+Const.ConverToWeek(date_search));
				try {
					Date start_date = Const.ConverToDate(date_start);
					Date end_date = Const.ConverToDate(date_end);
					Date search_date = Const.ConverToDate(date_search);
					// Each button is tested on its own, so a range whose start and end are the
					// same day hides both; if any date fails to parse, the buttons keep their
					// previous visibility.
					btn_before_day.setVisibility(start_date.equals(search_date) ? View.GONE : View.VISIBLE);
					btn_after_day.setVisibility(end_date.equals(search_date) ? View.GONE : View.VISIBLE);
					
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				// Any message other than success, including the fail message sent by the worker
				// threads, shows a network-error toast.
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * All three dates are strings in the form read and written by Const.ConverToDate and
	 * Const.ConverToyyyyMMdd; date_search is changed by the day buttons and by each successful
	 * server reply.
	 */
	String date_search;
	String date_start;
	String date_end;
	/**
	 * Written on the worker thread in getGuaHaoXinXi and read in the handler after the success
	 * message arrives.
	 */
	int record_count;
	Context mContext;
	String doctor_search;
	String ksid, hpid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guahaoxinxilayout);
		mContext = this;
		adapter = new YuYueXinXiAdapter(this);
		lv = (ListView) findViewById(R.id.lv_guahaoxinxi);
		lv.setAdapter(adapter);
		Intent intent = getIntent();
		final String hospital_name = intent.getStringExtra("hospital_name");
		final String room_name = intent.getStringExtra("room_name");
		String doctor = intent.getStringExtra("doctor");
		// A missing query_type extra means the latest-slots query.
		final int query_type = intent.getIntExtra("query_type", Const.QUERY_TYPE_BY_LATEST);
		date_search = intent.getStringExtra("date");
		date_start = intent.getStringExtra("date_start");
		date_end = intent.getStringExtra("date_end");
		// The all-doctors label from the caller is sent to the server as the literal value "all";
		// any other name is sent as given.
		if(doctor.equalsIgnoreCase("全部医生")){
			doctor_search = "all";
		}
		else {
			doctor_search = doctor;
		}
		
		
		TextView tv_hp_name = (TextView) findViewById(R.id.tv_hospital_guahao);
		TextView tv_rm_name = (TextView) findViewById(R.id.tv_room_guahao);
		TextView tv_doctor = (TextView) findViewById(R.id.tv_doctor_guahao);
		TextView tv_date = (TextView) findViewById(R.id.tv_time_guahao);
		tv_hp_name.setText(hospital_name);
		tv_rm_name.setText(room_name);
		tv_doctor.setText(doctor);
		// Reads only the first matching row; hpid and ksid are needed by every request URL built
		// in getGuaHaoXinXi.
		Cursor c = new HospitalDatabase(this).getHpidAndKsid(hospital_name, room_name);
		c.moveToNext();
		hpid = c.getString(c.getColumnIndex("hpid"));
		ksid = c.getString(c.getColumnIndex("ksid"));
		c.close();
		
		Button bt_back_guahaoxinxi = (Button) findViewById(R.id.btn_back_guahaoxinxi);
		bt_back_guahaoxinxi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// For a latest query the date is unknown until the server replies, so the label starts
		// empty and the handler fills it in.
		switch (query_type) {
		case Const.QUERY_TYPE_BY_LATEST:
			tv_date.setText("");
			break;
		case Const.QUERY_TYPE_BY_DATE:
			tv_date.setText(date_search+"　"+Const.ConverToWeek(date_search));
			break;
		default:
			break;
		}
		
		// The network call runs off the UI thread; only the two return codes produced by
		// getGuaHaoXinXi lead to a handler message.
		new Thread(){
			public void run() {
				ArrayList<GuaHaoXinXi> list = new ArrayList<GuaHaoXinXi>();
				int return_code = getGuaHaoXinXi(query_type, list);
				switch (return_code) {
				case Const.RETURN_CODE_SUCCESS:
					handler.obtainMessage(Const.HANDLE_UPDATE_GUAHAOXINXI_SUCCESS, list).sendToTarget();
					break;
				case Const.RETURN_CODE_FAIL:
					handler.sendEmptyMessage(Const.HANDLE_UPDATE_GUAHAOXINXI_FAIL);
					break;
				default:
					break;
				}
			};
		}.start();
		
		final Button btn_before_day = (Button) findViewById(R.id.bt_sms);
		final Button btn_after_day = (Button) findViewById(R.id.bt_make_order);
		// Sets the initial button state before the first reply arrives; the handler recomputes it
		// after each successful fetch.
		if(query_type == Const.QUERY_TYPE_BY_DATE){
			try {
				Log.i("tets", date_start);
				Date start_date = Const.ConverToDate(date_start);
				Log.i("tets", date_end);
				Date end_date = Const.ConverToDate(date_end);
				Log.i("tets", date_search);
				Date search_date = Const.ConverToDate(date_search);
				Log.i("test", start_date.toGMTString()+" "+end_date.toGMTString()+" "+search_date.toGMTString());
				if(start_date.equals(search_date)){
					btn_before_day.setVisibility(View.GONE);
				}
				else if(end_date.equals(search_date)){
					btn_after_day.setVisibility(View.GONE);
				}
				else{
					btn_before_day.setVisibility(View.VISIBLE);
					btn_after_day.setVisibility(View.VISIBLE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Steps the search day back by one and fetches again; if parsing fails, date_search is
		// left unchanged and the same day is fetched again.
		btn_before_day.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Date search_date = Const.ConverToDate(date_search);
					// The cast applies to 24 before multiplying, so the product of 86,400,000 ms
					// is computed in long.
					long oneDayMilliseconds = (long) 24*60*60*1000;
					long nowMilliseconds = search_date.getTime();
					long before_one_day = nowMilliseconds - oneDayMilliseconds;
					search_date.setTime(before_one_day);
					// Parsing, subtracting 86,400,000 ms, then formatting again gives the previous
					// day's string, which getGuaHaoXinXi reads when it builds the eday parameter.
					date_search = Const.ConverToyyyyMMdd(before_one_day);
				} catch (Exception e) {
					e.printStackTrace();
				}
				new Thread(){
					public void run() {
						ArrayList<GuaHaoXinXi> list = new ArrayList<GuaHaoXinXi>();
						int return_code = getGuaHaoXinXi(Const.QUERY_TYPE_BY_DATE, list);
						switch (return_code) {
						case Const.RETURN_CODE_SUCCESS:
							handler.obtainMessage(Const.HANDLE_UPDATE_GUAHAOXINXI_SUCCESS, list).sendToTarget();
							break;
						case Const.RETURN_CODE_FAIL:
							handler.sendEmptyMessage(Const.HANDLE_UPDATE_GUAHAOXINXI_FAIL);
							break;
						default:
							break;
						}
					};
				}.start();
			}
		});
		// Mirrors the previous-day listener but adds 86,400,000 ms to move one day forward.
		btn_after_day.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Date search_date = Const.ConverToDate(date_search);
					long oneDayMilliseconds = (long) 24*60*60*1000;
					long nowMilliseconds = search_date.getTime();
					long after_one_day = nowMilliseconds + oneDayMilliseconds;
					search_date.setTime(after_one_day);
					date_search = Const.ConverToyyyyMMdd(after_one_day);
				} catch (Exception e) {
					e.printStackTrace();
				}
				new Thread(){
					public void run() {
						ArrayList<GuaHaoXinXi> list = new ArrayList<GuaHaoXinXi>();
						int return_code = getGuaHaoXinXi(Const.QUERY_TYPE_BY_DATE, list);
						switch (return_code) {
						case Const.RETURN_CODE_SUCCESS:
							handler.obtainMessage(Const.HANDLE_UPDATE_GUAHAOXINXI_SUCCESS, list).sendToTarget();
							break;
						case Const.RETURN_CODE_FAIL:
							handler.sendEmptyMessage(Const.HANDLE_UPDATE_GUAHAOXINXI_FAIL);
							break;
						default:
							break;
						}
					};
				}.start();
			}
		});
		
	}
	// query_type 0最新挂号信息，1按日期查询
	private int getGuaHaoXinXi(int query_type, ArrayList<GuaHaoXinXi> list){
		// Only the two known query types build a URL; only the doctor value is passed through
		// Uri.encode, while the ids and session id are inserted as they are.
		String httpUrl = "";
		switch (query_type) {
		case Const.QUERY_TYPE_BY_LATEST:
			httpUrl = Const.SERVER + "/ticket/search_latest?hpid="+hpid+"&ksid="+ksid+"&doctor="+Uri.encode(doctor_search)+"&session_id="+Const.User.sessionid;
			break;
		case Const.QUERY_TYPE_BY_DATE:
			httpUrl = Const.SERVER + "/ticket/search_by_date?hpid="+hpid+"&ksid="+ksid+"&eday="+date_search+"&doctor="+Uri.encode(doctor_search)+"&session_id="+Const.User.sessionid;
			break;
		default:
			break;
		}
		
		// A new client is created for each call and its connection manager is shut down in the
		// finally block on every exit path.
		HttpGet httpRequest = new HttpGet(httpUrl);  
		HttpClient httpclient = new DefaultHttpClient();
		try{
			HttpResponse httpResponse = httpclient.execute(httpRequest);  
			// Any status other than 200 is only logged, and execution reaches the failure return
			// at the end.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i("guahao", strResult);
				JSONObject result = new JSONObject(strResult);
				// status_code arrives as a string; a non-numeric value throws and is caught below,
				// so the call reports failure.
				String return_code = result.getString("status_code");
				switch (Integer.parseInt(return_code)) {
				case Const.RETURN_CODE_SUCCESS:
					record_count = result.getInt("record_count");
					String status_code = result.getString("status_code");
					String total_ticket_status = result.getString("total_ticket_status");
					// The server's day replaces date_search, which keeps the label and the step
					// buttons in line with what was actually returned.
					date_search = result.getString("eday");
					String total_left_ticket_count = result.getString("total_left_ticket_count");
					JSONArray record_info_list = result.getJSONArray("record_info_list");
					
					for(int i=0; i<record_info_list.length(); i++){
						JSONObject temp = (JSONObject)record_info_list.get(i);
						String fee = temp.getString("fee");
						String doctor = temp.getString("doctor");
						String shiduan = temp.getString("shiduan");
						String doctor_title = temp.getString("doctor_title");
						String ticket_count = temp.getString("ticket_count");
						String left_ticket_count = temp.getString("left_ticket_count");
						String ticket_status = temp.getString("ticket_status");
						// Fields read with getString are required: a missing one throws and the
						// whole fetch fails through the outer catch, while speciality and datid
						// default to empty.
						String speciality = "";
						String datid = "";
						try {
							// optString yields an empty string for a missing key, but a missing
							// datid makes getString throw, which the empty catch swallows, so
							// datid stays empty.
							speciality = temp.optString("speciality");
							datid = temp.getString("datid");
						}
						catch (Exception e) {
						}
						
						GuaHaoXinXi guahaoxinxi = new GuaHaoXinXi();
						guahaoxinxi.doctor_title = doctor_title;
						guahaoxinxi.guahaofei = fee;
						guahaoxinxi.shengyuhao = left_ticket_count;
						guahaoxinxi.shiduan = shiduan;
						guahaoxinxi.zhuanchang = speciality;
						guahaoxinxi.zongshu = ticket_count;
						guahaoxinxi.datid = datid;
						list.add(guahaoxinxi);
					}
					// Rows are added to the caller's list, which the worker thread then posts to
					// the handler.
					return Const.RETURN_CODE_SUCCESS;
				default:
					return Const.RETURN_CODE_FAIL;
				}
			}else {  
				 Log.i("", "请求错误!");  
			}  
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally {
			httpclient.getConnectionManager().shutdown();
		}
		// Reached after a non-200 status or any caught exception.
		return Const.RETURN_CODE_FAIL;
	}
	/**
	 * Binds rows from the shared static list, so notifyDataSetChanged must follow any change to
	 * that list.
	 */
	private class YuYueXinXiAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		private Context mContext;
		
		public YuYueXinXiAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
			this.mContext = context;
		}
		@Override
		public int getCount() {
			return guahaoxinxiList.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		private Button cancelTikect;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled row views keep their ViewHolder in the tag, so the findViewById lookups run
			// only when a row is first inflated.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.listitemofguahaoxinxilayout, null);
				holder = new ViewHolder();
				holder.tv_doctor_title = (TextView) convertView.findViewById(R.id.tv_dotor_title);
				holder.tv_guahaofei = (TextView) convertView.findViewById(R.id.tv_guahaofei);
				holder.tv_shiduan = (TextView) convertView.findViewById(R.id.tv_shiduan);
				holder.tv_zongshu = (TextView) convertView.findViewById(R.id.tv_total);
				holder.tv_shengyuhao = (TextView) convertView.findViewById(R.id.tv_shengyushu);
				holder.tv_zhuanchang = (TextView) convertView.findViewById(R.id.tv_zhuanchang);
				holder.btn_yuyue = (Button) convertView.findViewById(R.id.btn_yuyue);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_doctor_title.setText(guahaoxinxiList.get(position).doctor_title);
			holder.tv_guahaofei.setText(guahaoxinxiList.get(position).guahaofei);
			holder.tv_shiduan.setText(guahaoxinxiList.get(position).shiduan);
			holder.tv_shengyuhao.setText(guahaoxinxiList.get(position).shengyuhao);
			holder.tv_zongshu.setText(guahaoxinxiList.get(position).zongshu);
			holder.tv_zhuanchang.setText(guahaoxinxiList.get(position).zhuanchang);
			// Reset first because row views are reused; the button is shown only when the
			// remaining-count string is not "0", so a non-numeric value still counts as bookable.
			holder.btn_yuyue.setVisibility(View.GONE);
			if(!guahaoxinxiList.get(position).shengyuhao.equalsIgnoreCase("0")){
				holder.btn_yuyue.setVisibility(View.VISIBLE);
				holder.btn_yuyue.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent= new Intent(mContext,YuyueActivity.class);
						// Passes the slot's datid together with the ids resolved in onCreate;
						// request code 0 is not checked in onActivityResult.
						intent.putExtra("datid", guahaoxinxiList.get(position).datid);
						intent.putExtra("hpid", hpid);
						intent.putExtra("ksid", ksid);
						((Activity)mContext).startActivityForResult(intent, 0);
					}
				});
				
			}
			else{
				holder.btn_yuyue.setVisibility(View.GONE);
			}
			return convertView;
		}
		/**
		 * Holds a row's child views so they are looked up once for each inflated view.
		 */
		class ViewHolder{			
			TextView tv_doctor_title;
			TextView tv_guahaofei;
			TextView tv_shiduan;
			TextView tv_zongshu;
			TextView tv_shengyuhao;
			TextView tv_zhuanchang;
			Button btn_yuyue;
		}
	}
	/**
	 * One slot as parsed from a record_info_list entry; every field keeps the server's string
	 * form, including the counts and the fee.
	 */
	private class GuaHaoXinXi{
		String doctor_title;
		String guahaofei;
		String shiduan;
		String zongshu;
		String shengyuhao;
		String zhuanchang;
		String datid;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked: when YuyueActivity reports the jump-back code, this
		// screen sends its own jump-back code to its caller and finishes, passing the signal one
		// level up.
		switch (resultCode) {
		case Const.Activity_Jump_Back_Yuyue_Activity:
			setResult(Const.Activity_Jump_Back_GuahaoXinxi_Activity,null);
			finish();
			break;
		default:
			break;
		}
	}

}
