/*
 * Shows a booking confirmation screen and lets the user book a slot with an SMS code. onCreate
 * fills the labels from intent extras, the static Const.HospitalDetail fields and a level looked
 * up in the local database. Requesting a code starts a 120-second countdown thread on the button
 * and sends a GET to sms_verify_code. Booking sends a GET to /ticket/book and, on status 200,
 * opens UserInfoActivity and closes this screen. Both HTTP callbacks share stopUpdateThread with
 * the countdown thread to end it early.
 */
package com.evsano.guahao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.UserInfoActivity;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.ToastShow;
import com.evsano.guahao.utils.mLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityYuYue extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Written from HTTP callbacks and read by the countdown thread; volatile so the thread sees
	 * the change. The thread sets it back to false when it ends, so the next countdown starts
	 * unstopped.
	 */
	private volatile boolean stopUpdateThread = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue);

		// Extras used: "eday" is shown with its weekday from Const.ConverToWeek, "doctor" fills
		// the number-style label, "shiduan" fills the time label, and "datid" is read later for
		// both requests.
		Bundle b = getIntent().getExtras();
		((TextView)findViewById(R.id.yuyue_date)).setText(new StringBuilder(String.valueOf(b.getString("eday"))).append(" ").append(Const.ConverToWeek(b.getString("eday"))).toString());
		((TextView)findViewById(R.id.yuyue_hospital)).setText(new StringBuilder(String.valueOf(Const.HospitalDetail.hp_name)).append(" ").append(getHospitalLevel(Const.HospitalDetail.hp_name)).toString());
		((TextView)findViewById(R.id.yuyue_room)).setText(Const.HospitalDetail.room);
		((TextView)findViewById(R.id.yuyue_doctor)).setText(Const.HospitalDetail.doctor);
		((TextView)findViewById(R.id.yuyue_number_style)).setText(b.getString("doctor"));
		((TextView)findViewById(R.id.yuyue_time)).setText(b.getString("shiduan"));
	}
	
	/**
	 * Returns the "level" column of the first row in FTSdictionary_content whose c0hospital equals
	 * the name, or "" when there is no match, which leaves the label as the name plus a trailing
	 * space.
	 */
	private String getHospitalLevel(String hospital){
		SQLiteDatabase db = APP.mCopiedDb.getReadableDatabase();
		Cursor c = db.query("FTSdictionary_content", null, "c0hospital=?", new String[]{hospital}, null, null, null);
		String theResult ="";
		if(c != null){
			// The activity now manages the cursor's lifecycle, so it is not closed here.
			startManagingCursor(c);
			if(c.moveToNext()){
				theResult = c.getString(c.getColumnIndex("level"));
			}
		}
		return theResult;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_yuyue_yzm:{
			final Button b = (Button)v;
			// Blocks a second countdown thread while one runs; the final runOnUiThread makes the
			// button clickable again.
			b.setClickable(false);
			// countdown on the button until the code can be requested again
			new Thread(){
				// Seconds left: the label counts down from 120 once a second, and the loop stops
				// after 120 passes or sooner once the flag is set.
				int i = 120;
				@Override
				public void run() {
					while(i>0 && !stopUpdateThread){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								b.setText("剩余 "+ i +"秒");
							}
						});
						i--;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					stopUpdateThread = false;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							b.setClickable(true);
							b.setText(R.string.btn_get_yzm);
						}
					});
				}
			}.start();
			// Only ksid is URL-encoded; hpid, datid and session_id are appended as they are.
			String httpUrl = Const.SERVER + "/ticket/sms_verify_code?" 
						+ "hpid=" + Const.HospitalDetail.hpid
						+ "&ksid=" + URLEncoder.encode(Const.HospitalDetail.ksid)
						+ "&datid=" + getIntent().getExtras().getString("datid")
						+ "&session_id=" + Const.User.sessionid;
			
			AsyncHttpUtils.getIntance().get(httpUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					mLog.d("360GuaHao","get yzm onSuccess : " + content);
					// An empty or null body is ignored and the countdown keeps running. For
					// example, status_code "500" sets the flag, so the button is freed after the
					// current one-second sleep.
					if(content != null && !content.isEmpty()){
						try {
							JSONObject o = new JSONObject(content);
							// status_code is compared as a string. If the key is missing, a
							// JSONException is thrown and only printed, so no toast is shown.
							if(!"200".equals(o.getString("status_code"))){
								stopUpdateThread = true;
								if(o.has("error")){
									ToastShow.show(o.getString("error"));
								} else {
									ToastShow.show("发送验证码失败");		
								}
							} else {
								ToastShow.show("验证码已发送，请耐心等待.");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			break;
		}
			
		case R.id.btn_yuyue:{
			EditText edt_sms = (EditText)findViewById(R.id.yuyue_yzm);
			String dxcode = edt_sms.getText().toString().trim();
			// Only a code of exactly four characters after trimming is sent; any other length does
			// nothing and shows no message.
			if(dxcode.length() == 4){
				String url = Const.SERVER + "/ticket/book?" 
							+ "hpid=" + Const.HospitalDetail.hpid
							+ "&ksid=" + URLEncoder.encode(Const.HospitalDetail.ksid)
							+ "&datid=" + getIntent().getExtras().getString("datid")
							+ "&dxcode="+ dxcode
							+ "&session_id=" + Const.User.sessionid;
				
				AsyncHttpUtils.getIntance().get(url, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						mLog.d("360GuaHao","yuyue onSuccess : " + content);
						if(content != null && !content.isEmpty()){
							try {
								JSONObject o = new JSONObject(content);
								if(!"200".equals(o.getString("status_code"))){
									ToastShow.show(o.has("error") ? o.getString("error") : "预约失败");
								} else{
									// Ends the countdown before this screen is replaced by the
									// user's bookings.
									stopUpdateThread = true;
									Intent intent = new Intent(ActivityYuYue.this, UserInfoActivity.class);
									startActivity(intent);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			
			break;
		}
		
		default:
			break;
		}
	}

}
