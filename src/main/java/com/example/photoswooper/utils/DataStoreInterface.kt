/*
 * Wraps the settings DataStore, with typed writes for the three kinds of key. Each write is a
 * single DataStore edit, applied atomically. The boolean read maps every stored snapshot to a
 * value, falling back to the BooleanPreference default.
 */
package com.example.photoswooper.utils

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.example.photoswooper.data.uistates.BooleanPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Reads and writes the settings of [BooleanPreference], IntPreference and LongPreference. */
class DataStoreInterface(private val dataStore: DataStore<Preferences>) {
    /** The stored value, or the preference's default while none is stored. */
    fun getBooleanSettingValue(setting: Preferences.Key<Boolean>): Flow<Boolean> =
        dataStore.data.map { preferences ->
            preferences[setting] ?: BooleanPreference.entries.first { it.setting == setting }.default
        }

    /**
     * The key must also be listed in BooleanPreference, or getBooleanSettingValue, which looks up
     * the default with first, throws while no value is stored under it.
     */
    suspend fun setBooleanSettingValue(value: Boolean, setting: Preferences.Key<Boolean>) {
        dataStore.edit { it[setting] = value }
    }

    suspend fun setIntSettingValue(value: Int, setting: Preferences.Key<Int>) {
        dataStore.edit { it[setting] = value }
    }

    suspend fun setLongSettingValue(value: Long, setting: Preferences.Key<Long>) {
        dataStore.edit { it[setting] = value }
    }
}
