package com.ixlenia.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.CrashHandlerWrap;
import com.hwangjr.rxbus.RxBus;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.manager.LocationManager;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.sharepreference.AccountPreference;
import com.ixlenia.app.sharepreference.LocalConfigPreference;
import com.ixlenia.app.wechat.WeChatSdk;
import com.squareup.picasso.PicassoProvider;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.Backend;
import stub.wechat.WeChatProvider;
import stub.wechat.WeChatStandIn;

/**
 * The host's part, as a phone would do it: the stand-in backend on this machine, permissions
 * granted, started activities run, the main looper turned while the app waits on the network.
 */
public final class AppHost {
    /**
     * The stand-in backend on this machine. The app's Api keeps the base URL it first read, so each
     * boot starts a fresh one, with the seed's data, on the same port.
     */
    public static Backend backend = Backend.start(0);
    private static final int PORT = backend.port();

    static {
        System.setProperty("api.base.url", "http://127.0.0.1:" + PORT + "/");
    }

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * What a phone has before the app's first screen: the permissions the splash asks for granted,
     * the content providers of the manifest installed, the WeChat app (its stand-in) installed.
     */
    public static void boot() {
        drainRequests();
        backend.stop();
        backend = Backend.start(PORT);
        shadowOf(app()).grantPermissions(HwApplication.getmReqPermission());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ixlenia.app.com.squareup.picasso");
        shadowOf(app().getPackageManager()).installPackage(WeChatStandIn.packageInfo());
        Robolectric.setupContentProvider(WeChatProvider.class, WeChatStandIn.PROVIDER_AUTHORITY);
        freshEventBus();
        freshPreferences();
        freshClickDebounce();
        freshCrashHandler();
        freshClients();
        WeChatStandIn.setPayment(WeChatStandIn::unpaid);
        app().registerActivityLifecycleCallbacks(new TaskTop());
    }

    /**
     * A fresh process has no request in flight: what an earlier test left running ends against
     * its own backend before the next one starts, instead of reaching the new one with a stale token.
     */
    private static void drainRequests() {
        try {
            Field field = Api.class.getDeclaredField("sRetrofit");
            field.setAccessible(true);
            Retrofit retrofit = (Retrofit) field.get(null);
            if (retrofit == null) return;
            Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
            long end = System.currentTimeMillis() + 5_000;
            while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A fresh process has built no location client and registered no WeChat API yet; here those
     * singletons would still hold an earlier test's application.
     */
    private static void freshClients() {
        try {
            for (Class<?> type : new Class<?>[]{LocationManager.class, WeChatSdk.class}) {
                Field instance = type.getDeclaredField("sInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A fresh process has the platform's default crash handler, and the app's debug build puts
     * its CrashHandlerWrap in front of it once. Here the JVM's default handler outlives the test's
     * application (and is shared by Robolectric's sandboxes, each with its own CrashHandlerWrap
     * class), so each onCreate would chain onto the handlers of earlier tests, even onto itself.
     * The handlers of earlier apps are taken off, and this app's one is put in front of the
     * platform's as its onCreate does on a phone.
     */
    private static void freshCrashHandler() {
        try {
            Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
            List<Object> seen = new ArrayList<>();
            while (platform != null && platform.getClass().getName().equals(CrashHandlerWrap.class.getName())
                    && !seen.contains(platform)) {
                seen.add(platform);
                Field field = platform.getClass().getDeclaredField("nextHandler");
                field.setAccessible(true);
                platform = (Thread.UncaughtExceptionHandler) field.get(platform);
            }
            if (platform != null && platform.getClass().getName().equals(CrashHandlerWrap.class.getName())) {
                platform = null;
            }
            Thread.setDefaultUncaughtExceptionHandler(platform);
            Field instance = CrashHandlerWrap.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (ContextHolder.DEBUG) {
            CrashHandlerWrap.getInstance().catchCrash(true);
        }
    }

    /**
     * ButterKnife ignores clicks until its "enable again" post runs on the main looper; a test that
     * ends between a click and that post would leave every later test's clicks ignored.
     */
    private static void freshClickDebounce() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A fresh install has empty preferences; here the app's preference singletons outlive the
     * test's application and would hand on the last test's values (login, consent, city). They
     * reopen on this application's files, and the session is restored from them again.
     */
    private static void freshPreferences() {
        try {
            for (Class<?> type : new Class<?>[]{AccountPreference.class, LocalConfigPreference.class}) {
                Field instance = type.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SessionManager.getInstance().init();
    }

    /**
     * A fresh process has an empty RxBus; here its static outlives the test's application, and
     * screens of earlier tests would still take the events.
     */
    private static void freshEventBus() {
        try {
            Field bus = RxBus.class.getDeclaredField("sBus");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The phone's task: ActivityManager.getRunningTasks reports the newest activity that is not
     * finishing as the top one (AppUtils.getTopActivityName reads it).
     */
    private static final class TaskTop implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> mLive = new ArrayList<>();

        private void update() {
            List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
            for (int i = mLive.size() - 1; i >= 0 && tasks.isEmpty(); i--) {
                if (mLive.get(i).isFinishing()) continue;
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = mLive.get(i).getComponentName();
                tasks.add(task);
            }
            shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mLive.add(activity);
            update();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            update();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            update();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            update();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            update();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mLive.remove(activity);
            update();
        }
    }

    /** Turns the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity the app asked for last, as the system would. */
    public static Activity startNext() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) fail("the app started no activity");
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        String name = info != null ? info.activityInfo.targetActivity != null
                ? info.activityInfo.targetActivity : info.activityInfo.name
                : intent.getComponent().getClassName();
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the services the app (or an SDK stand-in for it) started since the last call, in
     * order, as the system would: each is created and handed its intent.
     */
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs a seed user in through the app's own login call and session. */
    public static void login(String mobile, String password) {
        boolean[] done = {false};
        Api.login(mobile, password, "password").subscribe(response -> {
            if (!response.success) fail("login refused: " + response.getErrorMsg());
            SessionManager.getInstance().login(response.getData());
            done[0] = true;
        }, error -> fail("login failed: " + error));
        waitFor("login", () -> done[0]);
    }

    /** The texts a person sees on the activity's window, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The first view of the given type under view, depth first. */
    public static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
