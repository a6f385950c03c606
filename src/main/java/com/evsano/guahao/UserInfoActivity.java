/*
 * Shows the logged-in user's name and ID number above a list of their tickets loaded from the
 * server, and lets them cancel a ticket or log out. onCreate starts a worker thread that calls
 * getGuaHaoInfo into a fresh list and posts the result to the handler. On success the handler
 * replaces the contents of the static tickets list and notifies the adapter. The adapter renders
 * each ticket; rows whose status is "预约成功" get a cancel button that runs cancelTicket on another
 * thread, and a successful cancel makes the handler show a dialog and reload. Network work runs
 * off the main thread, while tickets is read and refilled on the main thread.
 */
package com.evsano.guahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

import com.evsano.guahao.utils.SPUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoActivity extends Activity {
	
	/**
	 * Static, so it outlives this activity and is shared by every instance. It is refilled only on
	 * HANDLE_UPDATE_TICKET_SUCCESS, so a new instance shows what an earlier one left until its
	 * first load finishes.
	 */
	private static ArrayList<Ticket_Detail> tickets=new ArrayList<Ticket_Detail>();
	
	YuYueXinXiAdapter adapter;
	Context mContext;
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfolayout);
		mContext=this;
		
		TextView tv_username=(TextView)this.findViewById(R.id.tv_shiduan);
		TextView tv_sfzhm=(TextView)this.findViewById(R.id.tv_sfzhm);
		
		tv_username.setText(Const.User.truename);
		tv_sfzhm.setText(Const.User.sfzhm);
		
		ListView lv=(ListView)this.findViewById(R.id.lv_guahaoxinxi);
		adapter=new YuYueXinXiAdapter(this);
		lv.setAdapter(adapter);
		
		// The fetch fills a local list rather than tickets, so the adapter never reads a
		// half-built list. Return codes other than success or fail post nothing.
		new Thread() {
			public void run() {
				ArrayList<Ticket_Detail> list = new ArrayList<Ticket_Detail>();
				int return_code = getGuaHaoInfo(list);
				switch (return_code) {
				case Const.RETURN_CODE_SUCCESS:
					handler.obtainMessage(Const.HANDLE_UPDATE_TICKET_SUCCESS, list).sendToTarget();
					break;
				case Const.RETURN_CODE_FAIL:
					handler.sendEmptyMessage(Const.HANDLE_UPDATE_TICKET_FAIL);
					break;
				default:
					break;
				}
			}
		}.start();
		
			
		
		Button btn_logout=(Button)this.findViewById(R.id.bt_sms);
		btn_logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The result code is set before finish so the caller receives it. User data is
				// cleared before it is persisted, so the saved copy is the cleared one.
				setResult(Const.Activity_Jump_Back_UserInfo_Logout_Activity,null);
				APP.login = false;
				Const.User.clear();
				SPUtils.persistUserInfo();
				UserInfoActivity.this.finish();
			}
		});
		
		Button bt_back_userinfo=(Button)this.findViewById(R.id.btn_back_userinfo);
		bt_back_userinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserInfoActivity.this.finish();
			}
		});
	
		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views and tickets. Any what value not matched below ends in the default toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int code = msg.what;
			switch (code) {
			case Const.HANDLE_UPDATE_TICKET_SUCCESS:
				tickets.clear();
				// msg.obj is the ArrayList built by the worker thread in onCreate or in the reload
				// below.
				tickets.addAll((ArrayList<Ticket_Detail>)msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case Const.HANDLE_CANCEL_TICKET_SUCCESS:
				new AlertDialog.Builder(mContext).setTitle("提示")
				.setMessage("取消成功").setPositiveButton("确定",null).show();
				// Reloads after a successful cancel so the row's new status, and its hidden cancel
				// button, show on the next render.
				new Thread() {
					public void run() {
						ArrayList<Ticket_Detail> list = new ArrayList<Ticket_Detail>();
						int return_code = getGuaHaoInfo(list);
						switch (return_code) {
						case Const.RETURN_CODE_SUCCESS:
							handler.obtainMessage(Const.HANDLE_UPDATE_TICKET_SUCCESS, list).sendToTarget();
							break;
						case Const.RETURN_CODE_FAIL:
							handler.sendEmptyMessage(Const.HANDLE_UPDATE_TICKET_FAIL);
							break;
						default:
							break;
						}
					}
				}.start();
				break;
			default:
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Blocks on network I/O, so it must run off the main thread. It appends parsed tickets to list
	 * and returns RETURN_CODE_SUCCESS only when the reply is HTTP 200 and status_code equals it. A
	 * non-200 reply or any exception, such as a missing key, returns RETURN_CODE_FAIL, possibly
	 * after adding some entries, which callers then ignore.
	 */
	private int getGuaHaoInfo(ArrayList<Ticket_Detail> list){
		String httpUrl = Const.SERVER + "/user/show?include_tickets=1&include_book_status=1&session_id="+Const.User.sessionid;
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取出回应字串
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i("guahao",strResult);
				JSONObject result = new JSONObject(strResult);
				// status_code arrives as a string. A non-numeric value throws
				// NumberFormatException, which the last catch turns into RETURN_CODE_FAIL.
				switch (Integer.parseInt(result.getString("status_code"))) {
				case Const.RETURN_CODE_SUCCESS:
					JSONObject tickets_js=result.getJSONObject("tickets");
					JSONArray ticket_list=tickets_js.getJSONArray("ticket_list");
					for(int index=0;index<ticket_list.length();index++){
						JSONObject temp=(JSONObject)ticket_list.get(index);
						temp.getString("sfzhm");
						String eday=temp.getString("eday");
						temp.getString("detail");
						String qhsj=temp.getString("qhsj");
						String hp_name=temp.getString("hp_name");
						String ks_name=temp.getString("ks_name");
						String doctor=temp.getString("doctor");
						String yysbm=temp.getString("yysbm");
						String book_status=temp.getString("book_status");
						String shiduan=temp.getString("shiduan");
						String tid=temp.getString("tid");
						// created_at is in seconds and Date takes milliseconds, so 1500000000
						// becomes 1500000000000. It is then formatted as yyyy-MM-dd in the
						// device's default time zone.
						long time=Long.parseLong(temp.getString("created_at"));
						Log.i("test",Long.toString(time*1000));
						Date date=new Date();
						date.setTime(time*1000);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String date_str=sdf.format(date);
						Ticket_Detail td=new Ticket_Detail();
						td.hpname=hp_name;
						td.doctor=doctor;
						// The visit field joins eday and shiduan with one space.
						td.jiuzhenriqi=eday+" "+shiduan;
						td.quhaoshijian=qhsj;
						td.rmname=ks_name;
						td.tid=tid;
						td.yuyueshibiema=yysbm;
						td.yuyueshijian=date_str;
						// A book_status of "0" gets the first text, widened to the second when
						// eday matches today's date in the same yyyy-MM-dd form. A status other
						// than "0" or "1" leaves yuyuezhuangtai null, and such a row gets no
						// cancel button.
						if(book_status.equalsIgnoreCase("0")){
							td.yuyuezhuangtai="预约已取消";	
							Date date1=new Date();
							String now_str=sdf.format(date1);
							if(now_str.equalsIgnoreCase(eday)){
								td.yuyuezhuangtai="预约已取消或已预约未取号";
							}
						}
						else if(book_status.equalsIgnoreCase("1")){
							td.yuyuezhuangtai="预约成功";
						}
						list.add(td);
					}
					return Const.RETURN_CODE_SUCCESS; 
				default:
					return Const.RETURN_CODE_FAIL;
				}
				
			} else {
				Log.i("", "请求错误!");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit path, including the returns inside the try, so each call's client
			// is shut down.
			httpclient.getConnectionManager().shutdown();
		}
		return Const.RETURN_CODE_FAIL;
	}
	
	/**
	 * Blocking, so it is called from a worker thread. It succeeds only when the reply is HTTP 200,
	 * status_code equals RETURN_CODE_SUCCESS and the returned book_status is "0". Every other
	 * outcome, including exceptions, gives RETURN_CODE_FAIL.
	 */
	private int cancelTicket(String tid){
		String httpUrl = Const.SERVER + "/ticket/cancel?tid="+tid+"&session_id="+Const.User.sessionid;
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取出回应字串
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i("guahao",strResult);
				JSONObject result = new JSONObject(strResult);
				String return_code=result.getString("status_code");
				switch (Integer.parseInt(return_code)) {
				case Const.RETURN_CODE_SUCCESS:
					String book_status=result.getString("book_status");
					if(book_status.equalsIgnoreCase("0")){
						return Const.RETURN_CODE_SUCCESS;
					}
					else{
						return Const.RETURN_CODE_FAIL;
					}
				default:
					return Const.RETURN_CODE_FAIL;
				}
				
			} else {
				Log.i("", "请求错误!");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return Const.RETURN_CODE_FAIL;
		
	}
	
	/**
	 * Reads the outer static tickets list directly, and getCount follows its size. Refilling the
	 * list and then calling notifyDataSetChanged is therefore enough to refresh the view.
	 */
	private class YuYueXinXiAdapter extends BaseAdapter {	
		private LayoutInflater mInflater;			
		private Button cancelTikect;
		private Context mContext;
		public YuYueXinXiAdapter(Context context) {
			mInflater = LayoutInflater.from(context);		
			mContext = context;
		}	
		
		@Override
		public int getCount() {
			return tickets.size() ;
			
		}

		@Override
		public Object getItem(int position) {
			// Returns the position as an Integer, not the ticket itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class ViewHolder {
			TextView tv_hospital;
			TextView tv_room;
			TextView tv_doctor;
			TextView tv_jiuzhenriqi;
			TextView tv_yuyueshibiema;
			TextView tv_yuyueshijian;
			TextView tv_yuyuezhuangtai;
			TextView tv_quhaoshijian;
			Button btn_cancel;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
            // A view is inflated only when none is recycled. The holder is kept in the view's tag
            // so a reused row skips the findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listitemofuserinfolayout, null);
                holder=new ViewHolder();
                holder.tv_hospital=(TextView)convertView.findViewById(R.id.tv_hospital);
                holder.tv_room=(TextView)convertView.findViewById(R.id.tv_room);
                holder.tv_doctor=(TextView)convertView.findViewById(R.id.tv_doctor);
                holder.tv_jiuzhenriqi=(TextView)convertView.findViewById(R.id.tv_jiuzhenriqi);
                holder.tv_yuyueshibiema=(TextView)convertView.findViewById(R.id.tv_yuyuecode);
                holder.tv_yuyueshijian=(TextView)convertView.findViewById(R.id.tv_yuyueshijian);
                holder.tv_yuyuezhuangtai=(TextView)convertView.findViewById(R.id.tv_yuyuezhuangtai);
                holder.tv_quhaoshijian=(TextView)convertView.findViewById(R.id.tv_quhaoshijian);
                holder.btn_cancel=(Button)convertView.findViewById(R.id.btn_cancel);
                convertView.setTag(holder);
			}
            else{
            	holder=(ViewHolder)convertView.getTag();
            }
            holder.tv_hospital.setText(tickets.get(position).hpname);
			holder.tv_room.setText(tickets.get(position).rmname);
			holder.tv_doctor.setText(tickets.get(position).doctor);
			holder.tv_jiuzhenriqi.setText(tickets.get(position).jiuzhenriqi);
			holder.tv_yuyueshibiema.setText(tickets.get(position).yuyueshibiema);
			holder.tv_yuyueshijian.setText(tickets.get(position).yuyueshijian);
			holder.tv_quhaoshijian.setText(tickets.get(position).quhaoshijian);
			holder.tv_yuyuezhuangtai.setText(tickets.get(position).yuyuezhuangtai);
			
			// A recycled row may still show the button from an earlier ticket, so it is hidden
			// before the status check.
			holder.btn_cancel.setVisibility(View.GONE);
			if(tickets.get(position).yuyuezhuangtai=="预约成功"){
				holder.btn_cancel.setVisibility(View.VISIBLE);
				holder.btn_cancel.setText("取消");
				holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tid is read at click time from the position captured when this row
						// was rendered.
						final String tid=tickets.get(position).tid;
						new Thread(){
							public void run(){
								int return_code=cancelTicket(tid);
								switch (return_code) {
								case Const.RETURN_CODE_FAIL:
									handler.sendEmptyMessage(Const.HANDLE_CANCEL_TICKET_FAIL);
									break;
								case Const.RETURN_CODE_SUCCESS:
									handler.sendEmptyMessage(Const.HANDLE_CANCEL_TICKET_SUCCESS);
									break;

								default:
									break;
								}
							}
						}.start();
					}
				});
			}
			else{
				holder.btn_cancel.setVisibility(View.GONE);
			}
										
			return convertView;
		}
		
		
	}

	/**
	 * Display strings for one row, filled only by getGuaHaoInfo.
	 */
	private class Ticket_Detail{
		public String yuyueshijian;
		public String jiuzhenriqi;
		public String quhaoshijian;
		public String hpname;
		public String rmname;
		public String doctor;
		public String yuyueshibiema;
		public String yuyuezhuangtai;
		public String tid;
	}
}
