/*
 * Shows a web page in a WebView and, when the page starts a download, fetches the file itself on a
 * background AsyncTask, writes it to external storage as temp.apk, and opens it with a VIEW intent
 * whose MIME type comes from the file suffix. Progress goes from writeToSDcard on the worker
 * thread, as Messages, to the handler on the main thread. The handler updates both a horizontal
 * ProgressDialog and a notification with id 1. onCreate must build the dialog and the notification
 * before any download can start, and onDestroy unregisters the receiver and cancels the task.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.service.LoadNotifictionLisener;
import com.jaltaren.swipe.activity.ChenActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadWeb extends ChenActivity implements View.OnClickListener{
	
	private WebView webView;
	private TextView back;
	private TextView titleText;
	private RelativeLayout load;
	private FileLoadTask task;
	private ProgressDialog progress;
	/**
	 * Length reported by the HTTP entity, set on the worker thread just before writeToSDcard reads
	 * it; zero or a negative value means the size is unknown.
	 */
	private long fileLength;
	/**
	 * Built once in NotifictionInit, then edited in place both from the worker thread on errors
	 * and from the handler; every notify uses id 1, so each update replaces the same entry.
	 */
	private Notification mNotification;
	private NotificationManager mnManager;
	private LoadNotifictionLisener lisener;
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_view);
		back = (TextView) findViewById(R.id.help_view_title).findViewById(R.id.jaltaren_left_but);
		titleText = (TextView) findViewById(R.id.help_view_title).findViewById(R.id.jaltaren_title);
		webView = (WebView) findViewById(R.id.help_webview);
		load = (RelativeLayout)findViewById(R.id.help_loading_rela);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new myWebCrom());
		webView.requestFocus();
		// Downloads started by the page go to myWebviewLoadListener instead of the system, so they
		// run through FileLoadTask.
		webView.setDownloadListener(new myWebviewLoadListener());
		webView.setWebViewClient(new myWebviewClient());
		Intent intent = getIntent();
		titleText.setText(intent.getStringExtra("title"));
		// The page address and title come from the launching intent's "path" and "title" extras.
		webView.loadUrl(intent.getStringExtra("path"));

		back.setOnClickListener(this);
		// The dialog must exist before the first download, since onDownloadStart configures and
		// shows it.
		progress = new ProgressDialog(this);
		Intent mIntent = new Intent("com.jaltaren.notice");
		NotifictionInit(mIntent);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		regisetBroadcast();
	}
	private void NotifictionInit(Intent mIntent){
		// Tapping the notification broadcasts the given intent; updataPendingIntent reuses request
		// code 1 to replace it.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 1, mIntent, 1);  
		mnManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification(R.drawable.icon, "正在下载...", System.currentTimeMillis());  
		mNotification.contentView = new RemoteViews(getPackageName(),R.layout.notifiction_style);  
		// Ongoing while the download runs; the completion and error paths switch it to
		// auto-cancel.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.contentIntent = mPendingIntent;
	}
	private void updataPendingIntent(Intent mIntent){
		// Used on completion, so a tap broadcasts "com.jaltaren.complete" instead of
		// "com.jaltaren.notice".
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 1, mIntent, 1);  
		mNotification.contentIntent = mPendingIntent;
	}
	private void regisetBroadcast(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltaren.notice");
		filter.addAction("com.jaltaren.complete");
		lisener = new LoadNotifictionLisener();
		registerReceiver(lisener, filter);
	}

	/**
	 * 写入SD
	 * @param FileName 文件名称
	 * @param is 流
	 */
	public void writeToSDcard(String FileName,InputStream is){
		Log.e("TAG", FileName);
		// Without mounted external storage, nothing is written and no progress message is sent.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File sdCard = Environment.getExternalStorageDirectory();//获取存储卡目录
			File tempFile = new File(sdCard,FileName);
			try {
				// FileOutputStream writes straight to the file, so tempFile.length() below tracks
				// the bytes written so far.
				FileOutputStream fos = new FileOutputStream(tempFile);
				byte[] s = new byte[1024];
				int itempLenght = 0;
				int itemp = 0;
				while((itemp=is.read(s))!=-1){
					fos.write(s, 0, itemp);
					// Progress in tenths of a percent, sent only when it is a whole percent that
					// differs from the last one sent. With fileLength 200000, 51200 bytes gives
					// 256 and is skipped, while 60000 bytes gives 300 and sends obj 30 and arg1 60
					// (thousands of bytes). The full file gives 1000, which sends obj 100, and the
					// handler treats 100 as completion.
					int progresI = (int) ((tempFile.length()/(double)fileLength)*1000);
					// The fileLength check stops an unknown size, where the ratio has no meaning,
					// from sending messages.
					if(fileLength>0&&progresI%10==0){
						if(progresI/10!=itempLenght){
							itempLenght=progresI/10;
							Message msg = handler.obtainMessage();
							msg.obj = (int) ((tempFile.length()/(double)fileLength)*100);
							msg.arg1 = (int) (tempFile.length()/(double)1000);
							handler.sendMessage(msg);
						}
					}
				}
				fos.flush();
				fos.close();
				// When the size was unknown, no message reached 100 inside the loop, so completion
				// is reported here with the final size.
				if(fileLength<=0){
					Message msg = handler.obtainMessage();
					msg.obj = 100;
					msg.arg1 = (int) (tempFile.length()/(double)1000);
					handler.sendMessage(msg);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Rethrown unchecked so that the catch in doInBackground turns it into the error
				// notification.
				throw new RuntimeException(e);
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}else{
			Log.e("TAG", "failed");
		}
	}
	/**
	 * 获取要打开的文件的意图
	 * @param file 文件
	 * @return 意图
	 */
	public Intent getFileIntent(File file){
		// For temp.apk the type is the package-archive type, so a handler for that type receives
		// the intent.
		Uri uri = Uri.fromFile(file);
		String type = getMIMEType(file);
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		intent.setDataAndType(uri, type);
		return intent;
	}
	/** 
	 * 根据文件后缀名获得对应的MIME类型。 
	 * @param file 
	 */  
	@SuppressLint("DefaultLocale")
	private String getMIMEType(File file) { 

		String type="*/*"; 
		String fName = file.getName();
		/* 获取文件的后缀名 */ 
		String end=fName.substring(fName.lastIndexOf(".")+1, fName.length()).toLowerCase(); 
		if(end.equals("pdf"))type="application/pdf";
		else
			if(end.equals("m4a")||end.equals("mp3")||end.equals("mid")||
			end.equals("xmf")||end.equals("ogg")||end.equals("wav")){ 
				type="audio/*"; 
		} 
		else if(end.equals("3gp")||end.equals("mp4")) type="video/*"; 
		else if(end.equals("jpg")||end.equals("gif")||end.equals("png")||end.equals("jpeg")||end.equals("bmp")){ 
			type="image/*";
		} 
		else if(end.equals("apk")) type="application/vnd.android.package-archive"; 
		else
		{ 
			type="*/*"; 
		} 
		return type;
	}

	/**
	 * doInBackground returns the stored file name or null, and onPostExecute, on the main thread,
	 * either reports the error or opens the file.
	 */
	private class FileLoadTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String downloadpath = params[0];
			Log.e("TAG", "file: " + downloadpath);
			// The target name is fixed, so each download replaces the previous file, which is
			// deleted first.
			String sFileName = "temp.apk";  
			sFileName = URLDecoder.decode(sFileName);
			File sdCard = Environment.getExternalStorageDirectory();//获取存储卡目录
			File tempFile = new File(sdCard,sFileName);
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			if (tempFile.exists()) {
				tempFile.delete();
			}
			HttpGet httpget = new HttpGet(downloadpath);
			try {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(httpget);
				// Any status other than 200 returns null without touching the notification;
				// onPostExecute then shows the error toast.
				if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					HttpEntity entity = response.getEntity();
					fileLength = entity.getContentLength();
					InputStream is = entity.getContent();
					writeToSDcard(sFileName,is);
					is.close();
					return sFileName;
				}else{
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Exceptions, including those rethrown by writeToSDcard, mark the notification as
				// failed and make it dismissible.
				mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载出错！");
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mnManager.notify(1, mNotification);
				return null;
			}

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On success the dialog is left to the handler, which dismisses it on the 100 message.
			if(result==null){
				progress.dismiss();
				Toast.makeText(DownloadWeb.this, "下载出错，请重试！", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(DownloadWeb.this, "下载完成！", Toast.LENGTH_LONG).show();
				File sdCard = Environment.getExternalStorageDirectory();
				File file = new File(sdCard,result);
				Log.e("TAG",file.getAbsolutePath());
				Intent intent = getFileIntent(file);
				startActivity(intent);
			}
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			Log.e("TAG", "onProgressUpdate"+values);
			super.onProgressUpdate(values);
		}

	}
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch the dialog and views; msg.obj carries the percent and msg.arg1 the thousands of
	 * bytes.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			final int result = (Integer) msg.obj;
			// 100 means finished: the dialog closes, and the notification gets its completed text,
			// auto-cancel and the completion broadcast.
			if(result==100){
				progress.cancel();
				progress.dismiss();
				Intent mIntent = new Intent("com.jaltaren.complete");
				updataPendingIntent(mIntent);
				mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载完毕！");
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mnManager.notify(1, mNotification);
			}else{
				progress.setProgress(result);
				progress.setTitle("已下载：" + msg.arg1 + "k");
				progress.getCurrentFocus();
				mNotification.contentView.setTextViewText(R.id.content_view_text1, "已下载："+String.valueOf(result)+"%");
				mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, result+1, false);
				mnManager.notify(1, mNotification);
			}
		}

	};
	private class myWebCrom extends WebChromeClient{

		public myWebCrom(){

		}
	}
	private class myWebviewLoadListener implements DownloadListener{

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(DownloadWeb.this, "请插入内存卡！", Toast.LENGTH_LONG).show();
				return;
			}
			task = new FileLoadTask();
			// The URL is fetched again by FileLoadTask; the contentLength passed here is ignored,
			// because the size comes from the HTTP response.
			task.execute(url);
			progress.setMax(100);
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.setTitle("下载进度");
			// Not cancelable, so the dialog stays until the handler or the error path dismisses
			// it.
			progress.setCancelable(false);
			progress.show();
		}

	}
	public class myWebviewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading every link in this WebView and returning true keeps navigation inside the
			// activity.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shows the loading overlay and disables back until onPageFinished reverses both.
			load.setVisibility(View.VISIBLE);
			back.setClickable(false);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			load.setVisibility(View.GONE);
			back.setClickable(true);
			super.onPageFinished(view, url);
		}

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.jaltaren_left_but:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// A back key-down returns false here without reaching ChenActivity's handler; other
			// keys pass through.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(lisener);
		// cancel(true) also interrupts the worker thread if it is running.
		if(task!=null)
			task.cancel(true);
		progress.dismiss();
		super.onDestroy();
	}

}
