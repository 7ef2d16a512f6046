package com.ixlenia.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.manager.SessionManager;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
        backend.stop();
        backend = Backend.start(PORT);
        shadowOf(app()).grantPermissions(HwApplication.getmReqPermission());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ixlenia.app.com.squareup.picasso");
        shadowOf(app().getPackageManager()).installPackage(WeChatStandIn.packageInfo());
        Robolectric.setupContentProvider(WeChatProvider.class, WeChatStandIn.PROVIDER_AUTHORITY);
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
