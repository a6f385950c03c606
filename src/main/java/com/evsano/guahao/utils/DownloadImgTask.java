/*
 * Downloads an image on a background thread and shows it in the ImageView given to the
 * constructor. doInBackground fetches the URL in params[0] with a new HttpClient. Before it reads
 * the body, the response must carry a Set-Cookie header with session_id, and that value is stored
 * in Const.User.sessionid. The body bytes are then decoded and scaled to 200 by 50. onPostExecute
 * sets the bitmap on the UI thread, and a missing cookie, decode failure or I/O error yields null,
 * which leaves the view unchanged.
 */
package com.evsano.guahao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evsano.guahao.Const;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class DownloadImgTask extends AsyncTask<String, Float, Bitmap> {
	private static final String aTag = DownloadImgTask.class.getSimpleName();
	private ImageView imageView;

	public DownloadImgTask(ImageView view) {
		imageView = view;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		mLog.d(aTag, "doInBackground:"+params[0]);
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(params[0]);
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse != null) {//服务器响应正常时
				
				Header[] cookieHeaders = httpResponse.getHeaders("Set-Cookie");
		        // Without a cookie there is no image: the body is never read and the task ends
		        // with null.
		        if(cookieHeaders == null || cookieHeaders.length == 0){
		            return null;
		        }
		        // Only the first Set-Cookie header counts, and only its text before the first ';'.
		        // For example, "Set-Cookie: session_id=abc; path=/" gives "Set-Cookie:
		        // session_id=abc", and splitting that on "session_id=" leaves "abc" at index 1.
		        String[] cookieParts = cookieHeaders[0].toString().split(";");
		        
		        String[] sessionParts = cookieParts[0].split("session_id=");
		        // When that first segment lacks session_id=, the split yields a single part and
		        // null is returned before any body is read.
		        if(sessionParts.length<2 )return null;
		        Const.User.sessionid = sessionParts[1];
		        printHttpResponse(httpResponse);
				HttpEntity httpEntity = httpResponse.getEntity();
				long length = httpEntity.getContentLength();//获取图片总长度字节数
				mLog.d(aTag, "content length="+length);
				is = httpEntity.getContent();
				if (is != null) {// 判断得到的输入流是否有效
					baos = new ByteArrayOutputStream();
					byte buf[] = new byte[128];
					int count = 0;
					int read;
					while ((read = is.read(buf)) != -1) {
						baos.write(buf, 0, read);
						count+=read;
						// Progress is the bytes read so far over the declared content length, so
						// 256 of 1024 bytes publishes 0.25.
						publishProgress(count*1.0f/length);
					}
					mLog.d(aTag, "count="+count+" length="+length);
					byte[] data = baos.toByteArray();
					Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
					// A body that is no image, such as an error page, decodes to null.
					if (result == null)
						return null;
					// The output is always 200 by 50 pixels whatever the source's aspect ratio,
					// and true asks for filtering while scaling.
					return Bitmap.createScaledBitmap(result, 200, 50, true);
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (baos != null)
					baos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Also releases a response body left unread, as on the early returns above.
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	

	@Override
	protected void onPostExecute(Bitmap result) {
		mLog.d(aTag, "onPostExecute");
		if (result != null) {
			imageView.setImageBitmap(result);
		}
	}
	
	/**
	 * Logs each header name and value, then the response params and locale; it affects nothing
	 * else in the task.
	 */
	private void printHttpResponse(HttpResponse httpResponse) {
		Header[] headerArr = httpResponse.getAllHeaders();
		for (int i = 0; i < headerArr.length; i++) {
			Header header = headerArr[i];
			mLog.d(aTag, "name[" +header.getName() + "]" + "value[" + header.getValue() + "]");
		}
		HttpParams resParams = httpResponse.getParams();
		mLog.d(aTag, resParams + "");
		mLog.d(aTag, httpResponse.getLocale() + "");
	}
}
