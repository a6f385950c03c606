package com.evsano.guahao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evsano.guahao.runner.GuahaoRunner;
import com.evsano.guahao.utils.SPUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: a fresh login state (the app keeps it in static fields, which outlive
 * one test in Robolectric's sandbox), waiting for the server's answers, and users on the stub.
 */
@RunWith(GuahaoRunner.class)
public abstract class AppTestBase {

	private static final AtomicLong ids = new AtomicLong(System.nanoTime() % 100000000L);

	@Before
	public void freshLoginState() {
		ReflectionHelpers.setStaticField(SPUtils.class, "sp", null);
		APP.login = false;
		Const.User.clear();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("the app did not get there in time");
	}

	/** An 18-character ID number no other test uses. */
	public static String newIdNumber() {
		return String.format("110101%012d", ids.incrementAndGet());
	}

	/** Calls the stub directly, as another device would. */
	public static JSONObject server(String pathAndQuery) throws Exception {
		try (InputStream in = new URL(Const.SERVER + pathAndQuery).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Saves a session on the device as a past login leaves it (SPUtils' keys); the app checks it on start. */
	public static void saveSession(String name, String idNumber, String sessionId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.evsano.guahao", Context.MODE_PRIVATE).edit()
				.putString("name", name).putString("number", idNumber).putString("session_id", sessionId).commit();
	}

	/** Registers a user on the stub and returns the logged-in session's id. */
	public static String registerOnServer(String name, String idNumber) throws Exception {
		return server("/user/register?truename=" + URLEncoder.encode(name, "UTF-8") + "&sex=%E7%94%B7&cardtype=1&sfzhm="
				+ idNumber + "&province=%E5%8C%97%E4%BA%AC&tel=13912345678").getString("session_id");
	}
}
