/*
 * Checks the ranking browser reached from tab 5's btn_hospital_class. A first ActivitySelector
 * offers two modes, by room and by hospital, and each tap opens another ActivitySelector whose
 * rows are compared in order. Ranked lists put a "1. " style number before each name; the mode
 * list and the top-level lists do not. The helpers build each next selector from the intent its
 * parent started, so a chain of taps walks the screens as a user would.
 */
package com.evsano.guahao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evsano.guahao.activity.ActivitySelector;
import com.evsano.guahao.activity.MainActivity;
import com.evsano.guahao.xml.Level3vParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RankingsTest extends AppTestBase {

	@Test
	public void byRoomListsTheRoomsThenOneRoomsHospitalsNumbered() {
		ActivitySelector modes = openRankings();
		ActivitySelector rooms = tap(modes, "按科室排名");
		assertEquals(Arrays.asList("妇产科", "心血管科", "消化科", "骨科", "眼科", "皮肤科", "呼吸科", "烧伤科"), rows(rooms));
		assertEquals(Arrays.asList("1. 北京协和医院", "2. 北京大学第三医院", "3. 北京市海淀医院"), rows(tap(rooms, "妇产科")));
		assertEquals(Arrays.asList("1. 北京积水潭医院", "2. 北京大学第三医院"), rows(tap(rooms, "骨科")));
	}

	@Test
	public void byHospitalListsTheHospitalsThenOneHospitalsRoomsWithoutTheHeadings() throws Exception {
		ActivitySelector hospitals = tap(openRankings(), "按医院排名");
		assertEquals(Arrays.asList("北京协和医院", "北京大学第三医院", "北京积水潭医院", "北京儿童医院", "北京市海淀医院"),
				rows(hospitals));
		assertEquals(Arrays.asList("1. 心血管科", "2. 妇产科", "3. 骨科", "4. 眼科"), rows(tap(hospitals, "北京大学第三医院")));
		assertEquals(Arrays.asList("1. 妇产科"), rows(tap(hospitals, "北京市海淀医院")));
		// Level3vParser is run directly on the HospitalRecomend.xml asset; a hospital that is not
		// in the by-hospital list yields an empty list.
		assertEquals(new ArrayList<String>(), new Level3vParser("北京天坛医院")
				.parse(RuntimeEnvironment.getApplication().getAssets().open("HospitalRecomend.xml")));
	}

	/** Tab 5's ranking button, as a user taps it from MainActivity. */
	private static ActivitySelector openRankings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.tab05)).setChecked(true);
		// The button belongs to the tab's child activity, while the started intent is read from
		// the main activity's shadow.
		main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.btn_hospital_class).performClick();
		ActivitySelector modes = Robolectric.buildActivity(ActivitySelector.class,
				shadowOf((Activity) main).getNextStartedActivity()).setup().get();
		assertEquals(Arrays.asList("按科室排名", "按医院排名"), rows(modes));
		return modes;
	}

	/** Taps the row with the text and runs the selector it opens. */
	private static ActivitySelector tap(ActivitySelector selector, String text) {
		ListView list = (ListView) selector.findViewById(R.id.listView);
		// The position comes from the row's text and is passed as both position and id.
		int position = rows(selector).indexOf(text);
		list.performItemClick(null, position, position);
		return Robolectric.buildActivity(ActivitySelector.class, shadowOf(selector).getNextStartedActivity()).setup()
				.get();
	}

	/**
	 * Reads the adapter's items instead of child views, so no populate step is needed and every
	 * row counts, whether laid out or not.
	 */
	private static List<String> rows(ActivitySelector selector) {
		ListView list = (ListView) selector.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}
}
