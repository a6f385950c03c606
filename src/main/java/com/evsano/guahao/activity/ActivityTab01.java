/*
 * Lets the user choose a hospital, department, doctor and query date, and keeps the choices in the
 * shared static fields of Const.HospitalDetail, which every screen method reads back. On creation
 * it fetches one fixed hospital from the server. It then sets a default department, all doctors,
 * tomorrow's date and latest mode before filling the views through updateInit and updateTip. The
 * selector buttons start ActivitySelector with a request code, and onActivityResult writes the
 * returned extras into HospitalDetail; onResume then redraws the labels. The query button saves
 * the current choice as a row in the recent table and opens the result screen, or sends a
 * logged-out user to login first.
 */
package com.evsano.guahao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.UserInfoActivity;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.mLog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTab01 extends BaseActivity implements View.OnClickListener {

	/**
	 * 医生预约周期
	 */
	private TextView yuyuezhouqi;

	/**
	 * 放号时间
	 */
	private TextView fanghaoshijian;

	/**
	 * 停挂时间
	 */
	private TextView tingguashijian;

	/**
	 * 退号时间
	 */
	private TextView tuihaoshijian;

	/**
	 * The three REQ_ codes go to startActivityForResult and are matched in onActivityResult; the
	 * two DIALOG_ ids go to showDialog and are matched in onCreateDialog and onPrepareDialog.
	 */
	private final int REQ_HOSPITAL = 0;
	private final int REQ_ROOM = 1;
	private final int REQ_DOCTOR = 2;
	private final int DIALOG_DATE_SETTINGS = 3;
	private final int DIALOG_DATE_PICK = 4;
	/**
	 * 24 × 60 × 60 × 1000 ms, added to the current time to get the default query date one day
	 * ahead.
	 */
	private final long oneDayMilliseconds = 86400000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab01);
		yuyuezhouqi = (TextView) findViewById(R.id.yuyuezhouqi);
		fanghaoshijian = (TextView) findViewById(R.id.fanghaoshijian);
		tingguashijian = (TextView) findViewById(R.id.tingguashijian);
		tuihaoshijian = (TextView) findViewById(R.id.tuihaoshijian);
		// 最近记录
		Cursor c = APP.mRecordDb.getReadableDatabase().query("recent", null, null, null, null, null,
				"_id DESC");
		if (null != c) {
			// startManagingCursor ties the cursor to the activity lifecycle, so the activity
			// deactivates and closes it.
			startManagingCursor(c);
			if (c.moveToFirst()) {
				JSONObject mJson = new JSONObject();
				try {
					mJson.getString("hpid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// 默认加载 hpid=142 的医院信息
		mLog.d("360GuaHao", "init from net");
		// The request is asynchronous, so until onSuccess runs the views keep their layout text;
		// only success is handled here.
		AsyncHttpUtils.getIntance().get(Const.SERVER + "/db/get_hp?hpid=142", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				mLog.d("360GuaHao", "HOSPITAL_INFO : " + response);
				// updateData fills HospitalDetail from the response first; the lines after it
				// overwrite room, ksid, doctor, date and mode with the first-load defaults.
				Const.HospitalDetail.updateData(response);
				Const.HospitalDetail.room = "妇产科-妇科门诊";
				Const.HospitalDetail.ksid = "1060101";
				Const.HospitalDetail.doctor = "全部医生";
				Const.HospitalDetail.queryDate = CommonUtils.yyyy_MM_dd.format(new Date(Calendar.getInstance().getTimeInMillis()
						+ oneDayMilliseconds));
				Const.HospitalDetail.mode = Const.QueryMode.latest.name();
				// Both view updates run inside the callback because HospitalDetail has no data
				// before the response arrives.
				updateInit();
				updateTip();
			}
		});
	}

	/**
	 * 更新界面view的值
	 * */
	private void updateInit() {
		// Reads everything from HospitalDetail, so it can be called after any change there;
		// onResume uses it to show choices made in ActivitySelector.
		TextView mTextView = (TextView) findViewById(R.id.text_hospital);
		mTextView.setText(Const.HospitalDetail.hp_name);
		mTextView = (TextView) findViewById(R.id.text_room);
		mTextView.setText(Const.HospitalDetail.room);
		mTextView = (TextView) findViewById(R.id.text_doctor);
		mTextView.setText(Const.HospitalDetail.doctor);
		// Item 0 of this array labels latest mode and item 1 labels date mode, the same index
		// mapping the settings dialog uses.
		String[] mSettingsMode = getResources().getStringArray(R.array.select_dialog_items2);
		mTextView = (TextView) findViewById(R.id.text_date_settings);
		mTextView.setText(Const.QueryMode.latest.name().equals(Const.HospitalDetail.mode) ? mSettingsMode[0]
				: mSettingsMode[1]);
		mTextView = (TextView) findViewById(R.id.text_date);
		mTextView.setText(Const.HospitalDetail.queryDate);
		// The date picker button is shown only in date mode, because latest mode does not use
		// queryDate.
		findViewById(R.id.btn_select_date).setVisibility(
				Const.QueryMode.latest.name().equals(Const.HospitalDetail.mode) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateInit();
	}

	@Override
	protected void updateLoginStatus() {
		// The login button and the name button are exclusive: exactly one of them is visible for a
		// given APP.login value.
		findViewById(R.id.btn_login).setVisibility(APP.login ? View.GONE : View.VISIBLE);
		findViewById(R.id.name).setVisibility(APP.login ? View.VISIBLE : View.GONE);
		if (APP.login) {
			((Button) findViewById(R.id.name)).setText(Const.User.truename);
		}
	}

	/**
	 * Fills the booking tips, such as days 7 shown as "7天". It runs only after a hospital fetch
	 * succeeds, not from onResume.
	 */
	private void updateTip() {
		yuyuezhouqi.setText(Const.HospitalDetail.days + "天");
		fanghaoshijian.setText(Const.HospitalDetail.fanghaoshijian);
		tingguashijian.setText(Const.HospitalDetail.tingguashijian);
		tuihaoshijian.setText(Const.HospitalDetail.tuihaoshijian);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Android calls this once per id and caches the dialog; later showDialog calls for the
		// same id only go through onPrepareDialog.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_DATE_SETTINGS: {
			// onPrepareDialog checks the item of the current mode on each showing. On OK, item 0
			// means latest and any other item means date.
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.dialog_date_settings)
					.setSingleChoiceItems(R.array.select_dialog_items2, 0, null)
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							boolean mFlag = false;
							AlertDialog alertDialog = (AlertDialog) dialog;
							// Any checked position other than 0, including 1, leaves mFlag false
							// and selects date mode.
							if (0 == alertDialog.getListView().getCheckedItemPosition()) {
								mFlag = true;
							}
							((TextView) findViewById(R.id.text_date_settings)).setText("" + alertDialog.getListView().getItemAtPosition(alertDialog.getListView().getCheckedItemPosition()));
							Const.HospitalDetail.mode = (mFlag ? Const.QueryMode.latest.name() : Const.QueryMode.date
									.name());
							findViewById(R.id.btn_select_date).setVisibility(mFlag ? View.GONE : View.VISIBLE);
						}
					}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
			break;
		}
		case DIALOG_DATE_PICK: {
			Calendar c = Calendar.getInstance();
			// The picker starts at today; onPrepareDialog then limits it to the hospital's
			// bookable range.
			dialog = new DatePickerDialog(this, onDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		}
		default:
			break;
		}
		// Ids other than the two handled here fall back to the superclass.
		return dialog == null ? super.onCreateDialog(id) : dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIALOG_DATE_SETTINGS:
			((AlertDialog) dialog).getListView().setItemChecked(
					Const.QueryMode.latest.name().equals(Const.HospitalDetail.mode) ? 0 : 1, true);
			break;
		case DIALOG_DATE_PICK:
			DatePickerDialog dpd = (DatePickerDialog) dialog;
			try {
				// The max is set before the min. If last_date fails to parse, neither bound is
				// set; if only first_date fails, the max stays applied.
				dpd.getDatePicker().setMaxDate(CommonUtils.yyyy_MM_dd.parse(Const.HospitalDetail.last_date).getTime());
				dpd.getDatePicker().setMinDate(CommonUtils.yyyy_MM_dd.parse(Const.HospitalDetail.first_date).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, so it is incremented. The parts are not zero-padded, so
			// monthOfYear 2 and dayOfMonth 5 give "<year>-3-5".
			Const.HospitalDetail.queryDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			((TextView) findViewById(R.id.text_date)).setText(Const.HospitalDetail.queryDate);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_hospital:
			Intent mIntent = new Intent(this, ActivitySelector.class);
			// The selector reads its mode from an extra keyed by the simple name of
			// Const.SelectorMode.
			mIntent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.HOSPITAL.get());
			startActivityForResult(mIntent, REQ_HOSPITAL);
			break;
		case R.id.btn_select_room:
			// The room selector gets the current hospital name and room, while the doctor selector
			// below gets hpid and ksid.
			mIntent = new Intent(this, ActivitySelector.class);
			mIntent.putExtra("hospital", Const.HospitalDetail.hp_name);
			mIntent.putExtra("room", Const.HospitalDetail.room);
			mIntent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.ROOM.get());
			startActivityForResult(mIntent, REQ_ROOM);
			break;
		case R.id.btn_select_doctor:
			mIntent = new Intent(this, ActivitySelector.class);
			mIntent.putExtra("hpid", Const.HospitalDetail.hpid);
			mIntent.putExtra("ksid", Const.HospitalDetail.ksid);
			mIntent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.DOCTOR.get());
			startActivityForResult(mIntent, REQ_DOCTOR);
			break;
		case R.id.btn_date_settings:
			showDialog(DIALOG_DATE_SETTINGS);
			break;
		case R.id.btn_select_date:
			showDialog(DIALOG_DATE_PICK);
			break;
		case R.id.name:
			startActivity(new Intent(this, UserInfoActivity.class));
			break;
		case R.id.btn_login:
			startActivity(new Intent(this, ActivityLogin.class));
			break;
		case R.id.btn_chaxunyuhao:
			// Querying requires login; a logged-out user goes to login and nothing is saved.
			if (!APP.login) {
				startActivity(new Intent(this, ActivityLogin.class));
			} else {
				// 往检索表插一条记录
				SQLiteDatabase mDb = APP.mRecordDb.getWritableDatabase();
				// toCV turns the current selection into ContentValues; this row is what
				// ActivityTab02 lists and can rerun.
				mDb.insert("recent", null, Const.HospitalDetail.toCV());
				startActivity(new Intent(this, ActivityQueryResult.class));
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, and every handled case reads extras from data.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQ_HOSPITAL:
				// The extra keys match the column names of FTSdictionary_content used in the query
				// below.
				Const.HospitalDetail.hp_name = data.getStringExtra("c0hospital");
				Const.HospitalDetail.hpid = data.getStringExtra("c2hpid");
				Const.HospitalDetail.doctor = "全部医生";
				// 网络请求,并对TextView设置值
				AsyncHttpUtils.getIntance().get(Const.SERVER + "/db/get_hp?hpid=" + Const.HospitalDetail.hpid,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String response) {
								super.onSuccess(statusCode, response);
								mLog.d("360GuaHao", "HOSPITAL_INFO : " + response);
								// A null or empty response is skipped, so the tip labels keep the
								// previous hospital's values.
								if (null != response && !response.isEmpty()) {
									Const.HospitalDetail.updateData(response);
									updateTip();
								}
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
								mLog.d("360GuaHao", error.getMessage());
							}
						});
				// 取该医院的第一个科室作为默认科室
				SQLiteDatabase mDb = APP.mCopiedDb.getReadableDatabase();
				// This query has no ORDER BY, so SQLite decides which matching row comes first.
				Cursor mCursor = mDb.query("FTSdictionary_content", null,
						"c0hospital = ?",
						new String[] { data.getStringExtra("c0hospital") }, null, null, null, null);
				if (null != mCursor) {
					startManagingCursor(mCursor);
					// From the cursor's start position, moveToNext lands on the first row. If
					// there is no row, room and ksid keep their previous values.
					if (mCursor.moveToNext()) {
						Const.HospitalDetail.room = mCursor.getString(mCursor
								.getColumnIndex("c1room"));
						Const.HospitalDetail.ksid = mCursor.getString(mCursor
								.getColumnIndex("c3ksid"));
						TextView mTextView = (TextView) findViewById(R.id.text_room);
						mTextView.setText(Const.HospitalDetail.room);
					}
				}
				break;
			case REQ_ROOM:
				// A new department resets the doctor to all doctors, because the doctor selector
				// is keyed by hpid and ksid.
				Const.HospitalDetail.room = data.getStringExtra("c1room");
				Const.HospitalDetail.ksid = data.getStringExtra("c3ksid");
				Const.HospitalDetail.doctor = "全部医生";
				break;
			case REQ_DOCTOR:
				// The doctor's "_id" extra is stored as the shown doctor text.
				Const.HospitalDetail.doctor = data.getStringExtra("_id");
				break;
			default:
				break;
			}
		}

	}
}
