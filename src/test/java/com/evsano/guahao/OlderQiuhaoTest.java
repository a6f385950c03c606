/*
 * Drives the older request screens end to end under Robolectric against the test server. A
 * logged-in user adds a request through ApplyQiuHaoActivity, sees it listed on DaiGuaHaoService,
 * opens its detail with the matching agents and deletes it. A second test checks a short phone
 * number and a request the server refuses. Before each test the static request list is emptied,
 * and a fresh ID is registered and written into APP and Const.User, which the screens read as the
 * logged-in user. Steps check both the screen and the server's own record of this ID's requests.
 */
package com.evsano.guahao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The older request screens: DaiGuaHaoService, ApplyQiuHaoActivity and DaiGuaHaoDetailActivity. */
public class OlderQiuhaoTest extends AppTestBase {

	/**
	 * The ID registered for the current test; requestsOnServer queries the server by it.
	 */
	private String id;

	/**
	 * Runs before every test, so each test starts with an empty shared list and its own server
	 * account, and no request from another test is counted.
	 */
	@Before
	public void logIn() throws Exception {
		// the list outlives one screen (and one test) in a static field
		ReflectionHelpers.<List<?>>getStaticField(DaiGuaHaoService.class, "qiuhaoList").clear();
		id = newIdNumber();
		String sid = registerOnServer("李四", id);
		APP.login = true;
		Const.User.truename = "李四";
		Const.User.sfzhm = id;
		Const.User.sessionid = sid;
	}

	private static void type(Activity a, int viewId, String text) {
		((TextView) a.findViewById(viewId)).setText(text);
	}

	/**
	 * Counts this user's requests as the server holds them, from the length of buyer_info_list,
	 * whatever any screen shows.
	 */
	private int requestsOnServer() throws Exception {
		return server("/seller/getbuyerselfInfo?sfz_guest=" + id).getJSONArray("buyer_info_list").length();
	}

	@Test
	public void addsARequestByRoomSeesItsAgentsAndDeletesIt() throws Exception {
		DaiGuaHaoService service = Robolectric.buildActivity(DaiGuaHaoService.class).setup().get();
		service.findViewById(R.id.btn_add_qiuhao).performClick();
		Intent add = shadowOf(service).getNextStartedActivity();
		// Started with the intent the service screen launched, so the apply screen opens as the
		// service would open it.
		ApplyQiuHaoActivity apply = Robolectric.buildActivity(ApplyQiuHaoActivity.class, add).setup().get();
		// The text goes straight into the second tab's fields, as a user's typing would leave
		// them.
		type(apply, R.id.btn_choosehospital2, "北京大学第三医院");
		type(apply, R.id.btn_chooseroom2, "骨科门诊");
		type(apply, R.id.btn_choosedoctor2, "王大夫");
		type(apply, R.id.edt_phonenumber2, "13911112222");
		// a hospital picked on the first tab leaves the second tab's room and doctor as they are
		apply.findViewById(R.id.btn_choose_hospital).performClick();
		// Request code 4 with a hospital extra plays the hospital picker's answer; the row checked
		// below still shows the hospital typed on the second tab.
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), 4, new Intent().putExtra("hospital", "北京协和医院"));
		apply.findViewById(R.id.btn_qiuhao2).performClick();
		waitFor(apply::isFinishing);
		// Result code 19 is handed back to the service screen below, after which its list is
		// awaited with one row.
		assertEquals(19, shadowOf(apply).getResultCode());
		assertEquals(1, requestsOnServer());

		shadowOf(service).receiveResult(add, 19, null);
		ListView lv = (ListView) service.findViewById(R.id.lv_daiguahao);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		shadowOf(lv).populateItems();
		assertEquals("北京大学第三医院", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_hospital_daiguahao)).getText().toString());
		// Room and doctor are joined with no separator: "骨科门诊" followed by "王大夫".
		assertEquals("骨科门诊王大夫", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_daiguahaoxinxi)).getText().toString());

		// one request at a time: a new screen on the list kept from before says so, and its buttons work
		DaiGuaHaoService again = Robolectric.buildActivity(DaiGuaHaoService.class).setup().get();
		// The toast comes from merely creating the screen, because the static list still holds the
		// request added above.
		assertEquals("每个用户每次只能求号一次", ShadowToast.getTextOfLatestToast());
		again.findViewById(R.id.btn_back_daiguahao).performClick();
		assertEquals(true, again.isFinishing());

		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent open = shadowOf(service).getNextStartedActivity();
		DaiGuaHaoDetailActivity detail = Robolectric.buildActivity(DaiGuaHaoDetailActivity.class, open).setup().get();
		assertEquals("50元", ((TextView) detail.findViewById(R.id.tv_qiuhaokaijia)).getText().toString());
		ListView agents = (ListView) detail.findViewById(R.id.lv_qiuhaodetail);
		waitFor(() -> agents.getAdapter().getCount() == 1); // the lowest price: only the 200 agent
		shadowOf(agents).populateItems();
		assertEquals("李师傅", ((TextView) agents.getChildAt(0).findViewById(R.id.tv_guahaoyuan)).getText().toString());

		// Deleting finishes the detail with result code 17, and the server count drops to zero;
		// feeding that code back to the service screen is followed by waiting for its list to
		// empty.
		detail.findViewById(R.id.btn_deleteqiuhao).performClick();
		waitFor(detail::isFinishing);
		assertEquals(17, shadowOf(detail).getResultCode());
		assertEquals(0, requestsOnServer());
		shadowOf(service).receiveResult(open, 17, null);
		waitFor(() -> lv.getAdapter().getCount() == 0);
	}

	@Test
	public void aBadPhoneNumberOrARefusedRequestIsShown() throws Exception {
		// Built without an intent, so the first tab's hospital, expert and phone fields are the
		// ones filled.
		ApplyQiuHaoActivity apply = Robolectric.buildActivity(ApplyQiuHaoActivity.class).setup().get();
		type(apply, R.id.btn_choose_hospital, "北京大学第三医院");
		type(apply, R.id.edt_zhuanjia, "王大夫");
		// Seven digits, short of the eleven the alert asks for; the form stays open and the server
		// count stays at zero.
		type(apply, R.id.edt_phonenumber, "1391111");
		apply.findViewById(R.id.btn_qiuhao).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("请输入11位的手机号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(false, apply.isFinishing());
		assertEquals(0, requestsOnServer());

		// the server refuses a request without an ID number (logged out): the screen says so
		Const.User.clear();
		// An eleven-digit number now passes the local check, so the toast below can only come from
		// the server's answer.
		type(apply, R.id.edt_phonenumber, "13911112222");
		apply.findViewById(R.id.btn_qiuhao).performClick();
		// The toast is polled for because the server's reply arrives asynchronously.
		waitFor(() -> "更新列表失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
