/*
 * Builds a read-only debug report in one TextView, covering a drawable's sizes, display metrics
 * from several sources, per-context resource and locale details, the app's memory class, one
 * manifest meta-data value and the serialization UID of AccountModel. initView runs the show*
 * helpers in a fixed order. Each helper only appends to mTvContent, so the text reads in that
 * order, with separator lines between the first groups. The helpers share no state except that
 * TextView and the hosting activity they query.
 */
package com.cyvirel.quick.debug;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixlenia.app.R;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.debug.utils.LocaleUtils;
import com.cyvirel.quick.debug.widget.floatingtoolbar.FloatingToolbar;

import java.io.ObjectStreamClass;
import java.util.Locale;

/**
 * Debug page that gathers its data once, in initView; nothing here refreshes the text afterwards.
 */
public class WatchInfoFragment extends DebugFragment {
    /**
     * The only output target: every helper appends to this view, and none clears it.
     */
    @BindView(R.id.tv_log)
    TextView mTvContent;
    @BindView(R.id.fab_btn)
    FloatingActionButton mFabBtn;
    @BindView(R.id.floatingToolbar)
    FloatingToolbar mFloatingToolbar;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @Override
    protected int getLayoutId() {
        // The layout must contain all four bound ids, since the binding class requires each one.
        return R.layout.debug_fragment_file_log;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The button is hidden and nothing in this class shows it again.
        mFabBtn.setVisibility(View.GONE);
        showTvContentDrawable();
        mTvContent.append("=====================\n");

        showScreenInfo();
        mTvContent.append("=====================\n");

        showResLocalInfo();
        mTvContent.append("=====================\n");

        showMaxMemorySize();
        showMetaData();
        showSerialVersionUID();
    }

    private void showTvContentDrawable() {
        // The array holds four entries (start/left, top, end/right, bottom) and unset sides are
        // null, so only drawables declared on the view produce a line.
        for (Drawable drawable : mTvContent.getCompoundDrawables()) {//4个方向
            if (drawable != null) {
                // Intrinsic size follows density scaling: a 200px image placed in an mdpi folder
                // reports 600 x 600 on a density 3.0 device. Minimum size is reported beside it
                // for comparison.
                mTvContent.append(String.format("debug_drawable在mdpi下是200px，mdpi为基准泛化尺寸，所以相当于是200dp，200dp换算px:\n Minimum=(%s x %s),Intrinsic=(%s x %s)\n"
                        , drawable.getMinimumWidth() , drawable.getMinimumHeight()
                        , drawable.getIntrinsicWidth() , drawable.getIntrinsicHeight()));
            }
        }
    }

    private void showMaxMemorySize() {
        // The memory class is the per-app heap limit in megabytes, for example 256.
        int memory = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();//单位M
        mTvContent.append(String.format("max memory size=%s \n\n", memory));
    }

    private void showMetaData() {
        try {
            // If the app has no meta-data bundle, the exception is caught below and nothing is
            // appended. A missing key only prints "null".
            String mApiKey = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("io.fabric.ApiKey");
            mTvContent.append(String.format("Fabric.Key: %s\n\n", mApiKey));
        } catch (Exception e) {
            // Failure is only logged, so the remaining report sections still run.
            e.printStackTrace();
        }
    }

