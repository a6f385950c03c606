/*
 * Drives registration and login through the real screens against the stub server. The stub's
 * picture and SMS codes are read back from it rather than guessed. Registration must log the user
 * in and store the name, number and session in preferences. A wrong picture code, each form check
 * and a duplicate ID number must each end with their own toast and no login. A picture-code answer
 * that is not an image must give the download task no result.
 */
package com.evsano.guahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsano.guahao.activity.ActivityLogin;
import com.evsano.guahao.activity.ActivityRegister;
import com.evsano.guahao.activity.ActivitySelector;
import com.evsano.guahao.activity.MainActivity;
import com.evsano.guahao.runner.GuahaoRunner;
import com.evsano.guahao.utils.DownloadImgTask;
import com.sun.net.httpserver.HttpServer;

import cn.jpush.android.api.JPushInterface;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void aNewUserRegistersThenLogsInWithThePictureCode() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The login button belongs to the tab's activity, but the screen it starts is recorded on
		// the host MainActivity, which is why the next line reads the intent from main.
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		tab.findViewById(R.id.btn_login).performClick();
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, shadowOf((Activity) main).getNextStartedActivity())
				.setup().get();
		login.findViewById(R.id.btn_register).performClick();
		ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		String id = newIdNumber();
		fill(register, "李四", id, id, "13912345678");
		register.findViewById(R.id.btn_register).performClick();
		// Registration logs in by itself; the success toast may come after the login flag, so each
		// is awaited on its own.
		waitFor(() -> APP.login);
		waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(register.isFinishing());
		assertEquals(id, prefs().getString("number", null));

		// Resets the in-memory login so that the next screen logs in from scratch; the preferences
		// written by registration are kept.
		APP.login = false;
		Const.User.clear();
		login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		final ActivityLogin screen = login;
		// The login screen first gets a session and its picture; typing the code before the stub
		// knows it, or before the image is set, would race the screen's own requests.
		waitFor(() -> Const.User.sessionid != null && GuahaoRunner.server.pictureCode(Const.User.sessionid) != null
				&& ((android.widget.ImageView) screen.findViewById(R.id.img_yzm)).getDrawable() != null);
		((TextView) login.findViewById(R.id.name)).setText("李四");
		((TextView) login.findViewById(R.id.number)).setText(id);
		((TextView) login.findViewById(R.id.edit_yzm)).setText(GuahaoRunner.server.pictureCode(Const.User.sessionid));
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> APP.login);
		assertTrue(login.isFinishing());
		// The result code tells the caller that the login worked; the session and name must also
		// be saved for the next start.
		assertEquals(Const.Activity_Jump_Back_Login_Activity_Success, shadowOf(login).getResultCode());
		assertEquals(Const.User.sessionid, prefs().getString("session_id", null));
		assertEquals("李四", prefs().getString("name", null));
		assertEquals(id, JPushInterface.alias);
		// The push alias reaches the stub asynchronously, so the recorded device token is polled
		// for.
		waitFor(() -> id.equals(GuahaoRunner.server.deviceToken(id)));
	}

	@Test
	public void aWrongPictureCodeIsRefusedWithTheServersError() throws Exception {
		String id = newIdNumber();
		registerOnServer("王五", id);
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// The stub checks the code against a session, so the screen must hold one before the wrong
		// code is sent.
		waitFor(() -> Const.User.sessionid != null);
		((TextView) login.findViewById(R.id.name)).setText("王五");
		((TextView) login.findViewById(R.id.number)).setText(id);
		((TextView) login.findViewById(R.id.edit_yzm)).setText("abcd");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(APP.login);
		// A refused login leaves the screen open, so the user can try again.
		assertFalse(login.isFinishing());
	}

	@Test
	public void eachRegisterCheckStopsTheRequestWithItsToast() throws Exception {
		ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
		String id = newIdNumber();
		// Each fill changes one field at a time: an empty name, then a second card number that
		// differs, then a phone number starting with 12.
		fill(register, "", id, id, "13912345678");
		assertRefused(register, R.string.toast_empty_input);
		fill(register, "赵六", id, id + "1", "13912345678");
		assertRefused(register, R.string.toast_card_number);
		fill(register, "赵六", id, id, "12912345678");
		assertRefused(register, R.string.toast_phone);
		// None of the refusals opened a dialog, since each check stops before any request is sent.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void anIdNumberRegisteredTwiceIsRefused() throws Exception {
		String id = newIdNumber();
		// The number is registered on the stub before the form is sent, so the screen's own
		// attempt is a duplicate.
		registerOnServer("钱七", id);
		ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
		fill(register, "钱七", id, id, "13912345678");
		register.findViewById(R.id.btn_register).performClick();
		waitFor(() -> "该证件号码已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(APP.login);
		assertFalse(register.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureCodeAnswerThatIsNoPictureGivesNoImage() throws Exception {
		// Port 0 lets the system pick a free port; the page answers 500 with HTML and a session
		// cookie, so the body is not a picture.
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Set-Cookie", "session_id=abc; path=/");
			exchange.sendResponseHeaders(500, 0);
			exchange.getResponseBody().write("<html>500</html>".getBytes());
			exchange.close();
		});
		page.start();
		try {
			// A 10-second get keeps a stuck task from hanging the test; null is the task's answer
			// when there is no image.
			assertNull(new DownloadImgTask(new ImageView(RuntimeEnvironment.getApplication()))
					.execute("http://127.0.0.1:" + page.getAddress().getPort() + "/").get(10, TimeUnit.SECONDS));
		} finally {
			// stop(0) closes the page at once, even if the assertion failed.
			page.stop(0);
		}
	}

	/** Fills the form; sex, card type and province come back from the selector as it hands them. */
	private static void fill(ActivityRegister register, String name, String number, String again, String phone) {
		((TextView) register.findViewById(R.id.truename)).setText(name);
		((TextView) register.findViewById(R.id.card_number)).setText(number);
		((TextView) register.findViewById(R.id.card_number_again)).setText(again);
		((TextView) register.findViewById(R.id.phone)).setText(phone);
		// Each chooser button has to open the selector in its own mode; the value is then handed
		// back as the selector returns it, under "RESULT".
		choose(register, R.id.btn_sex, Const.SelectorMode.SEX, "男");
		choose(register, R.id.btn_card_type, Const.SelectorMode.CARD_TYPE, "身份证");
		choose(register, R.id.btn_province, Const.SelectorMode.PROVINCE, "北京");
	}

	private static void choose(ActivityRegister register, int button, Const.SelectorMode mode, String value) {
		register.findViewById(button).performClick();
		Intent selector = shadowOf(register).getNextStartedActivity();
		// The selector is compared by class name because the intent names its component.
		assertEquals(ActivitySelector.class.getName(), selector.getComponent().getClassName());
		assertEquals(mode.get(), selector.getStringExtra(Const.SelectorMode.class.getSimpleName()));
		shadowOf(register).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("RESULT", value));
	}

	private static void assertRefused(ActivityRegister register, int toast) throws Exception {
		register.findViewById(R.id.btn_register).performClick();
		// The toast text is compared with the resource string, so the test follows any change of
		// wording.
		waitFor(() -> RuntimeEnvironment.getApplication().getString(toast).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(APP.login);
	}

	private static android.content.SharedPreferences prefs() {
		// The same preferences file that saveSession writes to.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.evsano.guahao", Context.MODE_PRIVATE);
	}
}
