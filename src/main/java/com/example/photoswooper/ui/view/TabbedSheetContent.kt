/*
 * Builds the bottom sheet's tab row and the animated area below it, switching between the review,
 * statistics and preferences screens by an integer tab index that the caller owns and updates.
 * Three data store settings shape it: whether the stats tab exists, whether transitions fade or
 * slide, and which day starts the week. A tab click goes through onTabChange, which stores the
 * signed distance moved in tabOffset, reports the new index, plays haptic feedback, expands the
 * sheet and pulses the indicator width. The slide direction later reads tabOffset, and stats data
 * is reloaded only while the sheet is heading to expanded.
 */
package com.example.photoswooper.ui.view

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.example.photoswooper.R
import com.example.photoswooper.dataStore
import com.example.photoswooper.data.uistates.BooleanPreference
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.StatsViewModel
import com.example.photoswooper.utils.DataStoreInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * TabbedSheetContent manages the tabbed interface within the bottom sheet and transitions between
 * the review, stats, and settings content.
 *
 * @param tabIndex The current tab to load.
 * @param updateTabIndex Updates the selected tab.
 * @param mainViewModel For the review screen and the bottom sheet state.
 * @param statsViewModel For the stats screen and updating its data.
 * @param expandBottomSheet Expands the bottom sheet.
 * @param modifier For the Column of the main content.
 */
