/*
 * Exercises the poster's own property list. Status tabs sit on action_panel, while filter and sort
 * sit on ah_bottom_nav. The tests cover paging, the price text, mark as sold, and the inactivate,
 * plan refresh and reactivation actions, whose effects are read back from the backend's
 * poster_properties records. openMyProperties reaches the screen as a user would, from the
 * dashboard's Properties tab, once the session holds the inactivation reasons. Before a tab
 * switch, the test waits in the app log for the shown tab's pagination answer, so the next page's
 * offset is not read for the wrong tab.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;

/** P3 and P4: my properties by status, filter, sort, paging, price, mark as sold; refresh, inactivate, reactivation, admin mail. */
public class DashboardPropertyPosterActivityTest extends PosterTestCase {

    /**
     * Signs in, opens the dashboard, follows its Properties tab, and returns the list screen built
     * from the intent it started, once the first active property is shown.
     */
    private DashboardPropertyPosterActivity openMyProperties() throws Exception {
        signIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(dashboard, "Properties");
        SessionManager session = new SessionManager(dashboard);
        // Waits until the dashboard has put the inactivation reasons into the session before
        // leaving it.
        idleUntil(() -> session.getInactivatePropReasonSession() != null, 10_000);
        RecyclerView tabs = dashboard.findViewById(R.id.dash_tabs_recyclerview);
        // Walks every adapter position through row() and clicks the clickable wrapper of the tab
        // labelled Properties.
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            if (((TextView) row(tabs, i).findViewById(R.id.tab_response_label)).getText().toString().equals("Properties")) {
                row(tabs, i).findViewById(R.id.recycler_item_dash_tab).performClick();
            }
        }
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        DashboardPropertyPosterActivity activity = Robolectric.buildActivity(DashboardPropertyPosterActivity.class, intent).setup().get();
        waitFor(activity, "2-bhk-flat-for-rent-telibandha");
        return activity;
    }

    private RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.listing_recycler_view);
    }

    @Test
    public void listsByStatusPagesFiltersAndSorts() throws Exception {
        List<String> log = appLog();
        DashboardPropertyPosterActivity activity = openMyProperties();
        RecyclerView list = list(activity);
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // The rupee symbol comes from Currency, so the expected text follows the JVM's locale
        // instead of a fixed glyph. The first row shows 14 K per month, marked negotiable.
        assertEquals(Currency.getInstance("INR").getSymbol() + " 14 K / month (negotiable)",
                ((TextView) row(list, 0).findViewById(R.id.price)).getText().toString());
        // Laying out position 9, the last row, is what asks for the next page. The count then
        // grows to 11.
        row(list, 9);
        idleUntil(() -> list.getAdapter().getItemCount() == 11, 10_000);
        assertEquals(11, list.getAdapter().getItemCount());

        ((AHBottomNavigation) activity.findViewById(R.id.action_panel)).setCurrentItem(1);
        waitFor(activity, "3-bhk-flat-shankar-nagar");
        assertTrue(listShows(activity, "3-bhk-flat-shankar-nagar"));
        // An active property missing from tab 1 shows the list was replaced.
        assertFalse(listShows(activity, "shop-1-shankar-nagar"));
        // laying out the last row asks for the next page, which reads its offset when sent: let it answer before the tab changes
        idleUntil(() -> log.stream().anyMatch(m -> m.startsWith("poster_property_list_pagination-Inactive=>")), 10_000);

        ((AHBottomNavigation) activity.findViewById(R.id.action_panel)).setCurrentItem(0);
        waitFor(activity, "2-bhk-flat-for-rent-telibandha");
        assertTrue(visibleText(activity), shows(activity, "2-bhk-flat-for-rent-telibandha"));
        ((AHBottomNavigation) activity.findViewById(R.id.ah_bottom_nav)).setCurrentItem(0);
        // Filter item 0 starts the filter screen for a result. The test answers it itself with a
        // filterMap whose purpose_filter is Sell.
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        HashMap<String, String> filterMap = new HashMap<>();
        filterMap.put("purpose_filter", "Sell");
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("filterMap", filterMap));
        // The adapter is null-checked while the filtered answer loads, then the two Sell rows are
        // counted.
        idleUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 2, 10_000);
        assertEquals(2, list(activity).getAdapter().getItemCount());

        ((AHBottomNavigation) activity.findViewById(R.id.ah_bottom_nav)).setCurrentItem(1);
        // Sort item 1 opens a dialog of radio choices. After sorting, the same two rows remain,
        // with the lower-priced one expected first.
        check(dialogView(), "Price low to high");
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 2, 10_000);
        idleUntil(() -> textOf(row(list(activity), 0)).contains("2-bhk-flat-asha-green-valley"), 10_000);
        assertTrue(textOf(row(list(activity), 0)), textOf(row(list(activity), 0)).contains("2-bhk-flat-asha-green-valley"));

        ((AHBottomNavigation) activity.findViewById(R.id.action_panel)).setCurrentItem(4);
        // The first card on status tab 4 offers Mark as sold. Clicking it starts an intent whose
        // SUBJECT_LINE is built from the property's title.
        waitFor(activity, "4-bhk-house-naya-raipur");
        assertTrue(textOf(row(list(activity), 0)), textOf(row(list(activity), 0)).contains("Mark as sold"));
        row(list(activity), 0).findViewById(R.id.mark_sold).performClick();
        assertEquals("Your feedback for 4 BHK House in Naya Raipur", shadowOf(activity).getNextStartedActivity().getStringExtra("SUBJECT_LINE"));
    }

    /**
     * Reads the status of the stored property. optString does not throw while the field is absent.
     */
    private String status(String propertyID) {
        return stored("poster_properties", "propertyID", propertyID).optString("status");
    }

    @Test
    public void inactivateRefreshWithAPlanAndRequestReactivation() throws Exception {
        DashboardPropertyPosterActivity activity = openMyProperties();
        AHBottomNavigation tabs = activity.findViewById(R.id.action_panel);
        // Opens the inactivate sheet on the first active row, whose stored record is property
        // 2102.
        row(list(activity), 0).findViewById(R.id.inactive_wrapper).performClick();
        android.view.View sheet = dialogView();
        // Submitting with no reason chosen must show the error text in the same sheet.
        sheet.findViewById(R.id.inactivate_submit).performClick();
        assertEquals("Please select a reason", ((TextView) sheet.findViewById(R.id.inActivate_error_message)).getText().toString());
        check(sheet, "Sold out");
        sheet.findViewById(R.id.inactivate_submit).performClick();
        // The stored status and the confirmation dialog are awaited separately, since the write
        // and the message can arrive at different times.
        idleUntil(() -> status("2102").equals("inactive"), 10_000);
        assertEquals("inactive", status("2102"));
        idleUntil(() -> textOf(dialogView()).contains("scheduled for inactivation"), 10_000);
        assertTrue(textOf(dialogView()), textOf(dialogView()).contains("scheduled for inactivation"));

        // The first card on tab 4, property 2106, is refreshed through a plan dialog offering a
        // Gold refresh. Submitting it must move its stored status to active.
        tabs.setCurrentItem(4);
        waitFor(activity, "4-bhk-house-naya-raipur");
        row(list(activity), 0).findViewById(R.id.refresh_wrapper).performClick();
        idleUntil(() -> textOf(dialogView()).contains("Gold refresh"), 10_000);
        dialogView().findViewById(R.id.plan_refresh_submit).performClick();
        idleUntil(() -> status("2106").equals("active"), 10_000);
        assertEquals("active", status("2106"));
        idleUntil(() -> textOf(dialogView()).contains("refreshed successfully"), 10_000);
        assertTrue(textOf(dialogView()), textOf(dialogView()).contains("refreshed successfully"));

        tabs.setCurrentItem(1);
        // Tab 1 now lists both properties, in no fixed order, so the position of the shankar-nagar
        // card is found from its text.
        waitForList(activity, "2-bhk-flat-for-rent-telibandha", "3-bhk-flat-shankar-nagar");
        assertTrue(listShows(activity, "2-bhk-flat-for-rent-telibandha", "3-bhk-flat-shankar-nagar"));
        RecyclerView inactive = list(activity);
        int pos = textOf(row(inactive, 0)).contains("3-bhk-flat-shankar-nagar") ? 0 : 1;
        row(inactive, pos).findViewById(R.id.request_to_reactive).performClick();
        // Confirming with the yes button must leave stored property 2103 with status request.
        dialogView().findViewById(R.id.yes_btn).performClick();
        idleUntil(() -> status("2103").equals("request"), 10_000);
        assertEquals("request", status("2103"));
    }
}
