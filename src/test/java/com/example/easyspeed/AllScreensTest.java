/*
 * Checks that the manifest's launcher is WelcomeActivity, then creates and sets up every activity
 * declared in the manifest with a logged-in user. Every screen gets the same intent, carrying the
 * extras below. Runtime failures are collected rather than thrown, so one run reports every screen
 * that fails.
 */
package com.example.easyspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {
    @Test
    public void launcherIsWelcomeAndEveryManifestActivityOpens() throws Exception {
        TestBackend.loggedIn("13903000001");
        // the extras that the screens' callers always put
        Intent intent = new Intent();
        // The extras are all strings and are sent to every screen. A screen that does not read a
        // key simply ignores it.
        String[][] extras = {{"vip", "1"}, {"explain", ""}, {"FX_STATUS", "0"}, {"XL_STATUS", "0"}, {"CH_PHONE", "0"},
                {"XL_NUM", "1"}, {"CS_NUM", "1"}, {"ZL_STATUS", "0"}, {"ZL_NUM", "1"}, {"jiami", "0"}};
        for (String[] extra : extras) intent.putExtra(extra[0], extra[1]);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Keeps an empty or cut-short activity list from letting the loop pass with nothing
        // checked.
        assertTrue(activities.length > 100);
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            try {
                Robolectric.buildActivity(cls, intent).setup();
                TestBackend.until(() -> true);
            } catch (RuntimeException e) {
                failed.add(info.name + ": " + e);
            }
        }
        TestBackend.settle();
        // Comparing the joined failures with an empty string puts each failing screen and its
        // exception, one per line, in the assertion message.
        assertEquals("", String.join("\n", failed));
    }
}
