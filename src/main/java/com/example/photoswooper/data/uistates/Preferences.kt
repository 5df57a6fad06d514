/*
 * Declares the keys under which settings are stored. Each boolean setting carries the default that
 * DataStoreInterface reports while nothing is stored. The tutorial's index and start time have no
 * default here.
 */
package com.example.photoswooper.data.uistates

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

/** On/off settings, each shown as a switch on the settings tab. */
enum class BooleanPreference(val setting: Preferences.Key<Boolean>, val default: Boolean) {
    /**
     * The string in each key is the name DataStore stores the value under. Changing it leaves
     * earlier saved values unread.
     */
    REDUCE_ANIMATIONS(booleanPreferencesKey("reduce_animations"), default = false),
    STATISTICS_ENABLED(booleanPreferencesKey("statistics_enabled"), default = true),
    START_WEEK_ON_MONDAY(booleanPreferencesKey("start_week_on_monday"), default = true),
}

enum class IntPreference(val setting: Preferences.Key<Int>) {
    TUTORIAL_INDEX(intPreferencesKey("tutorial_index")),
}

enum class LongPreference(val setting: Preferences.Key<Long>) {
    TUTORIAL_START_TIME(longPreferencesKey("tutorial_start_time")),
}
