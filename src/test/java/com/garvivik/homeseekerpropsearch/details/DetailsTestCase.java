package com.garvivik.homeseekerpropsearch.details;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.CityModel;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Details screens as the app opens them: a Raipur session with the map flag set by the splash. */
public abstract class DetailsTestCase extends AppTestCase {

    protected SessionManager session;

    @Before
    public void setSession() {
        session = AppSession.getmInstance(RuntimeEnvironment.getApplication());
        session.setCitySession("1");
        session.setGoogleMapFlag("1");
        session.setSessionMongoStatus("on");
        session.setSessionGoogleClientID("client-1");
        new DBcities(RuntimeEnvironment.getApplication()).insertCity(new CityModel("1", "Raipur", "raipur"));
    }

    protected <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The app's requests sent from now on and not yet answered, so that a wait can cover every one of them. */
    protected static Set<Request<?>> pendingRequests() throws Exception {
        Set<Request<?>> pending = ConcurrentHashMap.newKeySet();
        requestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.remove(request);
        });
        return pending;
    }

    /** Taps a profile page's tab; the screen's text once the listing named shows and every request the tap sent is answered. */
    protected static String tapTab(Activity screen, int tab, String shown) throws Exception {
        Set<Request<?>> pending = pendingRequests();
        screen.findViewById(tab).performClick();
        idleUntil(() -> visibleText(screen).contains(shown) && pending.isEmpty(), 10_000);
        return visibleText(screen);
    }
}
