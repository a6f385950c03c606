/*
 * A two-tab form that sends a ticket request to the server: the first tab takes a hospital, an
 * expert name and a date, and the second takes hospital, room and doctor, picked through child
 * activities. Pickers return through onActivityResult, which uses the result code to tell which
 * child answered and the request code to tell which button to fill. Each submit button checks the
 * phone number, then runs addQiuHaoInfo on a new thread. That method builds a GET query, reads
 * status_code from the JSON reply and returns success or fail. The handler, on the UI thread,
 * turns that code into finishing with a result or a toast.
 */
package com.evsano.guahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ApplyQiuHaoActivity extends Activity {
	Context mContext;
	Button btn_choose_hospital, btn_choosedate, btn_qiuhao, btn_choosehospital2,
			btn_choosedoctor2, btn_qiuhao2, btn_chooseroom2, btn_choosedate2;
	EditText btn_phonenumber, edt_liuyan, edt_zhuanjia,  edt_phonenumber2, edt_liuyan2;
	Spinner sp_kaijia, sp_kaijia2;
	private TabHost mTabHost;
	private List<LinearLayout> menuItemList;
	private long maxDate;
	private long minDate;
	
	/**
	 * Built when the activity is constructed on the main thread, so handleMessage runs there; the
	 * worker threads post to it instead of touching views themselves.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int code = msg.what;
			switch (code) {
			case Const.HANDLE_ADD_QIUHAO_SUCCESS:
				// The result code lets the launching activity know a request was added before this
				// screen closes.
				setResult(Const.Activity_Jump_Back_AddQiuHao_Activity);
				finish();
				break;
			case Const.HANDLE_ADD_QIUHAO_FAIL:
				Toast.makeText(mContext, "更新列表失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				// Neither submit thread sends any other code, so this branch covers codes that
				// come from elsewhere.
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applyqiuhao);

		mContext = this;
		Calendar c = Calendar.getInstance();
		// Date pickers open on the next day; Calendar.add rolls the month and year over, so the
		// last day of a year becomes the first day of the next.
		c.add(Calendar.DAY_OF_MONTH, 1);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		menuItemList = new ArrayList<LinearLayout>();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		mTabHost.addTab(mTabHost
				.newTabSpec("tab_1")
				.setContent(R.id.tab1)
				.setIndicator("按专家求号",
						getResources().getDrawable(R.drawable.ic_launcher)));
		mTabHost.addTab(mTabHost
				.newTabSpec("tab_2")
				.setContent(R.id.tab2)
				.setIndicator("按科室求号",
						getResources().getDrawable(R.drawable.ic_launcher)));

		mTabHost.setCurrentTab(0);
		
		Button btn_back_qiuhao = (Button) findViewById(R.id.btn_back_qiuhao);
		btn_back_qiuhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_choose_hospital = (Button) findViewById(R.id.btn_choose_hospital);
		btn_choose_hospital.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplyQiuHaoActivity.this, ChooseHospitalActivity.class);  
                // A separate request code from the second tab's hospital button, so
                // onActivityResult knows which button gets the chosen hospital.
                ApplyQiuHaoActivity.this.startActivityForResult(intent, Const.Activity_Jump_To_ChooseHospital2_Activity); 
			}
		});

		btn_choosehospital2 = (Button) findViewById(R.id.btn_choosehospital2);
		btn_choosehospital2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplyQiuHaoActivity.this,
						ChooseHospitalActivity.class);
				ApplyQiuHaoActivity.this.startActivityForResult(intent, Const.Activity_Jump_To_ChooseHospital3_Activity);
			}
		});

		btn_chooseroom2 = (Button) findViewById(R.id.btn_chooseroom2);
		btn_chooseroom2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplyQiuHaoActivity.this,
						ChooseRoomActivity.class);
				// The current button text is passed as the hospital, so pick the hospital first;
				// the room picker receives whatever text the button shows.
				intent.putExtra("hospital", btn_choosehospital2.getText().toString());
				ApplyQiuHaoActivity.this.startActivityForResult(intent, Const.Activity_Jump_To_ChooseRoom2_Activity);
			}
		});

		btn_choosedoctor2 = (Button) findViewById(R.id.btn_choosedoctor2);
		btn_choosedoctor2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplyQiuHaoActivity.this,
						ChooseDoctorActivity.class);
				intent.putExtra("hospital", btn_choosehospital2.getText()
						.toString());
				// Hospital and room come from the button texts, so the doctor choice depends on
				// the earlier two picks.
				intent.putExtra("room",btn_chooseroom2.getText().toString());
				ApplyQiuHaoActivity.this.startActivityForResult(intent, Const.Activity_Jump_To_ChooseDoctor2_Activity);
			}
		});
		
		btn_qiuhao = (Button) findViewById(R.id.btn_qiuhao);
		btn_qiuhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText edt_zhuanjia = (EditText) findViewById(R.id.edt_zhuanjia);
				EditText edt_phonenumber = (EditText) findViewById(R.id.edt_phonenumber);
				EditText edt_liuyan = (EditText) findViewById(R.id.edt_liuyan);

				final String hospital = btn_choose_hospital.getText()
						.toString();
				final String zhuanjia = edt_zhuanjia.getText().toString();
				final String shijian = btn_choosedate.getText().toString();
				final String phonenumber = edt_phonenumber.getText().toString();
				final String liuyan = edt_liuyan.getText().toString();
				// The spinner's index is sent, not its label: picking the third entry sends "2".
				final String kaijia = Integer.toString(sp_kaijia
						.getSelectedItemPosition());

				// Only the length is checked, so a 10-digit entry shows the dialog and sends
				// nothing.
				if (phonenumber.length() != 11) {
					new AlertDialog.Builder(mContext).setTitle("提示")
							.setMessage("请输入11位的手机号")
							.setPositiveButton("确定", null).show();
				} else {

					// addQiuHaoInfo blocks on the network, so it runs off the UI thread and
					// reports back only through the handler.
					new Thread() {
						public void run() {

							// The expert path passes null doctor and room; those parameters are
							// not put in its URL.
							int return_code = addQiuHaoInfo(phonenumber,
									hospital, shijian, Const.QIUHAO_TYPE_ZHUANJIA, zhuanjia, liuyan,
									kaijia, null, null);

							switch (return_code) {
							case Const.RETURN_CODE_SUCCESS:
								handler.sendEmptyMessage(Const.HANDLE_ADD_QIUHAO_SUCCESS);
								break;
							case Const.RETURN_CODE_FAIL:
								handler.sendEmptyMessage(Const.HANDLE_ADD_QIUHAO_FAIL);
								break;
							case 0:

								break;
							}

						}
					}.start();

				}

			}
		});
		
		btn_qiuhao2 = (Button) findViewById(R.id.btn_qiuhao2);
		btn_qiuhao2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText edt_phonenumber2 = (EditText) findViewById(R.id.edt_phonenumber2);
				EditText edt_liuyan2 = (EditText) findViewById(R.id.edt_liuyan2);
				
				final String hospital2 = btn_choosehospital2.getText().toString();
				final String room2 = btn_chooseroom2.getText().toString();
				final String doctor2 = btn_choosedoctor2.getText().toString();							
				final String shijian2 = btn_choosedate2.getText().toString();
				final String phonenumber2 = edt_phonenumber2.getText().toString();
				final String liuyan2 = edt_liuyan2.getText().toString();
				final String kaijia2 = Integer.toString(sp_kaijia2.getSelectedItemPosition());
				
				if (phonenumber2.length() != 11) {
					new AlertDialog.Builder(mContext).setTitle("提示")
							.setMessage("请输入11位的手机号")
							.setPositiveButton("确定", null).show();
				} else {

					new Thread() {
						public void run() {

							// The room text goes in as keshi and no expert name is sent.
							int return_code = addQiuHaoInfo(phonenumber2,
									hospital2, shijian2, Const.QIUHAO_TYPE_KESHI, null, liuyan2,
									kaijia2, doctor2, room2);

							switch (return_code) {
							case Const.RETURN_CODE_SUCCESS:
								handler.sendEmptyMessage(Const.HANDLE_ADD_QIUHAO_SUCCESS);
								break;
							case Const.RETURN_CODE_FAIL:
								handler.sendEmptyMessage(Const.HANDLE_ADD_QIUHAO_FAIL);
								break;
							case 0:

								break;
							}

						};
					}.start();
					
				}
			}
		});
		
		btn_choosedate = (Button) findViewById(R.id.btn_choosedate);				
		Date date = new Date();
		// Both date buttons start with today's date as text, while the pickers open on tomorrow.
		String today = Const.ConverToyyyyMMdd(date.getTime());
		btn_choosedate.setText(today);
		btn_choosedate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showDialog uses managed dialogs: onCreateDialog builds one for each id the first
				// time, and onPrepareDialog runs before each showing.
				showDialog(DATE_DIALOG_ID);
			}
		});
		 
		btn_choosedate2 = (Button) findViewById(R.id.btn_choosedate2);						
		btn_choosedate2.setText(today);
		btn_choosedate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID2);
			}
		});
		
		sp_kaijia = (Spinner) findViewById(R.id.sp_kaijia);  
        //将可选内容与ArrayAdapter连接起来  
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.kaijia, android.R.layout.simple_spinner_item);  
          
        //设置下拉列表的风格  
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        //将adapter 添加到spinner中  
        sp_kaijia.setAdapter(adapter);  
        //添加事件Spinner事件监听    
        sp_kaijia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}  
        }); 
        
        sp_kaijia2 = (Spinner) findViewById(R.id.sp_kaijia2);  
        //将可选内容与ArrayAdapter连接起来  
        ArrayAdapter<CharSequence> adapter2 =  ArrayAdapter.createFromResource(this, R.array.kaijia, android.R.layout.simple_spinner_item);  
          
        //设置下拉列表的风格  
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        //将adapter2 添加到spinner中  
        sp_kaijia2.setAdapter(adapter2);  
        //添加事件Spinner事件监听    
        sp_kaijia2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}  
        });
        
	}
	
	/**
	 * Ids for the two managed date dialogs; onCreateDialog and onPrepareDialog both switch on
	 * them.
	 */
	static final int DATE_DIALOG_ID = 3;
	static final int DATE_DIALOG_ID2 = 4;
	/**
	 * Static, so both pickers share one date, and it outlives this activity instance; a date
	 * chosen on one tab is where the other tab's picker opens next.
	 */
	private static int mYear;  
	private static int mMonth;  
	private static int mDay;  
	  
	/** 
	  * 将日期还原成最初的显示模式 
	  * 如果想要在Dialog弹出的时候显示新的时间，则在这里定义， 
	  * 跟onCreate的功能类似 
	  */  
	@Override  
	protected void onPrepareDialog(int id, Dialog dialog) {  
	 	// A managed dialog is reused, so its date is reset to the shared fields before each
	 	// showing.
	 	switch (id) {  
		 	case DATE_DIALOG_ID:  
		 		((DatePickerDialog)dialog).updateDate(mYear, mMonth, mDay);  
		 		break;
		 	case DATE_DIALOG_ID2:  
		 		((DatePickerDialog)dialog).updateDate(mYear, mMonth, mDay);  
		 		break;
	 	}  
	} 
	
	/** 
	  * 初始化，也就是创建时，会调用并初始化相关变量 
	*/  
	@Override  
	protected Dialog onCreateDialog(int id) {  
	 	switch (id) {  
		 	case DATE_DIALOG_ID:  
		 		return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		    case DATE_DIALOG_ID2:  
		 		return new DatePickerDialog(this, mDateSetListener2, mYear, mMonth, mDay);
	 	}
	 	// Ids other than the two date ids get no dialog.
	 	return null;  
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener =  
	    new DatePickerDialog.OnDateSetListener() {  
		 	public void onDateSet(DatePicker view, int year, int monthOfYear,  
		    int dayOfMonth) {  
		 		// Saving the choice makes it the start date the next time either dialog opens.
		 		mYear = year;  
		 		mMonth = monthOfYear;  
		 		mDay = dayOfMonth;  
		 		updateDisplay();  
		 	}
		};
	private DatePickerDialog.OnDateSetListener mDateSetListener2 =  
		    new DatePickerDialog.OnDateSetListener() {  
			 	public void onDateSet(DatePicker view, int year, int monthOfYear,  
			    int dayOfMonth) {  
			 		mYear = year;  
			 		mMonth = monthOfYear;  
			 		mDay = dayOfMonth;  
			 		updateDisplay2();  
			 	}
			};
	/**
	 * The date has no zero padding: month index 2 and day 5 give "-3-5" after the year.
	 */
	private void updateDisplay() {
		btn_choosedate.setText(new StringBuilder().append(mYear).append("-")
				// Month is 0 based so add 1
				.append(mMonth + 1).append("-").append(mDay));
	}
	private void updateDisplay2() {
		btn_choosedate2.setText(new StringBuilder().append(mYear).append("-")
				// Month is 0 based so add 1
				.append(mMonth + 1).append("-").append(mDay));
	}
	
	// 对请求参数做URL编码
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	private int addQiuHaoInfo(String phonenumber, String hospital, String time,
			String qiuhao_type, String zhuanjia, String liuyan, String kaijia,
			String doctor, String keshi) {

		// The type string picks the URL; a value other than 0 or 1 leaves httpUrl empty, and the
		// request below then ends in the fail code.
		int qiuhao_type_int = Integer.parseInt(qiuhao_type);
		String httpUrl = "";
		switch (qiuhao_type_int) {
		case 0:
			// The ID number and real name are read from Const.User, so they are whatever the
			// shared user holds when this runs.
			httpUrl = Const.SERVER + "/seller/addqiuhao?"
					+ "sfz_guest=" + encode(Const.User.sfzhm) + "&username_guest="
					+ encode(Const.User.truename) + "&phonenumber_guest=" + encode(phonenumber)
					+ "&hospital=" + encode(hospital) + "&time=" + encode(time)
					+ "&qiuhao_type=" + Const.QIUHAO_TYPE_ZHUANJIA + "&zhuanjia=" + encode(zhuanjia)
					+ "&liuyan=" + encode(liuyan) + "&kaijia=" + encode(kaijia);
			break;
		case 1:
			// This branch sends keshi and doctor in place of zhuanjia; the other fields match
			// branch 0.
			httpUrl = Const.SERVER + "/seller/addqiuhao?"
					+ "sfz_guest=" + encode(Const.User.sfzhm) + "&username_guest="
					+ encode(Const.User.truename) + "&phonenumber_guest=" + encode(phonenumber)
					+ "&hospital=" + encode(hospital) + "&time=" + encode(time)
					+ "&qiuhao_type=" + Const.QIUHAO_TYPE_KESHI + "&keshi=" + encode(keshi)
					+ "&doctor=" + encode(doctor) + "&liuyan=" + encode(liuyan)
					+ "&kaijia=" + encode(kaijia);
			break;
		}
		
		// 新建HttpGet对象
		HttpGet httpRequest = new HttpGet(httpUrl);
		// 新建HttpClient对象
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 获取HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// A status other than 200 is logged and falls through to the fail return.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 如果连接成功
				// 取出返回字符串
				String strResult = EntityUtils
						.toString(httpResponse.getEntity());
				Log.i("guahao", strResult);
				JSONObject jsonObject = new JSONObject(strResult);
				// status_code is read as a string and parsed, so a missing key or a non-numeric
				// value throws and ends in the fail code.
				String return_code = jsonObject.getString("status_code");

				// Only RETURN_CODE_SUCCESS returns early; every other server code, and every
				// exception caught below, reaches the final fail return.
				switch (Integer.parseInt(return_code)) {
				case Const.RETURN_CODE_SUCCESS:
					return Const.RETURN_CODE_SUCCESS;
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
			// A new client is made for each call, so its connection manager is shut down whether
			// the request worked or failed.
			httpclient.getConnectionManager().shutdown();
		}
		return Const.RETURN_CODE_FAIL;
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	  	super.onActivityResult(requestCode, resultCode, data);  
	  	HospitalDatabase mDatabase = new HospitalDatabase(this);
	    // resultCode tells which picker answered; for the hospital picker, requestCode then tells
	    // which tab's button to update.
	    switch(resultCode){ 
	    	case Const.Activity_Jump_Back_ChooseHospital_Activity:  
		      	String hospital = data.getStringExtra("hospital");  
		      	switch(requestCode){
		      		case Const.Activity_Jump_To_ChooseHospital2_Activity:
		      			// The early return keeps the room lookup below from running for the first
		      			// tab.
		      			btn_choose_hospital.setText(hospital);return; // 第一页没有科室和医生
		      		case Const.Activity_Jump_To_ChooseHospital3_Activity:
		      			btn_choosehospital2.setText(hospital);break;
		      	}
		      	// The cursor's first room becomes the default room for the new hospital, so the
		      	// hospital needs at least one room row.
		      	Cursor c = mDatabase.getRoom(hospital);
		      	c.moveToNext();
		      	String room_choose = c.getString(c.getColumnIndex("room"));
                c.close(); 
		      	btn_chooseroom2.setText(room_choose);
		      	// The doctor button resets to the all-doctors text because a doctor chosen earlier
		      	// may not belong to the new hospital.
		      	btn_choosedoctor2.setText("全部医生");
		      	break;
	    	case Const.Activity_Jump_Back_ChooseRoom_Activity:    
			  	String room = data.getStringExtra("room");  
			  	btn_chooseroom2.setText(room);
			  	// A new room also resets the doctor, for the same reason as a new hospital.
			  	btn_choosedoctor2.setText("全部医生");
			  	break;
	    	// The doctor is the last choice in the chain, so it changes only its own button.
	    	case Const.Activity_Jump_Back_ChooseDoctor_Activity:
	    	    String doctor = data.getStringExtra("doctor");  
	    	    btn_choosedoctor2.setText(doctor);
	    }  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
