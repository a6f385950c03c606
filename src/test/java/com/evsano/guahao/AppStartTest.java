/*
 * Checks start-up against the copied hospital database and the stub server. A saved session logs
 * the user in and sets the push alias, which the stub records as the device token. Without a saved
 * session the app stays logged out once the first hospital is loaded. Start-up also has to work
 * under a locale that writes decimals with a comma.
 */
package com.evsano.guahao;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.evsano.guahao.activity.MainActivity;
import com.evsano.guahao.runner.GuahaoRunner;
import com.evsano.guahao.utils.Constant;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class AppStartTest extends AppTestBase {

	@Test
	public void startCopiesTheHospitalListAndRestoresASavedSession() throws Exception {
		Cursor c = APP.mCopiedDb.getReadableDatabase().query("FTSdictionary_content", null, "c2hpid = ?",
				new String[] { "142" }, null, null, "_id");
		c.moveToFirst();
		assertEquals("北京大学第三医院", c.getString(c.getColumnIndex("c0hospital")));
		assertEquals("1060101", c.getString(c.getColumnIndex("c3ksid")));
		assertEquals(4, c.getCount());
		c.close();

		final String idNumber = newIdNumber();
		String session = registerOnServer("张三", idNumber);
		saveSession("张三", idNumber, session);

		Robolectric.buildActivity(MainActivity.class).setup();
		// Login and the device token arrive through asynchronous requests, so the test polls until
		// both are in place.
		waitFor(() -> APP.login && idNumber.equals(GuahaoRunner.server.deviceToken(idNumber)));
		assertEquals(idNumber, JPushInterface.alias);
	}

	@Test
	public void withoutASavedSessionTheUserStaysLoggedOut() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> "北京大学第三医院".equals(Const.HospitalDetail.hp_name));
		assertEquals(false, APP.login);
	}

	@Test
	@Config(qualifiers = "de")
	public void theAppStartsWhereDecimalsAreWrittenWithAComma() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(Constant.Config.DISPLAY_WIDTH / 640.0f, Constant.Config.DISPLAY_WIDTH_RATION, 0.01f);
	}
}
