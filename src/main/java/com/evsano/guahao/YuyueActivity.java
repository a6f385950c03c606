/*
 * Books a ticket for the hpid, ksid and datid passed in the launching Intent, using an SMS code.
 * Tapping the SMS button starts two threads: a countdown that posts the remaining seconds to the
 * handler once a second, and a request made through sendSMS. The booking button reads the typed
 * code and calls makeOrder on another thread. Results come back through the handler on the main
 * thread, which shows return_message (written by the worker before it posts), updates the button,
 * or sets the result and finishes after a successful booking.
 */
package com.evsano.guahao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class YuyueActivity extends Activity {

	private static final boolean JISHIQI_OFF = false;
	private static final boolean JISHIQI_ON = true;

	Button bt_sms;
	Context mContext;
	Dialog dialog;
	String hpid;
	String ksid;
	String datid;
	String return_message="";
	
	
	/**
	 * The countdown loop keeps running while this is true. The click sets it, and it is cleared
	 * when HANDLE_LOOP_TIME_END is handled.
	 */
	boolean jishiqi=JISHIQI_OFF;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyuelayout);

		mContext = this;
		Intent intent=this.getIntent();
		hpid=intent.getStringExtra("hpid");
		ksid=intent.getStringExtra("ksid");
		datid=intent.getStringExtra("datid");
		
		Button bt_back_yuyue=(Button)this.findViewById(R.id.bt_back_yuyue);
		bt_back_yuyue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YuyueActivity.this.finish();
			}
		});
		
		bt_sms=(Button)this.findViewById(R.id.bt_sms);
		
		bt_sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jishiqi=JISHIQI_ON;
				// Disabling the button stops a second tap from starting another countdown and SMS
				// request until the end message enables it again.
				bt_sms.setClickable(false);
				new Thread() {
					public void run() {
						// 120-second countdown shown on the button
						int thisNum=120;
						// Posts 120, 119 and so on down to 1, sleeping one second after each.
						// After the 120th sleep thisNum is 0, so it posts HANDLE_LOOP_TIME_END and
						// stops, about 120 seconds in all.
						while(jishiqi){
							if(thisNum!=0){
								Message msg=new Message();
								msg.obj=Integer.toString(thisNum);
								msg.what=Const.HANDLE_LOOP_TIME;
								handler.sendMessage(msg);
								thisNum--;
							}
							else{
								handler.sendEmptyMessage(Const.HANDLE_LOOP_TIME_END);
								break;
							}
							try{
								Thread.sleep(1000);
							}catch(InterruptedException e){
								e.printStackTrace();
							}
						}
					}
				}.start();
				// Runs at the same time as the countdown, and the countdown keeps going whether
				// the request succeeds or fails.
				new Thread() {
					public void run() {
						int return_code = sendSMS();
						switch (return_code) {
						case Const.RETURN_CODE_SUCCESS:
							handler.sendEmptyMessage(Const.HANDLE_SEND_MESSAGE_SUCCESS);
							break;
						case Const.RETURN_CODE_FAIL:
							handler.sendEmptyMessage(Const.HANDLE_SEND_MESSAGE_FAIL);
							break;
						default:
							break;
						}
					}
				}.start();
			}
		});
		
		Button bt_make_order=(Button)this.findViewById(R.id.bt_make_order);
		bt_make_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText edt_sms=(EditText)YuyueActivity.this.findViewById(R.id.et_sms);
				// The text is read on the main thread, before the worker starts, because views
				// belong to that thread. It is final so the thread can capture it.
				final String dxcode=edt_sms.getText().toString();
				new Thread() {
					public void run() {
						int return_code = makeOrder(dxcode);
						switch (return_code) {
						case Const.RETURN_CODE_SUCCESS:
							handler.sendEmptyMessage(Const.HANDLE_MAKE_ORDER_SUCCESS);
							break;
						case Const.RETURN_CODE_FAIL:
							handler.sendEmptyMessage(Const.HANDLE_MAKE_ORDER_FAIL);
							break;
						default:
							break;
						}
					}
				}.start();
			}
		});
		
		
	}
	
	/**
	 * The SMS outcomes and booking failure show return_message, which sendSMS or makeOrder set
	 * before posting. Booking success uses fixed text instead.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int code = msg.what;
			switch (code) {
			case Const.HANDLE_SEND_MESSAGE_SUCCESS:
				Toast.makeText(mContext, return_message, Toast.LENGTH_SHORT).show();
				break;
			case Const.HANDLE_SEND_MESSAGE_FAIL:
				Toast.makeText(mContext, return_message, Toast.LENGTH_SHORT).show();
				break;
			case Const.HANDLE_MAKE_ORDER_SUCCESS:
				Toast.makeText(mContext, "恭喜！挂号已成功！", Toast.LENGTH_SHORT).show();
				// The result code is set before finish so the caller sees that booking succeeded.
				setResult(Const.Activity_Jump_Back_Yuyue_Activity,null);
				YuyueActivity.this.finish();
				break;
			case Const.HANDLE_MAKE_ORDER_FAIL:
				Toast.makeText(mContext, return_message, Toast.LENGTH_SHORT).show();
				break;
				
			case Const.HANDLE_LOOP_TIME:
				String strReturn = String.valueOf(msg.obj);
				// Disabled again on each tick so the button stays unclickable for the whole
				// countdown.
				bt_sms.setClickable(false);
				bt_sms.setText(strReturn);
				break;
			case Const.HANDLE_LOOP_TIME_END:
				jishiqi=false;
				bt_sms.setClickable(true);
				bt_sms.setText("获取验证码");
				break;
			default:
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Returns RETURN_CODE_SUCCESS only when the reply is HTTP 200 and status_code matches, and
	 * stores the reply's "success" text in return_message. Any other status stores its "error"
	 * text. If that key is missing, the exception leads to the network-error text below.
	 */
	private int sendSMS(){
		String httpUrl = Const.SERVER + "/ticket/sms_verify_code?hpid="+hpid+"&ksid="+ksid+"&datid="+datid+"&session_id="+Const.User.sessionid;
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取出回应字串
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i("guahao",strResult);
				JSONObject result = new JSONObject(strResult);
				String return_code=result.getString("status_code");
				switch (Integer.parseInt(return_code)) {
				case Const.RETURN_CODE_SUCCESS:
					return_message=result.getString("success");
					return Const.RETURN_CODE_SUCCESS;
				default:
					return_message=result.getString("error");
					return Const.RETURN_CODE_FAIL;
				}
				
			} else {
				Log.i("", "请求错误!");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		// Reached on a non-200 reply or any exception, so the handler always has text to show.
		return_message="网络错误";
		return Const.RETURN_CODE_FAIL;
	}
	
	private int makeOrder(String dxcode){
		// dxcode is user input, so Uri.encode keeps characters such as & from breaking the query
		// string.
		String httpUrl = Const.SERVER + "/ticket/book?hpid="+hpid+"&ksid="+ksid+"&datid="+datid+"&dxcode="+Uri.encode(dxcode)+"&session_id="+Const.User.sessionid;
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取出回应字串
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i("guahao",strResult);
				JSONObject result = new JSONObject(strResult);
				String return_code=result.getString("status_code");
				switch (Integer.parseInt(return_code)) {
				case Const.RETURN_CODE_SUCCESS:
					// Success leaves return_message unchanged, since the handler shows fixed text
					// for this case.
					return Const.RETURN_CODE_SUCCESS;
					
				default:
					return_message=result.getString("error");
					return Const.RETURN_CODE_FAIL;
				}
				
			} else {
				Log.i("", "请求错误!");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return_message="网络错误";
		return Const.RETURN_CODE_FAIL;
		
	}
}
