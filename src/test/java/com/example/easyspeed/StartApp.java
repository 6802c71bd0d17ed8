package com.example.easyspeed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start command (not part of the test run: its name matches none of surefire's includes):
 *   mvn -q test -Dtest=StartApp
 * starts the backend stand-in on the Urls default (127.0.0.1:8086), opens the manifest's launcher activity
 * under Robolectric and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static void dump(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())
                && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out);
        }
    }

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        System.out.println("Backend stand-in at " + backend.start(8086));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            StringBuilder out = new StringBuilder("Screen " + a.getClass().getName() + ":\n");
            dump(a.getWindow().getDecorView(), out);
            System.out.print(out);
        } finally {
            backend.stop();
        }
    }
}
