/*
 * Walks the older tabbed front end from start to booking. Hospital, room and doctor are chosen
 * through their screens. A stale session must be refused and a real login taken, and the query
 * then moves between days and books a ticket. The booking is checked against the stub's ticket
 * count. Screens are built from the intents started for a result. Their results are handed back by
 * calling Activity's dispatchActivityResult through reflection, routed to the tab under its
 * embedded id. The request code travels between started() and deliver() through the static field
 * asked.
 */
package com.evsano.guahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ComponentCaller;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsano.guahao.activity.ActivityLogin;
import com.evsano.guahao.runner.GuahaoRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OlderFrontTest extends AppTestBase {

	/**
	 * Set by started() and read by deliver(), so each deliver() must follow the started() of the
	 * same screen.
	 */
	private static IntentForResult asked;

	@Test
	public void chooseLogInQueryMoveBetweenDaysAndBook() throws Exception {
		String id = newIdNumber();
		registerOnServer("孙八", id);
		TabActivity front = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The hospital database fills asynchronously, so the test waits until it lists five
		// hospitals.
		waitFor(() -> hospitalsIn(front) == 5);
		SearchPageActivity search = (SearchPageActivity) front.getLocalActivityManager().getCurrentActivity();
		ListView rows = (ListView) search.findViewById(R.id.listview_search);

		// Rows 0, 1 and 2 of the search page open the hospital, room and doctor choosers in turn.
		rows.performItemClick(null, 0, 0);
		Activity chooser = Robolectric.buildActivity(ChooseHospitalActivity.class, started(front)).setup().get();
		pick(chooser, R.id.list_view, "北京协和医院");
		deliver(front, chooser);
		// The booking period text changes only once the chosen hospital's details have been
		// fetched.
		waitFor(() -> "14天".equals(text(search, R.id.tv_yuyuezhouqi)));

		rows.performItemClick(null, 1, 1);
		chooser = Robolectric.buildActivity(ChooseRoomActivity.class, started(front)).setup().get();
		pick(chooser, R.id.list_view, "内科-消化内科门诊");
		deliver(front, chooser);

		rows.performItemClick(null, 2, 2);
		ChooseDoctorActivity doctors = Robolectric.buildActivity(ChooseDoctorActivity.class, started(front)).setup().get();
		// Four doctor rows, one of them the all-doctors row picked next.
		waitFor(() -> doctors.getListAdapter().getCount() == 4);
		pick(doctors, android.R.id.list, "全部医生");
		deliver(front, doctors);

		// a session the server no longer knows: 查询 asks to log in
		Const.User.truename = "孙八";
		search.findViewById(R.id.bt_search).performClick();
		waitFor(() -> Const.User.truename == null);
		assertEquals("请登录", text(search, R.id.bt_login));
		assertNull(shadowOf((Activity) front).getNextStartedActivityForResult());

		search.findViewById(R.id.bt_login).performClick();
		// The login screen is started for a result from the tab host, and it opens only after the
		// button's handling runs.
		waitFor(() -> shadowOf((Activity) front).peekNextStartedActivityForResult() != null);
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, started(front)).setup().get();
		waitFor(() -> Const.User.sessionid != null && GuahaoRunner.server.pictureCode(Const.User.sessionid) != null);
		((TextView) login.findViewById(R.id.name)).setText("孙八");
		((TextView) login.findViewById(R.id.number)).setText(id);
		((TextView) login.findViewById(R.id.edit_yzm)).setText(GuahaoRunner.server.pictureCode(Const.User.sessionid));
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
		deliver(front, login);
		// After the result is delivered, the button shows the logged-in name.
		assertEquals("孙八", text(search, R.id.bt_login));

		search.findViewById(R.id.bt_search).performClick();
		waitFor(() -> shadowOf((Activity) front).peekNextStartedActivityForResult() != null);
		GuahaoXinXiActivity tickets = Robolectric.buildActivity(GuahaoXinXiActivity.class, started(front)).setup().get();
		ListView list = (ListView) tickets.findViewById(R.id.lv_guahaoxinxi);
		waitFor(() -> text(tickets, R.id.tv_time_guahao).length() > 0 && list.getAdapter().getCount() > 0);
		assertEquals("北京协和医院", text(tickets, R.id.tv_hospital_guahao));
		String firstDay = tickets.date_search;
		JSONObject hospital = server("/db/get_hp?hpid=1");
		// The first queried day is the hospital's first_date plus one day of 86400000 ms.
		assertEquals(Const.ConverToyyyyMMdd(Const.ConverToTimeInmillion(hospital.getString("first_date")) + 86400000L),
				firstDay);

		// The first row's total from the first day, kept to show that the list does not change
		// before the answer is handled.
		String total = text(list.getAdapter().getView(0, null, list), R.id.tv_total);
		tickets.findViewById(R.id.bt_make_order).performClick();
		// the next day's rows reach the list only when the screen takes the answer
		answered(tickets, 0);
		assertEquals(total, text(list.getAdapter().getView(0, null, list), R.id.tv_total));
		// waitFor runs the looper, which lets the queued answer show the next day.
		waitFor(() -> text(tickets, R.id.tv_time_guahao).startsWith(nextDay(firstDay)));
		tickets.findViewById(R.id.bt_sms).performClick();
		// This button steps back to the first day.
		waitFor(() -> text(tickets, R.id.tv_time_guahao).startsWith(firstDay));

		// the general clinic's afternoon, the last row, is open every day
		int last = list.getAdapter().getCount() - 1;
		// Each row view is built from the adapter directly, because the list is not laid out.
		View row = list.getAdapter().getView(last, null, list);
		String left = ((TextView) row.findViewById(R.id.tv_shengyushu)).getText().toString();
		row.findViewById(R.id.btn_yuyue).performClick();
		// The booking screen is started from the tickets screen, not from the tab host, so its
		// intent is read there.
		Intent toBook = started(tickets);
		YuyueActivity book = Robolectric.buildActivity(YuyueActivity.class, toBook).setup().get();
		book.findViewById(R.id.bt_sms).performClick();
		String datid = toBook.getStringExtra("datid");
		waitFor(() -> GuahaoRunner.server.smsCode(Const.User.sessionid, datid) != null);
		((TextView) book.findViewById(R.id.et_sms)).setText(GuahaoRunner.server.smsCode(Const.User.sessionid, datid));
		book.findViewById(R.id.bt_make_order).performClick();
		waitFor(() -> book.isFinishing());
		assertEquals("恭喜！挂号已成功！", ShadowToast.getTextOfLatestToast());
		// The booking screen ends with result code 14, and its finishing is what the tickets
		// screen reacts to.
		assertEquals(14, shadowOf(book).getResultCode());
		JSONObject day = server("/ticket/search_by_date?hpid=1&ksid=1100110&doctor=all&eday=" + firstDay);
		// The stub's count for the same row must have dropped by one; this relies on the stub
		// listing rows in the same order as the screen.
		assertEquals(Integer.parseInt(left) - 1,
				day.getJSONArray("record_info_list").getJSONObject(last).getInt("left_ticket_count"));
		deliver(tickets, book);
		// Receiving the booking result closes the tickets screen.
		assertTrue(tickets.isFinishing());
	}

	@Test
	public void theDatabaseThatLoadedTheHospitalsListsThem() throws Exception {
		HospitalDatabase database = new HospitalDatabase(Robolectric.buildActivity(Activity.class).setup().get());
		// Building the database shows a dialog while it loads; the database is queried only once
		// that dialog is no longer showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Cursor c = database.getHospital();
		assertEquals(5, c.getCount());
		c.close();
	}

	private static int hospitalsIn(Activity activity) {
		Cursor c = new HospitalDatabase(activity).getHospital();
		int count = c.getCount();
		c.close();
		return count;
	}

	private static Intent started(Activity front) {
		// getNextStartedActivityForResult consumes the entry, so each started screen is taken once
		// and its request code is kept for deliver().
		asked = shadowOf(front).getNextStartedActivityForResult();
		return asked.intent;
	}

	/** Taps the row of a list that shows the text. */
	private static void pick(Activity activity, int listId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// String.valueOf lets rows of any item type be matched against the text.
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(text + " is not listed");
	}

	/**
	 * Hands a finished screen's result back to the screen that asked for it, as the system does: to a
	 * tab's activity through its host, under the tab activity's id.
	 */
	private static void deliver(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		// A tab host passes results on to its current tab by that tab's embedded id; a plain
		// activity gets null and takes the result itself.
		Activity tab = caller instanceof ActivityGroup ? ((ActivityGroup) caller).getLocalActivityManager().getCurrentActivity() : null;
		String who = tab == null ? null : (String) ReflectionHelpers.getField(tab, "mEmbeddedID");
		// Calls the hidden dispatchActivityResult with the signature that includes ComponentCaller
		// and a reason string, as the system does when a result comes back.
		ReflectionHelpers.callInstanceMethod(Activity.class, caller, "dispatchActivityResult",
				ClassParameter.from(String.class, who), ClassParameter.from(int.class, asked.requestCode),
				ClassParameter.from(int.class, shadowOf(finished).getResultCode()),
				ClassParameter.from(Intent.class, shadowOf(finished).getResultIntent()),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits, without running the main looper, until the screen's handler holds an answer. */
	private static void answered(Activity activity, int what) throws Exception {
		Handler handler = ReflectionHelpers.getField(activity, "handler");
		// Polls the handler for up to 500 × 20 ms, about ten seconds, without running the looper,
		// so the message stays queued.
		for (int i = 0; i < 500 && !handler.hasMessages(what); i++) {
			Thread.sleep(20);
		}
		assertTrue(handler.hasMessages(what));
	}

	private static String nextDay(String day) throws Exception {
		// Adds one day in milliseconds and formats it back; for example a day string for the 1st
		// gives the 2nd.
		return Const.ConverToyyyyMMdd(Const.ConverToTimeInmillion(day) + 86400000L);
	}
}
