package com.ixlenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.loading.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The start: the app launched from its launcher as a phone would, landing on the gift home feed
 * from the stand-in backend. `mvn -B test -Dtest=AppStartTest` prints the screen it landed on
 * and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherLandsOnTheGiftHomeFeed() throws Exception {
        AppHost.boot();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(AppHost.app(), LoadingActivity.class);
        Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        Activity main = AppHost.startNext();
        assertEquals(MainActivity.class, main.getClass());
        AppHost.waitFor("the home feed", () -> AppHost.visibleTexts(main).contains("生日礼物"));

        List<String> texts = AppHost.visibleTexts(main);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Texts: " + texts);
        AppHost.savePng(main, new File("target/start-screen.png"));
        assertTrue(texts.toString(), texts.contains("用户:林**刚刚送出"));
    }
}
