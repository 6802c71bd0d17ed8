package com.example.easyspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.Urls;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The backend stand-in, started once in-process, and the waits that the screen tests share. */
public final class TestBackend {
    private static Backend backend;

    private TestBackend() {
    }

    /** The running stand-in; the app's Urls setting points at it. */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = new Backend();
            System.setProperty("easyspeed.server", backend.start(0));
            assertEquals(System.getProperty("easyspeed.server"), Urls.SERVER);
        }
        return backend;
    }

    /** A new registered user, logged in as the app saves it; returns the user's record in the stand-in. */
    public static JsonObject loggedIn(String phone) throws Exception {
        JsonObject user = backend().addUser(phone, "123456");
        SPSharedUtil.putString(RuntimeEnvironment.getApplication(), Common.useridkey, user.get("USER_ID").getAsString());
        return user;
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on it), for at most ten seconds. The condition
     * is read while the stand-in answers no request, so that it never sees a record half written.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean holds;
            synchronized (backend == null ? TestBackend.class : backend) {
                holds = condition.getAsBoolean();
            }
            if (holds) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Waits until the text of a view, looked up in the activity, is the given one. */
    public static void untilText(Activity a, int id, String text) throws InterruptedException {
        until(() -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
    }

    /** Waits for a toast with the given text. */
    public static void untilToast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until no request of the app is under way, so that no answer lands in the next test. */
    public static void settle() throws Exception {
        Field pool = HttpUtils.class.getDeclaredField("POOL");
        pool.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
        until(() -> requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
