/*
 * A singleton holds one dim-screen wake lock that also wakes the device and one keyguard lock,
 * both built from the context of the first getInstance call. lock(true) acquires the wake lock and
 * disables the keyguard; lock(false) releases both only while the wake lock is held. The static
 * wakeUpAndUnlock works separately through the ContextHolder context, creating its own locks on
 * each call.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.cyvirel.quick.base_library.ContextHolder;

/**系统电源调节工具类
 * */
public class PowerUtils {
	private static volatile PowerUtils instance;
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;

	// 外界获取单例的方法
	public static PowerUtils getInstance(Context context) {
		// The managers come from the first caller's context; the argument of later calls is
		// ignored.
		if (instance == null) {
			synchronized (PowerUtils.class) {
				if (instance == null) {
					instance = new PowerUtils(context);
				}
			}
		}
		return instance;
	}

	// 私有化的构造方法
	private PowerUtils(Context context) {

		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "PowerUtils");

		// Not reference counted, so several lock(true) calls are undone by one lock(false).
		wakeLock.setReferenceCounted(false);

		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);

		keyguardLock = keyguardManager.newKeyguardLock("16842961"
				+ "PowerUtils" + "KeyLcok");
	}

	/**
	 * 获取唤醒锁保持屏幕点亮并禁用锁屏
	 * 需添加两行权限:<BR>
	 * <B><I>android.permission.WAKE_LOCK </I></B> ; <BR>
	 * <B><I>android.permission.DISABLE_KEYGUARD</I></B>
	 * */
	private void acquire() {
		wakeLock.acquire();
		keyguardLock.disableKeyguard();
	}

	/**
	 * 释放唤醒锁并恢复锁屏
	 * */
	private void release() {
		// The keyguard is re-enabled only when the wake lock was held, so lock(false) without a
		// prior lock(true) does nothing.
		if(wakeLock.isHeld()){
			wakeLock.release();
			keyguardLock.reenableKeyguard();
		}
	}

	/**
	 * 参数为true，保持屏幕点亮并禁用锁屏；为false，释放并恢复锁屏
	 */
	public void lock(boolean b) {
		if (b) {
			acquire();
		} else {
			release();
		}
	}
	
	/**
	 * 唤醒并解锁设备 需要添加一行权限:<br/>
	 * <B><I>android.permission.DISABLE_KEYGUARD</I></B>
	 * */
	public static void wakeUpAndUnlock(int time) {
		// 获取电源管理器对象
		PowerManager pm = (PowerManager) ContextHolder.getInstance()
				.getContext().getSystemService(Context.POWER_SERVICE);
		// A wake lock is taken only when the screen is reported off; the keyguard is disabled
		// either way.
		boolean screenOn = pm.isScreenOn();
		if (!screenOn) {
			// 获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是标记
			PowerManager.WakeLock wl = pm.newWakeLock(
					PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");

			// 点亮屏幕
			wl.setReferenceCounted(false);
			// The timed acquire releases the lock after time milliseconds.
			wl.acquire(time);
		}

		// 解锁
		KeyguardManager km = (KeyguardManager) ContextHolder.getInstance()
				.getContext().getSystemService(Context.KEYGUARD_SERVICE);

		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
		// 解锁
		kl.disableKeyguard();
	}
}
