/*
 * Static UI and launch helpers for activities: opening a QQ chat with a prefilled message, copying
 * text to the clipboard, logging under one tag, converting dp to pixels, starting activities with
 * optional extras, toasts, two-button alert dialogs and a non-cancellable loading dialog. Although
 * the class extends Application, every member shown is static and no instance state is used.
 * Dialog clicks travel through one static DialogOnclick reference taken from the activity passed
 * to ShowDialog, so that activity must implement the interface.
 */
package com.jaltaren.httpsUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.jaltaren.shop.R;
import com.zrepai.view.LoadingDialog;

import java.io.UnsupportedEncodingException;

public class RPUitl extends Application {

	/**
	 * Tag for every message written by Log, which logs at error level.
	 */
	private static final String TAG = "Taylor";
	
	/**
	 * Holds the activity from the latest ShowDialog call; listeners read it at click time, so a
	 * dialog still open from an earlier call reports to the newer activity.
	 */
	private static DialogOnclick onclick;
	
	public static void toQQ(String qq,String msg,Context context){
		// Stays empty when msg is null or empty; otherwise holds Base64 of msg's UTF-8 bytes, e.g.
		// "hi" becomes "aGk=".
		String base64Msg = "";
        if (!TextUtils.isEmpty(msg)) {
       	 byte[] dataBuf;
			try {
				dataBuf = msg.getBytes("UTF-8");
				 // NO_WRAP omits line breaks so the value fits in one query parameter; it is
				 // appended without any further escaping.
				 String base64String = Base64.encodeToString(dataBuf, Base64.NO_WRAP);//编码数据
				 base64Msg =base64String;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
           
       }

       StringBuffer sb = new StringBuffer();
       sb.append("mqqwpa://im/chat?chat_type=wpa&version=1&src_type=app");
       // The target number and the encoded message become the uin and attach_content parameters of
       // the mqqwpa chat URI.
       sb.append("&uin=").append(qq).append("&attach_content=").append(base64Msg);
       String url = sb.toString();
       Log(url);
       // The intent is sent only when the com.tencent.mobileqq package is installed; otherwise the
       // user sees a toast instead of a failed launch.
       if (checkIsApkInstalledByPkgName(context,"com.tencent.mobileqq")) {
      	 context.startActivity(new Intent(Intent.ACTION_VIEW,
               Uri.parse(url)));
       } else {
      	 ShowToast(context, "请安装手机QQ!");
       }
	}
	
	/**
	 * 复制订单号
	 */
	public static void copyOrder(String orderNumber,Context mContext) {
		ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);  
		// "text/plain" is only the clip's label; the content copied is the order number as plain
		// text.
		ClipData clipData = ClipData.newPlainText("text/plain", orderNumber);
		clip.setPrimaryClip(clipData); 
		Toast.makeText(mContext, "复制完成！", Toast.LENGTH_SHORT).show();
	}
	
	public static void Log(String txt){
		Log.e(TAG, txt);
	}
	
	/**
	 * 屏幕适配工具
	 */
	public static int dp2pix(Context context, int dp) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncation rounds to the nearest pixel, e.g. density 1.5 and 15 dp
	    // give 22.5 + 0.5 = 23.
	    return (int)(scale * dp + .5f);
	} 

	public static void StartNoResult(Activity activity,Class<?> cls) {
		Intent _intent = new Intent(activity, cls);
		activity.startActivity(_intent);
	}
	
	
	public static void StartAddToClass(Activity activity,Class<?> cls,String classPath) {
		Intent _intent = new Intent(activity, cls);
		// The started activity reads the class path back from the "toClass" string extra.
		_intent.putExtra("toClass", classPath);
		activity.startActivity(_intent);
	}
	
	public static  void StartBundle(Activity activity,Class<?> cls,Bundle bundle,String bundleName){
		Intent _intent = new Intent(activity, cls);
		// The whole bundle is nested as one extra under bundleName, so the target must call
		// getBundleExtra with that same key.
		_intent.putExtra(bundleName, bundle);
		activity.startActivity(_intent);
	}
	
	public static void StartForResult(Activity activity,Class<?> cls, int requestCode) {
		Intent _intent = new Intent(activity, cls);
		// The result returns to the calling activity's onActivityResult with this requestCode.
		activity.startActivityForResult(_intent, requestCode);
	}
	
	public static void ShowToast(Context context,String txt){
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示对话框
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            提示信息
	 * @param ok
	 *            确定按钮显示的字，如果为空则不显示该按钮
	 * @param cancel
	 *            取消按钮显示的字，如果为空则不显示该按钮
	 */
	public static void ShowDialog(Activity activity, String title, String message,String ok, 
			String cancel,final int site,boolean isWhite) {
		// Throws ClassCastException unless the activity implements DialogOnclick. It is stored
		// statically so the listeners below can reach it when clicked.
		onclick = (DialogOnclick) activity;
		AlertDialog.Builder alertDialogBuilder;
		// isWhite selects the MyAlertDialog theme; otherwise the activity's default dialog theme
		// applies.
		if(isWhite){
			alertDialogBuilder = new AlertDialog.Builder(activity,R.style.MyAlertDialog);
		}else{
			alertDialogBuilder = new AlertDialog.Builder(activity);
		}
		alertDialogBuilder.setTitle(title).setMessage(message);
		if (!TextUtils.isEmpty(ok)) {
			// site is passed back unchanged so a single callback can tell which dialog was
			// answered.
			alertDialogBuilder.setPositiveButton(ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							onclick.positiveClick(site);
							dialog.dismiss();
						}
					});
		}
		if (!TextUtils.isEmpty(cancel)) {
			alertDialogBuilder.setNegativeButton(cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							onclick.negativeClick(site);
							dialog.dismiss();
						}
					});
		}
		alertDialogBuilder.create();
		alertDialogBuilder.show();
	}
	
	public interface DialogOnclick{
		public void positiveClick(int site);
		
		public void negativeClick(int site);
	}
	
	/**
	 * 判断某个应用程序 是不是已经安装
	 */
	public static boolean checkIsApkInstalledByPkgName(Context context,String packagename){
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 没有安装
			packageInfo = null;
			e.printStackTrace();
		}
		// Any package the package manager finds under the given name counts as installed;
		// NameNotFoundException means it is not.
		if (packageInfo == null) {
			return false;
		}

		return true;
	}
	
	public static LoadingDialog showUpdateDialog(Context context){
		// Back presses and outside touches cannot close it, so the caller must keep the returned
		// dialog and dismiss it.
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

}
