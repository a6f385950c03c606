/*
 * Looks up the hospital and department ids for the "hospital" and "room" extras in the local
 * HospitalDatabase, then shows a non-cancelable progress dialog while a background thread fetches
 * the doctor list over HTTP. The thread posts one Message to handler, with the return code as what
 * and the parsed list as obj. On the main thread, handler dismisses the dialog and either refills
 * the shared doctors list and refreshes the adapter, or shows a toast. Tapping a row returns that
 * name as the "doctor" extra with result code Const.Activity_Jump_Back_ChooseDoctor_Activity and
 * finishes.
 */
package com.evsano.guahao;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseDoctorActivity extends ListActivity {
	Context mContext;
	String hpid,ksid;
	/**
	 * Backs the ArrayAdapter directly and is changed only inside handler, so every mutation
	 * happens on the main thread that the list view reads from.
	 */
	private ArrayList<String> doctors = new ArrayList<String>();
	ProgressDialog dialog;
	ListAdapter adapter;
	/**
	 * Created during field initialization, so it binds to the looper of the thread constructing
	 * the activity, which is the main thread.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {   
        	super.handleMessage(msg);
        	// Dismissed before checking the outcome, so the non-cancelable dialog closes on
        	// success and on failure alike.
        	dialog.dismiss();
        	int what = msg.what;
        	switch(what){
        		// Any what value other than RETURN_CODE_SUCCESS, including the initial return_code
        		// left when the request or parse fails, takes the toast branch.
        		case Const.RETURN_CODE_SUCCESS:
        			doctors.clear();
        			doctors.addAll((ArrayList<String>) msg.obj);
        			((BaseAdapter) adapter).notifyDataSetChanged();
        			break;
        		default:
        			Toast.makeText(mContext ,
        					"网络错误", Toast.LENGTH_SHORT).show();	
        			break;
        	}
        }
	};
	@Override
    public void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        String hospital = intent.getStringExtra("hospital");
        String room = intent.getStringExtra("room");
        
        HospitalDatabase mDatabase = new HospitalDatabase(this);
        Cursor c = mDatabase.getHpidAndKsid(hospital, room);
        // Only the first matching row is used; if the query returns no rows, the cursor sits past
        // the end and getString throws.
        c.moveToNext();
        hpid = c.getString(c.getColumnIndex("hpid"));
        ksid = c.getString(c.getColumnIndex("ksid"));
        c.close();
        dialog = new ProgressDialog(this);
        dialog.setTitle("数据加载中...");
		dialog.setMessage("请稍后");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		
        // The adapter wraps doctors itself rather than a copy, so the in-place clear and addAll in
        // handler appear after notifyDataSetChanged.
        setListAdapter(new ArrayAdapter<String>(ChooseDoctorActivity.this, android.R.layout.simple_list_item_1, doctors ));      
        adapter = getListAdapter();
        getListView().setTextFilterEnabled(true);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				String doctor = doctors.get(position);
				Intent intent = new Intent();
				intent.putExtra("doctor", doctor);
			    setResult(Const.Activity_Jump_Back_ChooseDoctor_Activity,intent);
			    ChooseDoctorActivity.this.finish();
			}
		}); 
        new Thread() {
        	public void run()
        	{
        		ArrayList<String> list = new ArrayList<String>();
        		int return_code = getDoctors(list);
        		// obtainMessage(what, obj) carries both the code and the list to the main-thread
        		// handler in one message.
        		handler.obtainMessage(return_code, list).sendToTarget();
        	}
        	private int getDoctors(ArrayList<String> list){
        		int return_code = 0;
        		// Spaces become %20 so the query string forms a valid URI, e.g. "a b" becomes
        		// "a%20b"; the result is written back to the ksid field.
        		ksid = ksid.replace(" ", "%20");
        		String httpUrl = Const.SERVER + "/ticket/doctors?hpid="+hpid+"&ksid="+ksid;
        		Log.i("httpUrl", httpUrl);
        		HttpGet httpRequest = new HttpGet(httpUrl);
        		HttpClient httpclient = new DefaultHttpClient();
        		try{
	   	            HttpResponse httpResponse = httpclient.execute(httpRequest);
	   	            String strResult = EntityUtils.toString(httpResponse.getEntity());	   	         
	   	            Log.i("guahao",strResult);
	   	            JSONObject result = new JSONObject(strResult);
	   	            String return_code_str = result.getString("status_code");
	   	            // A non-numeric status_code throws NumberFormatException, which the last catch
	   	            // absorbs, leaving return_code at 0.
	   	            switch(Integer.parseInt(return_code_str)){
	   	            	case Const.RETURN_CODE_SUCCESS:
	   	            		JSONArray jsonArray = result.getJSONArray("doctor_list");
	   	            		// The fixed entry goes first, so the server's doctor at index i
	   	            		// appears at list position i + 1.
	   	            		list.add("全部医生");
	   	            		for(int index = 0; index < jsonArray.length(); index++)
		                    {
		                        list.add(jsonArray.getString(index));
		                    }
	   	            		// Set only after the whole array has been copied, so an exception
	   	            		// part-way leaves the code unchanged and handler discards the partial
	   	            		// list.
	   	            		return_code = Const.RETURN_CODE_SUCCESS;
	   	            		break;
	   	            }
        		}catch (ClientProtocolException e){
	   	        	e.printStackTrace();
	   	        }catch (IOException e){
	   	        	e.printStackTrace();
	   	        }catch(Exception e){
	   	        	e.printStackTrace();
	   	        }finally{
	   	        	// Runs on every path, including after a caught exception, so the client's
	   	        	// connections are released before returning.
	   	        	httpclient.getConnectionManager().shutdown();
	   	        }
        		return return_code;
        	}
        }.start();
    }
}
