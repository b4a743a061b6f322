/*
 * Supplies the ease-in-out curve that the key-frame interpolator wraps.
 */
package com.garvivik.homeseekerpropsearch.spinkit.animation.interpolator;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class Ease {

	/**
	 * Ease in out
	 */
	public static Interpolator inOut() {
		// The control points (0.42, 0) and (0.58, 1) give the CSS ease-in-out Bézier curve, which
		// is slow at both ends.
		return PathInterpolatorCompat.create(.42f, 0, .58f, 1);
	}

}
