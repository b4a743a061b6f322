/*
 * Flattens a view tree into the text a user sees, one line per visible TextView, in depth-first
 * child order.
 */
package com.garvivik.homeseekerpropsearch.deals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The shown text of a list row. */
final class ListingRows {

    private ListingRows() {
    }

    static String text(View view) {
        StringBuilder text = new StringBuilder();
        // A hidden or gone parent drops its whole subtree, even children that are themselves
        // marked visible.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    text.append(text(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }
}
