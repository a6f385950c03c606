/*
 * Covers tab 2's recent-query list and logging out, reusing SearchAndBookTest's static helpers and
 * its shared main controller. A query run from tab 1 is recorded with its hospital and today's
 * date. Tapping the record restores its choice into Const.HospitalDetail and reruns the query,
 * while a long press asks to delete it. The second test logs out from UserInfoActivity, after
 * which tab 1 and the recent list both lead to ActivityLogin. main is set by openTab01, so tab02
 * works only after that call.
 */
package com.evsano.guahao;

import static com.evsano.guahao.SearchAndBookTest.current;
import static com.evsano.guahao.SearchAndBookTest.main;
import static com.evsano.guahao.SearchAndBookTest.openTab01;
import static com.evsano.guahao.SearchAndBookTest.rows;
import static com.evsano.guahao.SearchAndBookTest.started;
import static com.evsano.guahao.SearchAndBookTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evsano.guahao.activity.ActivityLogin;
import com.evsano.guahao.activity.ActivityQueryResult;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecentSearchesTest extends AppTestBase {

	/**
	 * Switches the main screen to tab02 and returns its child activity; relies on main from
	 * openTab01.
	 */
	private static Activity tab02() {
		((RadioButton) main.get().findViewById(R.id.tab02)).setChecked(true);
		return current(main.get());
	}

	@Test
	public void aQueryIsListedRerunFromTheListAndDeletedByLongPress() throws Exception {
		String id = newIdNumber();
		Activity tab = openTab01(id, registerOnServer("张三", id));
		tab.findViewById(R.id.btn_chaxunyuhao).performClick();
		// Only the query click happened, and the result screen is never built, yet the recent list
		// below counts one record.
		assertEquals(ActivityQueryResult.class.getName(), started(tab).getComponent().getClassName());

		Activity recent = tab02();
		assertEquals("最近查询 1 条", text(recent, R.id.recent_count));
		ListView lv = rows(recent, R.id.recent_list);
		assertEquals("北京大学第三医院", text(lv.getChildAt(0), R.id.hospital));
		// The date column is today in yyyy/MM/dd, formatted the same way here.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(lv.getChildAt(0), R.id.date));

		// Tapping the record brings its selection back and runs it again.
		Const.HospitalDetail.updateData(null);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The record restores hpid, ksid, doctor and mode into Const.HospitalDetail before the
		// rerun intent starts.
		assertEquals("142", Const.HospitalDetail.hpid);
		assertEquals("1060101", Const.HospitalDetail.ksid);
		assertEquals("全部医生", Const.HospitalDetail.doctor);
		assertEquals("latest", Const.HospitalDetail.mode);
		Intent rerun = started(recent);
		assertEquals(ActivityQueryResult.class.getName(), rerun.getComponent().getClassName());
		Activity result = Robolectric.buildActivity(ActivityQueryResult.class, rerun).setup().get();
		// The rerun is built from the started intent and must load six slot rows.
		waitFor(() -> rows(result, R.id.listview).getCount() == 6);

		// A long press, held and let go, asks to delete and opens nothing.
		float x = lv.getChildAt(0).getWidth() / 2f, y = lv.getChildAt(0).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, then a one-second idle of the main looper so the long-press delay passes, then up
		// at the same point with the same down time; without the idle this would be a plain tap
		// that reruns the query.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The long press must not also start the query.
		assertNull(started(recent));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog removes the record; after a pause and resume, the count text reads
		// 0 and the list is hidden.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(recent, R.id.recent_list).getCount() == 0);
		main.pause().resume();
		assertEquals("最近查询 0 条", text(recent, R.id.recent_count));
		assertEquals(View.GONE, recent.findViewById(R.id.recent_list).getVisibility());
	}

	@Test
	public void logoutFromMyBookingsLeavesTheTabsLoggedOut() throws Exception {
		String id = newIdNumber();
		Activity tab = openTab01(id, registerOnServer("张三", id));
		tab.findViewById(R.id.btn_chaxunyuhao).performClick();
		// The result intent is drained so that the later started(tab) returns only the intent from
		// the name tap.
		started(tab);
		assertEquals("张三", text(tab, R.id.name));
		assertEquals(View.GONE, tab.findViewById(R.id.btn_login).getVisibility());

		// While logged in, name shows the user and btn_login is hidden; tapping the name opens
		// UserInfoActivity for this ID.
		tab.findViewById(R.id.name).performClick();
		Intent intent = started(tab);
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		Activity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		assertEquals(id, text(info, R.id.tv_sfzhm));
		// bt_sms finishes the screen, clears APP.login and leaves session_id empty in the app's
		// shared preferences.
		info.findViewById(R.id.bt_sms).performClick();
		assertTrue(info.isFinishing());
		assertFalse(APP.login);
		assertEquals("", RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.evsano.guahao", Context.MODE_PRIVATE).getString("session_id", ""));

		// On resume, tab 1 reads the logged-out state: btn_login is back, name is hidden, and the
		// query button leads to ActivityLogin.
		main.pause().resume();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.name).getVisibility());
		tab.findViewById(R.id.btn_chaxunyuhao).performClick();
		assertEquals(ActivityLogin.class.getName(), started(tab).getComponent().getClassName());

		Activity recent = tab02();
		// The record made by the query above is still listed, and tapping it while logged out also
		// leads to ActivityLogin.
		ListView lv = rows(recent, R.id.recent_list);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals(ActivityLogin.class.getName(), started(recent).getComponent().getClassName());
	}
}
