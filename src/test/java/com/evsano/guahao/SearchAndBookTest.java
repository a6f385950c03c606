/*
 * Runs tab 1's search-and-book flow against the test server. It chooses a hospital, room and
 * doctor through ActivitySelector screens, queries slots in ActivityQueryResult, books one in
 * ActivityYuYue with an SMS code, and cancels it from UserInfoActivity. The static helpers and the
 * static main controller are shared with RecentSearchesTest. openTab01 must run first, since it
 * saves the session, builds MainActivity into main and waits until tab 1 has loaded. Selector
 * answers are handed back by hand with receiveResult, followed by a pause and resume. Ticket
 * counts are read from the server before and after booking or cancelling.
 */
package com.evsano.guahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsano.guahao.activity.ActivityQueryResult;
import com.evsano.guahao.activity.ActivitySelector;
import com.evsano.guahao.activity.ActivityYuYue;
import com.evsano.guahao.activity.MainActivity;
import com.evsano.guahao.runner.GuahaoRunner;

import java.time.LocalDate;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchAndBookTest extends AppTestBase {

	/**
	 * Set by every openTab01 call and read by choose and by RecentSearchesTest; holds only the
	 * latest main screen.
	 */
	static ActivityController<MainActivity> main;

	/** Starts the app logged in with a saved session and returns tab 1's activity. */
	static Activity openTab01(String id, String sid) throws Exception {
		saveSession("张三", id, sid);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for both the login and the default hospital's 7天 cycle text, so tab 1 has finished
		// loading before anything is clicked.
		waitFor(() -> APP.login && "7天".equals(text(current(main.get()), R.id.yuyuezhouqi)));
		return current(main.get());
	}

	static Activity current(Activity main) {
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		// Concatenating with "" turns the CharSequence into a String, and a null text reads as
		// "null" instead of throwing.
		return "" + ((TextView) v.findViewById(id)).getText();
	}

	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * populateItems lays out the rows so getChildAt works; it does not wait for data to arrive.
	 */
	static ListView rows(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		shadowOf(lv).populateItems();
		return lv;
	}

	/** Picks a row of a selector opened by tab 1 and hands its answer back to tab 1. */
	private static Activity choose(Activity tab, int button, String typed, int count, int row) throws Exception {
		// Clicks a tab-1 button and peeks, rather than pops, the for-result intent, so the same
		// intent can be passed to receiveResult below.
		tab.findViewById(button).performClick();
		Intent intent = shadowOf(tab).peekNextStartedActivityForResult().intent;
		Activity selector = Robolectric.buildActivity(ActivitySelector.class, intent).setup().get();
		// Typed text filters the selector, and the wait demands exactly count rows before the
		// given row is clicked.
		if (typed != null) {
			((EditText) selector.findViewById(R.id.search_view)).setText(typed);
		}
		waitFor(() -> ((ListView) selector.findViewById(R.id.listView)).getCount() == count);
		ListView lv = rows(selector, R.id.listView);
		lv.performItemClick(lv.getChildAt(row), row, row);
		// The click must finish the selector; its result intent is then delivered to tab 1, and
		// the pause and resume let tab 1 show the choice.
		assertTrue(selector.isFinishing());
		shadowOf(tab).receiveResult(intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		main.pause().resume();
		return selector;
	}

	@Test
	public void choosingHospitalRoomAndDoctorShowsTheHospitalsRules() throws Exception {
		String id = newIdNumber();
		Activity tab = openTab01(id, registerOnServer("张三", id));
		// The defaults before any choice is made.
		assertEquals("北京大学第三医院", text(tab, R.id.text_hospital));
		assertEquals("8:30", text(tab, R.id.fanghaoshijian));

		// Typing 协和 leaves one match. Picking it changes the cycle to 14天 and the refund rule, and
		// sets a room whose ksid is 1400110.
		choose(tab, R.id.btn_select_hospital, "协和", 1, 0);
		waitFor(() -> "14天".equals(text(tab, R.id.yuyuezhouqi)));
		assertEquals("北京协和医院", text(tab, R.id.text_hospital));
		assertEquals("就诊前一日12:00前", text(tab, R.id.tuihaoshijian));
		assertEquals("1400110", Const.HospitalDetail.ksid);

		Activity rooms = choose(tab, R.id.btn_select_room, "内科", 1, 0);
		// The room selector's title shows the hospital with the room current when it opened, not
		// the room just picked.
		assertEquals("北京协和医院 - 妇产科-妇科门诊", text(rooms, R.id.title));
		assertEquals("内科-消化内科门诊", Const.HospitalDetail.room);
		assertEquals("1100110", Const.HospitalDetail.ksid);

		// Unfiltered, the doctor list has four rows with 全部医生 first, so row 1 is the first named
		// doctor.
		Activity doctors = choose(tab, R.id.btn_select_doctor, null, 4, 1);
		ListView lv = rows(doctors, R.id.listView);
		assertEquals("全部医生", lv.getItemAtPosition(0));
		assertEquals(lv.getItemAtPosition(1), Const.HospitalDetail.doctor);
		assertEquals(Const.HospitalDetail.doctor, text(tab, R.id.text_doctor));
		assertEquals("内科-消化内科门诊", text(tab, R.id.text_room));

		// The query asks for that doctor only: two slots a day.
		tab.findViewById(R.id.btn_chaxunyuhao).performClick();
		Activity result = Robolectric.buildActivity(ActivityQueryResult.class, started(tab)).setup().get();
		// A checked day marks the results as loaded.
		waitFor(() -> checkedDay(result) != null);
		ListView slots = rows(result, R.id.listview);
		assertEquals(2, slots.getCount());
		// Each slot item is a Map whose doctor key holds the chosen doctor.
		assertEquals(Const.HospitalDetail.doctor, ((Map<?, ?>) slots.getItemAtPosition(0)).get("doctor"));

		// A doctor works in one room of one hospital: choosing another room or hospital drops him.
		choose(tab, R.id.btn_select_room, "皮肤", 1, 0);
		assertEquals("全部医生", text(tab, R.id.text_doctor));
		// A doctor is picked again, so the hospital change below has one to drop.
		choose(tab, R.id.btn_select_doctor, null, 4, 1);
		choose(tab, R.id.btn_select_hospital, "第三", 1, 0);
		assertEquals("全部医生", text(tab, R.id.text_doctor));
	}

	/** Logs in, queries the latest day from tab 1 and returns the results screen. */
	static Activity queryLatest(String sid, String id) throws Exception {
		Activity tab = openTab01(id, sid);
		tab.findViewById(R.id.btn_chaxunyuhao).performClick();
		Intent intent = started(tab);
		assertEquals(ActivityQueryResult.class.getName(), intent.getComponent().getClassName());
		Activity result = Robolectric.buildActivity(ActivityQueryResult.class, intent).setup().get();
		waitFor(() -> result.findViewById(R.id.listview).getVisibility() == View.VISIBLE);
		return result;
	}

	static RadioButton checkedDay(Activity result) {
		RadioGroup days = (RadioGroup) result.findViewById(R.id.date);
		return (RadioButton) result.findViewById(days.getCheckedRadioButtonId());
	}

	@Test
	public void queryByADateChosenInTab1ShowsStoppedAndFullSlots() throws Exception {
		String id = newIdNumber();
		Activity tab = openTab01(id, registerOnServer("张三", id));
		// In the date-settings dialog, item 1 is the mode shown as 指定日期; after OK, the date button
		// appears.
		tab.findViewById(R.id.btn_date_settings).performClick();
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		settings.getListView().performItemClick(null, 1, 1);
		settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> tab.findViewById(R.id.btn_select_date).getVisibility() == View.VISIBLE);
		assertEquals("指定日期", text(tab, R.id.text_date_settings));

		// The week shown always holds one Sunday, when the experts do not see patients.
		LocalDate first = LocalDate.now().plusDays(1);
		// The shown week starts tomorrow, and the offset (7 - day of week) % 7 reaches its Sunday:
		// a Thursday (4) gives 3 days later, a Sunday (7) gives 0.
		LocalDate sunday = first.plusDays((7 - first.getDayOfWeek().getValue()) % 7);
		tab.findViewById(R.id.btn_select_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, hence the minus one.
		picker.updateDate(sunday.getYear(), sunday.getMonthValue() - 1, sunday.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The tab shows the date built from plain ints, with no leading zeros, such as 2026-1-5.
		waitFor(() -> (sunday.getYear() + "-" + sunday.getMonthValue() + "-" + sunday.getDayOfMonth())
				.equals(text(tab, R.id.text_date)));

		tab.findViewById(R.id.btn_chaxunyuhao).performClick();
		Activity result = Robolectric.buildActivity(ActivityQueryResult.class, started(tab)).setup().get();
		waitFor(() -> checkedDay(result) != null);
		// The checked day's tag is the ISO date, so the chosen Sunday is preselected among seven
		// day buttons.
		assertEquals(sunday.toString(), checkedDay(result).getTag());
		assertEquals(7, ((RadioGroup) result.findViewById(R.id.date)).getChildCount());
		ListView lv = rows(result, R.id.listview);
		assertEquals(6, lv.getCount());
		// The first slot reads 停诊 and is disabled. The sixth reads 约满 only when the Sunday is also
		// the booked-out first day; otherwise it reads 预约.
		assertEquals("停诊", text(lv.getChildAt(0), R.id.btn_yuyue));
		assertFalse(lv.getChildAt(0).findViewById(R.id.btn_yuyue).isEnabled());
		assertEquals(sunday.equals(first) ? "约满" : "预约", text(lv.getChildAt(5), R.id.btn_yuyue));

		// The first day of the cycle is booked out.
		RadioButton firstDay = (RadioButton) ((RadioGroup) result.findViewById(R.id.date)).getChildAt(0);
		firstDay.setChecked(true);
		// Waiting for the first item's eday to equal the first day shows that the list has
		// reloaded for it; the checked button alone would not.
		waitFor(() -> first.toString().equals(((Map<?, ?>) rows(result, R.id.listview).getItemAtPosition(0)).get("eday")));
		View general = rows(result, R.id.listview).getChildAt(5);
		assertEquals("约满", text(general, R.id.btn_yuyue));
		// The label is compared after trimming surrounding spaces.
		assertEquals("0张", text(general, R.id.label_ticket_remained).trim());
	}

	/** Opens the booking screen for the first row of the latest day. */
	static Activity openBooking(Activity result) throws Exception {
		// Steps past disabled rows to the first enabled booking button, so the day must have at
		// least one.
		ListView lv = rows(result, R.id.listview);
		int i = 0;
		while (!lv.getChildAt(i).findViewById(R.id.btn_yuyue).isEnabled()) {
			i++;
		}
		lv.getChildAt(i).findViewById(R.id.btn_yuyue).performClick();
		Intent intent = started(result);
		return Robolectric.buildActivity(ActivityYuYue.class, intent).setup().get();
	}

	static String askCode(Activity yuyue, String sid) throws Exception {
		// The code is polled from the test server by session and datid, rather than read from any
		// message.
		String datid = yuyue.getIntent().getStringExtra("datid");
		yuyue.findViewById(R.id.btn_yuyue_yzm).performClick();
		waitFor(() -> GuahaoRunner.server.smsCode(sid, datid) != null);
		return GuahaoRunner.server.smsCode(sid, datid);
	}

	static int left(Activity yuyue) throws Exception {
		// Queries hospital 142 and room 1060101 for the booking's eday and returns
		// left_ticket_count of the slot with the same datid; that slot must be in
		// record_info_list.
		JSONObject o = server("/ticket/search_by_date?hpid=142&ksid=1060101&doctor=all&eday="
				+ yuyue.getIntent().getStringExtra("eday"));
		for (int i = 0;; i++) {
			JSONObject slot = o.getJSONArray("record_info_list").getJSONObject(i);
			if (slot.getString("datid").equals(yuyue.getIntent().getStringExtra("datid"))) {
				return slot.getInt("left_ticket_count");
			}
		}
	}

	@Test
	public void bookWithTheSmsCodeSeeItInMyBookingsAndCancelIt() throws Exception {
		String id = newIdNumber();
		String sid = registerOnServer("张三", id);
		Activity result = queryLatest(sid, id);
		// The latest-day query preselects the day two days from today.
		assertEquals(LocalDate.now().plusDays(2).toString(), checkedDay(result).getTag());
		Activity yuyue = openBooking(result);
		assertEquals("北京大学第三医院 三级甲等", text(yuyue, R.id.yuyue_hospital));
		assertEquals("上午", text(yuyue, R.id.yuyue_time));
		int before = left(yuyue);

		String code = askCode(yuyue, sid);
		// After the code request, the button shows a countdown starting with 剩余, and that is
		// awaited before typing.
		waitFor(() -> text(yuyue, R.id.btn_yuyue_yzm).startsWith("剩余"));
		((EditText) yuyue.findViewById(R.id.yuyue_yzm)).setText(code);
		yuyue.findViewById(R.id.btn_yuyue).performClick();
		waitFor(yuyue::isFinishing);
		// A booking takes one ticket from the slot, and cancelling below gives it back.
		assertEquals(before - 1, left(yuyue));

		// A successful booking starts UserInfoActivity, where the booking is listed.
		Intent intent = started(yuyue);
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		Activity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		waitFor(() -> rows(info, R.id.lv_guahaoxinxi).getCount() == 1);
		View row = rows(info, R.id.lv_guahaoxinxi).getChildAt(0);
		assertEquals("预约成功", "" + ((TextView) row.findViewById(R.id.tv_yuyuezhuangtai)).getText());
		assertEquals("北京大学第三医院", "" + ((TextView) row.findViewById(R.id.tv_hospital)).getText());
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_cancel).getVisibility());

		row.findViewById(R.id.btn_cancel).performClick();
		// The row is fetched again on every poll because the cancel reply redraws the list, and it
		// may be null while that happens.
		waitFor(() -> {
			View r = rows(info, R.id.lv_guahaoxinxi).getChildAt(0);
			return r != null && "预约已取消".equals("" + ((TextView) r.findViewById(R.id.tv_yuyuezhuangtai)).getText());
		});
		assertEquals(View.GONE, rows(info, R.id.lv_guahaoxinxi).getChildAt(0).findViewById(R.id.btn_cancel).getVisibility());
		assertEquals(before, left(yuyue));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		String id = newIdNumber();
		String sid = registerOnServer("张三", id);
		Activity yuyue = openBooking(queryLatest(sid, id));
		int before = left(yuyue);
		String code = askCode(yuyue, sid);
		((EditText) yuyue.findViewById(R.id.yuyue_yzm)).setText(code.equals("1234") ? "4321" : "1234");
		yuyue.findViewById(R.id.btn_yuyue).performClick();
		waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code keeps the screen open and leaves the ticket count unchanged.
		assertFalse(yuyue.isFinishing());
		assertEquals(before, left(yuyue));
	}
}
