/*
 * Loads the room names for the "hospital" extra from HospitalDatabase and shows them in a ListView
 * beneath a SearchView. Each change to the query text scans the full room list for substring
 * matches and swaps in a fresh adapter holding only the matches. Tapping a row returns its text as
 * the "room" extra with result code Const.Activity_Jump_Back_ChooseRoom_Activity and finishes. The
 * database is closed in onDestroy.
 */
package com.evsano.guahao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;

public class ChooseRoomActivity extends Activity implements
		SearchView.OnQueryTextListener {

	private static final String TAG = "SearchViewFilterMode";
	private ListView mListView;
	HospitalDatabase mDatabase;
	/**
	 * Static, so it is shared by every instance of this activity; each onCreate replaces it with
	 * the rooms of its own hospital.
	 */
	private static ArrayList<String> roomList;
	private Context mContext;
	private SearchView mSearchView;
	private ArrayAdapter<String> mAdapter;
	private String room;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		mContext = this;
		setContentView(R.layout.searchview_filter);
		mDatabase = new HospitalDatabase(this);
		Intent intent = getIntent();
		String hospital = intent.getStringExtra("hospital");
		Cursor c = mDatabase.getRoom(hospital);
		Log.i("chooseroom", Integer.toString(c.getCount()));
		roomList = new ArrayList<String>();
		while(c.moveToNext()){
			String room = c.getString(c.getColumnIndex("room"));
			roomList.add(room);
		}
		c.close();
		mSearchView = (SearchView) findViewById(R.id.search_view);
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setAdapter(mAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_list_item_1, roomList));
		mListView.setTextFilterEnabled(true);
		setupSearchView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				ListView listView = (ListView) parent;
				// Reads from whichever adapter is attached at the time, so after filtering the
				// position maps into the filtered matches rather than roomList.
				room = (String) listView.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("room", room);
			    setResult(Const.Activity_Jump_Back_ChooseRoom_Activity,intent);
			    ChooseRoomActivity.this.finish();
			}
			
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDatabase.closeDatabase();
		mDatabase = null;
	}


	private void setupSearchView() {
		mSearchView.setIconifiedByDefault(false);
		mSearchView.setOnQueryTextListener(this);
		// With submit disabled, filtering happens only through onQueryTextChange;
		// onQueryTextSubmit returns false and leaves submit to the SearchView default.
		mSearchView.setSubmitButtonEnabled(false);
		mSearchView.setQueryHint(getString(R.string.room_hunt_hint));
	}

	public boolean onQueryTextChange(String newText) {
		Object[] obj = searchItem(newText);
		updateLayout(obj);
		// Returning true tells the SearchView this listener handled the change.
		return true;
	}

	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	public Object[] searchItem(String item) {
		ArrayList<String> mSearchList = new ArrayList<String>();
		for (int i = 0; i < roomList.size(); i++) {
			// Case-sensitive substring test: "ab" matches "xaby". An empty query matches every
			// room because indexOf("") is 0, which restores the full list.
			if (roomList.get(i).indexOf(item) != -1) {
				mSearchList.add(roomList.get(i));
			}
		}
		return mSearchList.toArray();
	}

	public void updateLayout(Object[] obj) {
		// Replaces the adapter on every keystroke; mAdapter still refers to the original adapter
		// over the full roomList.
		mListView.setAdapter(new ArrayAdapter<Object>(
				this, android.R.layout.simple_list_item_1, obj));
	}
}
