/*
 * MyApplication plants this tree in every build, so no Timber call in the app writes anything.
 */
package com.garvivik.homeseekerpropsearch.core;

import timber.log.Timber;

public class ReleaseTree extends Timber.Tree {
    // Discards all log output.
    @Override protected void log(int priority, String tag, String message, Throwable t) {
    }
}
