package com.garvivik.homeseekerpropsearch.poster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/** A poster signed in the way the login screens do it: the user row in DBUser and the session user id. */
public abstract class PosterTestCase extends AppTestCase {

    protected static final String POSTER_ID = "201";

    protected void signIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject user = backend.store().find("users", "userID", POSTER_ID);
        AppUser appUser = new AppUser("0", "1", "1", "0", POSTER_ID, user.getString("userName"), user.getString("mobile"),
                user.getString("email"), user.getString("token"), "");
        new DBUser(app).insertUser(appUser);
        SessionManager session = new SessionManager(app);
        session.setSessionUserID(POSTER_ID);
    }

    /** Waits until the activity shows text containing every given part. */
    protected static boolean shows(Activity activity, String... parts) {
        String text = visibleText(activity);
        for (String part : parts) {
            if (!text.contains(part)) {
                return false;
            }
        }
        return true;
    }

    protected static void waitFor(Activity activity, String... parts) {
        idleUntil(() -> shows(activity, parts), 10_000);
    }

    /** What the app logs from here on (from any thread), for answers that change nothing on screen. */
    protected static List<String> appLog() {
        List<String> log = new CopyOnWriteArrayList<>();
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        });
        return log;
    }

    /** Whether the rows of the activity's list, all laid out (the screen lays out only the rows that fit, often just the first), show text containing every given part. */
    protected static boolean listShows(Activity activity, String... parts) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        StringBuilder text = new StringBuilder();
        for (int i = 0; list != null && list.getAdapter() != null && list.getLayoutManager() != null && i < list.getAdapter().getItemCount(); i++) {
            text.append(textOf(row(list, i)));
        }
        for (String part : parts) {
            if (text.indexOf(part) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Waits until the rows of the activity's list show text containing every given part. */
    protected static void waitForList(Activity activity, String... parts) {
        idleUntil(() -> listShows(activity, parts), 10_000);
    }

    /** Checks the radio button with this text inside a dialog or sheet root. */
    protected static void check(View root, String label) {
        for (View v : root.getTouchables()) {
            if (v instanceof RadioButton && label.contentEquals(((RadioButton) v).getText())) {
                ((RadioButton) v).performClick();
                return;
            }
        }
        throw new AssertionError("no radio " + label);
    }

    /** The row view at pos of a list, laid out. */
    protected static View row(androidx.recyclerview.widget.RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        if (holder == null) {
            list.scrollToPosition(pos);
            list.layout(0, 0, 480, 40000);
            holder = list.findViewHolderForAdapterPosition(pos);
        }
        return holder.itemView;
    }

    /** The content of the dialog or bottom sheet shown last. */
    protected static View dialogView() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** The text shown in a view tree. */
    protected static String textOf(View root) {
        StringBuilder b = new StringBuilder();
        collectText(root, b);
        return b.toString();
    }

    private static void collectText(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectText(((android.view.ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    protected JSONObject stored(String list, String field, String value) {
        return backend.store().find(list, field, value);
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
