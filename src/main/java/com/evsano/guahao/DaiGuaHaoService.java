/*
 * Lists the logged-in user's requests fetched from the server and opens a detail screen for the
 * one tapped. When Const.User.sfzhm is set, onCreate starts a thread running getQiuHaoInfo. Its
 * list reaches handler on the main thread, which replaces the static qiuhaoList and refreshes the
 * adapter. Tapping a row copies its fields into extras for DaiGuaHaoDetailActivity, and the add
 * button opens ApplyQiuHaoActivity. Both screens are started for a result, and onActivityResult
 * fetches the list again when either returns one of two known result codes.
 */
package com.evsano.guahao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DaiGuaHaoService extends Activity {
	
	Context mContext;
	DaiGuaHaoXinXiAdapter adapter;
	/**
	 * Set from the response's unread_count_total on the worker thread during each successful
	 * fetch.
	 */
	String unread_count_total;	
	
	/**
	 * Static, so rows from an earlier instance remain when the activity is created again. onCreate
	 * relies on this to tell whether the user already has a request.
	 */
	private static ArrayList<QiuHao_Detail> qiuhaoList=new ArrayList<QiuHao_Detail>();

	/**
	 * Shows hospital, info and date for each entry in qiuhaoList, reusing row views through
	 * ViewHolder tags.
	 */
	private class DaiGuaHaoXinXiAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Button cancelTikect;
		private Context mContext;

		public DaiGuaHaoXinXiAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return qiuhaoList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a QiuHao_Detail; row data is read straight from
			// qiuhaoList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a new row view is inflated and has its TextViews looked up. A recycled view
			// reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listitemofdaiguahao, null);
				holder = new ViewHolder();
				holder.tv_hopsital=(TextView)convertView.findViewById(R.id.tv_hospital_daiguahao);
				holder.tv_qiuhaodate=(TextView)convertView.findViewById(R.id.tv_daiguahaodate);
				holder.tv_qiuhaoxinxi=(TextView)convertView.findViewById(R.id.tv_daiguahaoxinxi);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_hopsital.setText(qiuhaoList.get(position).hpname);
			holder.tv_qiuhaoxinxi.setText(qiuhaoList.get(position).qiuhaoxinxi);
			holder.tv_qiuhaodate.setText(qiuhaoList.get(position).qiuhaodate);
			return convertView;

		}

		class ViewHolder {
			TextView tv_hopsital, tv_qiuhaodate, tv_qiuhaoxinxi;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daiguahaolayout);
		mContext=this;
		
		ListView lv_daiguahao=(ListView)findViewById(R.id.lv_daiguahao);
		adapter=new DaiGuaHaoXinXiAdapter(this);
		lv_daiguahao.setAdapter(adapter);
		// Reads qiuhaoList at the tapped position. The extra keys must match those
		// DaiGuaHaoDetailActivity reads, such as qiuhaokaijia for kaijia and qiuhaoliuyan for
		// liuyan.
		lv_daiguahao.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 点击后跳到另一个页面，显示更多的求号信息及代挂号源报价
				Intent intent=new Intent(DaiGuaHaoService.this, DaiGuaHaoDetailActivity.class);
				intent.putExtra("hpname", qiuhaoList.get(position).hpname);
				intent.putExtra("qiuhaoxinxi", qiuhaoList.get(position).qiuhaoxinxi);
				intent.putExtra("qiuhaodate", qiuhaoList.get(position).qiuhaodate);
				intent.putExtra("qiuhaokaijia", qiuhaoList.get(position).kaijia);
				intent.putExtra("qiuhaoliuyan", qiuhaoList.get(position).liuyan);
				intent.putExtra("truename", qiuhaoList.get(position).truename);
				intent.putExtra("sfzhm", qiuhaoList.get(position).sfzhm);
				intent.putExtra("phonenumber", qiuhaoList.get(position).phonenumber);
				// After a delete, the detail screen sets
				// Activity_Jump_Back_DaiGuaHaoService_Activity, and onActivityResult reloads on
				// that code.
				startActivityForResult(intent, Const.Activity_Jump_To_QiuHaoDetail_Activity);
			}});
		
		
    	  // A null or empty sfzhm counts as not logged in, so the fetch is skipped. A non-empty
    	  // static list at this point means entries survived from a previous instance, so the
    	  // one-request notice is shown before refreshing.
    	  if(Const.User.sfzhm!=null&&!Const.User.sfzhm.equals("")){
    		  if(qiuhaoList.size()!=0){
    			  Toast.makeText(this, "每个用户每次只能求号一次", Toast.LENGTH_SHORT).show();
    		  }
    		  //获得求号列表
    			new Thread(){
    				@Override
    				public void run(){
    					ArrayList<QiuHao_Detail> list=new ArrayList<QiuHao_Detail>();
    					int return_code=getQiuHaoInfo(list);
    					switch(return_code){
    					case Const.RETURN_CODE_SUCCESS:
    						handler.obtainMessage(Const.HANDLE_UPDATE_QIUHAO_SUCCESS, list).sendToTarget();
    						break;
    						
    					case Const.RETURN_CODE_FAIL:
    						handler.sendEmptyMessage(Const.HANDLE_UPDATE_QIUHAO_FAIL);
    						break;
    					}
    				}
    			}.start();				  
    	  }
    	  else{
    		  Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
    	  }
		
		
		Button btn_back_daiguahao=(Button)findViewById(R.id.btn_back_daiguahao);
		btn_back_daiguahao.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btn_add_qiuhao=(Button)findViewById(R.id.btn_add_qiuhao);
		btn_add_qiuhao.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The login state is checked again when the button is tapped rather than reusing
				// the onCreate result.
				if(Const.User.sfzhm!=null&&!Const.User.sfzhm.equals("")){
					Intent intent=new Intent(DaiGuaHaoService.this, ApplyQiuHaoActivity.class);
					startActivityForResult(intent, Const.Activity_Jump_To_AddQiuHao_Activity);
				}
				else{
					Toast.makeText(mContext, "用户未登录", Toast.LENGTH_SHORT).show();
				}				
			}			
		});
		
		
	
	}
	
	
	/**
	 * Runs on the main thread, which is the only place qiuhaoList is modified. An unrecognised
	 * message code shows a generic network-error toast.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int code=msg.what;
			switch(code){
			case Const.HANDLE_UPDATE_QIUHAO_SUCCESS:
				// Clearing first makes each fetch replace the list rather than append to it.
				qiuhaoList.clear();
				qiuhaoList.addAll((ArrayList<QiuHao_Detail>)msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case Const.HANDLE_UPDATE_QIUHAO_FAIL:
				Toast.makeText(mContext, "更新列表失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	
	//获得求号列表的具体信息(通知+求号最原始的信息)
	private int getQiuHaoInfo(ArrayList<QiuHao_Detail> list){
		// Returns RETURN_CODE_SUCCESS only on HTTP 200 plus a status_code equal to
		// RETURN_CODE_SUCCESS. Every other path, including any exception, returns
		// RETURN_CODE_FAIL.
		String httpUrl = Const.SERVER + "/seller/getbuyerselfInfo?sfz_guest="+Const.User.sfzhm;
		//创建HttpRequest对象
		HttpGet httpRequest = new HttpGet(httpUrl);		

		//取得HttpClient对象
		HttpClient httpclient = new DefaultHttpClient();
		try
		{
			//请求HttpClient，取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			//若状态码为200 ok
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				//取出响应字符串
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i("guahao", strResult);
				JSONObject result=new JSONObject(strResult);
                String return_code=result.getString("status_code");
                
                switch (Integer.parseInt(return_code)) {
                case Const.RETURN_CODE_SUCCESS:                	
                	// Written on the worker thread before the list is handed to handler.
                	unread_count_total=result.getString("unread_count_total");
                	JSONArray buyer_info_list=result.getJSONArray("buyer_info_list");
                    for(int i=0;i<buyer_info_list.length();i++){ 
                    	// All twelve keys are read with getString, so any missing key throws,
                    	// aborts the loop and makes the whole call fail.
                    	JSONObject temp=(JSONObject)buyer_info_list.get(i);                    		
                    	
                    	//获得buyerinfo的各个要素
                    	String hospital=temp.getString("hospital");
                    	String doctor=temp.getString("doctor");
                    	String time=temp.getString("time");
                    	String liuyan=temp.getString("liuyan");
                    	String qiuhao_type=temp.getString("qiuhao_type");
                    	String unread_count=temp.getString("unread_count");
                    	String keshi=temp.getString("keshi");
                    	String sfz_guest=temp.getString("sfz_guest");
                    	String phonenumber_guest=temp.getString("phonenumber_guest");
                    	String zhuanjia=temp.getString("zhuanjia");
                    	String username_guest=temp.getString("username_guest");
                    	String kaijia=temp.getString("kaijia");
                    	
                    	QiuHao_Detail qd=new QiuHao_Detail();
                    	qd.hpname=hospital;
                    	qd.kaijia=kaijia;
                    	qd.liuyan=liuyan;
                    	qd.qiuhaodate=time;
                    	qd.sfzhm=sfz_guest;
                    	qd.truename=username_guest;
                    	qd.unread_count=unread_count;
                    	qd.phonenumber=phonenumber_guest;
                    	
                    	// qiuhaoxinxi depends on qiuhao_type, compared ignoring case.
                    	// QIUHAO_TYPE_ZHUANJIA gives the zhuanjia field; QIUHAO_TYPE_KESHI gives
                    	// keshi followed directly by doctor. Any other type leaves it null, and
                    	// the row then shows empty text.
                    	if(qiuhao_type.equalsIgnoreCase(Const.QIUHAO_TYPE_ZHUANJIA)){
                    		qd.qiuhaoxinxi=zhuanjia;
                    	}
                    	else if(qiuhao_type.equalsIgnoreCase(Const.QIUHAO_TYPE_KESHI)){
                    		qd.qiuhaoxinxi=keshi+doctor;
                    	}
                    	list.add(qd);
                    } 
                	
                	return Const.RETURN_CODE_SUCCESS;
                	
                default:
                	//更新失败
                	return Const.RETURN_CODE_FAIL;
                }			
			}
			else
			{
				Log.i("", "请求错误!");
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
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
			// Runs on every exit, including the returns in the switch, and shuts down the client
			// created for this call.
			httpclient.getConnectionManager().shutdown();
		}
		return Const.RETURN_CODE_FAIL;
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode rather than requestCode, so these two result codes trigger a
		// reload whichever screen returned them. Other result codes leave the list as it is.
		switch(resultCode){
		case Const.Activity_Jump_Back_DaiGuaHaoService_Activity:
		case Const.Activity_Jump_Back_AddQiuHao_Activity:
			//获得求号列表
			new Thread(){
				@Override
				public void run(){
					// The same worker-thread pattern as in onCreate, so qiuhaoList changes only in
					// handler.
					ArrayList<QiuHao_Detail> list=new ArrayList<QiuHao_Detail>();
					int return_code=getQiuHaoInfo(list);
					switch(return_code){
					case Const.RETURN_CODE_SUCCESS:
						handler.obtainMessage(Const.HANDLE_UPDATE_QIUHAO_SUCCESS, list).sendToTarget();
						break;
						
					case Const.RETURN_CODE_FAIL:
						handler.sendEmptyMessage(Const.HANDLE_UPDATE_QIUHAO_FAIL);
						break;
					}
				}
			}.start();
			break;
		}
	}
		
	/**
	 * The lifecycle overrides only call through to super.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
		
	/**
	 * Same fields as the class in DaiGuaHaoDetailActivity; here unread_count is also filled from
	 * the response.
	 */
	private class QiuHao_Detail{		
		String hpname;
		String qiuhaoxinxi;
		String qiuhaodate;
		//开价(0-50 1-100 2-200 3-300)
		String kaijia;
		String liuyan;
		//真实姓名
		String truename;
		//未读消息
		String unread_count;
		//身份证号码
		String sfzhm;
		String phonenumber;
	}

}
