/*
 * Hands a URL to the system DownloadManager, saving the file in the public Downloads directory
 * under a name derived by FileUtils.decodeFileName, with a notification shown while it runs.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

/** 系统下载管理器 */
public final class DownloadUtils {
	public static void downloadFile(String url) {
		Uri resource = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(resource);
		request.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS,
				FileUtils.decodeFileName(url));
		// Lets the media scanner index the finished file.
		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		DownloadManager dm = (DownloadManager) ContextHolder.getInstance()
				.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
		dm.enqueue(request);
	}
}
