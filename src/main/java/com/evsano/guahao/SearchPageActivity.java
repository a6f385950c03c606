/*
 * Lets the user pick a hospital, room, doctor and date mode for a query, shows the picks as list
 * rows, and opens the next screen once a server check confirms the login. Picks live in static
 * fields that the static nested adapter reads directly, so they outlast any one instance of this
 * screen. Child screens return each new pick through onActivityResult, which updates the fields,
 * resolves hpid and ksid from the local database and refreshes the list. Network calls run on
 * short-lived worker threads and report back only through handler messages, which the main thread
 * turns into view changes or screen launches. The date dialog's allowed range comes from the
 * fetched hospital detail, which is fetched on demand if it is still empty.
 */
package com.evsano.guahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsano.guahao.activity.ActivityLogin;
import com.evsano.guahao.utils.Constant;

import java.io.IOException;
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

public class SearchPageActivity extends Activity {
	EfficientAdapter eAdapter;
	Context mContext;
	private ListView lv;
	private TextView yuyuezhouqi, fanghaoshijian, tingguashijian, tuihaoshijian;
	private long maxDate ,minDate;
	/**
	 * Pending choice in the query-type dialog; it is copied into query_type only when OK is
	 * pressed.
	 */
	int query_type_to_change = Const.QUERY_TYPE_BY_LATEST;
	/**
	 * Static so the static adapter can read it; it decides whether the list has four rows or five,
	 * the fifth being the date row.
	 */
	static int query_type = Const.QUERY_TYPE_BY_LATEST;
	static final int DATE_DIALOG_ID = 2;
	/**
	 * The worker threads set this from the last login check just before they post a message, and
	 * the handler cases compare it to decide whether to open a screen.
	 */
	private int login_status = Const.USER_HAS_LOGIN;
	/**
	 * Current picks; static so they outlast this instance, and onCreate fills defaults only while
	 * they are still null.
	 */
	private static String hospital_choose = null;
	private static String room_choose = null;
	private static String doctor_choose = null;
	private static String date_choose = null;
	/**
	 * Ids of the picked hospital and room, looked up from the local database; hpid is the
	 * parameter of the detail request.
	 */
	private static String hpid = null,ksid = null;
	/**
	 * Picked date, with a zero-based month as in Calendar; reset to tomorrow on each onCreate.
	 */
	private static int mYear;
	private static int mMonth;
	private static int mDay;
	/**
	 * Server detail for the picked hospital; a null first_date means no fetch has succeeded yet,
	 * which the date dialog checks.
	 */
	private HospitalDetail hospitalDetail = null;

