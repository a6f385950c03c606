/*
 * Exercises the tab-4 request flows of MainActivity against the test server. ActivityDaiGuaHao
 * lists the user's requests, and ActivityService01 sends new ones by expert or by room through a
 * child tab form. ActivityQiuhaoDetail shows the agents that match the price asked, and
 * ActivityDeal rates one of them. QiuhaoList with Publish covers the flow keyed by a phone number.
 * Helpers open tab 4 and return the intent it starts, fill a form tab, and wait for a ListView to
 * hold a given row count before populating it. Checks cover both screens and the server's JSON,
 * such as rating counts before and after a vote.
 */
package com.evsano.guahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evsano.guahao.activity.ActivityDaiGuaHao;
import com.evsano.guahao.activity.ActivityDeal;
import com.evsano.guahao.activity.ActivityQiuhaoDetail;
import com.evsano.guahao.activity.ActivityService01;
import com.evsano.guahao.activity.MainActivity;
import com.evsano.guahao.activity.n.Publish;
import com.evsano.guahao.activity.n.QiuhaoList;
import com.evsano.guahao.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Asking agents for a ticket from tab 4, reading their offers, rating one, deleting a request. */
public class QiuhaoTest extends AppTestBase {

	/**
	 * Registers a fresh ID, marks APP and Const.User as logged in, and returns the ID for the
	 * server queries that follow.
	 */
	private String logIn() throws Exception {
		String id = newIdNumber();
		String sid = registerOnServer("张三", id);
		APP.login = true;
		Const.User.truename = "张三";
		Const.User.sfzhm = id;
		Const.User.sessionid = sid;
		SPUtils.persistUserInfo(); // what the main screen restores at its start
		return id;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens tab 4 of the main screen and clicks one of its services; returns the intent it starts. */
	private static Intent fromTab4(int service) {
		// Every call builds a new MainActivity, checks tab04 to switch the ActivityGroup's child,
		// and clicks the service button inside that child, so the returned intent is what the real
		// tab starts.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.tab04)).setChecked(true);
		Activity tab = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		tab.findViewById(service).performClick();
		return shadowOf(tab).getNextStartedActivity();
	}

	/**
	 * Waits until the list is visible, has an adapter and holds exactly count rows, and only then
	 * populates the children so getChildAt can reach them; populating before the wait would see an
	 * empty or stale adapter.
	 */
	private static ListView listed(Activity a, int id, int count) throws Exception {
		ListView lv = (ListView) a.findViewById(id);
		waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		shadowOf(lv).populateItems();
		return lv;
	}

	/**
	 * Checks one tab of the ActivityService01 group and fills the child form it shows, which owns
	 * btn_send; only the tab02 form gets a room typed.
	 */
	private static Activity send(ActivityService01 service, int tab) throws Exception {
		((RadioButton) service.findViewById(tab)).setChecked(true);
		Activity form = service.getLocalActivityManager().getCurrentActivity();
		type(form, R.id.hospital, "北京大学第三医院");
		type(form, R.id.doctor, "王大夫");
		type(form, R.id.date, "2026-12-30");
		type(form, R.id.phone, "13911112222");
		if (tab == R.id.tab02) {
			type(form, R.id.room, "骨科门诊");
		}
		return form;
	}

	@Test
	public void aLoggedInUserAsksByExpertAndByRoomAndSeesBothWithTheirBadges() throws Exception {
		logIn();
		// lyt01 is awaited first; the assertions below show it is hidden once requests are listed
		// and shown again when none are left.
		ActivityController<ActivityDaiGuaHao> mine = Robolectric.buildActivity(ActivityDaiGuaHao.class, fromTab4(R.id.service01)).setup();
		waitFor(() -> mine.get().findViewById(R.id.lyt01).getVisibility() == View.VISIBLE);
		mine.get().findViewById(R.id.btn_add).performClick();
		Intent add = shadowOf(mine.get()).getNextStartedActivity();
		// btn_add leads to ActivityService01, whose two tabs send a request by expert or by room.
		assertEquals(ActivityService01.class.getName(), add.getComponent().getClassName());

		ActivityService01 byExpert = Robolectric.buildActivity(ActivityService01.class, add).setup().get();
		Activity form = send(byExpert, R.id.tab01);
		form.findViewById(R.id.btn_send).performClick(); // 200元: one agent takes it
		waitFor(form::isFinishing); // (Robolectric does not pass a child's finish on to its group)

		// The same add intent is reused, so a second, independent service screen sends the by-room
		// request.
		ActivityService01 byRoom = Robolectric.buildActivity(ActivityService01.class, add).setup().get();
		form = send(byRoom, R.id.tab02);
		form.findViewById(R.id.room).performClick(); // another room drops the doctor chosen before
		// The result plays a room picker returning the room name and c3ksid; afterwards both the
		// doctor field and Const.HospitalDetail.doctor read 全部医生, so the doctor is typed again.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("c1room", "骨科门诊").putExtra("c3ksid", "1060301"));
		assertEquals("全部医生", text(form.getWindow().getDecorView(), R.id.doctor));
		assertEquals("全部医生", Const.HospitalDetail.doctor);
		type(form, R.id.doctor, "王大夫");
		type(form, R.id.des, "周四下午 复诊"); // a space the request must carry encoded
		((RadioButton) form.findViewById(R.id.rg04)).setChecked(true); // 500元: all three agents
		form.findViewById(R.id.btn_send).performClick();
		waitFor(form::isFinishing);
		assertEquals("求号成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming lets the list screen reload, and the two new requests are then
		// awaited.
		mine.pause().resume();
		ListView lv = listed(mine.get(), R.id.guahao_list, 2);
		assertEquals(View.GONE, mine.get().findViewById(R.id.lyt01).getVisibility());
		// Expected per row: title, room, doctor and badge. The by-expert request has an empty
		// room, and the badge holds the agent count its price reaches: 1 at 200元 and 3 at 500元.
		String[][] rows = { { "求号 1", "", "王大夫", "1" }, { "求号 2", "骨科门诊", "王大夫", "3" } };
		for (int i = 0; i < 2; i++) {
			View row = lv.getChildAt(i);
			assertEquals(rows[i][0], text(row, R.id.title));
			assertEquals("北京大学第三医院", text(row, R.id.hospital));
			assertEquals(rows[i][1], text(row, R.id.room));
			assertEquals(rows[i][2], text(row, R.id.doctor));
			assertEquals("2026-12-30", text(row, R.id.mode));
			// The badge is taken by position as the second child of title_bar's parent.
			View badge = ((ViewGroup) row.findViewById(R.id.title_bar).getParent()).getChildAt(1);
			assertEquals(rows[i][3], ((TextView) badge).getText().toString());
			assertEquals(View.VISIBLE, badge.getVisibility());
		}
	}

	@Test
	public void aRequestTheServerRefusesClosesTheSpinnerAndSaysSo() throws Exception {
		// no one logged in: the server refuses a request that names no asker
		for (int tab : new int[] { R.id.tab01, R.id.tab02 }) {
			Activity form = send(Robolectric.buildActivity(ActivityService01.class).setup().get(), tab);
			form.findViewById(R.id.btn_send).performClick();
			Dialog spinner = ShadowDialog.getLatestDialog();
			assertTrue(spinner.isShowing());
			waitFor(() -> !spinner.isShowing());
			assertEquals("求号失败，请重试", ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
		}
	}

	@Test
	public void aRequestsDetailShowsTheAgentsRatingOneMovesItsCountAndDeleteRemovesIt() throws Exception {
		String id = logIn();
		// Creates the request directly on the server, without any form, with qiuhao_type=1 and
		// kaijia=1; the detail below then shows a 科室 label, room K and 300元.
		server("/seller/addqiuhao?sfz_guest=" + id + "&phonenumber_guest=13911112222&hospital=H&time=2026-12-30"
				+ "&qiuhao_type=1&keshi=K&doctor=D&liuyan=L&kaijia=1");
		ActivityDaiGuaHao mine = Robolectric.buildActivity(ActivityDaiGuaHao.class).setup().get();
		ListView lv = listed(mine, R.id.guahao_list, 1);
		// Tapping the only row starts ActivityQiuhaoDetail, which is read back as the next started
		// intent.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent open = shadowOf(mine).getNextStartedActivity();
		ActivityQiuhaoDetail detail = Robolectric.buildActivity(ActivityQiuhaoDetail.class, open).setup().get();
		assertEquals("科室", text(detail.getWindow().getDecorView(), R.id.room_label));
		assertEquals("K", text(detail.getWindow().getDecorView(), R.id.room));
		assertEquals("300元", text(detail.getWindow().getDecorView(), R.id.pay));
		ListView agents = listed(detail, R.id.sellerList, 2); // 300元 asked: the 200 and 300 agents
		assertEquals("李师傅", text(agents.getChildAt(0), R.id.title));
		assertEquals("王师傅", text(agents.getChildAt(1), R.id.title));
		agents.getChildAt(1).findViewById(R.id.btn_dial).performClick(); // calls the agent's own phone
		assertEquals("tel:13800000002", shadowOf(detail).getNextStartedActivity().getDataString());

		// btn_deal opens ActivityDeal for the same agent, whose own dial button also targets that
		// agent's phone.
		agents.getChildAt(1).findViewById(R.id.btn_deal).performClick();
		ActivityDeal deal = Robolectric.buildActivity(ActivityDeal.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		deal.findViewById(R.id.btn_dial).performClick();
		assertEquals("tel:13800000002", shadowOf(deal).getNextStartedActivity().getDataString());
		assertEquals("王师傅", text(deal.getWindow().getDecorView(), R.id.server));
		assertEquals("300元", text(deal.getWindow().getDecorView(), R.id.pay));
		// The counts are read from the server before the vote, so the check holds whatever counts
		// the agent started with.
		int[] before = counts(id, "王师傅");
		((RadioButton) deal.findViewById(R.id.rg02)).setChecked(true); // 差评
		View rate = deal.findViewById(R.id.btn_pingjia);
		rate.performClick();
		// The rate button is disabled once the rating is done, and that is what the wait keys on.
		waitFor(() -> !rate.isEnabled());
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		int[] after = counts(id, "王师傅");
		// A bad rating leaves haoping as it was and adds one to chaping.
		assertEquals(before[0], after[0]);
		assertEquals(before[1] + 1, after[1]);

		// Deleting from the detail finishes it and empties the server's list; a fresh list screen
		// then shows lyt01 again.
		detail.findViewById(R.id.btn_delete).performClick();
		waitFor(detail::isFinishing);
		assertEquals(0, server("/seller/getbuyerselfInfo?sfz_guest=" + id).getJSONArray("buyer_info_list").length());
		ActivityDaiGuaHao again = Robolectric.buildActivity(ActivityDaiGuaHao.class).setup().get();
		waitFor(() -> again.findViewById(R.id.lyt01).getVisibility() == View.VISIBLE);
	}

	/**
	 * Finds the agent by seller_name in the server's full list for this guest and returns its
	 * haoping and chaping counts, in that order; an unknown agent fails the test with its name as
	 * the message.
	 */
	private static int[] counts(String guest, String agent) throws Exception {
		JSONArray list = server("/seller/getallsellerInfo?sfz_guest=" + guest).getJSONArray("seller_info_list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			if (agent.equals(o.getString("seller_name"))) {
				return new int[] { o.getInt("haoping"), o.getInt("chaping") };
			}
		}
		throw new AssertionError(agent);
	}

	@Test
	public void qiuhaoListShowsWhatPublishSentByTheSavedPhoneItsAgentsAndDeletingRemovesIt() throws Exception {
		// "139" followed by the fresh ID from its eleventh character on, so the number changes
		// with every new ID.
		String phone = "139" + newIdNumber().substring(10);
		// service02 of tab 4 opens QiuhaoList rather than ActivityDaiGuaHao.
		ActivityController<QiuhaoList> list = Robolectric.buildActivity(QiuhaoList.class, fromTab4(R.id.service02)).setup();
		waitFor(() -> list.get().findViewById(R.id.lyt01).getVisibility() == View.VISIBLE);
		list.get().findViewById(R.id.btn_add).performClick();
		Publish publish = Robolectric.buildActivity(Publish.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
		// Only the phone is typed; the hospital and room asserted below come from what Publish
		// fills in itself.
		type(publish, R.id.phone, phone);
		publish.findViewById(R.id.btn_send).performClick();
		waitFor(publish::isFinishing);

		list.pause().resume();
		ListView lv = listed(list.get(), R.id.guahao_list, 1);
		assertEquals("北京协和医院", text(lv.getChildAt(0), R.id.hospital));
		assertEquals("妇产科-妇科门诊", text(lv.getChildAt(0), R.id.room));
		// The server is queried with the phone in the sfz_guest slot and returns this request,
		// stored with that phone and qiuhao_type 1.
		JSONObject sent = server("/seller/getbuyerselfInfo?sfz_guest=" + phone).getJSONArray("buyer_info_list").getJSONObject(0);
		assertEquals(phone, sent.getString("phonenumber_guest"));
		assertEquals("1", sent.getString("qiuhao_type"));

		lv.performItemClick(lv.getChildAt(0), 0, 0);
		ActivityQiuhaoDetail detail = Robolectric.buildActivity(ActivityQiuhaoDetail.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
		ListView agents = listed(detail, R.id.sellerList, 1); // the default 200元: one agent
		agents.getChildAt(0).findViewById(R.id.btn_deal).performClick();
		// Only the screen that btn_deal starts is checked here, without building it.
		assertEquals(ActivityDeal.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.btn_delete).performClick();
		waitFor(detail::isFinishing);
		// After the delete, the resumed list shows lyt01, the server holds nothing for this phone,
		// and the list view is no longer visible.
		list.pause().resume();
		waitFor(() -> list.get().findViewById(R.id.lyt01).getVisibility() == View.VISIBLE);
		assertEquals(0, server("/seller/getbuyerselfInfo?sfz_guest=" + phone).getJSONArray("buyer_info_list").length());
		assertFalse(list.get().findViewById(R.id.guahao_list).getVisibility() == View.VISIBLE);
	}
}
