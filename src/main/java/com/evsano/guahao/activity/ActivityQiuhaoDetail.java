/*
 * Shows one request whose details arrive as intent extras, and below it a list of seller offers
 * fetched from the server on every resume. The field data is the single list that the ListAdapter
 * renders and that the async callback refills. ListAdapter tags each row's dial button with the
 * seller's phone and its deal button with the row's map. onClick reads those tags to place a call
 * or to open ActivityDeal with the request extras merged with the row. Other buttons go back, open
 * a shop page, or delete the request on the server and close the screen. A list item click loads
 * hospital info into Const.HospitalDetail and opens ActivityQueryResult.
 */
package com.evsano.guahao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.mLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityQiuhaoDetail extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiuhao_detail);

		lv = (ListView) findViewById(R.id.sellerList);
		// Only seller_name is bound automatically to R.id.title; the remaining row fields are
		// filled in getView.
		lv.setAdapter(new ListAdapter(getApplicationContext(), data,
				R.layout.item_deal, new String[] { "seller_name" },
				new int[] { R.id.title }));
		
		if (getIntent() == null) {
			finish();
		}
		// Expected extras are qiuhao_type, title, hospital, keshi or zhuanjia, time, kaijia and
		// liuyan.
		Bundle b = getIntent().getExtras();
		// The type picks both the room label and whether the keshi or the zhuanjia extra is shown.
		String qiuhao_type = b.getString("qiuhao_type");

		((TextView) findViewById(R.id.qiuhao_title)).setText(b
				.getString("title"));
		((TextView) findViewById(R.id.hospital)).setText(b
				.getString("hospital"));
		((TextView) findViewById(R.id.room_label))
				.setText(qiuhao_type.equals(Const.QIUHAO_TYPE_KESHI) ? "科室" : "专家");
		((TextView) findViewById(R.id.room)).setText(qiuhao_type.equals(Const.QIUHAO_TYPE_KESHI) ? b
				.getString("keshi") : b.getString("zhuanjia"));
		((TextView) findViewById(R.id.date)).setText(b.getString("time"));
		((TextView) findViewById(R.id.pay)).setText(getKaijia(b
				.getString("kaijia")));
		((TextView) findViewById(R.id.des)).setText(b.getString("liuyan"));
	}

	/**
	 * Initialized before onCreate runs, so the adapter receives this same instance; it is always
	 * refilled in place, so notifyDataSetChanged is enough to redraw.
	 */
	List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	/**
	 * The response must be a JSON object with a seller_info_list array; if the key is absent, the
	 * old rows stay.
	 */
	private void initSellerList() {
		AsyncHttpUtils
				.getIntance()
				.get(Const.SERVER + "/seller/getallsellerInfo?sfz_guest=" + getIntent().getStringExtra("sfz_guest"),
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
								super.onSuccess(response);
								mLog.d("360GuaHao",
										"get seller list success : " + response);
								// A null or empty response leaves the current rows untouched.
								if (response != null && !response.isEmpty()) {
									try {
										JSONObject o = new JSONObject(response);
										if (o != null
												&& o.has("seller_info_list")) {
											JSONArray seller_info_list = o
													.getJSONArray("seller_info_list");
											data.clear();
											for (int i = 0; i < seller_info_list
													.length(); i++) {
												// An entry missing any of the six keys is skipped
												// alone, and the rest are still added.
												try {
													JSONObject temp = seller_info_list
															.getJSONObject(i);
													Map<String, String> map = new HashMap<String, String>();
													map.put("baojia",
															temp.getString("baojia"));
													map.put("create_time",
															temp.getString("create_time"));
													map.put("seller_phonenumber",
															temp.getString("seller_phonenumber"));
													map.put("seller_name",
															temp.getString("seller_name"));
													map.put("haoping",
															temp.getString("haoping"));
													map.put("chaping",
															temp.getString("chaping"));
													data.add(map);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											((SimpleAdapter) lv.getAdapter())
													.notifyDataSetChanged();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
	}

	/**
	 * Parses the code as an int and maps 0 to 3 onto four button strings; "2" gives btn_400, an
	 * unmatched number such as 7 falls back to btn_200, and non-numeric text throws
	 * NumberFormatException.
	 */
	private String getKaijia(String s) {
		int kaijia = Integer.valueOf(s);
		String theResult = getString(R.string.btn_200);
		switch (kaijia) {
		case 0:
			theResult = getString(R.string.btn_200);
			break;
		case 1:
			theResult = getString(R.string.btn_300);
			break;
		case 2:
			theResult = getString(R.string.btn_400);
			break;
		case 3:
			theResult = getString(R.string.btn_500);
			break;
		}
		return theResult;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refetching on every resume refreshes the offers after returning from another screen.
		initSellerList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_dial:
			// The tag is the seller phone set in getView; a null or empty value does nothing.
			// ACTION_CALL dials at once instead of opening the dialer.
			String tag = (String) v.getTag();
			if (tag != null && tag.length() != 0) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ tag));
				startActivity(intent);
			}
			break;

		case R.id.btn_buy:
			Uri uri = Uri.parse("http://wd.koudai.com/?userid=USER_ID&wfr=c");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		case R.id.btn_delete:
			// The screen closes only when the server call succeeds; on failure it stays open.
			String httpUrl = Const.SERVER + "/seller/deletebuyerInfo?sfz_guest="
					+ getIntent().getStringExtra("sfz_guest");
			AsyncHttpUtils.getIntance().get(httpUrl,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							mLog.d("360GuaHao",
									"delete guahao success : " + response);
							finish();
						}
					});
			break;
		case R.id.btn_deal:
			// The tag is the row map; putAll lets row values replace request extras that share a
			// key before ActivityDeal starts.
			if (v.getTag() != null) {
				Bundle b = getIntent().getExtras();
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) v.getTag();
				b.putAll(CommonUtils.getIntance().Map2Bundle(map));
				Intent intent = new Intent(this, ActivityDeal.class);
				intent.putExtras(b);
				startActivity(intent);
			}
			break;
		}
	}

	private void query() {
		String mid = getIntent().getStringExtra("mid");
		AsyncHttpUtils.getIntance().get(
				Const.SERVER + "/monitor/delete?mid=" + mid + "&session_id="
						+ Const.User.sessionid,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						mLog.d("360GuaHao", "delete monitor success : "
								+ response);
						ActivityQiuhaoDetail.this.finish();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is not used; the hospital id always comes from the c2hpid extra.
		AsyncHttpUtils.getIntance().get(
				Const.SERVER + "/db/get_hp?hpid="
						+ getIntent().getStringExtra("c2hpid"),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						mLog.d("360GuaHao", "HOSPITAL_INFO : " + content);
						// The shared hospital detail is refreshed from the response before
						// ActivityQueryResult is started.
						Const.HospitalDetail.updateData(content);

						startActivity(new Intent(ActivityQiuhaoDetail.this,
								ActivityQueryResult.class));
					}
				});
	}

	/**
	 * Inner class so getView can read the activity's data list by position, the same list passed
	 * to super.
	 */
	class ListAdapter extends SimpleAdapter {

		public ListAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			Map<String, String> map = data.get(position);
			TextView comment = (TextView) v.findViewById(R.id.comment);
			int haoping = Integer.valueOf("" + map.get("haoping"));
			int chaping = Integer.valueOf("" + map.get("chaping"));
			// The rate is integer math: 3 good and 1 bad gives 3*100/4 = 75%, while 2 of 3 gives
			// 66% (truncated); a zero total is handled separately to avoid dividing by zero.
			int fenmu = haoping + chaping;
			if (fenmu == 0) {
				comment.setText("好评率:0%");
			} else {
				comment.setText("好评率:" + haoping * 100 / fenmu + "%");
			}
			((TextView) v.findViewById(R.id.date)).setText(map
					.get("create_time"));
			// Tags and listeners are set on every call because convertView rows are reused, which
			// overwrites stale tags from an earlier position.
			v.findViewById(R.id.btn_dial).setTag(
					map.get("seller_phonenumber"));
			v.findViewById(R.id.btn_dial).setOnClickListener(
					ActivityQiuhaoDetail.this);
			v.findViewById(R.id.btn_deal).setOnClickListener(
					ActivityQiuhaoDetail.this);
			v.findViewById(R.id.btn_deal).setTag(map);
			return v;
		}
	}
}
