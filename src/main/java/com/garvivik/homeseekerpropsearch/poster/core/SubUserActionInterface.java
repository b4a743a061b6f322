package com.garvivik.homeseekerpropsearch.poster.core;

import com.garvivik.homeseekerpropsearch.model.SubUserModel;

/**
 * Callback for a sub-user tab click, passing the selected sub-user model.
 */
public interface SubUserActionInterface {
    void onSubUserTabClick(SubUserModel subUserModel);
}
