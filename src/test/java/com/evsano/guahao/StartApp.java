/*
 * Starts the chosen launcher activity under Robolectric and runs the paused main looper for a
 * while, so replies from the server can come back and update the screen. It then prints every
 * visible non-empty text in tree order and saves the rendered window as a PNG.
 */
package com.evsano.guahao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsano.guahao.activity.MainActivity;
import com.evsano.guahao.runner.GuahaoRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs a launcher activity (MainActivity, or MainTabActivity with -Dstart=MainTabActivity)
 * on Robolectric against the server setting, lets it talk to the server, then prints the texts on
 * screen and writes a picture of the screen to target/screen.png.
 */
@RunWith(GuahaoRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Any other value of the start property, including none at all, picks MainActivity.
		Class<? extends Activity> launcher = "MainTabActivity".equals(System.getProperty("start"))
				? MainTabActivity.class : MainActivity.class;
		System.out.println("server: " + Const.SERVER);
		Activity activity = Robolectric.buildActivity(launcher).setup().get();
		// Sixty rounds of idling and a 50 ms sleep give other threads at least three seconds to
		// post back. The next idle then runs what they posted.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + launcher.getSimpleName() + " shows:");
		print(screen);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		File file = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture of the screen: " + file);
	}

	/**
	 * This is a depth-first walk: a view's own text comes before its children's. A view that is
	 * not VISIBLE hides its whole subtree. Buttons and edit fields extend TextView, so they print
	 * too.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