@Composable
fun TabbedSheetContent(
    tabIndex: Int,
    updateTabIndex: (Int) -> Unit,
    mainViewModel: MainViewModel,
    statsViewModel: StatsViewModel,
    expandBottomSheet: (CoroutineScope) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val view: View = LocalView.current
    val scope = rememberCoroutineScope()

    // Starting from false means slide transitions are used until the stored preference arrives.
    val areAnimationsReduced = DataStoreInterface(context.dataStore).getBooleanSettingValue(
        setting = BooleanPreference.REDUCE_ANIMATIONS.setting,
    ).collectAsState(initial = false)

    // Starting from true means the stats tab is drawn on the first frames, before the stored value
    // is read, even if statistics are turned off.
    val areStatsEnabled = DataStoreInterface(context.dataStore).getBooleanSettingValue(
        setting = BooleanPreference.STATISTICS_ENABLED.setting,
    ).collectAsState(initial = true)

    val startWeekOnMondayFlow = DataStoreInterface(context.dataStore)
        .getBooleanSettingValue(setting = BooleanPreference.START_WEEK_ON_MONDAY.setting)
    // Uses the preference's own default as the initial value, so the first stats request matches
    // the default week start.
    val startWeekOnMonday by startWeekOnMondayFlow
        .collectAsState(initial = BooleanPreference.START_WEEK_ON_MONDAY.default)
    val uiState = statsViewModel.uiState.collectAsState()

    // This is a key of the effect below, so the stats reload can run again whenever the sheet
    // starts heading to a new resting state.
    val bottomSheetTargetValue =
        mainViewModel.bottomSheetScaffoldState.bottomSheetState.targetValue

    // Holds the signed difference between the new and previous tab ordinals; it is saveable, so
    // the last slide direction survives recreation.
    val tabOffset = rememberSaveable { mutableStateOf(value = 0) }
    // This is the indicator's width target: 24.dp at rest and 40.dp briefly during the pulse set
    // by onTabChange.
    val tabIndicatorWidth = remember { mutableStateOf(value = 24.dp) }
    // Springs toward tabIndicatorWidth, so the quick 40.dp then 24.dp writes appear as a bouncy
    // widen and shrink instead of a jump.
    val animatedWidth by animateDpAsState(
        targetValue = tabIndicatorWidth.value,
        animationSpec = spring(stiffness = Spring.StiffnessMediumLow, dampingRatio = Spring.DampingRatioLowBouncy),
    )

    // Restarts whenever the time frame, the fetch date, the week start or the sheet's target
    // changes. A change made while the sheet is not heading to expanded does nothing until the
    // sheet is expanded again, because that change of target restarts the effect.
    LaunchedEffect(
        uiState.value.timeFrame,
        uiState.value.dateToFetchFromMillis,
        bottomSheetTargetValue,
        startWeekOnMonday,
    ) {
        if (bottomSheetTargetValue == SheetValue.Expanded) {
            statsViewModel.updateStatsData(startWeekOnMonday = startWeekOnMonday)
        }
    }

    // Use the actual bottom sheet's target value to determine whether the predictive back handling
    // should be enabled.
    BackHandler(
        enabled = (
            mainViewModel.bottomSheetScaffoldState.bottomSheetState.targetValue ==
                SheetValue.Expanded
            ),
    ) {
        // partialExpand suspends, so it runs in the remembered scope; back collapses the sheet to
        // its peek height rather than passing the event on.
        scope.launch { mainViewModel.bottomSheetScaffoldState.bottomSheetState.partialExpand() }
    }

    Column(
        modifier = modifier,
    ) {
        // Tabs must be declared in TabIndex ordinal order, because selectedTabIndex is the raw
        // ordinal apart from the settings remap below.
        PrimaryTabRow(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_medium)),
            selectedTabIndex = tabIndex,
            containerColor = Color.Transparent,
            indicator = {
                TabRowDefaults.PrimaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(
                        // If settings are selected tab index will be 2,
                        // but stats aren't enabled (and thus the settings tab
                        // is really index= 1):
                        selectedTabIndex = if (tabIndex == TabIndex.SETTINGS.ordinal && !areStatsEnabled.value) 1 else tabIndex,
                        matchContentSize = false,
                    ),
                    width = animatedWidth,
                )
            },
            tabs = {
                Tab(
                    selected = tabIndex == TabIndex.REVIEW.ordinal,
                    onClick = {
                        scope.launch {
                            // Passes the tabIndex captured at this composition as the previous
                            // tab, together with this tab's own TabIndex, so the offset is
                            // measured from the tab shown when the click happened.
                            onTabChange(
                                tabIndex = tabIndex,
                                updateTabIndex = updateTabIndex,
                                mainViewModel = mainViewModel,
                                view = view,
                                expandBottomSheet = expandBottomSheet,
                                scope = scope,
                                tabOffset = tabOffset,
                                tabIndicatorWidth = tabIndicatorWidth,
                                index = TabIndex.REVIEW,
                            )
                        }
                    },
                    modifier = Modifier.padding(
                        horizontal = dimensionResource(R.dimen.padding_small),
                    ),
                    content = ComposableSingletonsTabbedSheetContent.reviewTabContent,
                )

                if (areStatsEnabled.value) {
                    // When statistics are off, this tab is left out and only two tabs remain,
                    // which is why the indicator remaps the settings position.
                    Tab(
                        selected = tabIndex == TabIndex.STATS.ordinal,
                        onClick = {
                            scope.launch {
                                onTabChange(
                                    tabIndex = tabIndex,
                                    updateTabIndex = updateTabIndex,
                                    mainViewModel = mainViewModel,
                                    view = view,
                                    expandBottomSheet = expandBottomSheet,
                                    scope = scope,
                                    tabOffset = tabOffset,
                                    tabIndicatorWidth = tabIndicatorWidth,
                                    index = TabIndex.STATS,
                                )
                            }
                        },
                        modifier = Modifier.padding(
                            horizontal = dimensionResource(R.dimen.padding_small),
                        ),
                        content = ComposableSingletonsTabbedSheetContent.statisticsTabContent,
                    )
                }

                Tab(
                    selected = tabIndex == TabIndex.SETTINGS.ordinal,
                    onClick = {
                        scope.launch {
                            onTabChange(
                                tabIndex = tabIndex,
                                updateTabIndex = updateTabIndex,
                                mainViewModel = mainViewModel,
                                view = view,
                                expandBottomSheet = expandBottomSheet,
                                scope = scope,
                                tabOffset = tabOffset,
                                tabIndicatorWidth = tabIndicatorWidth,
                                index = TabIndex.SETTINGS,
                            )
                        }
                    },
                    modifier = Modifier.padding(
                        horizontal = dimensionResource(R.dimen.padding_small),
                    ),
                    content = ComposableSingletonsTabbedSheetContent.settingsTabContent,
                )
            },
        )

        // transitionSpec runs when tabIndex changes and reads tabOffset and the animation setting
        // at that moment, so onTabChange must write tabOffset before it updates the index.
        AnimatedContent(
            targetState = tabIndex,
            transitionSpec = {
                if (areAnimationsReduced.value == true) {
                    fadeIn() togetherWith fadeOut()
                } else {
                    // Example: moving from review (0) to settings (2) gives tabOffset 2, so Start
                    // is used. Moving back gives -2, so End is used. Both the entering and exiting
                    // content take the same direction, so they move together.
                    slideIntoContainer(
                        towards = if (tabOffset.value < 0) {
                            AnimatedContentTransitionScope.SlideDirection.End
                        } else {
                            AnimatedContentTransitionScope.SlideDirection.Start
                        },
                        animationSpec = spring(stiffness = Spring.StiffnessMediumLow, dampingRatio = Spring.DampingRatioLowBouncy),
                    ) togetherWith
                        slideOutOfContainer(
                            towards = if (tabOffset.value < 0) {
                                AnimatedContentTransitionScope.SlideDirection.End
                            } else {
                                AnimatedContentTransitionScope.SlideDirection.Start
                            },
                            animationSpec = spring(stiffness = Spring.StiffnessMediumLow, dampingRatio = Spring.DampingRatioLowBouncy),
                        )
                }
            },
        ) { target ->
            when (target) {
                // Each branch matches a TabIndex ordinal. An index that matches none of them shows
                // nothing.
                TabIndex.REVIEW.ordinal -> ReviewScreen(mainViewModel = mainViewModel)
                TabIndex.STATS.ordinal -> {
                    // Until updateStatsData fills latestData, the stats tab stays blank instead of
                    // showing an empty chart.
                    if (uiState.value.latestData.isNotEmpty()) {
                        StatsScreen(
                            startWeekOnMonday = startWeekOnMonday,
                            statsViewModel = statsViewModel,
                            uiState = uiState.value,
                        )
                    }
                }
                TabIndex.SETTINGS.ordinal -> PreferencesScreen(modifier = Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * Handle the tab change event from user input.
 */
private fun onTabChange(
    tabIndex: Int,
    updateTabIndex: (Int) -> Unit,
    mainViewModel: MainViewModel,
    view: View,
    expandBottomSheet: (CoroutineScope) -> Unit,
    scope: CoroutineScope,
    tabOffset: MutableState<Int>,
    tabIndicatorWidth: MutableState<Dp>,
    index: TabIndex,
) {
    // Example: from stats (1) to review (0), the offset is -1. Clicking the tab that is already
    // selected gives 0. The offset is written before the index update so that the transition reads
    // the new direction.
    tabOffset.value = index.ordinal - tabIndex
    updateTabIndex(index.ordinal)
    // Both feedback constants need API 30 (R), so older devices get no haptic feedback here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Reject feedback only plays when the current tab is tapped again while the sheet is not
        // at its peek height, because there is nowhere further to go. Any real tab change, or a
        // tap while the sheet is at its peek height, gives gesture-end feedback.
        if (tabOffset.value == 0 &&
            mainViewModel.bottomSheetScaffoldState.bottomSheetState.currentValue !=
            SheetValue.PartiallyExpanded
        ) {
            view.performHapticFeedback(HapticFeedbackConstants.REJECT)
        } else {
            view.performHapticFeedback(HapticFeedbackConstants.GESTURE_END)
        }
    }
    // The sheet is expanded on every click, including a repeat click on the current tab.
    expandBottomSheet(scope)

    // Briefly widen the tab indicator, then return it to its normal width
    scope.launch {
        // Each click starts its own pulse. Overlapping pulses can interleave their writes, but
        // every pulse finishes by writing 24.dp, so the indicator always settles at its resting
        // width.
        delay(10)
        tabIndicatorWidth.value = 40.dp
        delay(100)
        tabIndicatorWidth.value = 24.dp
    }
}
