/*
 * Covers tab 3 with a real login on the stub server. A monitor is added from the add screen and
 * its results reflect another client's booking. Deleting it empties both the tab and the server. A
 * monitor for a chosen day opens the query on that day, and a logged-out tab offers login until a
 * login broadcast lists the monitors. Helpers keep the main controller and tab 3's activity in
 * fields, pause the main screen when a screen is launched on top of it and resume it to make the
 * tab refresh.
 */
package com.evsano.guahao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsano.guahao.activity.ActivityAddMonitor;
import com.evsano.guahao.activity.ActivityLogin;
import com.evsano.guahao.activity.ActivityMonitorDetail;
import com.evsano.guahao.activity.ActivityQueryResult;
import com.evsano.guahao.activity.MainActivity;
import com.evsano.guahao.runner.GuahaoRunner;

import java.time.LocalDate;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MonitorsTest extends AppTestBase {

	/**
	 * The main screen's controller, kept so that later steps can pause and resume it.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * Tab 3's activity, looked up after that tab is checked.
	 */
	private Activity tab03;

	/** A session saved on the device, as a past login leaves it; the app checks it on start. */
	private void savedLogin() throws Exception {
		String id = newIdNumber();
		String sid = registerOnServer("张三", id);
		saveSession("张三", id, sid);
	}

	/** Starts the app, waits for the first tab's hospital, and turns to tab 3. */
	private void openTab3() throws Exception {
		// The static hospital id outlives earlier tests, so it is cleared; the wait below then
		// passes only once this start has loaded hospital 142.
		Const.HospitalDetail.hpid = null;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> "142".equals(Const.HospitalDetail.hpid) && Const.HospitalDetail.first_date != null);
		((RadioButton) main.get().findViewById(R.id.tab03)).setChecked(true);
		// Checking the radio button switches the group's current activity to tab 3, so it is
		// looked up only after that.
		tab03 = ((ActivityGroup) main.get()).getLocalActivityManager().getCurrentActivity();
	}

	private ListView list() {
		return (ListView) tab03.findViewById(R.id.monitor_list);
	}

	/** Follows the started screen from tab 3 and runs it, with the main screen paused behind it. */
	private <T extends Activity> T follow(Class<T> cls) {
		// Screens started from a tab are recorded on the host, so the intent is read from main.
		Intent intent = shadowOf((Activity) main.get()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Pausing main here makes the later main.resume() a real resume, which makes tab 3 fetch
		// its monitors again.
		main.pause();
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Adds a monitor from tab 3's add button; the dialogs step (if any) runs on the add screen. */
	private void addMonitor(Consumer<ActivityAddMonitor> dialogs) throws Exception {
		tab03.findViewById(R.id.btn_add).performClick();
		final ActivityAddMonitor add = follow(ActivityAddMonitor.class);
		// The add screen starts with the hospital and room from the first tab.
		assertEquals("北京大学第三医院", text(add, R.id.text_hospital));
		assertEquals("妇产科-妇科门诊", text(add, R.id.text_room));
		dialogs.accept(add);
		add.findViewById(R.id.btn_save).performClick();
		waitFor(add::isFinishing);
		// Resuming main is what makes tab 3 reload; the new monitor shows up only after the server
		// answers.
		main.resume();
		waitFor(() -> list().getCount() == 1);
	}

	/** Opens tab 3's first row as a user taps it. */
	private ActivityController<ActivityMonitorDetail> openRow() throws Exception {
		// populateItems makes the list build its rows, so that getChildAt(0) returns a view.
		shadowOf(list()).populateItems();
		list().performItemClick(list().getChildAt(0), 0, 0);
		Intent intent = shadowOf((Activity) main.get()).getNextStartedActivity();
		assertEquals(ActivityMonitorDetail.class.getName(), intent.getComponent().getClassName());
		main.pause();
		return Robolectric.buildActivity(ActivityMonitorDetail.class, intent).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int resultCount(ListView results) {
		shadowOf(results).populateItems();
		String des = ((TextView) results.getChildAt(0).findViewById(R.id.des)).getText().toString();
		// Every non-digit is stripped from the first row's text, so "left 12" gives 12; any other
		// digits in the text would be joined into the number.
		return Integer.parseInt(des.replaceAll("\\D", ""));
	}

	@Test
	public void addAMonitorSeeTheTicketsLeftFallAfterABookingAndDeleteIt() throws Exception {
		savedLogin();
		openTab3();
		waitFor(() -> APP.login);
		// Once logged in, tab 3 hides its login button and shows the user's name.
		assertEquals(View.GONE, tab03.findViewById(R.id.btn_login).getVisibility());
		assertEquals("张三", text(tab03, R.id.name));
		addMonitor(add -> { });
		shadowOf(list()).populateItems();
		assertEquals("北京大学第三医院", ((TextView) list().getChildAt(0).findViewById(R.id.id__hospital)).getText());

		ActivityController<ActivityMonitorDetail> detailCtl = openRow();
		ActivityMonitorDetail detail = detailCtl.get();
		assertEquals("妇产科-妇科门诊", text(detail, R.id.text_room));
		ListView results = (ListView) detail.findViewById(R.id.his_list);
		waitFor(() -> results.getCount() == 1);
		// The count before the booking; after the booking it must be exactly one lower.
		int before = resultCount(results);

		// another client books one ticket of the day the monitor watches
		String other = registerOnServer("李四", newIdNumber());
		// The other client's session rides in the same query as hospital 142 and its room.
		String room = "hpid=142&ksid=1060101&session_id=" + other;
		JSONObject day = server("/ticket/search_latest?" + room);
		String datid = null;
		JSONArray slots = day.getJSONArray("record_info_list");
		// Takes the first slot whose ticket_status is "01"; the loop stops as soon as datid is
		// set.
		for (int i = 0; i < slots.length() && datid == null; i++) {
			if ("01".equals(slots.getJSONObject(i).getString("ticket_status"))) {
				datid = slots.getJSONObject(i).getString("datid");
			}
		}
		room += "&datid=" + datid;
		// The SMS code is requested first so that the stub has one to hand out through smsCode for
		// the booking.
		server("/ticket/sms_verify_code?" + room);
		assertEquals("200", server("/ticket/book?" + room + "&dxcode="
				+ GuahaoRunner.server.smsCode(other, datid)).getString("status_code"));

		// A pause and resume makes the detail screen fetch its results again.
		detailCtl.pause().resume();
		waitFor(() -> results.getCount() == 1);
		assertEquals(before - 1, resultCount(results));

		detail.findViewById(R.id.btn_delete).performClick();
		waitFor(detail::isFinishing);
		main.resume();
		waitFor(() -> list().getCount() == 0);
		// The server itself must have no monitors left for this session, not just the list.
		assertEquals(0, server("/monitor/monitors?session_id=" + Const.User.sessionid).getJSONArray("monitors").length());
	}

	@Test
	public void aMonitorForAChosenDayOpensTheQueryOnThatDay() throws Exception {
		savedLogin();
		openTab3();
		waitFor(() -> APP.login);
		// The chosen day is two days after the first bookable date; for example 2024-03-01 gives
		// 2024-03-03.
		final LocalDate chosen = LocalDate.parse(Const.HospitalDetail.first_date).plusDays(2);
		addMonitor(add -> {
			add.findViewById(R.id.btn_date_settings).performClick();
			AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
			// Checking the second item brings up the date button, as the next assertion checks.
			settings.getListView().setItemChecked(1, true);
			settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Running the looper lets the dialog's click handling finish before the button's
			// visibility is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, add.findViewById(R.id.btn_select_date).getVisibility());
			add.findViewById(R.id.btn_select_date).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePickerDialog months start at 0, hence the minus one.
			picker.updateDate(chosen.getYear(), chosen.getMonthValue() - 1, chosen.getDayOfMonth());
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
		shadowOf(list()).populateItems();
		assertEquals(chosen.toString(), ((TextView) list().getChildAt(0).findViewById(R.id.id__date)).getText());

		ActivityMonitorDetail detail = openRow().get();
		ListView results = (ListView) detail.findViewById(R.id.his_list);
		waitFor(() -> results.getCount() == 1);
		shadowOf(results).populateItems();
		// what was chosen last, for another room and one doctor, is still set
		Const.HospitalDetail.queryDate = Const.HospitalDetail.hpid = Const.HospitalDetail.ksid = null;
		Const.HospitalDetail.room = "烧伤科-烧伤科门诊";
		Const.HospitalDetail.doctor = "张伟";
		Const.HospitalDetail.mode = Const.QueryMode.latest.name();
		results.performItemClick(results.getChildAt(0), 0, 0);
		// The query screen may start only after a callback, so the test waits for the intent.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent query = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityQueryResult.class.getName(), query.getComponent().getClassName());
		assertEquals("142", Const.HospitalDetail.hpid);
		assertEquals("1060101", Const.HospitalDetail.ksid);
		ActivityQueryResult shown = Robolectric.buildActivity(ActivityQueryResult.class, query).setup().get();
		assertEquals("妇产科-妇科门诊", text(shown, R.id.room));
		// The monitor has no doctor, so the stale doctor set above must give way to all doctors.
		assertEquals("全部医生", text(shown, R.id.doctor));
		RadioGroup days = (RadioGroup) shown.findViewById(R.id.date);
		waitFor(() -> days.getCheckedRadioButtonId() != View.NO_ID);
		// The checked day button's tag holds its date, which must be the monitor's day.
		assertEquals(chosen.toString(), days.findViewById(days.getCheckedRadioButtonId()).getTag());
	}

	@Test
	public void loggedOutTab3OffersLoginAndListsTheMonitorsOnceLoggedIn() throws Exception {
		// No session is saved here, so the tab opens logged out.
		openTab3();
		assertEquals(View.VISIBLE, tab03.findViewById(R.id.btn_login).getVisibility());
		tab03.findViewById(R.id.btn_add).performClick();
		assertEquals(ActivityLogin.class.getName(),
				shadowOf((Activity) main.get()).getNextStartedActivity().getComponent().getClassName());

		String sid = registerOnServer("张三", newIdNumber());
		// The monitor is saved on the server directly, so the tab can list it only by fetching it
		// after the broadcast.
		server("/monitor/save?hpid=142&ksid=1060101&mode=latest&session_id=" + sid);
		APP.login = true;
		Const.User.sessionid = sid;
		// The broadcast is what makes tab 3 run updateLoginStatus with the login set just above.
		tab03.sendBroadcast(new Intent("com.evsano.guahao.update_login_status"));
		waitFor(() -> list().getCount() == 1);
		assertEquals(View.GONE, tab03.findViewById(R.id.btn_login).getVisibility());
	}
}
