/*
 * Lists saved searches from the recent table, newest first, and lets the user rerun or delete one.
 * Each onResume queries the table again and binds the cursor to the list, which shows the hospital
 * name and creation date. A tap copies the row's columns into HospitalDetail through a JSON string
 * and opens the result screen. A long press puts the row's _id in a Bundle and shows the delete
 * dialog; its OK button deletes that row and requeries the shared cursor c so the list refreshes.
 */
package com.evsano.guahao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.UserInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTab02 extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab02);
	}

	@Override
	protected void updateLoginStatus() {
		updateLoginButtons();
	}

	/**
	 * Shared by the list listeners and the delete dialog; it is replaced with a fresh query on
	 * each onResume.
	 */
	Cursor c;

	@Override
	protected void onResume() {
		super.onResume();
		c = APP.mRecordDb.getReadableDatabase().query("recent", null, null, null, null, null,
				"_id DESC");
		if (null != c) {
			startManagingCursor(c);
			((TextView) findViewById(R.id.recent_count)).setText(getString(R.string.label_recent_count,
					"" + c.getCount()));
			ListView lv = (ListView) findViewById(R.id.recent_list);
			lv.setVisibility(c.getCount() > 0 ? View.VISIBLE : View.GONE);
			// SimpleCursorAdapter needs an _id column in the cursor, and the long-press code reads
			// the same column.
			lv.setAdapter(new SimpleCursorAdapter(getApplicationContext(), R.layout.item_recent, c, new String[] {
					"hp_name", "create_date" }, new int[] {
					R.id.hospital, R.id.date }));
			// 长按弹出alertDialog
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// Adapter positions map one to one onto cursor rows, so this moves c to the
					// pressed record.
					c.moveToPosition(position);
					Bundle b = new Bundle();
					b.putString(BaseColumns._ID, "" + c.getInt(c.getColumnIndex(BaseColumns._ID)));
					// The Bundle overload of showDialog routes to the Bundle versions of
					// onCreateDialog and onPrepareDialog below.
					showDialog(0, b);
					// Returning true consumes the long press, so the item click handler does not
					// also fire.
					return true;
				}
			});
			// 点击查询结果界面
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (!APP.login) {
						startActivity(new Intent(ActivityTab02.this, ActivityLogin.class));
					} else {
						c.moveToPosition(position);
						JSONObject mJson = new JSONObject();
						try {
							for (String name : c.getColumnNames()) {
								// weeks and ks_count go in as JSON numbers and every other column
								// goes in as a string, which is the form passed to updateData.
								if (name.equals("weeks") || name.equals("ks_count")) {
									mJson.put(name, c.getInt(c.getColumnIndex(name)));
								} else {
									mJson.put(name, c.getString(c.getColumnIndex(name)));
								}
							}
							Const.HospitalDetail.updateData(mJson.toString());
							startActivity(new Intent(ActivityTab02.this, ActivityQueryResult.class));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.name:
			startActivity(new Intent(this, UserInfoActivity.class));
			break;
		case R.id.btn_login:
			startActivity(new Intent(this, ActivityLogin.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, final Bundle args) {
		// The id is not checked, so every dialog id builds this delete confirmation; the code only
		// ever shows id 0.
		return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(R.string.dialog_delete_record)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String id = args.getString(BaseColumns._ID);
						APP.mRecordDb.getWritableDatabase().delete("recent",
								BaseColumns._ID + "=?", new String[] { id });
						// requery reloads c in place, so the adapter that holds it redraws the
						// list without the deleted row.
						c.requery();

					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, final Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		// 对话框会被复用,重新绑定确定按钮以使用本次传入的记录id
		AlertDialog alertDialog = (AlertDialog) dialog;
		alertDialog
				.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.alert_dialog_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String id = args.getString(BaseColumns._ID);
								APP.mRecordDb.getWritableDatabase().delete("recent",
										BaseColumns._ID + "=?", new String[] { id });
								c.requery();
							}
						});
	}
}
