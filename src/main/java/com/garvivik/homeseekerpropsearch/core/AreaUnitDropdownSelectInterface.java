/*
 * Callback through which a dropdown reports the selected area unit as text.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface AreaUnitDropdownSelectInterface {
    public void onAreaUnitDropdownSelect(String unit);
}
