/*
 * Converts dp and sp values to pixels and rewrites DisplayMetrics so that a chosen screen side
 * spans a given design size. Metrics come either from the application context's Resources, which
 * reflect any adaptation written into them, or straight from the default Display, which does not.
 * Each adaptation overload takes the device's long or short pixel side, derives a density from the
 * design data, blends it with the original density by SCREEN_FACTOR and keeps the sp-to-dp ratio.
 * The Context overloads then copy the result into the context's metrics or pass it to
 * Resources.updateConfiguration.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cyvirel.quick.base_library.ContextHolder;

/**
 * <p> 屏幕大小相关工具类 <p/> <br/> <p> 分辨率 1920*1080 每寸像素 440 根据公式 像素/(px)*160/每寸像素 <p/> <br/>
 */
public final class DensityUtils {

	private static final float RATIO = 0.5f;

	/**
	 * MAX selects the longer pixel side of the device (and of the design), MIN the shorter one.
	 */
	public enum Direction {
		MAX,
		MIN
	}

	private DensityUtils() {
	}

	/**
	 * Blend weight applied by both adaptiveMetrics(DisplayMetrics, ...) overloads: 1 uses the
	 * computed density as is, 0 keeps the original, and 0.5 gives the midpoint, e.g. original 2.75
	 * and computed 3.0 yield 2.875. It is read on every call, so changing it only affects later
	 * adaptations.
	 */
	public static float SCREEN_FACTOR = 1f;

	public static int dip2px(float dpValue) {
		// Real display metrics are used, so a density written by adaptiveMetrics into a context is
		// ignored here.
		final float scale = getRealDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
		// density 2.75 gives 27.5 + 0.5, cast to 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dip2pxWithAdpater(float dpValue) {
		// Uses the application Resources metrics, so the result follows any density written by
		// adaptiveMetrics.
		final DisplayMetrics metrics = getAdapterDisplayMetrics();
		return dip2pxWithMeterics(metrics, dpValue);
	}

