/*
 * Callback that hands the clicked AHBottomNavigation bar to the implementer.
 */
package com.garvivik.homeseekerpropsearch.core;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public interface NavigationInterface {
    void bottomNavClick(AHBottomNavigation bottomNav);
}
