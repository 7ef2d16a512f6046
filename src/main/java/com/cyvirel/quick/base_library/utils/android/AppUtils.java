/*
 * Static helpers that query the running app through the context held by ContextHolder. They use
 * ActivityManager for process importance, pids and the top task, PackageManager for version, label
 * and component state, and AccessibilityManager for enabled services. Methods that need a system
 * service fetch it on every call, and no state is kept between calls. Lookups that find nothing
 * return a fixed value: true for the two background checks, false for the top-activity and running
 * checks, -1 for pid and version code, and null or an empty string elsewhere.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityManager;

import com.cyvirel.quick.base_library.ContextHolder;

import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 判断process是否在后台运行
     * public static final int IMPORTANCE_EMPTY = 500;//空进程
     * public static final int IMPORTANCE_BACKGROUND = 400;//当前应用彻底不见，在后台运行
     * public static final int IMPORTANCE_SERVICE = 300;//service在运行
     * public static final int IMPORTANCE_VISIBLE = 200;//可见
     * public static final int IMPORTANCE_FOREGROUND = 100;//前台
     */
    public static boolean isProcessBackground(String processName) {
        // Any importance other than exactly IMPORTANCE_FOREGROUND counts as background, so a
        // visible but not foreground process reports true. A name missing from the list, or a null
        // list, also reports true.
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(processName)) {
                    Log.d("Process Info", "%s Processes importance = %s", processName, appProcess.importance);
                    return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /**
     * 当前Activity是否在后台
     */
    public static boolean isActivityBackground(String packageName) {
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. Its top activity decides the result by package
        // alone, so any activity of that package on top gives false.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            ComponentName cn = runningTasks.get(0).topActivity;
            Log.d2("Activity Info", "TopActivity package name=%s , packageName=%s", cn.getPackageName(), packageName);
            if (cn.getPackageName().equals(packageName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 查询最前台Activity
     */
    public static ComponentName getTopActivityName() {
        // Returns null when no task is reported.
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            return runningTasks.get(0).topActivity;
        }
        return null;
    }

    /**
     * Substring match: "Main" matches both "com.x.MainActivity" and "com.x.MainSettingsActivity".
     * An empty task list returns false.
     */
    public static boolean isTopActivity(String className) {
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo.isEmpty()) {
            return false;
        }
        ComponentName cn = runningTaskInfo.get(0).topActivity;
        // getClassName is fully qualified, so a package fragment such as "com.x" also matches any
        // activity in that package.
        return cn.getClassName().contains(className);
    }

    /**
     * 获取APP包名
     */
    public static String getPackageName() {
        return ContextHolder.getInstance().getContext().getPackageName();
    }

    /**
     * 获取当前进程进程号
     */
    public static int getPid() {

        return android.os.Process.myPid();
    }

    public static int getProcessPid(String processName) {
        ActivityManager activityManager = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // Logs each process it passes at error level until a name matches exactly; -1 means no
        // process of that name was listed.
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
            Log.e("Process Info", "process name = %s\nprocess id = %s\nprocess importance = %s", process.processName, process.pid, process.importance);
            if (process.processName.equals(processName)) {
                return process.pid;
            }
        }
        return -1;
    }

    public static String getProcessName() {
        // Matches this process's own pid against the running list; returns null if the pid is not
        // listed.
        final int pid = getPid();
        final ActivityManager activityManager = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 获取APP版本号
     */
    public static int getAppVersionCode() {
        // Stays -1 if the package lookup throws or yields null.
        int versionCpde = -1;
        try {
            PackageManager packageManager = ContextHolder.getInstance().getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ContextHolder.getInstance().getContext().getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            if (null != packageInfo) {
                versionCpde = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCpde;
    }

    /**
     * 获取APP版本名
     */
    public static String getAppVersionName() {
        // Starts as an empty string, so a failed lookup returns "" where getAppName would return
        // null.
        String versionName = "";
        try {
            PackageManager packageManager = ContextHolder.getInstance().getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ContextHolder.getInstance().getContext().getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            if (null != packageInfo) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前应用程序的名字
     */
    public static String getAppName() {
        try {
            PackageManager packageManager = ContextHolder.getInstance().getContext().getPackageManager();
            // Looks up this package's ApplicationInfo with no extra flags and returns its label;
            // returns null if the package is not found.
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(ContextHolder.getInstance().getContext().getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses only the first signature, in its character-string form. The signatures array is filled
     * only if the caller requested signatures when fetching packageInfo; otherwise the result is
     * null.
     */
    public static String getAppSignature(PackageInfo packageInfo) {
        if (packageInfo != null) {
            if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0].toCharsString();
            }
        }
        return null;
    }

    /**
     * Enables or disables one of this app's components by class. DONT_KILL_APP keeps the app
     * process running while the setting changes, and the new state overrides the manifest value.
     */
    public static void toggleComponent(Class clazz, boolean able) {
        ComponentName componentName = new ComponentName(ContextHolder.getInstance().getContext(), clazz);
        ContextHolder.getInstance().getContext().getPackageManager().setComponentEnabledSetting(componentName,
                able ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static boolean isServiceRunning(Class<? extends Service> service) {
        ActivityManager manager = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. The match is by fully qualified class
        // name, whatever package the service runs in.
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAccessibilityServiceEnabled(Class<? extends Service> serviceClass) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Only services whose feedback types include FEEDBACK_GENERIC are listed, so a service
        // declaring only other feedback types is not found.
        List<AccessibilityServiceInfo> accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        String packageName = AppUtils.getPackageName();
        // Builds the package/class id form, removing the package prefix from the class name. For
        // example, package com.example.app and class com.example.app.svc.MyService give
        // "com.example.app/.svc.MyService". A class outside the package keeps its full name, as in
        // "com.example.app/org.other.Svc".
        String accessibilityServiceName = packageName + "/" + serviceClass.getName().replace(packageName, "");

        for (AccessibilityServiceInfo info : accessibilityServices) {
            Log.d("AccessibilityService Info", "running AccessibilityService:%s ?= %s", info.getId(), accessibilityServiceName);
            if (info.getId().equals(accessibilityServiceName)) {
                return true;
            }
        }
        return false;
    }

    public static void printRunningAppProcessInfo() {
        ActivityManager activityManager = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
            // Same dump as the logging in getProcessPid, but shows importance by name.
            Log.e("AppUtils", "process name = %s\nprocess id = %s\nprocess importance = %s", process.processName, process.pid, convertProcessImportance2Str(process.importance));
        }
    }

    /**
     * Maps a known importance constant to its name; any other value gives "unknow".
     */
    private static String convertProcessImportance2Str(int importance) {
        switch (importance) {
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                return "IMPORTANCE_FOREGROUND";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE:
                return "IMPORTANCE_FOREGROUND_SERVICE";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                return "IMPORTANCE_VISIBLE";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE:
                return "IMPORTANCE_PERCEPTIBLE";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:
                return "IMPORTANCE_SERVICE";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING:
                return "IMPORTANCE_TOP_SLEEPING";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
                return "IMPORTANCE_BACKGROUND";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY:
                return "IMPORTANCE_EMPTY";
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE:
                return "IMPORTANCE_GONE";
            default:
                return "unknow";
        }
    }
}