	public static int dip2pxWithMeterics(DisplayMetrics metrics, float dpValue) {
		final float scale = metrics.density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(float spValue) {
		// scaledDensity includes the user's font scale, e.g. 14sp at scaledDensity 3.3 gives 46.2
		// + 0.5, cast to 46.
		return (int) (spValue * getRealDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int sp2pxWithAdapter(float spValue) {
		final DisplayMetrics metrics = getAdapterDisplayMetrics();
		return sp2pxWithmeterics(metrics, spValue);
	}

	public static int sp2pxWithmeterics(DisplayMetrics metrics, float spValue) {
		return (int) (spValue * metrics.scaledDensity + 0.5f);
	}

	public static DisplayMetrics getAdapterDisplayMetrics() {
		// Requires ContextHolder to already hold a context; the returned metrics are those of the
		// application context's Resources.
		return ContextHolder.getInstance().getContext().getResources()
				.getDisplayMetrics();
	}

	/**
	 * 该方法获得的context的DisplayMetrics是真实的物理参数，与getAdapterDisplayMetrics不同
	 * */
	public static DisplayMetrics getRealDisplayMetrics() {
		WindowManager wm = ((WindowManager) ContextHolder.getInstance()
				.getContext().getSystemService(Context.WINDOW_SERVICE));
		DisplayMetrics metrics = new DisplayMetrics();
		// A new DisplayMetrics is filled per call, with the full display size including system
		// decorations.
		wm.getDefaultDisplay().getRealMetrics(metrics);
		return metrics;
	}

	/**
	 * 该方法获得的context的DisplayMetrics是计算可用范围内的， 如果需要获取适配后的使用getAdapterDisplayMetrics，
	 * 默认情况两个方法获得的DisplayMetrics参数相同
	 * */
	public static DisplayMetrics getDisplayMetrics() {
		WindowManager wm = ((WindowManager) ContextHolder.getInstance()
				.getContext().getSystemService(Context.WINDOW_SERVICE));
		DisplayMetrics metrics = new DisplayMetrics();
		// getMetrics reports the area available to the app, which can be smaller than the real
		// size.
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * 系统中用户可操作区域，如果开启了实体按键屏幕状态栏，则包括导航条区域如果没有开启，则与实际屏幕一样
	 * */
	public static Point getWindowWH() {
		WindowManager wm = (WindowManager) ContextHolder.getInstance()
				.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		return point;
	}

	/**
	 * 获取屏幕真实的物理像素大小，与getWindowWH不同
	 * */
	public static Point getScreenWH() {
		WindowManager wm = (WindowManager) ContextHolder.getInstance()
				.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		display.getRealSize(point);
		return point;
	}

	/**
	 * 系统中用户可操作区域，如果开启了实体按键屏幕状态栏，则包括导航条区域如果没有开启，则与实际屏幕一样
	 * */
	public static double getWindowSizeIN() {
		WindowManager wm = (WindowManager) ContextHolder.getInstance()
				.getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Diagonal in pixels divided by xdpi gives inches: 1080 x 1920 at xdpi 440 gives about
		// 2202.9 / 440, roughly 5.0. Only xdpi is used, for both axes.
		return Math.sqrt(metrics.widthPixels * metrics.widthPixels
				+ metrics.heightPixels * metrics.heightPixels)
				/ metrics.xdpi;
	}

	/**
	 * 获取设备实际尺寸（1920*1280），取对角线相除后获得,与窗口可操作区域大小有显示细节区别
	 * */
	public static double getScreenSizeIN() {
		WindowManager wm = (WindowManager) ContextHolder.getInstance()
				.getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(metrics);
		// Same diagonal formula as getWindowSizeIN, but on the real display size.
		return Math.sqrt(metrics.widthPixels * metrics.widthPixels
				+ metrics.heightPixels * metrics.heightPixels)
				/ metrics.xdpi;
	}

	/**
	 * 将metrics信息同步到context的metrics中
	 * 
	 * @param metrics
	 *            需要同步的metrics
	 * @param contexts
	 *            需要修改metrics信息的context
	 * */
	public static void adaptiveMetrics2Context(DisplayMetrics metrics,
			Context... contexts) {
		// A null metrics value or a null array leaves every context untouched.
		if (metrics == null || contexts == null) {
			return;
		}
		for (Context context : contexts) {
			DisplayMetrics orgiMetrics = context.getResources()
					.getDisplayMetrics();
			// Only density is compared, so a context whose density already matches keeps its other
			// fields even if they differ; otherwise setTo copies every field.
			if (orgiMetrics.density != metrics.density) {
				orgiMetrics.setTo(metrics);
			}
		}
	}

	/**
	 * 强制修改metrics的密度以适配需要
	 * <p>
	 * 只修改长/短的一个维度，如果使用长，则应该使用竖屏 (Mainfest中修改)
	 * </p>
	 * <p>
	 * 该方法会修改DisplayMetrics中的density/densityDpi/scaledDensit三个关键参数，同时也修改参数orientaion值<br/>
	 * <b>该方法可能仅可以用在application重新创建时修改，如果运行中调用可能导致爆炸！！！</b>
	 * </p>
	 * 
	 * @param context
	 *            生成metrics的context
	 * @param orientation
	 *            强制使用的屏幕方向
	 * @param dire
	 *            适配参考的边为长/短
	 * @param designSize
	 *            适配参考UI设计的大小 这个参数有问题：相同尺寸，但是分辨率高的机子应该显示更小的内容
	 * @return 返回不会生效
	 * */
	public static DisplayMetrics adaptiveMetricsForce(Context context,
			int orientation, Direction dire, float designSize) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration cfg = resources.getConfiguration();
		// The Configuration returned by the Resources is modified in place before being passed
		// back with the adapted metrics.
		cfg.orientation = orientation;
		resources.updateConfiguration(cfg,
				adaptiveMetrics(metrics, dire, designSize));
		return resources.getDisplayMetrics();
	}

	/**
	 * 修改context中的metrics密度以适配需要
	 * <p>
	 * 只修改长/短的一个维度，如果使用长，则应该使用竖屏 <b>Mainfest中修改</b></br>
	 * 系统设置屏幕横竖屏<b>需要重新刷新界面</b></br>
	 * </p>
	 * 该方法会修改DisplayMetrics中的density/densityDpi/scaledDensit三个关键参数
	 * <p>
	 * <b>该方法可能仅可以用在application重新创建时修改，如果运行中调用可能导致爆炸！！！</b>
	 * </p>
	 * 
	 * @param context
	 *            生成metrics的context
	 * @param dire
	 *            适配参考的边为长/短
	 * @param designSize
	 *            适配计算参考的大小(该值为设计稿的短边或者长边长度，具体使用哪个边由参数dire决定)
	 * */
	public static DisplayMetrics adaptiveMetrics(Context context,
			Direction dire, float designSize) {
		// The context's current metrics are the input, and the adapted copy is then written back
		// into them, so later reads through this Resources see the new density.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		DisplayMetrics targetMetrics = adaptiveMetrics(metrics, dire,
				designSize);
		DisplayMetrics metricsContext = context.getResources()
				.getDisplayMetrics();
		metricsContext.setTo(targetMetrics);
		return targetMetrics;
	}

	/**
	 * 修改metrics密度以适配需要
	 * <p>
	 * 只修改短/长的一个维度，如果使用长，则应该使用竖屏或者，在Context中加入标记 <br/>
	 * 系统设置屏幕横竖屏<b>需要重新刷新界面</b></br>
	 * </p>
	 * 该方法会修改DisplayMetrics中的density/densityDpi/scaledDensit三个关键参数
	 * <p>
	 * <b>该方法可能仅可以用在application重新创建时修改，如果运行中调用可能导致爆炸！！！</b>
	 * </p>
	 * 
	 * @param orgiMetrics
	 *            原始数据
	 * @param dire
	 *            适配参考的边
	 * @param designSize
	 *            设计稿的短/长边的大小(dp)
	 * @return 适配后的Metrics
	 * */
	public static DisplayMetrics adaptiveMetrics(DisplayMetrics orgiMetrics,
			Direction dire, float designSize) {
		float ssize;
		// MAX takes the larger of height and width, MIN the smaller; for a square screen both give
		// the same value.
		if (dire == Direction.MAX) {
			ssize = orgiMetrics.heightPixels > orgiMetrics.widthPixels ? orgiMetrics.heightPixels
					: orgiMetrics.widthPixels;
		} else {
			ssize = orgiMetrics.heightPixels < orgiMetrics.widthPixels ? orgiMetrics.heightPixels
					: orgiMetrics.widthPixels;
		}
		// Pixels on the chosen side per design dp: a 1080px short side and a 360dp design give
		// density 3.0, so the design width fills the screen. A designSize of 0 yields Infinity
		// from float division, not an exception.
		float targetDensity = ssize / designSize;
		targetDensity = orgiMetrics.density
				+ (targetDensity - orgiMetrics.density) * SCREEN_FACTOR;
		// Keeps the original font scale: density 2.75 with scaledDensity 3.3 (ratio 1.2) and
		// target 3.0 gives 3.6.
		float sDensity = targetDensity
				* (orgiMetrics.scaledDensity / orgiMetrics.density);
		DisplayMetrics newMetrics = new DisplayMetrics();
		// Pixel sizes, dpi values and other fields come from the original; only the three density
		// fields are replaced below.
		newMetrics.setTo(orgiMetrics);
		newMetrics.density = targetDensity;
		newMetrics.scaledDensity = sDensity;
		// densityDpi is truncated, e.g. 2.875 * 160 gives 460.
		newMetrics.densityDpi = (int) (targetDensity * 160);
		// Debug output shows the screen size in dp before and after, so with SCREEN_FACTOR 1 the
		// chosen side equals designSize afterwards.
		if (ContextHolder.DEBUG) {
			Log.i("lintest",
					"origMetrics(%sdp x %sdp) --Adapte--> targetMeterics %s(%sdp x %sdp) density=%s",
					orgiMetrics.widthPixels / orgiMetrics.density,
					orgiMetrics.heightPixels / orgiMetrics.density,
					dire.toString(),
					(int) (newMetrics.widthPixels / newMetrics.density),
					(int) (newMetrics.heightPixels / newMetrics.density),
					newMetrics.density);
		}
		return newMetrics;
	}

	/**
	 * 根据设计大小获取设备适配之后的metrics密度 <br/>
	 * <p>
	 * 只修改短/长的一个维度，如果使用长，则应该使用竖屏 <b>Mainfest中修改</b></br>
	 * 系统设置屏幕横竖屏<b>需要重新刷新界面</b></br>
	 * </p>
	 * 
	 * @param orgiMetrics
	 *            原始metrics
	 * @param dire
	 *            参考缩放的边
	 * @param designSize
	 *            设计稿的大小数据
	 * @return 缩放之后的密度
	 * */
	public static float getTargetMetricsDensity(DisplayMetrics orgiMetrics,
			Direction dire, float designSize) {
		float ssize;
		if (dire == Direction.MAX) {
			ssize = orgiMetrics.heightPixels > orgiMetrics.widthPixels ? orgiMetrics.heightPixels
					: orgiMetrics.widthPixels;
		} else {
			ssize = orgiMetrics.heightPixels < orgiMetrics.widthPixels ? orgiMetrics.heightPixels
					: orgiMetrics.widthPixels;
		}
		// Same side selection as adaptiveMetrics, but without SCREEN_FACTOR blending, so the two
		// agree only when the factor is 1.
		return ssize / (designSize);
	}

	/**
	 * 强制修改metrics的密度以适配需要
	 * <p>
	 * 只修改长/短的一个维度，如果使用长，则应该使用竖屏 (Mainfest中修改)
	 * 该方法会修改DisplayMetrics中的density/densityDpi/scaledDensit三个关键参数，同时也修改参数orientaion值<br/>
	 * <b>该方法可能仅可以用在application重新创建时修改，如果运行中调用可能导致爆炸！！！</b>
	 * </p>
	 * <p>
	 * 系统设置屏幕横竖屏<b>需要重新刷新界面</b></br>
	 * </p>
	 * 
	 * @param context
	 *            生成metrics的context
	 * @param orientation
	 *            强制使用的屏幕方向
	 * @param dire
	 *            适配参考的边为长/短
	 * @param designWidth
	 *            设计稿分辨率的宽度参数
	 * @param designHeight
	 *            设计稿分辨率的高度参数
	 * @param designInches
	 *            设备对角线的尺寸
	 * @return 返回不会生效
	 * */
	public static DisplayMetrics adaptiveMetricsForce(Context context,
			int orientation, DensityUtils.Direction dire, float designWidth,
			float designHeight, float designInches) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration cfg = resources.getConfiguration();
		cfg.orientation = orientation;
		resources.updateConfiguration(cfg,
				adaptiveMetrics(metrics, dire, designWidth, designHeight,
						designInches));

		// Returns the metrics read back from the Resources after updateConfiguration.
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 修改context中的metrics密度以适配需要
	 * <p>
	 * 只修改长/短的一个维度，如果使用长，则应该使用竖屏 <b>Mainfest中修改</b></br>
	 * 该方法会修改DisplayMetrics中的density/densityDpi/scaledDensit三个关键参数
	 * </p>
	 * <p>
	 * 系统设置屏幕横竖屏<b>需要重新刷新界面</b></br>
	 * </p>
	 * 
	 * @param context
	 *            生成metrics的context
	 * @param dire
	 *            适配参考的边为长/短
	 * @param designWidth
	 *            设计稿分辨率的宽度参数
	 * @param designHeight
	 *            设计稿分辨率的高度参数
	 * @param designInches
	 *            设备对角线的尺寸
	 * */
	public static DisplayMetrics adaptiveMetrics(Context context,
			DensityUtils.Direction dire, float designWidth, float designHeight,
			float designInches) {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The adapted copy is written back into the same context's metrics, as in the designSize
		// overload.
		DisplayMetrics targetMetrics = adaptiveMetrics(metrics, dire,
				designWidth, designHeight, designInches);
		DisplayMetrics metricsContext = context.getResources()
				.getDisplayMetrics();
		metricsContext.setTo(targetMetrics);
		return targetMetrics;
	}

	/**
	 * 修改metrics密度以适配需要
	 * <p>
	 * 只修改短/长的一个维度，如果使用长，则应该使用竖屏 (Mainfest中修改)
	 * </p>
	 * <p>
	 * 系统设置屏幕横竖屏<b>需要重新刷新界面</b></br>
	 * </p>
	 * 该方法会修改DisplayMetrics中的density/densityDpi/scaledDensit三个关键参数
	 * 
	 * @param orgiMetrics
	 *            原始数据
	 * @param dire
	 *            适配参考的边
	 * @param designWidth
	 *            设计稿分辨率的宽度参数
	 * @param designHeight
	 *            设计稿分辨率的高度参数
	 * @param designInches
	 *            设备对角线的尺寸
	 * @return 适配后的Metrics
	 * */
	public static DisplayMetrics adaptiveMetrics(DisplayMetrics orgiMetrics,
			DensityUtils.Direction dire, float designWidth, float designHeight,
			float designInches) {
		float ssize;
		float designSide;
		if (dire == Direction.MAX) {
			ssize = orgiMetrics.heightPixels > orgiMetrics.widthPixels ? orgiMetrics.heightPixels
					: orgiMetrics.widthPixels;
			// The longer design side is used, matching the longer device side.
			designSide = designWidth > designHeight ? designWidth
					: designHeight;
		} else {
			ssize = orgiMetrics.heightPixels < orgiMetrics.widthPixels ? orgiMetrics.heightPixels
					: orgiMetrics.widthPixels;
			// MIN pairs the shorter design side with the shorter device side.
			designSide = designWidth > designHeight ? designHeight
					: designWidth;
		}
		// Design diagonal in pixels over inches gives the design dpi, /160 gives its density, then
		// the device-to-design side ratio scales it. Design 1080 x 1920 at 5.0 inches gives about
		// 440.6 dpi and density 2.754; a 720px device short side against 1080 multiplies by 0.667
		// to about 1.836, so both screens are about 392dp wide.
		float targetDensity = (float) Math.sqrt(designWidth
				* designWidth + designHeight * designHeight) / designInches;
		targetDensity /= 160f;
		targetDensity *= ssize / designSide;
		targetDensity = orgiMetrics.density
				+ (targetDensity - orgiMetrics.density) * SCREEN_FACTOR;
		float sDensity = targetDensity
				* (orgiMetrics.scaledDensity / orgiMetrics.density);
		DisplayMetrics newMetrics = new DisplayMetrics();
		newMetrics.setTo(orgiMetrics);
		newMetrics.density = targetDensity;
		newMetrics.densityDpi = (int) (targetDensity * 160);
		newMetrics.scaledDensity = sDensity;
		if (ContextHolder.DEBUG) {
			Log.i("lintest",
					"origMetrics(%sdp x %sdp) --Adapte--> targetMeterics %s(%sdp x %sdp) density=%s",
					orgiMetrics.widthPixels / orgiMetrics.density,
					orgiMetrics.heightPixels / orgiMetrics.density,
					dire.toString(),
					(int) (newMetrics.widthPixels / newMetrics.density),
					(int) (newMetrics.heightPixels / newMetrics.density),
					newMetrics.density);
		}
		return newMetrics;

	}

	/**
	 * 获取修改后的目标屏幕密度
	 * <p>
	 * 只修改短/长的一个维度，如果使用长，则应该使用竖屏<br/>
	 * </p>
	 * 
	 * @param orgiMetrics
	 *            原始metrics数据
	 * @param dire
	 *            适配参考的边
	 * @param designWidth
	 *            设计稿分辨率的宽度参数
	 * @param designHeight
	 *            设计稿分辨率的高度参数
	 * @param designInches
	 *            设备对角线的尺寸
	 * @return 目标适配密度
	 * */
	public static float getTargetMetricsDensity(DisplayMetrics orgiMetrics,
			DensityUtils.Direction dire, float designWidth, float designHeight,
			float designInches) {
		float ssize;
		float designSide;
		if (dire == Direction.MAX) {
			ssize = orgiMetrics.heightPixels > orgiMetrics.widthPixels ? orgiMetrics.heightPixels
					: orgiMetrics.widthPixels;
			designSide = designWidth > designHeight ? designWidth
					: designHeight;
		} else {
			ssize = orgiMetrics.heightPixels < orgiMetrics.widthPixels ? orgiMetrics.heightPixels
					: orgiMetrics.widthPixels;
			designSide = designWidth > designHeight ? designHeight
					: designWidth;
		}

		// Same formula as adaptiveMetrics with design resolution and inches, returned before
		// SCREEN_FACTOR blending.
		float targetDensity = (float) Math.sqrt(designWidth
				* designWidth + designHeight * designHeight) / designInches;
		targetDensity /= 160f;
		targetDensity *= ssize / designSide;
		return targetDensity;
	}

}
