/*
 * Gathers app-wide helpers behind a lazily built singleton. Network and Wi-Fi checks read from
 * ConnectivityManager through the global APP.context, and format checks test mobile numbers and
 * email addresses. Converters turn org.json arrays and objects into string maps and a map into a
 * Bundle, and DUMPDB copies the private database file to external storage. The shared static date
 * formats are also exposed for reuse.
 */
package com.evsano.guahao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Patterns;

import com.evsano.guahao.APP;
import com.evsano.guahao.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	private static CommonUtils instance = null;
	private static final String TAG = CommonUtils.class.getSimpleName();
	/**
	 * SimpleDateFormat keeps internal state while formatting or parsing, so these shared instances
	 * are meant for one thread at a time.
	 */
	public static DateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
	public static DateFormat yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static DateFormat yyyyMMdd = new SimpleDateFormat("yyyy/MM/dd");
	public static DateFormat MM_dd = new SimpleDateFormat("MM-dd");
	
	private CommonUtils(){};
	
	public synchronized static CommonUtils getIntance() {
		if(instance == null){
			instance = new CommonUtils();
		}
		return instance;
	}
	
	public boolean isNetworkAvailable() {
		
		// The method returns false when the context is null, there is no ConnectivityManager, no
		// network is active, or the active network is not both connected and in the CONNECTED
		// state.
		if(APP.context != null){
			
			ConnectivityManager cm = (ConnectivityManager) APP.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm != null){
				NetworkInfo theNetworkInfo = cm.getActiveNetworkInfo();
				if(theNetworkInfo != null && theNetworkInfo.isConnected() && theNetworkInfo.getState() == NetworkInfo.State.CONNECTED){
					return true;
				}
			}
		}
		// Every false result shows the network-error toast, so even a caller that only tests
		// connectivity produces a message on screen.
		ToastShow.show(R.string.toast_network_error);
		return false;
	}
	
	public boolean isMobile(String phone) {
		// The pattern accepts exactly 11 digits, starting with 1 and then 3, 4, 5 or 8:
		// "13812345678" matches, while "17812345678" and "1381234567" do not. A null phone throws
		// from matcher.
		Pattern pattern = Pattern.compile("^[1][3458][0-9]{9}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}
	
	public static boolean isEmail(String strEmail) {    
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;

		return emailPattern.matcher(strEmail).matches();  
	}
	
	/**
	 * Wifi是否处于开启
	 * @return
	 */
	public boolean isWifiActive() {
		
		if(APP.context != null){
			ConnectivityManager connectivity = (ConnectivityManager) APP.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivity != null){
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						// The type name must equal "WIFI" exactly, and the first connected match
						// returns true.
						if(info[i].getTypeName().equals("WIFI") && info[i].isConnected()){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	public List<Map<String, String>> JArray2List(JSONArray jarray){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		if(jarray != null){
			try {
				// The catch sits outside the loop, so one bad element ends the conversion: the
				// maps built so far are returned and the later elements are dropped.
				for(int i=0;i<jarray.length();i++){
					Map<String,String> map = new HashMap<String,String>();
					JSONObject obj = jarray.getJSONObject(i);
					Iterator iter = obj.keys();
					while(iter != null && iter.hasNext()){
						String key = (String)iter.next();
						// getString turns non-string values into text, so a nested object or array
						// is stored as its JSON text.
						map.put(key, obj.getString(key));
					}
					list.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	
	  /**
	   * 讲JSONArray对象转换为Map类型的List对象
	   * 
	   * @param jArray
	   * @return
	   */
	  public List<Map<String, String>> JSONArray2MapList(JSONArray jArray) {
	    List<Map<String, String>> theResult = new ArrayList<Map<String, String>>();

	    if (jArray != null) {

	      try {
	        for (int i = 0; i < jArray.length(); i++) {
	          // Each element is converted by JSONObject2Map, and a JSONException stops the loop
	          // early, as in JArray2List.
	          theResult.add(JSONObject2Map(jArray.getJSONObject(i)));
	        }
	      } catch (JSONException e) {

	          e.printStackTrace();
	      }
	    }

	    return theResult;
	  }

	  /**
	   * 仅JSONObject对象转换为Map类型的Map对象
	   * 
	   * @param o
	   * @return
	   */
	  public Map<String, String> JSONObject2Map(JSONObject o) {
		  Map<String, String> theResult = new HashMap<String, String>();
	    String key;

	    if (o != null) {
	      Iterator iter = o.keys();

	      try {
	        while (iter.hasNext()) {
	          key = "" + iter.next();
	          // Concatenating with an empty string gives any value its string form, so a JSON null
	          // is stored as "null" and the number 5 as "5".
	          theResult.put(key, "" + o.get(key));
	        }
	      } catch (JSONException e) {

	          e.printStackTrace();
	      }
	    }

	    return theResult;
	  }
	  
	  public Bundle Map2Bundle(Map map){
		  Bundle bundle = new Bundle();
		  if(map != null){
			  Set set = map.entrySet();
			  Iterator iter = set.iterator();
			  Map.Entry e;
			  while(iter != null && iter.hasNext()){
				  e = (Map.Entry) iter.next();
				  // Keys and values both become strings this way, so a null key or value is stored
				  // as "null".
				  bundle.putString(e.getKey()+"", e.getValue()+"");
			  }
		  }
		  return bundle;
	  }
	  
	public void DUMPDB(){
		mLog.d("360GuaHao" , "DB dumping...");
		// This is the same file CopiedDb copies into; if it is missing, the exception is caught
		// and only logged.
		File f = new File(APP.context.getFilesDir().getPath() + File.separator + "database.db");
		FileInputStream fis = null;
		FileOutputStream fos = null;
		
		try{
			fis = new FileInputStream(f);
			fos = new FileOutputStream("/mnt/sdcard/database.db");  
			int ch;  
			// The file is copied one byte per call, which is slow for a large database.
			while((ch = fis.read()) != -1){  
			  fos.write(ch);  
			}  
			fos.flush();
			mLog.d("360GuaHao" , "DB dump OK");
		}catch(Exception e){
			e.printStackTrace();
			mLog.d("360GuaHao" , "DB dump ERROR : " + e.getMessage());
		}finally{
			try {
				if(fos != null)fos.close();
				if(fis != null)fis.close();
			} catch (IOException e) {}
		}
	}
}
