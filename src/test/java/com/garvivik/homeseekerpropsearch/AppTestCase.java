package com.garvivik.homeseekerpropsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.garvivik.homeseekerpropsearch.core.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import timber.log.Timber;

/** Starts the backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        System.setProperty(AppController.BACKEND_URL_SETTING, backend.url());
    }

    @After
    public void stopBackend() throws Exception {
        // a request still out would answer its error on the next test's main looper, with this test's activity
        requestQueue().cancelAll(request -> true);
        System.clearProperty(AppController.BACKEND_URL_SETTING);
        backend.stop();
        Timber.uprootAll();
    }

    /** The app's Volley queue (the main code keeps it private). */
    protected static RequestQueue requestQueue() throws Exception {
        Field queue = AppController.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(AppController.getmInstance(RuntimeEnvironment.getApplication()));
    }

    /** Runs what the app's background threads post to the main looper until cond holds. */
    public static void idleUntil(BooleanSupplier cond, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a four-digit code into an OTP screen's boxes. */
    public static void typeCode(Activity otp, String code) {
        int[] boxes = {R.id.otp_digit_1, R.id.otp_digit_2, R.id.otp_digit_3, R.id.otp_digit_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /** Submits a wrong code on an OTP screen: its toast shows, and Resend is offered after the countdown. */
    public static void assertResendAfterWrongCode(Activity otp, String wrong, String toast) {
        typeCode(otp, wrong);
        otp.findViewById(R.id.id_login_submit).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null, 10_000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Resend", ((TextView) otp.findViewById(R.id.id_login_otp_resend)).getText().toString());
    }

    /** The text of every shown TextView of the activity, one line each. */
    public static String visibleText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
