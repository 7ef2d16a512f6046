/*
 * A lazily created singleton caches whether external storage is available and writable, and its
 * free space. The constructor reads the state once, then registers a receiver on the ContextHolder
 * context for media mounted and removed broadcasts with the file scheme, and each broadcast
 * refreshes the cache. Getters return only the last cached values, kept in volatile fields written
 * without a lock.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.cyvirel.quick.base_library.ContextHolder;

/**
 * 外部存储工具类<br/>
 * */
public class ExternalStorageUtils {

	private BroadcastReceiver mExternalStorageReceiver;
	private volatile boolean mIsAvailable = false;
	private volatile boolean mIsCanWrite = false;
	private volatile int mFreeSpace = 0;
	private static volatile ExternalStorageUtils mInstance = null;

	/**
	 * Double-checked locking on a volatile field builds one instance, so the receiver is
	 * registered once per process.
	 */
	public static ExternalStorageUtils getInstance() {
		if (mInstance == null) {
			synchronized (ExternalStorageUtils.class) {
				if (mInstance == null) {
					mInstance = new ExternalStorageUtils();
				}
			}

		}
		return mInstance;
	}

	private ExternalStorageUtils() {
		// The state is read before the receiver is registered, so getters return real values right
		// after construction.
		updateExternalStorageState();
		startWatchingExternalStorage();
	}

	private void startWatchingExternalStorage() {
		mExternalStorageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateExternalStorageState();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addDataScheme("file");

		ContextHolder.getInstance().getContext()
				.registerReceiver(mExternalStorageReceiver, filter);
	}

	/**
	 * After unregistering, getInstance still returns this instance, whose values then change only
	 * through direct calls to updateExternalStorageState.
	 */
	void stopWatchingExternalStorage() {
		ContextHolder.getInstance().getContext()
				.unregisterReceiver(mExternalStorageReceiver);
	}

	public void updateExternalStorageState() {
		String state = Environment.getExternalStorageState();
		boolean isAvailable = false;
		boolean isWriteable = false;
		int freeSpace = 0;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Mounted means available and writable, read-only mounted means available only, and
			// any other state clears both flags with free space 0.
			isAvailable = isWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			isAvailable = true;
			isWriteable = false;
		} else {
			isAvailable = false;
			isWriteable = false;
		}
		if (isAvailable) {
			freeSpace = DeviceUtils
					.freeSpaceOnStoreage(Environment
							.getExternalStorageDirectory().getAbsolutePath());
		}
		// The three fields are written one by one, so a reader running concurrently may see a mix
		// of old and new values.
		mIsAvailable = isAvailable;
		mIsCanWrite = isWriteable;
		mFreeSpace = freeSpace;
	}

	/**
	 * 外部存储是否可用
	 * */
	public boolean isAvailable() {
		return mIsAvailable;
	}

	/**
	 * 外部存储是否可写
	 * */
	public boolean isCanWrite() {
		return mIsCanWrite;
	}

	/**
	 * 外部存储空闲空间
	 * */
	public int getFreeSpace() {
		return mFreeSpace;
	}
}
