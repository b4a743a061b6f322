package com.garvivik.homeseekerpropsearch.activities.welcome;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;

import com.garvivik.homeseekerpropsearch.AppTestCase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A device as the splash needs it: the app signed, an ad service answering. */
@Config(shadows = ShadowAdvertisingIdClient.class)
public abstract class StartTestCase extends AppTestCase {

    @Before
    public void prepareDevice() {
        signPackage(RuntimeEnvironment.getApplication());
    }

    /** Installed apps carry their signing certificate; Robolectric's package has none. */
    public static void signPackage(Context context) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("308201a2a00302010202045d1c2c3e300d06092a864886f70d01010b0500")};
    }

    /** What the launcher sends. */
    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }
}
