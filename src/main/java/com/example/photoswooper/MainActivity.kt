/*
 * Builds the app's single activity: on create it asks for permission to read media, then sets a
 * BottomSheetScaffold whose sheet content receives both view models and the current tab.
 * MainViewModel owns the sheet's state and the media list, and each onResume reads that list
 * again. A permission granted in the system dialog therefore takes effect on the next resume, with
 * no callback. The settings DataStore declared here is the one the settings tab and the tests read
 * and write.
 */
package com.example.photoswooper

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.example.photoswooper.ui.view.TabIndex
import com.example.photoswooper.ui.view.TabbedSheetContent
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.StatsViewModel
import kotlinx.coroutines.launch

/** The app's settings, read and written through DataStoreInterface. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * The one screen: a bottom sheet scaffold whose sheet holds the review, statistics and settings
 * tabs. Its peek shows the tab row.
 */
class MainActivity : ComponentActivity() {
    // Scoped to the activity through viewModels(), so these instances outlive rotation. They are
    // also what the test gets back from ViewModelProvider(activity).
    private val mainViewModel: MainViewModel by viewModels()
    private val statsViewModel: StatsViewModel by viewModels()

    // The answer comes before onResume, which reads the media again.
    private val requestMediaPermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Android 13 (TIRAMISU), reading storage is split into image and video permissions,
        // so READ_EXTERNAL_STORAGE is asked for only on older releases. The request runs again on
        // every onCreate, including after a configuration change.
        requestMediaPermissions.launch(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        )
        setContent {
            MaterialTheme {
                // Holds a TabIndex ordinal so the chosen tab survives recreation. It starts on the
                // review tab.
                val tabIndex = rememberSaveable { mutableIntStateOf(TabIndex.REVIEW.ordinal) }
                BottomSheetScaffold(
                    scaffoldState = mainViewModel.bottomSheetScaffoldState,
                    sheetPeekHeight = 136.dp,
                    sheetContent = {
                        TabbedSheetContent(
                            tabIndex = tabIndex.intValue,
                            updateTabIndex = { tabIndex.intValue = it },
                            mainViewModel = mainViewModel,
                            statsViewModel = statsViewModel,
                            expandBottomSheet = { scope ->
                                scope.launch { mainViewModel.bottomSheetScaffoldState.bottomSheetState.expand() }
                            },
                        )
                    },
                ) {
                    // An empty full-size body: everything visible lives in the sheet, and the peek
                    // height keeps the sheet on screen.
                    Box(modifier = Modifier.fillMaxSize())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume launches a new query that replaces the whole list, so media added or removed
        // outside the app, or newly permitted, shows up.
        mainViewModel.loadMedia()
    }
}
