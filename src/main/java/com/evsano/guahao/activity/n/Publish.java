/*
 * Collects a request (hospital, department, doctor, date range, note, phone and a price choice
 * from a radio group) and sends it as one GET request to the server's /seller/addqiuhao endpoint.
 * init fills the form with preset selections and tomorrow's date. Hospital, room and doctor are
 * picked through ActivitySelector and come back in onActivityResult, where each higher-level pick
 * resets the levels below it. Dates come from managed DatePickerDialogs built in onCreateDialog.
 * Sending runs on a worker thread behind a progress dialog; on success it stores the phone under
 * "tel" in the shared preferences that QiuhaoList reads to list requests.
 */
package com.evsano.guahao.activity.n;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.activity.ActivitySelector;
import com.evsano.guahao.activity.BaseActivity;
import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.ToastShow;
import com.evsano.guahao.utils.mLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Publish extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request codes for the three ActivitySelector launches; onActivityResult tells the returned
	 * selection apart by them, so they must stay distinct.
	 */
	private final int REQ_HOSPITAL = 0;
	private final int REQ_ROOM = REQ_HOSPITAL + 1;
	private final int REQ_DOCTOR = REQ_HOSPITAL + 2;
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int DIALOG_DATE_PICK_FROM = 4;
	private final int DIALOG_DATE_PICK_TO = 5;
	private final int DIALOG_PROGRESS = 6;

	TextView hospital;
	TextView room;
	TextView doctor;
	TextView date_from;
	TextView date_to;
	TextView des;
	TextView phone;
	TextView selfinfo;
	RadioGroup rg;
	ProgressDialog pd;
	SharedPreferences sp;
	
	/**
	 * Current selection shown by init and passed to the selectors. t_hpid and t_ksid are never
	 * displayed but go to the doctor selector as extras. Each value is replaced when the matching
	 * selection returns.
	 */
	String t_hospital = "北京协和医院";
	String t_hpid = "1";
	String t_room = "妇产科-妇科门诊";
	String t_ksid = "1400110";
	String t_doctor = "全部医生";
	String t_date_from;
	String t_date_to;
	String t_des;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Same preferences file that QiuhaoList and SaveInfo open; the "tel" key written after a
		// successful send is what QiuhaoList uses to fetch its list.
		sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		
		setContentView(R.layout.activity_publish);
		
		hospital = (TextView)findViewById(R.id.hospital);
		room = (TextView)findViewById(R.id.room);
		doctor = (TextView)findViewById(R.id.doctor);
		date_from = (TextView)findViewById(R.id.date_from);
		date_to = (TextView)findViewById(R.id.date_to);
		des = (TextView)findViewById(R.id.des);
		rg = (RadioGroup)findViewById(R.id.rg);
		phone = (TextView)findViewById(R.id.phone);
		
		init();
	}
	
	private void init() {
		hospital.setText(t_hospital);
		room.setText(t_room);
		doctor.setText(t_doctor);
		Date d = new Date();
		// 24*60*60*1000 = 86,400,000 ms, so both date fields start one day after the current
		// moment.
		long date_milliseconds = d.getTime() + 24*60*60*1000;
		d.setTime(date_milliseconds);
		// Each date text carries a one-character prefix, and that prefix stays in the value later
		// sent as time.
		date_from.setText("从" + CommonUtils.yyyy_MM_dd.format(d));
		date_to.setText("到" + CommonUtils.yyyy_MM_dd.format(d));
	}
	
	// URL-encodes a query parameter value
	private static String encodeParam(String value) {
		// UTF-8 is a charset every Java platform must support, so the fallback that returns the
		// raw value is not reached in practice.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hospital:
			// Hospital selection passes only the mode. Room selection also passes the current
			// hospital, and doctor selection passes hospital, room, hpid and ksid as extras.
			Intent i = new Intent(this, ActivitySelector.class);
			i.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.HOSPITAL.get());
			startActivityForResult(i, REQ_HOSPITAL);
			break;
		case R.id.room:
			i = new Intent(this, ActivitySelector.class);
			i.putExtra("hospital", t_hospital);
			i.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.ROOM.get());
			startActivityForResult(i, REQ_ROOM);
			break;
		case R.id.doctor:
			i = new Intent(this, ActivitySelector.class);
			i.putExtra("hospital", t_hospital);
			i.putExtra("room", t_room);
			i.putExtra("hpid", t_hpid);
			i.putExtra("ksid", t_ksid);
			i.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.DOCTOR.get());
			startActivityForResult(i, REQ_DOCTOR);
			break;
		case R.id.date_from:
			showDialog(DIALOG_DATE_PICK_FROM);
			break;
		case R.id.date_to:
			showDialog(DIALOG_DATE_PICK_TO);
			break;
		case R.id.btn_send:	
			// kaijia is sent from the checked button's tag, not its text; the text only goes to
			// the log.
			RadioButton rb = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
			mLog.d("360GuaHao", "kaijia : " + rb.getText().toString());
			// inputValid only checks that fields are non-empty. The URL below sends the phone text
			// as sfz_guest, username_guest and phonenumber_guest alike, and builds time from both
			// date texts joined with their prefixes and no separator. qiuhao_type is always the
			// constant Const.QIUHAO_TYPE_KESHI.
			if (inputValid()) {
				/*
				 * sfz_guest=
				 * &username_guest=
				 * &phonenumber_guest=
				 * &hospital=
				 * &time=
				 * &qiuhao_type=
				 * &keshi=
				 * &doctor=
				 * &liuyan=
				 * &kaijia=
				 */
				final String httpUrl = Const.SERVER + "/seller/addqiuhao?" +
						"sfz_guest=" + encodeParam(phone.getText().toString()) +
						"&username_guest=" + encodeParam(phone.getText().toString()) +
						"&phonenumber_guest=" + encodeParam(phone.getText().toString()) +
						"&hospital=" + encodeParam(hospital.getText().toString().trim()) +
						"&time=" + encodeParam(date_from.getText().toString().trim() + date_to.getText().toString().trim()) +
						"&qiuhao_type=" + Const.QIUHAO_TYPE_KESHI +
						"&keshi=" + encodeParam(room.getText().toString()) +
						"&doctor=" + encodeParam(doctor.getText().toString().trim()) +
						"&liuyan=" + encodeParam(des.getText().toString().trim()) +
						"&kaijia=" + encodeParam(String.valueOf(rb.getTag()));
				// Shows the progress dialog that onCreateDialog builds once and keeps in pd; the
				// worker thread below dismisses it.
				showDialog(DIALOG_PROGRESS);
				// The blocking HTTP call runs off the UI thread, and the dialog dismissal is
				// posted back with runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpGet httpRequest = new HttpGet(httpUrl);
						HttpClient httpclient = new DefaultHttpClient();
						try {
					    	HttpResponse httpResponse = httpclient.execute(httpRequest);
					    	// Only an HTTP 200 reply is parsed, and the body must be a JSON object
					    	// whose status_code string equals "200". Any other code, a missing key
					    	// or bad JSON ends in the failure toast.
					    	if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					    		String strResult = EntityUtils.toString(httpResponse.getEntity());
					    		Log.i("guahao", strResult);
					            JSONObject o = new JSONObject(strResult);
					            String return_code = o.getString("status_code");
					            if ("200".equals(return_code)) {
					            	// Saving the phone lets QiuhaoList query the requests made
					            	// with it when it next resumes.
					            	sp.edit().putString("tel", phone.getText().toString()).commit();
					            	ToastShow.show("求号成功");
					            	runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											if (pd != null && pd.isShowing())
													pd.dismiss();											
										}
									});
					            	// finish follows the posted dismiss. The finally block posts a
					            	// second dismiss, which the isShowing guard turns into a
					            	// no-op.
					            	finish();
								}else{
									ToastShow.show("求号失败，请重试");
								}
					         }else{
					        	    Log.i("", "请求错误!"); 
					        	    ToastShow.show("求号失败，请重试");  
					         }
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							ToastShow.show("求号失败，请重试");
						} catch (IOException e) {
							e.printStackTrace();
							ToastShow.show("求号失败，请重试");
						} catch (Exception e) {
							e.printStackTrace();
							ToastShow.show("求号失败，请重试");
						} finally {
							// Runs on every outcome: it releases the client's connections and
							// hides the progress dialog, so a failed send leaves the form open for
							// another try.
							httpclient.getConnectionManager().shutdown();
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if (pd != null && pd.isShowing())
										pd.dismiss();
								}
							});
						}
					}
				}).start();
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are created only the first time an id is shown and are reused after
		// that, so each picker's starting date comes from the Calendar read on its first showing.
		Dialog dialog;
		switch(id) {
		case DIALOG_DATE_PICK_FROM:
			Calendar c = Calendar.getInstance();
            dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// monthOfYear is zero-based, hence the +1. No zero padding is added, so
					// monthOfYear 2 and dayOfMonth 5 give a text ending in -3-5.
					date_from.setText("从" + year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		case DIALOG_DATE_PICK_TO:
			c = Calendar.getInstance();
            dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					date_to.setText("到" + year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		case DIALOG_PROGRESS:
			// pd is built once and kept, so the worker thread's dismiss calls and this method
			// refer to the same dialog.
			if (pd == null) {
				pd = new ProgressDialog(this);
				pd.setMessage("稍等...");
			}
			dialog = pd;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * TextView.length is the character count of the shown text. The date fields always hold at
	 * least their prefix, so their checks pass; an empty phone, or a selector result with no text,
	 * is what can make this false.
	 */
	private boolean inputValid() {
		return hospital.length() > 0 && room.length() > 0 && 
				doctor.length() > 0 && date_from.length() > 0
				&& date_to.length() > 0&& phone.length() > 0;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection keeps the previous values. A pick at a higher level resets the
		// levels below it to defaults.
		if (RESULT_OK == resultCode) {
			switch(requestCode) {
			case REQ_HOSPITAL:
				t_hospital = data.getStringExtra("c0hospital");
				t_hpid = data.getStringExtra("c2hpid");
				hospital.setText(t_hospital);
				
				// Defaults the department to the first row FTSdictionary_content holds for the
				// chosen hospital, reading its c1room and c3ksid columns, then resets the doctor
				// to the default label.
				Cursor c = APP.mCopiedDb.getReadableDatabase().query("FTSdictionary_content", null, "c0hospital = ?", new String[]{t_hospital}, null, null, null, null);
				if(c != null) {
					// startManagingCursor ties closing the cursor to the activity's lifecycle.
					startManagingCursor(c);
					c.moveToFirst();
					t_room = c.getString(c.getColumnIndex("c1room"));
					t_ksid = c.getString(c.getColumnIndex("c3ksid"));
					room.setText(t_room);
					t_doctor = "全部医生";
					doctor.setText(t_doctor);
				}
				break;
			case REQ_ROOM:
				t_room = data.getStringExtra("c1room");
				t_ksid = data.getStringExtra("c3ksid");
				room.setText(t_room);
				
				t_doctor = "全部医生";
				doctor.setText(t_doctor);
				break;
			case REQ_DOCTOR:
				// The doctor selector returns the chosen doctor's text under the _id key, and that
				// text is what gets sent.
				t_doctor = data.getStringExtra("_id");
				doctor.setText(t_doctor);
				break;
			}
		}
	}
	
}
