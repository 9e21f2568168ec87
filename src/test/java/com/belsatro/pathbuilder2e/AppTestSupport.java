package com.belsatro.pathbuilder2e;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as the launcher does and waits until the rules engine has loaded. */
public final class AppTestSupport {
    private static ActivityController<MainActivity> controller;

    private AppTestSupport() {
    }

    public static MainActivity startApp() {
        // Robolectric has no media decoder: describe the roller's sound so MediaPlayer accepts it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        for (int i = 0; i < 600 && activity.getDataControl() == null; i++) {
            idle(10);
        }
        idle(0);
        assertNotNull("the rules engine did not load", activity.getDataControl());
        return activity;
    }

    /** Closes the app's activity and starts a new one over the same app data. */
    public static MainActivity restartApp() {
        controller.pause().stop().destroy();
        idle(0);
        return startApp();
    }

    /**
     * Opens the link as the system does when the user taps it in another app: it must match an intent filter
     * of the app's manifest; the running activity (launch mode singleTask) goes to the background, gets the
     * link as a new intent and comes back to the front.
     */
    public static MainActivity openLink(String url) {
        MainActivity activity = controller.get();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = activity.getPackageManager().resolveActivity(link, 0);
        if (handler == null || !MainActivity.class.getName().equals(handler.activityInfo.name)) {
            throw new IllegalStateException("the app does not open " + url);
        }
        controller.pause().stop().newIntent(link.setClassName(activity, handler.activityInfo.name)).restart().resume();
        idle(0);
        return activity;
    }

    /** Runs what is queued on the main thread, waiting a little for background work first. */
    public static void idle(long millis) {
        if (millis > 0) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
