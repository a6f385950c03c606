/*
 * Collects a request form (phone, hospital, doctor, date, message and one radio choice) and
 * submits it to the server as a single GET request. The hospital and date start from the shared
 * Const.HospitalDetail values. The user can replace the hospital through ActivitySelector, which
 * returns through onActivityResult, or the date through a picker dialog. Pressing send checks the
 * required fields, builds the URL on the UI thread and runs the request on a worker thread. The
 * progress dialog pd is created lazily in onCreateDialog and is always dismissed from the worker
 * through runOnUiThread.
 */
package com.evsano.guahao.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.ToastShow;
import com.evsano.guahao.utils.mLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ActivityQiuZhuanjia extends BaseActivity implements View.OnClickListener {
	TextView phone, hospital, doctor, date, des;
	RadioGroup rg;
	/**
	 * Request code sent with the selector intent and matched again in onActivityResult.
	 */
	private final int REQ_HOSPITAL = 0;
	/**
	 * Built once on first use in onCreateDialog and reused after that; it is read and dismissed
	 * only on the UI thread.
	 */
	ProgressDialog pd;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final int DIALOG_DATE_PICK = 4;
	private final int DIALOG_PROGRESS = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiuzhuanjia);
		
		phone = (TextView) findViewById(R.id.phone);
		hospital = (TextView) findViewById(R.id.hospital);
		doctor = (TextView) findViewById(R.id.doctor);
		date = (TextView) findViewById(R.id.date);
		des = (TextView) findViewById(R.id.des);
		rg = (RadioGroup) findViewById(R.id.rg);
		
		this.init();
		
	}
	
	/**
	 * The form opens with the hospital and date from the last query held in Const.HospitalDetail;
	 * the user can still change both.
	 */
	private void init() {
		hospital.setText(Const.HospitalDetail.hp_name);
		date.setText(Const.HospitalDetail.queryDate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hospital:
			Intent intent = new Intent(ActivityQiuZhuanjia.this,
					ActivitySelector.class);
			intent.putExtra(Const.SelectorMode.class.getSimpleName(),
					Const.SelectorMode.HOSPITAL.get());
			startActivityForResult(intent, REQ_HOSPITAL);
			break;

		case R.id.date:
			showDialog(DIALOG_DATE_PICK);
			break;
			
		case R.id.btn_send:
			// The checked button's tag is what gets sent as kaijia; its text is only logged.
			RadioButton rb = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
			mLog.d("360GuaHao",
					"kaijia : " + rb.getText().toString());
			
			// Hospital, doctor, date and phone must be non-empty, while the message may be blank.
			if (!inputValid())
				break;
			
			// Every user-supplied value goes through encode, but the type constant and the radio
			// tag are appended raw; httpUrl is final so the worker's Runnable can capture it.
			final String httpUrl = Const.SERVER + "/seller/addqiuhao?sfz_guest=" + encode(Const.User.sfzhm)
					+ "&username_guest=" + encode(Const.User.truename) + "&phonenumber_guest=" + encode(phone.getText().toString().trim())
					+ "&hospital=" + encode(hospital.getText().toString().trim())
					+ "&time=" + encode(date.getText().toString().trim()) + "&qiuhao_type=" + Const.QIUHAO_TYPE_ZHUANJIA
					+ "&zhuanjia=" + encode(doctor.getText().toString())
					+ "&liuyan=" + encode(des.getText().toString().trim())
					+ "&kaijia=" + rb.getTag();
			
			showDialog(DIALOG_PROGRESS);
			// Android forbids network calls on the main thread, so the request runs on a plain
			// Thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					HttpGet httpRequest = new HttpGet(httpUrl);
					// 取得默认的HttpClient
					HttpClient httpclient = new DefaultHttpClient();
					try {
						HttpResponse httpResponse = httpclient.execute(httpRequest);
						// Only HTTP 200 bodies are parsed, and success further needs the JSON
						// field status_code to equal the string "200"; anything else, including a
						// thrown parse error, shows the failure toast.
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String strResult = EntityUtils.toString(httpResponse.getEntity());
							Log.i("guahao",strResult);
							JSONObject json = new JSONObject(strResult);
							String return_code = json.getString("status_code");
							if ("200".equals(return_code)) {
								ToastShow.show("求号成功");
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if (pd != null && pd.isShowing())
											pd.dismiss();
									}
								});
								finish();
							} else
								ToastShow.show("求号失败，请重试");
						} else {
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
						// Runs on success and on every failure path, so the client's connections
						// are released and the progress dialog is closed on the UI thread in all
						// cases.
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

			break;
		}
	}

	// URL-encodes a query value; null becomes "null"
	static String encode(String value) {
		// URLEncoder uses form encoding, so for example "a b&c" becomes "a+b%26c"; if UTF-8 were
		// unsupported the raw text is returned instead.
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// This case shows pd directly and then falls through to the superclass result rather than
		// returning pd.
		case DIALOG_PROGRESS:
			if (pd == null) {
				pd = new ProgressDialog(this);
				pd.setMessage("稍等...");
			}
			pd.show();
			break;

		case DIALOG_DATE_PICK:// 日期
			// The picker opens on today's date.
			Calendar c = Calendar.getInstance();
			DatePickerDialog d = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker dp, int y, int m, int d) {
							// DatePicker months are zero-based, hence m + 1; month index 2 and day
							// 5 give "y-3-5", with no zero padding.
							date.setText(new StringBuilder(String.valueOf(y))
									.append("-").append(m + 1).append("-")
									.append(d).toString());
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			return d;
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * Checks the raw text length, so whitespace counts even though send trims the values.
	 */
	private boolean inputValid() {
		return hospital.length() > 0 && doctor.length() > 0
				&& date.length() > 0 && phone.length() > 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are used; the selector returns the chosen name in the extra
		// "c0hospital".
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQ_HOSPITAL:
				hospital.setText(data.getStringExtra("c0hospital"));
				break;
			}
		}
	}
}
