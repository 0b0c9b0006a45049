package com.jaltaren.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * The receiver of DownloadWeb's download notification. A tap while the update downloads
 * ("com.jaltaren.notice") only says so; once the download is complete ("com.jaltaren.complete")
 * a tap opens the package that DownloadWeb wrote, to install it.
 */
public class LoadNotifictionLisener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the complete action opens the package; the download notice and any other action
		// just show the toast.
		if ("com.jaltaren.complete".equals(intent.getAction())) {
			// Has to stay the file DownloadWeb writes to.
			File file = new File(Environment.getExternalStorageDirectory(), "temp.apk");
			Intent install = new Intent(Intent.ACTION_VIEW);
			// A receiver's Context has no activity task, so starting an activity from it needs
			// NEW_TASK.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(install);
		} else {
			Toast.makeText(context, "正在下载，请稍候...", Toast.LENGTH_SHORT).show();
		}
	}
}
