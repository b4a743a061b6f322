/*
 * Drives the screen for reporting wrong details of a project. Each test opens it for one project,
 * picks an error type, fills or leaves empty the name, email and message fields, and presses
 * submit. It then checks either the stored report and the toast, or the error texts. Every test
 * goes through openReport first, because the error-type spinner is filled from the backend's
 * answer before any choice can be made. Reports are read straight from the test backend's
 * error_reports list, so a refused form is shown by that list staying empty.
 */
package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ReportDetailsError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.RequestQueue;

public class ReportDetailsErrorTest extends DetailsTestCase {

    /**
     * Opens the report screen for a Project, waits until the error-type spinner holds its four
     * entries, and selects the last one (index 3). Selecting before the entries arrive would leave
     * nothing to select. The main looper is idled afterwards so the selection's effects run before
     * the caller touches the form.
     */
    private ReportDetailsError openReport() {
        ReportDetailsError screen = open(ReportDetailsError.class, "object_type", "Project", "object_key", "asha-green-valley");
        idleUntil(() -> ((Spinner) screen.findViewById(R.id.spinner_error_radio)).getCount() == 4, 10_000);
        ((Spinner) screen.findViewById(R.id.spinner_error_radio)).setSelection(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aReportIsKept() throws Exception {
        ReportDetailsError screen = openReport();
        ((EditText) screen.findViewById(R.id.user_name)).setText("Ravi Kumar");
        ((EditText) screen.findViewById(R.id.user_email)).setText("ravi@mail.example");
        ((EditText) screen.findViewById(R.id.report_message)).setText("The price shown is old");
        screen.findViewById(R.id.submit_error_report).performClick();
        // The report goes out through the network queue, so the test waits for a toast before
        // reading the backend. Reading right after the click could find the list still empty.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        // Exactly one report must be kept, carrying the key the screen was opened with and the
        // typed message as its comment.
        JSONArray reports = backend.store().list("error_reports");
        assertEquals(1, reports.length());
        JSONObject report = reports.getJSONObject(0);
        assertEquals("asha-green-valley", report.getString("object_key"));
        assertEquals("The price shown is old", report.getString("comment"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("has been received"));
    }

    @Test
    public void anEmptyReportIsRefused() {
        ReportDetailsError screen = openReport();
        ((EditText) screen.findViewById(R.id.user_name)).setText("Ra");
        ((EditText) screen.findViewById(R.id.user_email)).setText("ravi@");
        // A two-letter name and an email with nothing after the @ each get their own error text
        // under the field, and nothing reaches the backend.
        screen.findViewById(R.id.submit_error_report).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("name should be min. 4 characters long", ((TextView) screen.findViewById(R.id.user_name_error)).getText().toString());
        assertEquals("Enter a valid email address", ((TextView) screen.findViewById(R.id.user_email_error)).getText().toString());
        assertEquals(0, backend.store().list("error_reports").length());
    }

    @Test
    public void noReportIsSentOnceTheEmailIsMadeInvalid() throws Exception {
        ReportDetailsError screen = openReport();
        ((EditText) screen.findViewById(R.id.user_name)).setText("Ravi Kumar");
        ((EditText) screen.findViewById(R.id.user_email)).setText("ravi@mail.example");
        ((EditText) screen.findViewById(R.id.report_message)).setText("The price shown is old");
        ((EditText) screen.findViewById(R.id.user_email)).setText("ravi@");
        // The email was valid when first typed and was replaced by an invalid one just before
        // submit, so the form is judged by what the fields hold at click time. Every request
        // queued from here on has its URL recorded. A report sent anyway would therefore appear as
        // a feedback_report URL.
        List<String> sent = new ArrayList<>();
        requestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request.getUrl());
        });
        screen.findViewById(R.id.submit_error_report).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // In this case the form-wide message is the expected one, rather than only the email's own
        // error text.
        assertEquals("Please enter your name, email and message", ((TextView) screen.findViewById(R.id.all_error)).getText().toString());
        assertTrue(sent.toString(), sent.stream().noneMatch(url -> url.contains("feedback_report")));
    }

    @Test
    public void submitOnAnEmptyFormSaysWhatIsMissing() {
        ReportDetailsError screen = openReport();
        screen.findViewById(R.id.submit_error_report).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With every field empty, the general error view must actually be shown, not merely hold
        // the text.
        assertTrue(screen.findViewById(R.id.all_error).isShown());
        assertEquals("Please enter your name, email and message", ((TextView) screen.findViewById(R.id.all_error)).getText().toString());
    }
}