	/**
	 * Created on the main thread, so handleMessage runs there; worker threads post message codes
	 * here because only the main thread may touch the views or start screens.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			Button btn_login = (Button) findViewById(R.id.bt_login);

			switch (message.what) {
			case Const.HANDLE_ERROR:
				Toast.makeText(SearchPageActivity.this.mContext, "网络故障，请重试", Toast.LENGTH_SHORT).show();
				break;
			// The worker has just set login_status to not-logged-in, so this opens the login
			// screen; its result comes back through onActivityResult.
			case Const.HANDLE_IS_USERONLINE_NO:
				if(login_status == Const.USER_HAS_NOT_LOGIN){
					Intent intent = new Intent(SearchPageActivity.this, ActivityLogin.class);
					SearchPageActivity.this.startActivityForResult(intent, Const.Activity_Jump_To_UserLogin_Activity);
				}
				break;
			// Shows the name that isUserOnline stored in Const.User, then opens the user info
			// screen, whose logout result is handled in onActivityResult.
			case Const.HANDLE_IS_USERONLINE_YES:
				btn_login.setText(Const.User.truename);
				if(login_status == Const.USER_HAS_LOGIN){
					Intent intent = new Intent(SearchPageActivity.this, UserInfoActivity.class);
					SearchPageActivity.this.startActivityForResult(intent, Const.Activity_Jump_To_UserInFo_Activity);
				}
				break;
			// A search while logged out only resets the button label; the worker has already
			// cleared Const.User.
			case Const.HANDLE_SEARCH_IS_USERONLINE_NO:
				if(login_status == Const.USER_HAS_NOT_LOGIN){
					btn_login.setText("请登录");
				}
				break;
			// Hands every current pick to the next screen; date is the text last drawn in the date
			// row, and date_start and date_end come from the last fetched hospital detail.
			case Const.HANDLE_SEARCH_IS_USERONLINE_YES:
				if(login_status == Const.USER_HAS_LOGIN){
					Intent intent = new Intent(SearchPageActivity.this, GuahaoXinXiActivity.class);
					intent.putExtra("hospital_name", hospital_choose);
					intent.putExtra("room_name", room_choose);
					intent.putExtra("doctor", doctor_choose);
					intent.putExtra("query_type", query_type);
					intent.putExtra("date", date_choose);
					intent.putExtra("date_start", hospitalDetail.first_date);
					intent.putExtra("date_end",hospitalDetail.last_date);
					SearchPageActivity.this.startActivityForResult(intent, Const.Activity_Jump_To_GuahaoXinXi_Activity);
				}
				break;
			// Posted by updateHospitalDetail after it has filled hospitalDetail on the worker
			// thread.
			case Const.HANDLE_UPDATE_HOSPITAL_DETAIL:
				yuyuezhouqi.setText(hospitalDetail.days+"天");
				fanghaoshijian.setText(hospitalDetail.fanghaoshijian);
				tingguashijian.setText(hospitalDetail.tingguashijian);
				tuihaoshijian.setText(hospitalDetail.tuihaoshijian);
				break;
			// Posted after an on-demand fetch started from onPrepareDialog; applies the range to
			// the picker kept from onCreateDialog.
			case Const.HANDLE_SET_DATE_PERIOD:
				setDatePickerDialogRange(datePicker);
				break;
			// Any other code gets the same network-error toast.
			default:
				Toast.makeText(SearchPageActivity.this.mContext, "网络故障，请重试", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	/**
	 * Stores the date picked in the dialog, then redraws the list so that the date row and
	 * date_choose pick it up.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	
	/**
	 * Picker of the dialog built in onCreateDialog, kept so that the handler can set its range
	 * after an asynchronous fetch.
	 */
	private DatePicker datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.searchlayout);
		super.onCreate(savedInstanceState);
		mContext = this;
		lv = (ListView) findViewById(R.id.listview_search);

		eAdapter = new EfficientAdapter(this);

		lv.setAdapter(eAdapter);
		// Sizes the list to show every row at once, using a fixed row height instead of measuring
		// the rows.
		setListViewHeightBasedOnChildren(lv);
		
        // The default date is tomorrow; Calendar.add rolls the month and year over, so the last
        // day of a month becomes the first day of the next.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, +1);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
		// Defaults apply only while no pick exists, and a pick made earlier stays because these
		// fields are static. Each default name is set together with its matching id.
		if(hospital_choose == null){
			hospital_choose = "北京大学第三医院";
			SearchPageActivity.hpid = "142";
		}
		if(SearchPageActivity.room_choose == null){
			room_choose = "内科-心血管科门诊";
			ksid = "1010101";
		}
		if(doctor_choose == null){
			doctor_choose = "全部医生";
		}

		yuyuezhouqi = (TextView) findViewById(R.id.tv_yuyuezhouqi);
		fanghaoshijian = (TextView) findViewById(R.id.tv_fanghaoshijian);
		tingguashijian = (TextView) findViewById(R.id.tv_tingguashijian);
		tuihaoshijian = (TextView) findViewById(R.id.tv_tuiguashijian);
		// hospitalDetail is an instance field, so this runs on every create and the detail rows
		// stay blank until updateHospitalDetail succeeds. This class starts that fetch after a
		// hospital pick, after a successful login and when the date dialog opens with no dates
		// yet.
		if(hospitalDetail == null){
			hospitalDetail = new HospitalDetail();
			yuyuezhouqi.setText("");
			fanghaoshijian.setText("");
			tingguashijian.setText("");
			tuihaoshijian.setText("");
		}
		
		// Row positions match the adapter: 0 hospital, 1 room, 2 doctor, 3 date mode, and 4 the
		// date, which exists only in by-date mode.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				switch (position) {
				case 0:
					Intent intent0 = new Intent(SearchPageActivity.this,
							ChooseHospitalActivity.class);
					startActivityForResult(intent0, Const.Activity_Jump_To_ChooseHospital_Activity);
					break;
				case 1:
					Intent intent1 = new Intent(SearchPageActivity.this,
							ChooseRoomActivity.class);
					// The room and doctor choosers receive the current hospital, and the room as
					// well, to work from.
					intent1.putExtra("hospital", hospital_choose);
					startActivityForResult(intent1, Const.Activity_Jump_To_ChooseRoom_Activity);
					break;
				case 2:
					Intent intent2 = new Intent(SearchPageActivity.this,
							ChooseDoctorActivity.class);
					intent2.putExtra("hospital", hospital_choose);
					intent2.putExtra("room", room_choose);
					startActivityForResult(intent2, Const.Activity_Jump_To_ChooseDoctor_Activity);
					break;
				case 3:
					// The dialog always opens with the first item checked, so the pending choice
					// is reset to match rather than keeping the current mode.
					query_type_to_change = Const.QUERY_TYPE_BY_LATEST;
					new AlertDialog.Builder(SearchPageActivity.this)
							.setTitle(R.string.alert_dialog_single_choice)
							.setSingleChoiceItems(R.array.select_dialog_items2,
									0, new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											switch (whichButton) {
											case 0:
												query_type_to_change = Const.QUERY_TYPE_BY_LATEST;
												break;
											case 1:
												query_type_to_change = Const.QUERY_TYPE_BY_DATE;
												break;
											}
										}
									})
							.setPositiveButton(R.string.alert_dialog_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Changing the mode switches getCount between 4 and 5,
											// so the list must be redrawn and its height
											// recomputed.
											query_type = query_type_to_change;
											eAdapter.notifyDataSetChanged();
											setListViewHeightBasedOnChildren(lv);
										}
									})
							.setNegativeButton(R.string.alert_dialog_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create().show();
					break;
				case 4:
					// Managed dialog: it is created once in onCreateDialog, and onPrepareDialog
					// runs before each show.
					showDialog(DATE_DIALOG_ID);
					break;
				default:
					break;
				}
			}
		});

		Button btn_login = (Button) findViewById(R.id.bt_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login check does network I/O, which Android forbids on the main thread, so
				// it runs on a new thread and reports only through the handler.
				new Thread() {
					public void run() {
						int return_code = isUserOnline();
						// Any code other than logged in or not logged in, such as
						// USER_ISONLINE_ERROR, falls through to the error message.
						if (return_code == Const.USER_HAS_NOT_LOGIN) {
							login_status = Const.USER_HAS_NOT_LOGIN;
							handler.sendEmptyMessage(Const.HANDLE_IS_USERONLINE_NO);
						}
						else if (return_code == Const.USER_HAS_LOGIN){
							login_status = Const.USER_HAS_LOGIN;
							handler.sendEmptyMessage(Const.HANDLE_IS_USERONLINE_YES);
						}
						else handler.sendEmptyMessage(Const.HANDLE_ERROR);
						
					};
				}.start();
			}
		});
		
		Button btn_search = (Button) findViewById(R.id.bt_search);
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same check as the login button but with the search message codes; only a
				// logged-in user reaches the next screen.
				new Thread() {
					public void run() {
						int return_code = isUserOnline();
						if (return_code == Const.USER_HAS_NOT_LOGIN) {
							login_status = Const.USER_HAS_NOT_LOGIN;
							// Drops the cached user data, since the session is no longer live.
							Const.User.clear();
							handler.sendEmptyMessage(Const.HANDLE_SEARCH_IS_USERONLINE_NO);
						}
						else if (return_code == Const.USER_HAS_LOGIN){
							login_status = Const.USER_HAS_LOGIN;
							handler.sendEmptyMessage(Const.HANDLE_SEARCH_IS_USERONLINE_YES);
						}
						else handler.sendEmptyMessage(Const.HANDLE_ERROR);
					};
				}.start();
			}
		});
	}
	
	/**
	 * Fetches the detail for the current hpid and must run off the main thread. On success it
	 * fills hospitalDetail, posts the update message and returns, with the finally block still
	 * shutting the client down. A non-200 reply, a status other than success, a missing key or any
	 * exception falls through to HANDLE_ERROR.
	 */
	private void updateHospitalDetail(){
		String httpUrl = Const.SERVER + "/db/get_hp?hpid="+hpid;
        HttpGet httpRequest = new HttpGet(httpUrl);
        String strResult = "";
        HttpClient httpclient = new DefaultHttpClient();
        try{
        HttpResponse httpResponse = httpclient.execute(httpRequest);
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            strResult = EntityUtils.toString(httpResponse.getEntity());
            Log.i("guahao", strResult);
            JSONObject result = new JSONObject(strResult);
			String return_code = result.getString("status_code");
			
			// status_code arrives as a string and is parsed here; a non-numeric value throws
			// NumberFormatException, which the catch below handles.
			switch (Integer.parseInt(return_code)){
			case Const.RETURN_CODE_SUCCESS:
				String first_date = result.getString("first_date");
				String last_date = result.getString("last_date");
				String hp_name = result.getString("hp_name");
				String days = result.getString("days");
				String fanghaoshijian = result.getString("fanghaoshijian");
				String tingguashijian = result.getString("tingguashijian");
				String tuihaoshijian = result.getString("tuihaoshijian");				
				// The argument order matches setHospitalDetail, where hp_name comes before days.
				hospitalDetail.setHospitalDetail(first_date, last_date, hp_name, days, fanghaoshijian, tingguashijian, tuihaoshijian);
				handler.sendEmptyMessage(Const.HANDLE_UPDATE_HOSPITAL_DETAIL);				
				return;
			default:
				break;
			}			
        }
        else {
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
        handler.sendEmptyMessage(Const.HANDLE_ERROR);
	}
	
	/**
	 * Asks the server whether the stored session is live. It returns USER_HAS_LOGIN only when the
	 * reply has the success status and login_status is "1", and only then caches truename and
	 * sfzhm in Const.User. A success reply with any other login_status gives USER_HAS_NOT_LOGIN,
	 * and every other outcome gives USER_ISONLINE_ERROR.
	 */
	private int isUserOnline() {
		String httpUrl = Const.SERVER + "/user/show"
				+ "?include_login_status=1&session_id="
				+ Const.User.sessionid;
		HttpGet httpRequest = new HttpGet(httpUrl);
		String strResult = "";
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i("guahao", strResult);
				JSONObject result = new JSONObject(strResult);
				String return_code = result.getString("status_code");
				switch (Integer.parseInt(return_code)) {
				case Const.RETURN_CODE_SUCCESS:
					String isOnLine = result.getString("login_status");
					if (isOnLine.equalsIgnoreCase("1")) {
						Const.User.truename = result.getString("truename");
						Const.User.sfzhm = result.getString("sfzhm");
						return Const.USER_HAS_LOGIN;
					}
					return Const.USER_HAS_NOT_LOGIN;
				default:
					break;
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
			// Runs on every path, including the early returns, and releases the client's
			// connections.
			httpclient.getConnectionManager().shutdown();
		}
		return Const.USER_ISONLINE_ERROR;
	}

	/**
	 * Dispatch is on resultCode, not requestCode: each chooser and the login and user screens
	 * return their own result code. The chooser cases expect data to be non-null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		HospitalDatabase mDatabase = new HospitalDatabase(this);
		Cursor c;
		Button btn_login = (Button) findViewById(R.id.bt_login);
		switch (resultCode) {
		case Const.Activity_Jump_Back_ChooseHospital_Activity:
			hospital_choose = data.getStringExtra("hospital");
			doctor_choose = "全部医生";
			// A new hospital resets the room to the first room the database lists for it, then
			// resolves the ids for that hospital and room pair; moveToNext on a fresh cursor moves
			// to its first row.
			c = mDatabase.getRoom(hospital_choose);
			c.moveToNext();
			room_choose = c.getString(c.getColumnIndex("room"));
			c.close();
			c = mDatabase.getHpidAndKsid(hospital_choose, room_choose);
			c.moveToNext();
			SearchPageActivity.hpid = c.getString(c.getColumnIndex("hpid"));
			SearchPageActivity.ksid = c.getString(c.getColumnIndex("ksid"));
			c.close();
			// The hospital detail depends on hpid, so it is fetched again in the background, while
			// the list is redrawn at once with the new names.
			new Thread() {
				public void run() {
					updateHospitalDetail();
				};
			}.start();
			eAdapter.notifyDataSetChanged();
	    break;
		// A new room keeps the hospital, re-resolves both ids and resets the doctor to the
		// default.
		case Const.Activity_Jump_Back_ChooseRoom_Activity:
			room_choose = data.getStringExtra("room");

			doctor_choose = "全部医生";
			c = mDatabase.getHpidAndKsid(hospital_choose, room_choose);
			c.moveToNext();
			SearchPageActivity.hpid = c.getString(c.getColumnIndex("hpid"));
			SearchPageActivity.ksid = c.getString(c.getColumnIndex("ksid"));
			c.close();
			new Thread() {
				public void run() {
				};
			}.start();

			eAdapter.notifyDataSetChanged();
			break;
		case Const.Activity_Jump_Back_ChooseDoctor_Activity:
			doctor_choose = data.getStringExtra("doctor");
			new Thread() {
				public void run() {
				};
			}.start();
			
			eAdapter.notifyDataSetChanged();
			break;
		// After login the button shows the user's name and the hospital detail is fetched again.
		case Const.Activity_Jump_Back_Login_Activity_Success:
			btn_login.setText(Const.User.truename);
			login_status = Const.USER_HAS_LOGIN;
			new Thread() {
				public void run() {
					updateHospitalDetail();
				};
			}.start();
			break;
		// Logout from the user info screen clears the cached user and restores the login label.
		case Const.Activity_Jump_Back_UserInfo_Logout_Activity:
			login_status = Const.USER_HAS_NOT_LOGIN;			
			Const.User.clear();
			btn_login.setText("请登录");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Static nested class, so it reads the outer static fields directly and uses its context only
	 * for inflating and for resources.
	 */
	private static class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Button bGetTikect;
		private Context mContext;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
		}

		/**
		 * Four rows in latest mode; by-date mode adds the date row at position 4.
		 */
		public int getCount() {
			return query_type == Const.QUERY_TYPE_BY_LATEST ? 4 : 5;
		}

		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: a recycled row keeps its two TextViews in its tag, so findViewById
			// runs only once for each inflated row.
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.listitemofsearchlayout, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			switch (position) {
			case 0:
				// Each icon is a square of 60 times the display width ratio in pixels, placed
				// above the title text.
				Drawable d = mContext.getResources().getDrawable(
						R.drawable.r2c20);
				d.setBounds(0, 0, (int) (60 * Constant.Config.DISPLAY_WIDTH_RATION),
						(int) (60 * Constant.Config.DISPLAY_WIDTH_RATION));
				holder.tv_title.setCompoundDrawables(null, d, null, null);
				holder.tv_title.setText("选择医院");
				holder.tv_content.setText(hospital_choose);
				break;
			case 1:
				Drawable d1 = mContext.getResources()
						.getDrawable(R.drawable.r8c21);
				d1.setBounds(0, 0, (int) (60 * Constant.Config.DISPLAY_WIDTH_RATION),
						(int) (60 * Constant.Config.DISPLAY_WIDTH_RATION));
				holder.tv_title.setCompoundDrawables(null, d1, null, null);
				holder.tv_title.setText("选择科室");
				holder.tv_content.setText(room_choose);
				break;
			case 2:
				Drawable d2 = mContext.getResources()
						.getDrawable(R.drawable.r5c1);
				d2.setBounds(0, 0, (int) (60 * Constant.Config.DISPLAY_WIDTH_RATION),
						(int) (60 * Constant.Config.DISPLAY_WIDTH_RATION));
				holder.tv_title.setCompoundDrawables(null, d2, null, null);
				holder.tv_title.setText("选择医生");
				holder.tv_content.setText(doctor_choose);
				break;
			case 3:
				Drawable d3 = mContext.getResources().getDrawable(
						R.drawable.r10c1);
				d3.setBounds(0, 0, (int) (60 * Constant.Config.DISPLAY_WIDTH_RATION),
						(int) (60 * Constant.Config.DISPLAY_WIDTH_RATION));
				holder.tv_title.setCompoundDrawables(null, d3, null, null);
				// Row 3 shows the current mode; its title is the same in both modes.
				switch (query_type) {
				case Const.QUERY_TYPE_BY_LATEST:
					holder.tv_title.setText("日期设置");
					holder.tv_content.setText("最近有号日期");
					break;
				case Const.QUERY_TYPE_BY_DATE:
					holder.tv_title.setText("日期设置");
					holder.tv_content.setText("指定日期");
					break;
				}
				break;
			// mMonth is zero-based, hence the +1, and nothing is zero-padded, so month index 2 and
			// day 5 show as 3 and 5. The text drawn here is also stored in date_choose, which the
			// search passes on, so date_choose changes only when this row is drawn.
			case 4:
				holder.tv_title.setText("选择日期");
				holder.tv_content.setText(mYear + "-" + (mMonth + 1) + "-"
						+ mDay);

				date_choose = holder.tv_content.getText().toString();
				break;
			}

			return convertView;
		}

		static class ViewHolder {
			TextView tv_title;
			TextView tv_content;
		}
	}
	
	/**
	 * Converts dp to pixels, rounding half up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so
	 * 28.
	 */
	public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
	}
	/**
	 * Treats every row as Const.SEARCHLAYOUT_LISTITEM_HEIGHT dp tall and adds one divider per row,
	 * including after the last. If that constant were 50, four rows at density 2 with a 1 px
	 * divider would give 4 × (100 + 1) = 404 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) { 
        // 获取ListView对应的Adapter 
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) { 
            return; 
        } 
 
        int totalHeight = 0; 
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            totalHeight += Dp2Px(getApplicationContext(), Const.SEARCHLAYOUT_LISTITEM_HEIGHT) + listView.getDividerHeight();
        } 
 
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        params.height = totalHeight;
        //params.height最后得到整个ListView完整显示需要的高度 
        listView.setLayoutParams(params); 
   } 
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID is built; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			// The picker is kept so that its range can be set later, including from the handler.
			datePicker = datePickerDialog.getDatePicker();
			dialog = datePickerDialog;
			break;
		}
		return dialog;
	}

	/**
	 * Does nothing until the hospital detail holds a first date.
	 */
	private void setDatePickerDialogRange(DatePicker datePicker){
		if(hospitalDetail.first_date != null){
			long oneDayMilliseconds = 60 * 60 * 24 * 1000L;
			long nowMilliseconds = new Date().getTime();
			// fall back to a range around today if the dates cannot be parsed
			long minDate = nowMilliseconds - oneDayMilliseconds,maxDate = nowMilliseconds + oneDayMilliseconds;
			Log.i("setDatePickerDialogRange", hospitalDetail.first_date +"  "+hospitalDetail.last_date);
			try {
				// Const.ConverToDate parses each date; if a parse throws, that bound keeps its
				// fallback value.
				minDate = Const.ConverToDate(hospitalDetail.first_date).getTime();
				maxDate = Const.ConverToDate(hospitalDetail.last_date).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("setDatePickerDialogRange", minDate +"  "+maxDate);
			// The range is first collapsed to a single day in 1970, so that the real bounds below
			// are applied starting from a known range whatever range the picker held before.
			String otime = "1970-01-01";
			try {
				datePicker.setMinDate(Const.ConverToDate(otime).getTime());
				datePicker.setMaxDate(Const.ConverToDate(otime).getTime() + oneDayMilliseconds);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Max is set before min: with the range collapsed to 1970 the new max lies above the
			// current min, and the new min then lies below the max just set.
			datePicker.setMaxDate(maxDate);
			datePicker.setMinDate(minDate);
			Log.i("test","qiguai");
		}		
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every show of the managed dialog, so the picker returns to the stored date
		// each time.
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			// With no dates yet, they are fetched in the background and the handler is asked to
			// apply the range. If the fetch fails, HANDLE_ERROR shows its toast, then
			// HANDLE_SET_DATE_PERIOD still arrives, but the range method finds first_date null and
			// does nothing.
			if(hospitalDetail.first_date == null ){
				new Thread() {
					public void run() {
						updateHospitalDetail();
						handler.sendEmptyMessage(Const.HANDLE_SET_DATE_PERIOD);						
					};
				}.start();
			}else {
				setDatePickerDialogRange(datePicker);
			}
			break;
		}
	}
	
	/**
	 * Called after a date pick; recomputing the height keeps the list sized to its rows.
	 */
	private void updateDisplay() {
		eAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren(lv);
	}
	
	/**
	 * Plain holder for the server's hospital detail; the activity reads its package-private fields
	 * directly, and a null first_date marks a holder not yet filled.
	 */
	public static class HospitalDetail {
		String first_date = null,last_date = null,days,hp_name,fanghaoshijian,tingguashijian,tuihaoshijian;	
		HospitalDetail(String first_date,String last_date,String hp_name,String days,String fanghaoshijian,String tingguashijian,String tuihaoshijian){
			this.first_date = first_date;
			this.last_date = last_date;
			this.days = days;
			this.hp_name = hp_name;
			this.fanghaoshijian = fanghaoshijian;
			this.tingguashijian = tingguashijian;
			this.tuihaoshijian = tuihaoshijian;
		}
		HospitalDetail(){};
		/**
		 * Overwrites every field in place, so the activity's single instance is updated rather
		 * than replaced.
		 */
		void setHospitalDetail(String first_date,String last_date,String hp_name,String days,String fanghaoshijian,String tingguashijian,String tuihaoshijian){
			this.first_date = first_date;
			this.last_date = last_date;
			this.days = days;
			this.hp_name = hp_name;
			this.fanghaoshijian = fanghaoshijian;
			this.tingguashijian = tingguashijian;
			this.tuihaoshijian = tuihaoshijian;
		}
	}
}
