/*
 * Serves as a reusable list picker whose behaviour depends on the SelectorMode string passed in
 * the starting intent. Fixed choices come from string arrays, ranking lists from a bundled XML
 * asset read by the mode's Parser, and doctors from a server request. Hospitals and rooms come
 * from a local database, filtered by the search box. The shared list backs the array-based
 * adapters, while c holds the latest database cursor, which item clicks read by position. A pick
 * either returns to the caller through setResult on its own intent or, in the ranking modes, opens
 * another ActivitySelector one level deeper.
 */
package com.evsano.guahao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.mLog;
import com.evsano.guahao.xml.Level1kParser;
import com.evsano.guahao.xml.Level1vParser;
import com.evsano.guahao.xml.Level3kParser;
import com.evsano.guahao.xml.Level3vParser;
import com.evsano.guahao.xml.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择性别/证件类型/省份/排名方式
 * 
 * 搜索 医院/科室(同上)/ 挂号 选择医院/挂号 选择科室
 * 
 */
public class ActivitySelector extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener
{
    /**
     * Backing data for the ArrayAdapter built in the ranking and doctor modes. It is filled in
     * place and the adapter is then notified, so the adapter must be created over this same
     * instance.
     */
    private List<String> list = new ArrayList<String>();
    private EditText mSearchView;
    private ListView lv;
    /**
     * Mode name taken from the intent. Every switch converts it with Const.SelectorMode.get before
     * branching.
     */
    private String type;
    /**
     * Latest cursor from onTextChanged in HOSPITAL or ROOM mode. Its rows line up with the list
     * positions, and onItemClick relies on that.
     */
    private Cursor c;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without the mode extra there is nothing to show, so the screen closes.
        if (getIntent() == null || !getIntent().hasExtra(Const.SelectorMode.class.getSimpleName()))
        {
            finish();
        }
        setContentView(R.layout.activity_selector);
        mSearchView = (EditText) findViewById(R.id.search_view);
        mSearchView.addTextChangedListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        lv = (ListView) findViewById(R.id.listView);
        lv.setOnItemClickListener(this);
        type = getIntent().getStringExtra(Const.SelectorMode.class.getSimpleName());
        if (type == null || Const.SelectorMode.get(type) == null)
        {
            finish();
        }
        mLog.d("360GuaHao", "type : " + type);
        // Chooses the data source for each mode. The title text and the visibility of the search
        // box are also set here.
        switch (Const.SelectorMode.get(type))
        {
            case SEX:
                lv.setAdapter(ArrayAdapter.createFromResource(getApplicationContext(), R.array.sex, R.layout.simple_list_item_1));
                break;
            case CARD_TYPE:
                lv.setAdapter(ArrayAdapter.createFromResource(getApplicationContext(), R.array.idtype, R.layout.simple_list_item_1));
                break;
            case PROVINCE:
                title.setText("选择省份");
                lv.setAdapter(ArrayAdapter.createFromResource(getApplicationContext(), R.array.location, R.layout.simple_list_item_1));
                break;
            case PAIMING_MODE:
                lv.setAdapter(ArrayAdapter.createFromResource(getApplicationContext(), R.array.paiming, R.layout.simple_list_item_1));
                break;
            // For the ranking lists the adapter is attached over the empty list first, then
            // getList fills it from the asset. The v modes pass the title picked at the previous
            // level to their parser.
            case PAIMING_3k:
                lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_item_1, list));
                getList(new Level3kParser());
                break;
            case PAIMING_1k:
                lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_item_1, list));
                getList(new Level1kParser());
                break;
            case PAIMING_3v:
                lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_item_1, list));
                getList(new Level3vParser(getIntent().getStringExtra("title")));
                break;
            case PAIMING_1v:
                lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_item_1, list));
                getList(new Level1vParser(getIntent().getStringExtra("title")));
                break;
            case HOSPITAL:
                title.setText(getIntent().getStringExtra("hospital"));
                mSearchView.setVisibility(View.VISIBLE);
                // Runs the search once with empty text so the full list appears before anything is
                // typed.
                onTextChanged("", 0, 0, 0);
                break;
            case ROOM:
                title.setText(getIntent().getStringExtra("hospital") + " - " + getIntent().getStringExtra("room"));
                mSearchView.setVisibility(View.VISIBLE);
                onTextChanged("", 0, 0, 0);
                break;
            case DOCTOR:
                title.setText("选择医生");
                // The fixed first entry stays at position 0, and the server's doctor names are
                // appended after it.
                list.add("全部医生");
                lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_item_1, list));
                // The department id is URL-encoded, while the hospital id is appended as is.
                String httpUrl = Const.SERVER + "/ticket/doctors?hpid=" + getIntent().getStringExtra("hpid") + "&ksid="
                        + URLEncoder.encode(getIntent().getStringExtra("ksid"));
                AsyncHttpUtils.getIntance().get(httpUrl, new AsyncHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, String content)
                    {
                        super.onSuccess(statusCode, content);
                        mLog.d("360GuaHao", "onSuccess");
                        try
                        {
                            // A null or empty body leaves only the fixed first entry, and so does
                            // a body without "doctor_list". Malformed JSON is only printed.
                            if (content == null || content.isEmpty())
                            {
                                return;
                            }
                            JSONObject o = new JSONObject(content);
                            if (o != null && o.has("doctor_list"))
                            {
                                JSONArray jsonArray = o.getJSONArray("doctor_list");
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    list.add(jsonArray.getString(i));
                                }
                                ((ArrayAdapter<String>) lv.getAdapter()).notifyDataSetChanged();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Replaces list with the strings the given parser reads from the HospitalRecomend.xml asset,
     * logs each one, and refreshes the adapter. Any exception is printed, and the stream is closed
     * in finally whether or not parsing succeeded.
     */
    private void getList(Parser parser)
    {
        InputStream is = null;
        try
        {
            is = getAssets().open("HospitalRecomend.xml");
            list.clear();
            list.addAll(parser.parse(is));
            for (String s : list)
                mLog.d("360GuaHao", s);
            ((ArrayAdapter<String>) lv.getAdapter()).notifyDataSetChanged();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The return modes reuse the starting intent, so the caller gets back its own extras plus
        // the new ones.
        switch (Const.SelectorMode.get(type))
        {
            case SEX:
            case CARD_TYPE:
            case PROVINCE:
                Intent intent = getIntent();
                // The item text is sent under "RESULT", the key ActivityRegister reads in
                // onActivityResult.
                intent.putExtra("RESULT", "" + parent.getItemAtPosition(position));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case PAIMING_MODE:
                intent = new Intent(this, ActivitySelector.class);
                // Position 0 opens the 1k ranking list, and any other position opens the 3k list.
                intent.putExtra(Const.SelectorMode.class.getSimpleName(), position == 0 ? Const.SelectorMode.PAIMING_1k.get()
                        : Const.SelectorMode.PAIMING_3k.get());
                startActivity(intent);
                break;
            case PAIMING_3k:
                intent = new Intent(this, ActivitySelector.class);
                intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.PAIMING_3v.get());
                // The picked text becomes the "title" extra that the 3v or 1v parser receives in
                // onCreate.
                intent.putExtra("title", "" + parent.getItemAtPosition(position));
                startActivity(intent);
                break;
            case PAIMING_1k:
                intent = new Intent(this, ActivitySelector.class);
                intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.PAIMING_1v.get());
                intent.putExtra("title", "" + parent.getItemAtPosition(position));
                startActivity(intent);
                break;
            case HOSPITAL:
                // moveToPosition returns false for a position outside the cursor. In that case
                // nothing is returned and the screen stays open.
                if (c != null && c.moveToPosition(position))
                {
                    intent = getIntent();
                    intent.putExtra("c0hospital", c.getString(c.getColumnIndex("c0hospital")));
                    intent.putExtra("c2hpid", c.getString(c.getColumnIndex("c2hpid")));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case ROOM:
                if (c != null && c.moveToPosition(position))
                {
                    intent = getIntent();
                    intent.putExtra("c1room", c.getString(c.getColumnIndex("c1room")));
                    intent.putExtra("c3ksid", c.getString(c.getColumnIndex("c3ksid")));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case DOCTOR:
                intent = getIntent();
                // The doctor name, or the fixed first entry, is returned under "_id".
                intent.putExtra("_id", "" + parent.getItemAtPosition(position));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * In HOSPITAL and ROOM modes, re-queries the local table on every keystroke and swaps in a new
     * cursor adapter. Other modes ignore text changes.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        mLog.d("360GuaHao", "onQueryTextChange " + s);
        switch (Const.SelectorMode.get(type))
        {
            case HOSPITAL:
                // Matches hospital names that contain the typed text anywhere, so typing "city"
                // searches for "%city%". Grouping by c0hospital gives one row per hospital name.
                c = APP.mCopiedDb.getReadableDatabase().query("FTSdictionary_content", null, "c0hospital LIKE ? ",
                        new String[] { "%" + s + "%" }, "c0hospital", null, null);
                if (c != null)
                {
                    // Hands the cursor to the activity so that it is deactivated and closed along
                    // with the activity's lifecycle.
                    startManagingCursor(c);
                    lv.setAdapter(new SimpleCursorAdapter(getApplicationContext(), R.layout.simple_list_item_1, c, new String[] { "c0hospital" },
                            new int[] { android.R.id.text1 }));
                }
                break;
            case ROOM:
                // Limits rooms to the hospital passed in the "hospital" extra, then filters room
                // names by the typed text in the same way.
                c = APP.mCopiedDb.getReadableDatabase().query("FTSdictionary_content", null, "c0hospital = ? and c1room LIKE ? ",
                        new String[] { getIntent().getStringExtra("hospital"), "%" + s + "%" }, null, null, null);
                if (c != null)
                {
                    startManagingCursor(c);
                    lv.setAdapter(new SimpleCursorAdapter(getApplicationContext(), R.layout.simple_list_item_1, c, new String[] { "c1room" },
                            new int[] { android.R.id.text1 }));
                }
                break;
            default:
                break;
        }
    }
}
