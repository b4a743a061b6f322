/*
 * Single no-argument callback, onGo, whose effect is left to the implementer.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface GotoCitySelectInterface {
    void onGo();
}