    private void showScreenInfo() {
        // Window metrics come from the ContextHolder context; getMetrics fills dm in place.
        WindowManager wm = (WindowManager) ContextHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Display display = wm.getDefaultDisplay();
        // The dp size divides pixels by density and truncates. For example, 1080x2340 at density
        // 2.75 gives 392x850.
        mTvContent.append(String.format("Window DisplayMetrics信息(%s x %s)：\n" +
                        "width x height(包含状态栏,不包含导航栏) =%s \n" +
                        "width x height(dp单位,包含状态栏，不包含导航栏) =%s \n" +
                        "density(像素密度比 px/dp=density)=%s \n" +
                        "densityDpi(像素密度dpi=density*160 【120|160|240|320|480|640】)=%s \n" +
                        "scaledDensity(像素密度比 px/sp=scaledDensity)=%s \n" +
                        "xdpi(在x轴上每英寸包含的像素点)=%s \n" +
                        "ydpi(在y轴上每英寸包含的像素点)=%s \n\n"
                , display.getWidth(), display.getHeight()
                , dm.widthPixels + "x" + dm.heightPixels
                , (int) (dm.widthPixels / dm.density) + "x" + (int) (dm.heightPixels / dm.density)
                , dm.density
                , dm.densityDpi
                , dm.scaledDensity
                , dm.xdpi
                , dm.ydpi));

        // Re-reads the same fields from application resources so they can be compared with the
        // window metrics above.
        DisplayMetrics dm2 = getActivity().getApplication().getResources().getDisplayMetrics();
        if (dm2 != null) {
            mTvContent.append(String.format("application DisplayMetrics信息：\n" +
                            "width x height(包含状态栏,不包含导航栏) =%s \n" +
                            "width x height(dp单位,包含状态栏，不包含导航栏) =%s \n" +
                            "density(像素密度比 px/dp=density)=%s \n" +
                            "densityDpi(像素密度dpi=density*160 【120|160|240|320|480|640】)=%s \n" +
                            "scaledDensity(像素密度比 px/sp=scaledDensity)=%s \n" +
                            "xdpi(在x轴上每英寸包含的像素点)=%s \n" +
                            "ydpi(在y轴上每英寸包含的像素点)=%s \n\n"
                    , dm2.widthPixels + "x" + dm2.heightPixels
                    , (int) (dm2.widthPixels / dm2.density) + "x" + (int) (dm2.heightPixels / dm2.density)
                    , dm2.density
                    , dm2.densityDpi
                    , dm2.scaledDensity
                    , dm2.xdpi
                    , dm2.ydpi));
        }
        // dm2 is reassigned inside the condition, so each block prints metrics from a different
        // Resources source.
        if ((dm2 = ContextHolder.getInstance().getContext().getResources().getDisplayMetrics()) != null) {
            mTvContent.append(String.format("ContextHolder context DisplayMetrics信息：\n" +
                            "width x height(包含状态栏,不包含导航栏) =%s \n" +
                            "width x height(dp单位,包含状态栏，不包含导航栏) =%s \n" +
                            "density(像素密度比 px/dp=density)=%s \n" +
                            "densityDpi(像素密度dpi=density*160 【120|160|240|320|480|640】)=%s \n" +
                            "scaledDensity(像素密度比 px/sp=scaledDensity)=%s \n" +
                            "xdpi(在x轴上每英寸包含的像素点)=%s \n" +
                            "ydpi(在y轴上每英寸包含的像素点)=%s \n\n"
                    , dm2.widthPixels + "x" + dm2.heightPixels
                    , (int) (dm2.widthPixels / dm2.density) + "x" + (int) (dm2.heightPixels / dm2.density)
                    , dm2.density
                    , dm2.densityDpi
                    , dm2.scaledDensity
                    , dm2.xdpi
                    , dm2.ydpi));
        }

        // The label is the activity's simple class name, which tells which activity's
        // configuration is shown.
        if ((dm2 = getActivity().getResources().getDisplayMetrics()) != null) {
            mTvContent.append(String.format("%s context DisplayMetrics信息：\n" +
                            "width x height(包含状态栏,不包含导航栏) =%s \n" +
                            "width x height(dp单位,包含状态栏，不包含导航栏) =%s \n" +
                            "density(像素密度比 px/dp=density)=%s \n" +
                            "densityDpi(像素密度dpi=density*160 【120|160|240|320|480|640】)=%s \n" +
                            "scaledDensity(像素密度比 px/sp=scaledDensity)=%s \n" +
                            "xdpi(在x轴上每英寸包含的像素点)=%s \n" +
                            "ydpi(在y轴上每英寸包含的像素点)=%s \n\n"
                    , getActivity().getClass().getSimpleName()
                    , dm2.widthPixels + "x" + dm2.heightPixels
                    , (int) (dm2.widthPixels / dm2.density) + "x" + (int) (dm2.heightPixels / dm2.density)
                    , dm2.density
                    , dm2.densityDpi
                    , dm2.scaledDensity
                    , dm2.xdpi
                    , dm2.ydpi));
        }
    }

