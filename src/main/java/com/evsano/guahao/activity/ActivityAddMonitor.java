/*
 * Lets the user choose a hospital, a department, a doctor and a date mode, then sends a request to
 * the server that creates a new monitor from those choices. Every choice lives in the static
 * fields of Const.HospitalDetail. init copies those fields into the labels. onActivityResult
 * writes the results from ActivitySelector back into them, the two dialogs change mode and
 * queryDate, and the save request reads them. Picking a hospital resets the doctor, takes a
 * default department from the local copied database and fetches the hospital record in the
 * background. Saving builds a GET URL whose extra parameters depend on the mode, and the screen
 * closes only when the server answers with status_code "200".
 */
package com.evsano.guahao.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.ToastShow;
import com.evsano.guahao.utils.mLog;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddMonitor extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult. The dialog ids
     * 3 and 4 are used separately, through showDialog and onCreateDialog.
     */
    private final int REQ_HOSPITAL = 0;
    private final int REQ_ROOM = 1;
    private final int REQ_DOCTOR = 2;
    private final int DIALOG_DATE_SETTINGS = 3;
    private final int DIALOG_DATE_PICK = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_monitor);

        init();
    }

    /**
     * Fills the labels from the shared Const.HospitalDetail state, so the screen shows whatever
     * was chosen last. The mode label uses index 0 of select_dialog_items2 for the latest mode and
     * index 1 otherwise, which is the same order the settings dialog uses.
     */
    private void init() {
        TextView tv = (TextView) findViewById(R.id.text_hospital);
        tv.setText(Const.HospitalDetail.hp_name);
        tv = (TextView) findViewById(R.id.text_room);
        tv.setText(Const.HospitalDetail.room);
        tv = (TextView) findViewById(R.id.text_doctor);
        tv.setText(Const.HospitalDetail.doctor);

        String[] strs = getResources().getStringArray(R.array.select_dialog_items2);
        tv = (TextView) findViewById(R.id.text_date_settings);
        tv.setText(Const.QueryMode.latest.name().equals(Const.HospitalDetail.mode) ? strs[0] : strs[1]);
        tv = (TextView) findViewById(R.id.text_date);
        tv.setText(Const.HospitalDetail.queryDate);

        // A fixed date only matters in date mode, so the date button is hidden in latest mode. The
        // dialog's OK handler toggles it with the same rule.
        findViewById(R.id.btn_select_date).setVisibility(Const.QueryMode.latest.name().equals(Const.HospitalDetail.mode) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQ_HOSPITAL: {
                    Const.HospitalDetail.hp_name = data.getStringExtra("c0hospital");
                    Const.HospitalDetail.hpid = data.getStringExtra("c2hpid");
                    TextView tv = (TextView) findViewById(R.id.text_hospital);
                    tv.setText(Const.HospitalDetail.hp_name);
                    // A new hospital makes the previous doctor meaningless, so the doctor falls
                    // back to the placeholder label that stands for all doctors.
                    Const.HospitalDetail.doctor = "全部医生";
                    tv = (TextView) findViewById(R.id.text_doctor);
                    tv.setText(Const.HospitalDetail.doctor);
                    // The full hospital record arrives asynchronously. Whatever updateData stores
                    // is set only after this method has returned, and a null body is ignored.
                    String url = Const.SERVER + "/db/get_hp?hpid="
                            + Const.HospitalDetail.hpid;
                    AsyncHttpUtils.getIntance().get(url,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    super.onSuccess(statusCode, content);
                                    mLog.d("360GuaHao", "HOSPITAL_INFO : "
                                            + content);
                                    if (content != null) {
                                        Const.HospitalDetail.updateData(content);
                                    }
                                }
                            });

                    // Looks up the chosen hospital name in the local copied database and takes the
                    // first matching row as the default department (room and ksid). This keeps the
                    // room label consistent with the new hospital. If no row matches, the previous
                    // room and ksid stay.
                    Cursor c = APP.mCopiedDb.getReadableDatabase().query(
                            "FTSdictionary_content", // The table to query
                            null, // The columns to return
                            "c0hospital = ?", // The columns for the WHERE clause
                            new String[]{
                                data.getStringExtra("c0hospital")
                            }, // The values for the WHERE clause
                            null, // don't group the rows
                            null, // don't filter by row groups
                            null); // The sort order
                    if (c != null) {
                        // A managed cursor is tied to the activity's lifecycle, so it is closed
                        // with the activity rather than here.
                        startManagingCursor(c);
                        if (c.moveToNext()) {
                            Const.HospitalDetail.room = c.getString(c.getColumnIndex("c1room"));
                            Const.HospitalDetail.ksid = c.getString(c.getColumnIndex("c3ksid"));
                            tv = (TextView) findViewById(R.id.text_room);
                            tv.setText(Const.HospitalDetail.room);
                        }
                    }
                    break;
                }
                // The doctor list depends on ksid, so changing the department also resets the
                // doctor to the placeholder.
                case REQ_ROOM: {
                    Const.HospitalDetail.room = data.getStringExtra("c1room");
                    Const.HospitalDetail.ksid = data.getStringExtra("c3ksid");
                    TextView tv = (TextView) findViewById(R.id.text_room);
                    tv.setText(Const.HospitalDetail.room);
                    Const.HospitalDetail.doctor = "全部医生";
                    tv = (TextView) findViewById(R.id.text_doctor);
                    tv.setText(Const.HospitalDetail.doctor);
                    break;
                }
                case REQ_DOCTOR: {
                    // The doctor selector returns its value in the "_id" extra, which is stored
                    // and shown as the doctor label directly.
                    Const.HospitalDetail.doctor = data.getStringExtra("_id");
                    TextView tv = (TextView) findViewById(R.id.text_doctor);
                    tv.setText(Const.HospitalDetail.doctor);
                    break;
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_DATE_SETTINGS: {
                // The single-choice list has no item listener, so the selection is read only when
                // OK is pressed. The initial check at 0 is overwritten in onPrepareDialog.
                dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.alert_dialog_icon).setTitle(
                        R.string.dialog_date_settings).setSingleChoiceItems(
                        R.array.select_dialog_items2, 0, null).setPositiveButton(
                        R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                boolean last = false;
                                AlertDialog alertDialog = (AlertDialog) dialog;
                                // Position 0 means latest mode and any other position means date
                                // mode. For example, choosing item 1 leaves last false, so mode
                                // becomes QueryMode.date.name() and the date button becomes
                                // visible.
                                if (alertDialog.getListView().getCheckedItemPosition() == 0) {
                                    last = true;
                                }

                                TextView tv = (TextView) findViewById(R.id.text_date_settings);
                                // Copies the chosen list item's text into the label, which matches
                                // the string init would pick from the same array.
                                tv.setText(alertDialog.getListView().getItemAtPosition(
                                        alertDialog.getListView().getCheckedItemPosition()) + "");
                                Const.HospitalDetail.mode = last ? Const.QueryMode.latest.name() : Const.QueryMode.date.name();
                                findViewById(R.id.btn_select_date).setVisibility(last ? View.GONE : View.VISIBLE);
                            }

                        }).setNegativeButton(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }

                        }).create();
                break;
            }
            // The picker opens on today's date. Its allowed range is applied in onPrepareDialog.
            case DIALOG_DATE_PICK: {
                Calendar c = Calendar.getInstance();
                dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1, and nothing is
                                // zero-padded. For example, month index 2 and day 5 produce
                                // "<year>-3-5".
                                Const.HospitalDetail.queryDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                ((TextView) findViewById(R.id.text_date)).setText(Const.HospitalDetail.queryDate);
                            }
                        }, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case DIALOG_DATE_SETTINGS: {
                ((AlertDialog) dialog).getListView().setItemChecked(
                        Const.QueryMode.latest.name().equals(Const.HospitalDetail.mode) ? 0 : 1, true);
                break;
            }
            case DIALOG_DATE_PICK: {
                try {
                    DatePickerDialog dpd = ((DatePickerDialog) dialog);
                    // Limits the pickable range to first_date through last_date, both parsed with
                    // CommonUtils.yyyy_MM_dd. The maximum is set before the minimum, so if only
                    // first_date fails to parse the maximum still applies. If last_date fails,
                    // neither limit is set and the exception is only logged.
                    dpd.getDatePicker().setMaxDate(CommonUtils.yyyy_MM_dd.parse(Const.HospitalDetail.last_date).getTime());
                    dpd.getDatePicker().setMinDate(CommonUtils.yyyy_MM_dd.parse(Const.HospitalDetail.first_date).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_select_hospital: {
                Intent intent = new Intent(this, ActivitySelector.class);
                // The selector mode travels under the simple class name of SelectorMode as the
                // extra key.
                intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.HOSPITAL.get());
                startActivityForResult(intent, REQ_HOSPITAL);
                break;
            }
            case R.id.btn_select_room: {
                Intent intent = new Intent(this, ActivitySelector.class);
                intent.putExtra("hospital", Const.HospitalDetail.hp_name);
                intent.putExtra("room", Const.HospitalDetail.room);
                intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.ROOM.get());
                startActivityForResult(intent, REQ_ROOM);
                break;
            }
            case R.id.btn_select_doctor: {
                Intent intent = new Intent(this, ActivitySelector.class);
                // hpid and ksid come from the earlier hospital and department results, so the
                // doctor list follows those choices.
                intent.putExtra("hpid", Const.HospitalDetail.hpid);
                intent.putExtra("ksid", Const.HospitalDetail.ksid);
                intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.DOCTOR.get());
                startActivityForResult(intent, REQ_DOCTOR);
                break;
            }
            case R.id.btn_date_settings: {
                showDialog(DIALOG_DATE_SETTINGS);
                break;
            }
            case R.id.btn_select_date: {
                showDialog(DIALOG_DATE_PICK);
                break;
            }
            case R.id.btn_save: {
                if (inputValid()) {
                    String url;
                    // Both branches send the same parameters, except that date mode also appends
                    // eday=queryDate. Only ksid is URL-encoded; the other values are concatenated
                    // as they are.
                    if (Const.HospitalDetail.mode.equals(Const.QueryMode.latest.name())) {
                        url = Const.SERVER + "/monitor/save"
                                + "?hpid=" + Const.HospitalDetail.hpid
                                + "&ksid=" + URLEncoder.encode(Const.HospitalDetail.ksid)
                                + "&session_id=" + Const.User.sessionid
                                + "&mode=" + Const.HospitalDetail.mode
                                + "&save_type=new"
                                + "&start_now=1";

                    } else {
                        url = Const.SERVER + "/monitor/save"
                                + "?hpid=" + Const.HospitalDetail.hpid
                                + "&ksid=" + URLEncoder.encode(Const.HospitalDetail.ksid)
                                + "&session_id=" + Const.User.sessionid
                                + "&mode=" + Const.HospitalDetail.mode
                                + "&save_type=new"
                                + "&start_now=1"
                                + "&eday=" + Const.HospitalDetail.queryDate;
                    }
                    // A status_code of "200" closes the screen. Any other code shows the server's
                    // error text, or the save-failed message when no error field exists. An empty
                    // body, or one without status_code, does nothing. Unparseable JSON shows the
                    // save-failed message.
                    AsyncHttpUtils.getIntance().get(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            mLog.d("360GuaHao", "add monitor response:" + response);
                            if (response != null && !response.isEmpty()) {
                                try {
                                    JSONObject o = new JSONObject(response);
                                    if (o != null && o.has("status_code")) {
                                        String status_code = o.getString("status_code");
                                        if ("200".equals(status_code)) {
                                            ActivityAddMonitor.this.finish();
                                        } else {
                                            ToastShow.show(o.has("error") ? o.getString("error") : "保存失败");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastShow.show("保存失败");
                                }
                            }
                        }
                    });

                }
                break;
            }
        }
    }

    private boolean inputValid() {
        return true;
    }
}
