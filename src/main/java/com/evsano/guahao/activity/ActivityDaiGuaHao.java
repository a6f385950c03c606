/*
 * Lists the logged-in user's pending registration requests, marks unread messages with a badge and
 * opens a detail screen for the tapped entry. On every resume, onResume fetches the list for
 * Const.User.sfzhm. getDaiGuaHaoXinXi turns the JSON into string maps stored in data, and
 * ListAdapter binds those maps to rows. listSize, taken from the response, decides whether the add
 * button opens the service screen. onItemClick hands the tapped row's map to ActivityQiuhaoDetail.
 */
package com.evsano.guahao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.readystatesoftware.viewbadger.BadgeView;
import com.evsano.guahao.APP;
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

public class ActivityDaiGuaHao extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Number of entries in the last server response. It stays 0 until the first response arrives
     * and also counts entries that later fail to parse.
     */
    private int listSize = 0;
    /**
     * One list shared by the adapter, getView and onItemClick. It is cleared and refilled in place
     * on each response, so row positions always index into the current data.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daiguahao);
        findViewById(R.id.btn_add).setOnClickListener(this);
        ListView lv = (ListView) findViewById(R.id.guahao_list);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides both the empty-state layout and the list while the request is running. The
        // callback then reveals exactly one of them, or neither if buyer_info_list is absent.
        if (APP.login) {
            findViewById(R.id.lyt01).setVisibility(View.GONE);
            findViewById(R.id.guahao_list).setVisibility(View.GONE);
            String url = Const.SERVER + "/seller/getbuyerselfInfo?sfz_guest=" + Const.User.sfzhm;
            AsyncHttpUtils.getIntance().get(url,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            mLog.d("360GuaHao", "get qiuhao list : "
                                    + response);
                            if (response != null) {
                                try {
                                    JSONObject o = new JSONObject(response);
                                    if (o != null && o.has("buyer_info_list")) {
                                        JSONArray ja = o.getJSONArray("buyer_info_list");
                                        listSize = ja.length();
                                        findViewById(R.id.lyt01).setVisibility(ja.length() == 0 ? View.VISIBLE : View.GONE);
                                        findViewById(R.id.guahao_list).setVisibility(ja.length() == 0 ? View.GONE : View.VISIBLE);
                                        ListView lv = (ListView) findViewById(R.id.guahao_list);
                                        data.clear();
                                        data.addAll(getDaiGuaHaoXinXi(ja));
                                        // A new adapter is created for each response, but it wraps
                                        // the same data list that getView reads.
                                        lv.setAdapter(new ListAdapter(getApplicationContext(), data,
                                                R.layout.item_guahao,
                                                new String[]{"title", "hospital", "keshi", "zhuanjia", "time"},
                                                new int[]{R.id.title, R.id.hospital, R.id.room, R.id.doctor, R.id.mode}));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            findViewById(R.id.lyt01).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns each JSON entry into a flat string map whose keys serve both the adapter's from array
     * and the detail screen's extras. An entry missing any of the fields read here is skipped with
     * a stack trace, but titles still number by array index. For example, if entry 2 fails, the
     * rows read 1 and 3.
     */
    private List<Map<String, String>> getDaiGuaHaoXinXi(JSONArray ja) {
        List<Map<String, String>> theResult = new ArrayList<Map<String, String>>();
        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject o = ja.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("title", getString(R.string.label_guahao_number, i + 1));
                map.put("hospital", o.getString("hospital"));
                map.put("time", o.getString("time"));
                map.put("kaijia", o.getString("kaijia"));
                map.put("liuyan", o.getString("liuyan"));
                String qiuhao_type = o.getString("qiuhao_type");
                map.put("keshi", o.getString("keshi"));
                map.put("unread_count", o.getString("unread_count"));
                // Stores the number of sellers as a string, because every map value is a String.
                map.put("sellerNumber", "" + o.getJSONArray("seller").length());
                map.put("qiuhao_type", o.getString("qiuhao_type"));
                // For department-type requests the shown person comes from the doctor field; for
                // every other type it comes from zhuanjia.
                map.put("zhuanjia", qiuhao_type.equals(Const.QIUHAO_TYPE_KESHI) ? o.getString("doctor") : o.getString("zhuanjia"));
                theResult.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return theResult;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.txt_add:
            case R.id.btn_add:
                // Adding is possible only when logged in with no existing request. With one or
                // more entries, the click does nothing.
                if (!APP.login) {
                    startActivity(new Intent(this, ActivityLogin.class));
                } else if (listSize == 0) {
                    startActivity(new Intent(this, ActivityService01.class));
                }
                break;
        }
    }

    /**
     * SimpleAdapter fills the text fields, and getView then adds an unread-count badge on
     * title_bar.
     */
    class ListAdapter extends SimpleAdapter {

        public ListAdapter(Context context, List<? extends Map<String, ?>> data,
                           int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            if (data.size() <= position) {
                return v;
            }

            Map<String, String> map = data.get(position);

            // The badge is cached in title_bar's tag, so a recycled row reuses its BadgeView
            // instead of wrapping the view a second time.
            BadgeView badge = (BadgeView) v.findViewById(R.id.title_bar).getTag();
            if (badge == null) {
                badge = new BadgeView(ActivityDaiGuaHao.this, v.findViewById(R.id.title_bar));
                v.findViewById(R.id.title_bar).setTag(badge);
            }
            // Any value other than "0", including a missing one, shows the badge. "0" hides it,
            // which matters for recycled rows that had shown a badge.
            if (!"0".equals(map.get("unread_count"))) {
                badge.setText(map.get("unread_count"));
                badge.setBadgeBackgroundColor(Color.RED);
                badge.setGravity(Gravity.CENTER);
                badge.setTextSize(16);
                badge.show();
            } else {
                badge.hide();
            }
            return v;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivityQiuhaoDetail.class);
        // Converts the row map into a Bundle and adds sfz_guest, so the detail screen receives
        // every field plus the user's id.
        Bundle b = CommonUtils.getIntance().Map2Bundle(data.get(position));
        b.putString("sfz_guest", Const.User.sfzhm);
        intent.putExtras(b);
        startActivity(intent);
    }
}
