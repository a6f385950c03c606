/*
 * Reads every hospital name from the database into memory once in onCreate and shows them in a
 * list. Each keystroke in the search view rebuilds the list from the names that contain the typed
 * text. A tap returns the tapped name under the "hospital" extra and finishes the screen. The
 * database object opened in onCreate is closed in onDestroy.
 */
package com.evsano.guahao;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;

/**
 * ChooseRoomActivity's twin for hospitals: lists the hospitals of hospital.db, filters them as the
 * user types and hands the chosen one back with result code 4.
 */
public class ChooseHospitalActivity extends Activity implements
		SearchView.OnQueryTextListener {

	private ListView mListView;
	HospitalDatabase mDatabase;
	/**
	 * The full, unfiltered name list; filtering builds new lists from it and never changes it, so
	 * clearing the search can restore every name.
	 */
	private ArrayList<String> hospitalList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or Android throws; moving it below would
		// break start-up.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.searchview_filter);
		mDatabase = new HospitalDatabase(this);
		Cursor c = mDatabase.getHospital();
		hospitalList = new ArrayList<String>();
		// A new cursor sits before its first row, so moveToNext visits each row once; the cursor
		// is closed as soon as the names are copied.
		while (c.moveToNext()) {
			hospitalList.add(c.getString(c.getColumnIndex(HospitalDatabase.KEY_HOSPITAL)));
		}
		c.close();
		SearchView mSearchView = (SearchView) findViewById(R.id.search_view);
		mSearchView.setIconifiedByDefault(false);
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setSubmitButtonEnabled(false);
		mSearchView.setQueryHint(getString(R.string.hospital_hunt_hint));
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hospitalList));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// getItemAtPosition reads the adapter set last, which is the filtered one after
				// typing, so the position matches the name on screen rather than hospitalList.
				intent.putExtra("hospital", (String) parent.getItemAtPosition(position));
				setResult(Const.Activity_Jump_Back_ChooseHospital_Activity, intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDatabase.closeDatabase();
	}

	public boolean onQueryTextChange(String newText) {
		ArrayList<String> found = new ArrayList<String>();
		for (String hospital : hospitalList) {
			// contains is a case-sensitive substring test; an empty query matches every name, so
			// clearing the box shows the whole list again.
			if (hospital.contains(newText)) {
				found.add(hospital);
			}
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, found));
		return true;
	}

	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default; filtering already happens on
		// each change.
		return false;
	}
}
