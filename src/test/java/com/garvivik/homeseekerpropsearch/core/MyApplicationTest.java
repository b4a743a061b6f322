/*
 * Starts the real application under Robolectric and checks that its analytics and tracker objects
 * exist and that a ReleaseTree is planted in Timber.
 */
package com.garvivik.homeseekerpropsearch.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @After
    public void uproot() {
        // Timber's forest is static, so uprooting after each test keeps trees planted by one
        // application start out of the next test.
        Timber.uprootAll();
    }

    @Test
    public void applicationStartsWithItsLibraries() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(MyApplication.getmFirebaseAnalytics());
        assertNotNull(MyApplication.analytics());
        assertNotNull(MyApplication.tracker());
        // A ReleaseTree must be among whatever trees the application planted.
        assertTrue(Timber.forest().stream().anyMatch(tree -> tree instanceof ReleaseTree));
        assertNotNull(app.getCodeCacheDir());
    }
}
