/*
 * Form for submitting a department-level number request. Its fields are prefilled from the shared
 * Const.HospitalDetail, hospital, room and doctor are picked through ActivitySelector under
 * separate request codes, and the date is picked in a DatePickerDialog. Each pick is written back
 * both to Const.HospitalDetail and to its view. Picking a hospital also fetches that hospital's
 * info, takes the first matching room from a local table and resets the doctor to all doctors.
 * Send validates the fields, builds an encoded GET URL and runs it on a background thread behind a
 * progress dialog, finishing the screen when status_code is "200".
 */
package com.evsano.guahao.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.ToastShow;
import com.evsano.guahao.utils.mLog;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 求号预约
 *
 */
public class ActivityQiuKeshi extends BaseActivity implements View.OnClickListener {

	TextView phone, hospital, room, doctor, date, des;
	RadioGroup rg;
	
	/**
	 * Request codes that tell apart which selector returned in onActivityResult.
	 */
	private final int REQ_HOSPITAL = 0;
	private final int REQ_ROOM = 1;
	private final int REQ_DOCTOR = 2;
	
	/**
	 * Dialog ids passed to showDialog and handled in onCreateDialog.
	 */
	private final int DIALOG_DATE_PICK = 4;
	private final int DIALOG_PROGRESS = 5;
	
