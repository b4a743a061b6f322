package com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces;

/**
 * Told the selected range of a CrystalRangeSeekbar whenever it changes (also once when set).
 */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
