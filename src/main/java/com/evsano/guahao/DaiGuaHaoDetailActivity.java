/*
 * Shows one request passed in through Intent extras and, below it, a list of sellers fetched from
 * the server, each row with a call button. onCreate copies the extras into qiuhao_detail and fills
 * the header views, then starts a background thread that runs getSellerInfo. The result reaches
 * the main thread as a Message to handler, which replaces the static sellerList and refreshes the
 * adapter. The delete button runs deleteBuyerInfo on another thread; on success, handler sets a
 * result code and finishes so the calling screen reloads. The network methods block, so they run
 * only on worker threads and pass data back only through handler.
 */
package com.evsano.guahao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class DaiGuaHaoDetailActivity extends Activity {
	
	/**
	 * Created in onCreate before either network thread starts, so handler can always call
	 * notifyDataSetChanged on it.
	 */
	QiuHaoDetailAdapter adapter;
	QiuHao_Detail qiuhao_detail=new QiuHao_Detail();
	Context mContext;
	
	/**
	 * Static, so every instance of this activity shares it and it keeps its rows after one is
	 * destroyed. It is changed only in handler on the main thread, where the adapter also reads
	 * it.
	 */
	private static ArrayList<Seller_Detail> sellerList=new ArrayList<Seller_Detail>();

	/**
	 * Binds sellerList rows to listitemofqiuhaodetail views and recomputes each seller's rating
	 * percentage on every bind.
	 */
	private class QiuHaoDetailAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Button cancelTikect;
		private Context mContext;

		public QiuHaoDetailAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return sellerList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a Seller_Detail; row data is read straight
			// from sellerList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a new row view is inflated and given a click listener. A recycled view reuses
			// the ViewHolder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listitemofqiuhaodetail, null);
				holder = new ViewHolder();
				holder.tv_guahaoyuan=(TextView)convertView.findViewById(R.id.tv_guahaoyuan);
				holder.tv_haopinglv=(TextView)convertView.findViewById(R.id.tv_haopinglv);
				holder.tv_baojia=(TextView)convertView.findViewById(R.id.tv_baojia);
				holder.btn_makecall=(Button)convertView.findViewById(R.id.btn_makecall);
				// There is one listener per row view, so it cannot capture position: the same view
				// is later rebound to other rows.
				holder.btn_makecall.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// 行视图会被复用，位置从按钮的tag中取
						int clicked=(Integer)v.getTag();
						// ACTION_CALL places the call directly instead of only opening the dialer.
						Intent phoneIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + sellerList.get(clicked).phonenumber));
						((Activity) mContext).startActivity(phoneIntent);
					}
					
				});
				convertView.setTag(holder);				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// This runs on every bind, including recycled views, so the listener above always
			// reads the row currently shown.
			holder.btn_makecall.setTag(position);
			
	        // Both counts arrive as strings from the JSON. parseInt throws NumberFormatException
	        // on a non-numeric value, and the exception propagates out of getView.
	        int haoping=Integer.parseInt(sellerList.get(position).haoping);
	        int chaping=Integer.parseInt(sellerList.get(position).chaping);
	        int haopinglv=0;
	        String haopinglv_str = null;
	        // A haoping of zero gives 0 without any division, which also covers both counts being
	        // 0.
	        if(haoping==0){
	        	haopinglv_str = "0";
	        }
	        else{
	        	// Integer division truncates. For example, haoping 3 and chaping 1 give 300/4 =
	        	// 75; haoping 1 and chaping 2 give 100/3 = 33.
	        	haopinglv=((haoping*100)/(haoping+chaping));
		        haopinglv_str=Integer.toString(haopinglv);
	        }
	        
	        
			holder.tv_guahaoyuan.setText(sellerList.get(position).seller_name);
			holder.tv_haopinglv.setText(haopinglv_str+"%");
			holder.tv_baojia.setText(sellerList.get(position).baojia+"元");
			
			return convertView;

		}

		class ViewHolder {
			TextView tv_guahaoyuan, tv_haopinglv,tv_baojia;
			Button btn_makecall;
		}

	}

	/**
	 * The adapter is attached before the seller thread starts, and the extras are read before the
	 * header views are filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiuhaodetail);
		mContext=this;
		
		ListView lv=(ListView)findViewById(R.id.lv_qiuhaodetail);
		adapter=new QiuHaoDetailAdapter(this);
		lv.setAdapter(adapter);
		
		//获得上一个界面传过来的intent
		Intent intent=getIntent();
		// These keys must match the ones DaiGuaHaoService puts; getStringExtra gives null for a
		// missing key.
		qiuhao_detail.hpname=intent.getStringExtra("hpname");
		qiuhao_detail.qiuhaoxinxi=intent.getStringExtra("qiuhaoxinxi");
		qiuhao_detail.qiuhaodate=intent.getStringExtra("qiuhaodate");
		qiuhao_detail.kaijia=intent.getStringExtra("qiuhaokaijia");
		qiuhao_detail.liuyan=intent.getStringExtra("qiuhaoliuyan");
		qiuhao_detail.truename=intent.getStringExtra("truename");
		qiuhao_detail.sfzhm=intent.getStringExtra("sfzhm");
		qiuhao_detail.phonenumber=intent.getStringExtra("phonenumber");
		
		TextView tv_hospital=(TextView)findViewById(R.id.tv_hospital_qiuhaodetail);
		TextView tv_qiuhaoxinxi=(TextView)findViewById(R.id.tv_qiuhaoxinxi);
		TextView tv_qiuhaoshijian=(TextView)findViewById(R.id.tv_qiuhaoshijian);
		TextView tv_qiuhaokaijia=(TextView)findViewById(R.id.tv_qiuhaokaijia);
		TextView tv_qiuhaoliuyan=(TextView)findViewById(R.id.tv_qiuhaoliuyan);
		Button btn_back_qiuhaodetail=(Button)findViewById(R.id.btn_back_qiuhaodetail);
		btn_back_qiuhaodetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击回退按钮
				finish();
			}
		});
		
		Button btn_deleteqiuhao=(Button)findViewById(R.id.btn_deleteqiuhao);
		// The delete makes a blocking HTTP call, so it runs on a new thread and reaches the UI
		// only through handler.
		btn_deleteqiuhao.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//点击删除求号
				new Thread(){
					@Override
					public void run(){
						int return_code=deleteBuyerInfo();
						// deleteBuyerInfo returns only these two codes, so exactly one message is
						// sent.
						switch(return_code){
						case Const.RETURN_CODE_SUCCESS:
							handler.sendEmptyMessage(Const.HANDLE_UPDATE_BUYERINFO_SUCCESS);
							break;
							
						case Const.RETURN_CODE_FAIL:
							handler.sendEmptyMessage(Const.HANDLE_UPDATE_BUYERINFO_FAIL);
							break;
						}
					}
				}.start();
				
				
			}
			
		});
		
		
		
		tv_hospital.setText(qiuhao_detail.hpname);
		tv_qiuhaoxinxi.setText(qiuhao_detail.qiuhaoxinxi);
		tv_qiuhaoshijian.setText(qiuhao_detail.qiuhaodate);
		
		// kaijia holds a code: 0 to 3 become 50, 100, 200 and 300 yuan, and any other integer
		// shows as 0. A null or non-numeric extra makes parseInt throw here.
		int kaijia_int=Integer.parseInt(qiuhao_detail.kaijia);
		switch(kaijia_int){
		case 0:
			qiuhao_detail.kaijia="50元";
			break;
			
		case 1:
			qiuhao_detail.kaijia="100元";
			break;
			
		case 2:
			qiuhao_detail.kaijia="200元";
			break;
			
		case 3:
			qiuhao_detail.kaijia="300元";
			break;
			
		default:
			qiuhao_detail.kaijia="0元";
			break;
		}
		
		tv_qiuhaokaijia.setText(qiuhao_detail.kaijia);
		tv_qiuhaoliuyan.setText(qiuhao_detail.liuyan);
		
		//获得网络上报价的代挂号源列表
		new Thread(){
			@Override
			public void run(){
				// A fresh list is filled on the worker thread and handed over whole, so sellerList
				// is never touched off the main thread.
				ArrayList<Seller_Detail> list=new ArrayList<Seller_Detail>();
				int return_code=getSellerInfo(list);
				switch(return_code){
				case Const.RETURN_CODE_SUCCESS:
					handler.obtainMessage(Const.HANDLE_UPDATE_SELLERINFO_SUCCESS, list).sendToTarget();
					break;
					
				case Const.RETURN_CODE_FAIL:
					handler.sendEmptyMessage(Const.HANDLE_UPDATE_SELLERINFO_FAIL);
					break;
				}
			}
		}.start();
		
		
	}
	
	
	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so messages are handled on that thread's looper. An unknown what value shows a generic
	 * network-error toast.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int code=msg.what;
			switch(code){
			
			case Const.HANDLE_UPDATE_SELLERINFO_SUCCESS:
				// Clearing first makes a repeated fetch replace the rows instead of appending to
				// them.
				sellerList.clear();
				sellerList.addAll((ArrayList<Seller_Detail>)msg.obj);
				adapter.notifyDataSetChanged();
				break;
				
			case Const.HANDLE_UPDATE_SELLERINFO_FAIL:
				Toast.makeText(mContext, "更新列表失败", Toast.LENGTH_SHORT).show();
				break;
				
			case Const.HANDLE_UPDATE_BUYERINFO_SUCCESS:
				// DaiGuaHaoService.onActivityResult checks for this result code and reloads its
				// request list when it sees it.
				setResult(Const.Activity_Jump_Back_DaiGuaHaoService_Activity);
				finish();				
				break;
				
			case Const.HANDLE_UPDATE_BUYERINFO_FAIL:
				Toast.makeText(mContext, "更新列表失败", Toast.LENGTH_SHORT).show();
				break;
				
			default:
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	
	
	
	
	
	/*************************************请求网络的函数***********************************/	
	private int deleteBuyerInfo(){
		// Identifies the record by the logged-in user's Const.User.sfzhm, not by any field of
		// qiuhao_detail.
		String httpUrl = Const.SERVER + "/seller/deletebuyerInfo?sfz_guest="+Const.User.sfzhm;
		//创建HttpRequest对象
		HttpGet httpRequest = new HttpGet(httpUrl);		

		//取得HttpClient对象
		HttpClient httpclient = new DefaultHttpClient();
		// Returns RETURN_CODE_SUCCESS only when the HTTP status is 200 and status_code parses to
		// RETURN_CODE_SUCCESS. A non-200 status, any other status_code, or any exception falls
		// through to RETURN_CODE_FAIL.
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
                //成功失败标志位
                String return_code=result.getString("status_code");
                
                switch (Integer.parseInt(return_code)) {
                case Const.RETURN_CODE_SUCCESS:
                	//删除求号成功
                	return Const.RETURN_CODE_SUCCESS;

                default:
                	//删除求号失败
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
			// Runs on every exit, including the returns inside the switch. It releases this call's
			// connections, since each call creates its own client.
			httpclient.getConnectionManager().shutdown();
		}
		return Const.RETURN_CODE_FAIL;
	}
	
	
	
	//获得挂号员列表的具体信息
	private int getSellerInfo(ArrayList<Seller_Detail> list){
		// Fills the caller's list in place. If parsing fails part way, the list may already hold
		// some entries, but the caller uses it only on success.
		String httpUrl = Const.SERVER + "/seller/getallsellerInfo?sfz_guest="+Const.User.sfzhm;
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
                	//更新成功
                	JSONArray seller_info_list=result.getJSONArray("seller_info_list");
                    // Each element must carry all five keys. getString throws on a missing one,
                    // which aborts the whole parse and yields RETURN_CODE_FAIL.
                    for(int i=0;i<seller_info_list.length();i++){
                    	JSONObject temp=(JSONObject)seller_info_list.get(i);
                    	String baojia=temp.getString("baojia");
                    	String seller_phonenumber=temp.getString("seller_phonenumber");
                    	String seller_name=temp.getString("seller_name");
                    	String haoping=temp.getString("haoping");
                    	String chaping=temp.getString("chaping");
                    	
                    	Seller_Detail sd=new Seller_Detail();
                    	sd.baojia=baojia;
                    	sd.phonenumber=seller_phonenumber;
                    	sd.seller_name=seller_name;
                    	sd.haoping=haoping;
                    	sd.chaping=chaping;
                    	list.add(sd);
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
			httpclient.getConnectionManager().shutdown();
		}
		return Const.RETURN_CODE_FAIL;
		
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
	 * Filled only from the Intent extras in onCreate. kaijia is overwritten with its display text
	 * once the code has been parsed.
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
	
	/**
	 * One entry parsed from seller_info_list. All fields stay as the server's strings; haoping and
	 * chaping are parsed only when a row is bound.
	 */
	private class Seller_Detail{
		String seller_name;
		String baojia;
		String haoping;
		String chaping;
		String phonenumber;
	}

	
}
