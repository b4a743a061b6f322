package com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces;

/**
 * Told the selected range of a CrystalRangeSeekbar when the user lets go of a thumb.
 */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
