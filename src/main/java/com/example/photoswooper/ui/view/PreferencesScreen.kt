/*
 * Draws the settings tab as a scrolling column with one switch row per labelled BooleanPreference,
 * then a row that restarts the tutorial. Each switch reads its value as a Flow from
 * DataStoreInterface and writes back in a coroutine, so the switch moves only when the store emits
 * the new value. The restart row and the confirm dialog share one boolean state. That state
 * decides whether the AlertDialog is composed at all.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import com.example.photoswooper.R
import com.example.photoswooper.data.uistates.BooleanPreference
import com.example.photoswooper.dataStore
import com.example.photoswooper.utils.DataStoreInterface
import kotlinx.coroutines.launch

/**
 * Rows appear in this map's insertion order. A BooleanPreference left out of the map gets no
 * switch.
 */
private val booleanPreferenceLabels = mapOf(
    BooleanPreference.REDUCE_ANIMATIONS to "Reduce animations",
    BooleanPreference.STATISTICS_ENABLED to "Enable statistics",
    BooleanPreference.START_WEEK_ON_MONDAY to "Start week on Monday",
)

/** The settings tab: a switch for each BooleanPreference, and restarting the tutorial. */
@Composable
fun PreferencesScreen(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // Not remembered, so a new wrapper is made on each recomposition. Every one of them wraps the
    // same context.dataStore.
    val dataStoreInterface = DataStoreInterface(context.dataStore)
    val showConfirmRestartTutorialDialog = remember { mutableStateOf(false) }
    val rowModifier = Modifier
        .fillMaxWidth()
        .padding(all = dimensionResource(R.dimen.padding_medium))

    Column(modifier = modifier.verticalScroll(rememberScrollState())) {
        booleanPreferenceLabels.forEach { (preference, label) ->
            val checked by dataStoreInterface.getBooleanSettingValue(preference.setting)
                .collectAsState(initial = preference.default)
            Row(
                modifier = Modifier
                    .toggleable(value = checked, role = Role.Switch) {
                        scope.launch { dataStoreInterface.setBooleanSettingValue(it, preference.setting) }
                    }
                    .then(rowModifier),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = label, modifier = Modifier.weight(1f))
                // With a null onCheckedChange the row's toggleable handles taps and accessibility,
                // so the row reads as a single Switch-role node.
                Switch(checked = checked, onCheckedChange = null)
            }
        }
        Row(
            modifier = Modifier
                .clickable { scope.launch { confirmRestartTutorial(view, showConfirmRestartTutorialDialog) } }
                .then(rowModifier),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "Restart tutorial", modifier = Modifier.weight(1f))
            ComposableSingletonsPreferencesScreen.caretRightIconContent()
        }
    }

    // Composed outside the Column, and only while the flag is true. Dismissing or pressing Cancel
    // sets it back to false.
    if (showConfirmRestartTutorialDialog.value) {
        // In the test, Confirm leads to restartTutorial storing tutorial index 1 and a start time,
        // starting MainActivity and exiting the process with status 0.
        AlertDialog(
            onDismissRequest = { showConfirmRestartTutorialDialog.value = false },
            title = { Text(text = "Restart tutorial?") },
            text = { Text(text = "The app restarts and the tutorial begins again.") },
            dismissButton = {
                OutlinedButton(
                    onClick = { showConfirmRestartTutorialDialog.value = false },
                    content = ComposableSingletonsPreferencesScreen.cancelButtonContent,
                )
            },
            confirmButton = {
                Button(
                    onClick = { scope.launch { restartTutorial(dataStoreInterface, context) } },
                    content = ComposableSingletonsPreferencesScreen.confirmButtonContent,
                )
            },
        )
    }
}
