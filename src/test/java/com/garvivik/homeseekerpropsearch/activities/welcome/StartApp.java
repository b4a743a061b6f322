/*
 * Walks the app screen by screen from the splash for at most ten screens. Each screen is built
 * from the intent the previous one started. The loop waits until the screen either finishes or
 * queues a start, then records its visible text, any showing dialog, the latest toast and a
 * picture. The next screen is the class named in the started intent. The walk ends when nothing is
 * started, the intent has no component, or the class can't be loaded. Everything goes into one
 * report, written to file only after the loop and also printed.
 */
package com.garvivik.homeseekerpropsearch.activities.welcome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The start command (README, "Start the app"); its name keeps it out of the normal test run.
 * Starts the backend stand-in, launches SplashActivity as the launcher does (or, with
 * -Dstart.link=URL, as a portal link), then follows each screen it opens, printing the screen's
 * class and visible text to target/start-app.txt, with a PNG of it in target/start-screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StartTestCase {

    @Test
    public void start() throws Exception {
        // An empty start.link means a launcher start.
        String link = System.getProperty("start.link", "");
        // Unlike DeepLinkTest, the link intent carries no BROWSABLE category.
        Intent intent = link.isEmpty() ? launcherIntent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Class<?> screen = SplashActivity.class;
        StringWriter report = new StringWriter();
        // Auto-flush is on, so each println lands in the report right away.
        PrintWriter out = new PrintWriter(report, true);
        File shots = new File("target/start-screens");
        shots.mkdirs();
        out.println("backend stand-in at " + backend.url() + ", start intent " + intent);

        // The cap of ten ends the walk even if screens keep opening one another.
        for (int n = 1; screen != null && n <= 10; n++) {
            // asSubclass throws if the named class is not an Activity.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            // peekNextStartedActivity leaves the intent queued, so the read further down still
            // gets it.
            idleUntil(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null, 10_000);
            out.println("\n== screen " + n + ": " + screen.getName());
            out.print(visibleText(activity));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog is global to Robolectric, so only one still showing is reported.
            if (dialog != null && dialog.isShowing()) {
                out.print("-- dialog --\n" + dialogText(dialog.getWindow().getDecorView()));
            }
            if (ShadowToast.getLatestToast() != null) {
                out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Pictures are numbered by step, for example 1-SplashActivity.png.
            out.println("-- picture: " + picture(activity, new File(shots, n + "-" + screen.getSimpleName() + ".png")));

            intent = shadowOf(activity).getNextStartedActivity();
            // Reset so the loop ends unless a next screen class is found below.
            screen = null;
            if (intent == null) {
                out.println("-> opens nothing more");
            } else if (intent.getComponent() == null) {
                out.println("-> leaves the app: " + intent);
            } else {
                try {
                    screen = Class.forName(intent.getComponent().getClassName());
                    out.println("-> opens " + intent);
                } catch (ClassNotFoundException e) {
                    out.println("-> opens " + intent + " (not in the build yet)");
                }
            }
        }
        try (FileOutputStream file = new FileOutputStream("target/start-app.txt")) {
            // The report is written as UTF-8, so text such as the rupee sign survives.
            file.write(report.toString().getBytes("UTF-8"));
        }
        System.out.print(report);
    }

    /**
     * Depth-first walk of the view tree. A view that is not VISIBLE drops its whole subtree, and
     * every non-empty TextView, buttons included, gives one line.
     */
    private static String dialogText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(dialogText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static String picture(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that has not been laid out has no size, and a zero-sized bitmap can't be created,
        // so no file is written.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return "none (not laid out)";
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        return png.getPath();
    }
}