    /**
     * 打印各源真实的defaultDrawable对象
     */
    private void showResLocalInfo() {
        try {
            // Each source is passed with a null locale, so appendLocalInfo derives the locale from
            // that source's resources. The order runs from the system level down to the fragment.
            appendLocalInfo("system", Resources.getSystem(), null);
            appendLocalInfo("Top level(application)", getActivity().getPackageManager().getResourcesForApplication(getActivity().getApplicationInfo()), null);
            appendLocalInfo(String.format("application base context(%s)", getActivity().getApplication().getBaseContext().hashCode()), getActivity().getApplication().getBaseContext().getResources(), null);
            appendLocalInfo(String.format("application context(%s)", getActivity().getApplicationContext().hashCode()), getActivity().getApplicationContext().getResources(), null);
            appendLocalInfo(String.format("application(%s)", getActivity().getApplication().hashCode()), getActivity().getApplication().getResources(), null);
            appendLocalInfo(String.format("activity base context(%s)", getActivity().getBaseContext().hashCode()), getActivity().getBaseContext().getResources(), null);
            appendLocalInfo(String.format("activity(%s)", getActivity().hashCode()), getActivity().getResources(), null);
            appendLocalInfo(String.format("fragment(%s)", hashCode()), getResources(), null);

            // Only a locale is passed here, so the res, displayMetrics and config fields print
            // "null" and only the locale fields carry data.
            appendLocalInfo("Locale.Default", null, Locale.getDefault());
            appendLocalInfo(String.format("ContextHolder(%s)", ContextHolder.getInstance().getContext().hashCode()), ContextHolder.getInstance().getContext().getResources(), null);
        } catch (Exception e) {
            // An exception stops the remaining entries, but entries already appended stay in the
            // text.
            e.printStackTrace();
        }
    }

    private void appendLocalInfo(String label, Resources resources, Locale locale) {
        // When resources are supplied, their locale replaces the passed argument.
        if (resources != null)
            locale = LocaleUtils.getLocale(resources);

        Drawable drawable = null;
        // A failed drawable lookup is swallowed and leaves drawable null, which prints "null".
        try {
            if (resources != null)
                drawable = resources.getDrawable(R.mipmap.debug_ic_action_more);
        } catch (Exception e) {}
        // Hash codes are printed so that entries can be compared: equal values across contexts
        // hint at shared Resources, metrics or Configuration objects, and the drawable size shows
        // which density bucket each source resolved.
        mTvContent.append(String.format("%s:\n" +
                        "res(%s)\n" +
                        "displayMetrics(%s)\n" +
                        "config(%s)\n" +
                        "local(%s)\n" +
                        "language(%s)\n" +
                        "selected drawable (%s)\n\n"
                , label
                , resources == null ? "null" : resources.hashCode()
                , resources == null ? "null" : resources.getDisplayMetrics().hashCode() + " --> " +
                        (int) (resources.getDisplayMetrics().widthPixels / resources.getDisplayMetrics().density) + " x "
                        + (int) (resources.getDisplayMetrics().heightPixels / resources.getDisplayMetrics().density)
                , resources == null ? "null" : resources.getConfiguration().hashCode()
                , locale.hashCode()
                , locale.getLanguage()
                , drawable != null ? drawable.getMinimumWidth() + " x " + drawable.getMinimumHeight() : "null"
        ));
    }

    private void showSerialVersionUID() {
        StringBuilder sb = new StringBuilder();
        // The descriptor gives the declared serialVersionUID, or the value computed from the class
        // shape if none is declared.
        ObjectStreamClass forClass = ObjectStreamClass.lookup(AccountModel.class);
        mTvContent.append(String.format("AccountPrefModel.class SerialVersionUID: %s\n\n"
                , forClass.getSerialVersionUID()));
        sb.append(forClass.getSerialVersionUID()).append(", ");
        // The same UID also goes to the log under the inherited mLabel tag.
        Log.d(mLabel, "SerialVersionUID=%s", forClass.getSerialVersionUID());
    }

    @Override
    public String getTitle() {
        // Fixed title shown for this debug page.
        return "Watch Info";
    }
}