	/**
	 * Created lazily in onCreateDialog and dismissed from the worker thread through runOnUiThread.
	 */
	ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiukeshi);

		phone = (TextView)findViewById(R.id.phone);
		hospital = (TextView)findViewById(R.id.hospital);
		room = (TextView)findViewById(R.id.room);
		doctor = (TextView)findViewById(R.id.doctor);
		date = (TextView)findViewById(R.id.date);
		des = (TextView)findViewById(R.id.des);
		rg = (RadioGroup)findViewById(R.id.rg);
		
		init();
	}
	
	/**
	 * Copies the shared state into the views, so choices made on earlier screens appear here.
	 */
	private void init() {
		hospital.setText(Const.HospitalDetail.hp_name);
		room.setText(Const.HospitalDetail.room);
		doctor.setText(Const.HospitalDetail.doctor);
		date.setText(Const.HospitalDetail.queryDate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hospital:
			Intent intent = new Intent(this, ActivitySelector.class);
			// The mode is passed under the simple class name of the SelectorMode enum as its key.
			intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.HOSPITAL.get());
			startActivityForResult(intent, REQ_HOSPITAL);
			break;
			
		case R.id.room:
			intent = new Intent(this, ActivitySelector.class);
			// The room selector receives the current hospital name and room.
			intent.putExtra("hospital", Const.HospitalDetail.hp_name);
			intent.putExtra("room", Const.HospitalDetail.room);
			intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.ROOM.get());
			startActivityForResult(intent, REQ_ROOM);
			break;
			
		case R.id.doctor:
			intent = new Intent(this, ActivitySelector.class);
			// The doctor selector receives the ids of the currently chosen hospital and room.
			intent.putExtra("hpid", Const.HospitalDetail.hpid);
			intent.putExtra("ksid", Const.HospitalDetail.ksid);
			intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.DOCTOR.get());
			startActivityForResult(intent, REQ_DOCTOR);
			break;
		
		case R.id.date:
			showDialog(DIALOG_DATE_PICK);
			break;
		
		case R.id.btn_send:
			// The checked radio button's tag is sent as the kaijia parameter.
			RadioButton rb = (RadioButton)findViewById(rg.getCheckedRadioButtonId());
			mLog.d("360GuaHao", "kaijia : " + rb.getText().toString());
			if (!inputValid()) {
				break;
			}
			
			// Identity comes from Const.User, the free-text values pass through
			// ActivityQiuZhuanjia.encode, qiuhao_type is fixed to the department type, and kaijia
			// is appended unencoded.
			final String httpUrl = Const.SERVER + "/seller/addqiuhao?sfz_guest="+ActivityQiuZhuanjia.encode(Const.User.sfzhm) + "&username_guest="+ActivityQiuZhuanjia.encode(Const.User.truename) + "&phonenumber_guest="+ActivityQiuZhuanjia.encode(phone.getText().toString().trim()) + "&hospital="+ActivityQiuZhuanjia.encode(hospital.getText().toString().trim()) + "&time="+ActivityQiuZhuanjia.encode(date.getText().toString().trim()) + "&qiuhao_type="+Const.QIUHAO_TYPE_KESHI + "&keshi="+ActivityQiuZhuanjia.encode(room.getText().toString()) + "&doctor="+ActivityQiuZhuanjia.encode(doctor.getText().toString().trim()) + "&liuyan="+ActivityQiuZhuanjia.encode(des.getText().toString().trim()) + "&kaijia="+rb.getTag();
			showDialog(DIALOG_PROGRESS);
			
			// The blocking HttpClient call runs on its own thread so that the UI thread is not
			// held during the request.
			new Thread(new Runnable() {
				@Override
				public void run() {
					//创建httpRequest对象 
					 HttpGet httpRequest = new HttpGet(httpUrl);
					 //创建HttpClient对象
					 HttpClient httpclient = new DefaultHttpClient(); 
					 try
					 {
					     //获取HttpResponse对象 
					     HttpResponse httpResponse=httpclient.execute(httpRequest);
					     String return_code;
					     // Only HTTP 200 bodies are parsed; the request counts as successful only
					     // when status_code inside the body is the string "200".
					     if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
					     {
					      //取出返回字符串
					    	 String strResult = EntityUtils.toString(httpResponse.getEntity());
					    	 
					    	 Log.i("guahao",strResult);
					    	 JSONObject result = new JSONObject(strResult);
					    	 return_code = result.getString("status_code");
					    	 if("200".equals(return_code)){
					    		 ToastShow.show("求号成功");
					    		 runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(pd!=null && pd.isShowing()){
											pd.dismiss();
										}
									}
								});
					    		 // After the success path the finally block below still runs,
					    		 // shutting the client down and dismissing the dialog if it is
					    		 // still showing.
					    		 finish();
					    	 }else{
					    		 ToastShow.show("求号失败，请重试");
					    	 }
					     }
					     else
					     {
					    	 Log.i("","请求错误!");
					    	 ToastShow.show("求号失败，请重试");
					     }
					     
					  }catch(ClientProtocolException e){
					    e.printStackTrace();
					    ToastShow.show("求号失败，请重试");
					  }catch(IOException e){
					    e.printStackTrace();
					    ToastShow.show("求号失败，请重试");
					  }catch(Exception e){
					   e.printStackTrace();
					   ToastShow.show("求号失败，请重试");
					  }finally{
					    // This runs on success and on every failure path, so the connection is
					    // always released and the dialog closed.
					    httpclient.getConnectionManager().shutdown();
					    runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(pd!=null && pd.isShowing()){
									pd.dismiss();
								}
							}
						});
					  }
					
				}
			}).start();
			
			
			break;
		default:
			break;
		}
	}
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_DATE_PICK: 
			// The picker opens on today's date.
			final Calendar c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so month index 2 with day 5 becomes "-3-5" after
					// the year, with no zero padding.
					date.setText(new StringBuilder().append(year)
							.append("-").append(monthOfYear+1)
							.append("-").append(dayOfMonth).toString());
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
			
		case DIALOG_PROGRESS :
			// One ProgressDialog is created and then reused for later sends.
			if (pd == null) {
				pd = new ProgressDialog(this);
				pd.setMessage("稍等...");
			}
			pd.show();
			
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}

	/**
	 * 输入信息校验
	 */
	private boolean inputValid() {
		
		// The remark field is optional; the phone number is checked only for being non-empty.
		return hospital.length()>0 && room.length() > 0
				&& doctor.length() > 0
				&& date.length()>0 && phone.length() > 0;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled pick leaves both the shared state and the views unchanged.
		if (RESULT_OK != resultCode) {
			return;
		}
		
		switch (requestCode) {
		case REQ_HOSPITAL:
			// The selector returns its row under the table column names c0hospital and c2hpid.
			Const.HospitalDetail.hp_name = data.getStringExtra("c0hospital");
			Const.HospitalDetail.hpid = data.getStringExtra("c2hpid");
			hospital.setText(Const.HospitalDetail.hp_name);
			
			// 获取医院信息
			AsyncHttpUtils.getIntance().get(Const.SERVER + "/db/get_hp?hpid="+Const.HospitalDetail.hpid, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					mLog.d("360GuaHao", "HOSPITAL_INFO : " + content);
					// 存取医院信息
					Const.HospitalDetail.updateData(content);
				}
			});
			
			
			// 尝试寻找科室
			Cursor c = APP.mCopiedDb.getReadableDatabase().query("FTSdictionary_content", null, "c0hospital = ?", new String[]{data.getStringExtra("c0hospital")}, null, null, null, null);
			if (c != null) {
				startManagingCursor(c);
				c.moveToFirst();
				Const.HospitalDetail.room = c.getString(c.getColumnIndex("c1room"));
				Const.HospitalDetail.ksid = c.getString(c.getColumnIndex("c3ksid"));
				room.setText(Const.HospitalDetail.room);

				// A new room replaces any earlier doctor choice with "全部医生" (all doctors).
				Const.HospitalDetail.doctor = "全部医生";
				doctor.setText(Const.HospitalDetail.doctor);
				
			}
			break;
		case REQ_ROOM:
			Const.HospitalDetail.room = data.getStringExtra("c1room");
			Const.HospitalDetail.ksid = data.getStringExtra("c3ksid");
			room.setText(Const.HospitalDetail.room);
			// Changing the room resets the doctor the same way as a new hospital does.
			Const.HospitalDetail.doctor = "全部医生";
			doctor.setText(Const.HospitalDetail.doctor);
			break;
		case REQ_DOCTOR:
			// The selector's _id value serves as the doctor's display name.
			Const.HospitalDetail.doctor = data.getStringExtra("_id");
			doctor.setText(Const.HospitalDetail.doctor);
			break;
		default:
			break;
		}
	}
}
