/*
 * Time interpolator that splits the 0-to-1 input range at a list of key-frame fractions and runs a
 * wrapped curve separately inside each segment, so each key frame maps to itself. The factory
 * methods build one around the ease-in-out curve or a custom cubic path and then set the
 * fractions.
 */
package com.garvivik.homeseekerpropsearch.spinkit.animation.interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class KeyFrameInterpolator implements Interpolator {

	private float[] fractions;
	private TimeInterpolator interpolator;

	public KeyFrameInterpolator(TimeInterpolator interpolator, float... fractions) {
		this.interpolator = interpolator;
		this.fractions = fractions;
	}

	public void setFractions(float... fractions) {
		this.fractions = fractions;
	}

	@Override
	public float getInterpolation(float input) {
		// Normalize interval
		if (fractions.length > 1) {
			for (int i = 0; i < fractions.length - 1; i++) {
				float start = fractions[i];
				float end = fractions[i + 1];
				float delta = end - start;
				if (input >= start && input <= end) {
					// Scales the input into the segment, curves it, and maps it back. With
					// fractions {0, 0.5, 1} and ease-in-out, input 0.25 gives 0 + 0.5 × f(0.5) =
					// 0.25. A fraction shared by two segments is handled by the earlier segment.
					return start + delta * interpolator.getInterpolation((input - start) / delta);
				}
			}
		}

		// Reached with fewer than two fractions or an input outside every segment; the wrapped
		// curve then applies to the raw input.
		return interpolator.getInterpolation(input);
	}


  // predefined key frames
  public static KeyFrameInterpolator easeInOut(float... fractions) {
    // The empty varargs leave a zero-length array until setFractions replaces it.
    KeyFrameInterpolator interpolator = new KeyFrameInterpolator(Ease.inOut());
    interpolator.setFractions(fractions);
    return interpolator;
  }

  public static KeyFrameInterpolator pathInterpolator(float c1x, float c1y, float c2x, float c2y, float... fractions) {
    KeyFrameInterpolator interpolator = new KeyFrameInterpolator(PathInterpolatorCompat.create(c1x, c1y, c2x, c2y));
    interpolator.setFractions(fractions);
    return interpolator;
  }

}
