/*
 * Draws a small caret icon that turns to show whether a section is expanded, animating the turn
 * unless the user's reduce-animations setting is on. The setting is read from the app's data store
 * as a stream and fed into the rotation animation, which picks an instant snap or a low-bounce
 * spring. Clicks are handled only when a handler is given.
 */
package com.example.photoswooper.ui.components.tiny

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.example.photoswooper.R
import com.example.photoswooper.dataStore
import com.example.photoswooper.data.uistates.BooleanPreference
import com.example.photoswooper.utils.DataStoreInterface

@Composable
fun AnimatedExpandCollapseIcon(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onClick: (() -> Unit)? = null,
    contentDescription: String
) {
    val context = LocalContext.current
    val dataStoreInterface = DataStoreInterface(context.dataStore)

    // Starts as false until the stored value arrives, so the first frames use the spring.
    val reduceAnimations by dataStoreInterface
        .getBooleanSettingValue(BooleanPreference.REDUCE_ANIMATIONS.setting)
        .collectAsState(false)

    // Half a turn flips the caret when expanded, and collapsing returns it to its resting angle.
    val targetRotation = if (expanded) 180f else 0f
    
    // snap jumps straight to the target angle with no in-between frames.
    val rotation by animateFloatAsState(
        targetValue = targetRotation,
        animationSpec = if (reduceAnimations) snap() else spring(
            dampingRatio = Spring.DampingRatioLowBouncy,
            stiffness = Spring.StiffnessMediumLow,
        ),
        label = "filterChipCaretRotation",
    )

    Icon(
        painter = painterResource(R.drawable.caret_down),
        contentDescription = contentDescription,
        modifier = modifier
            .size(dimensionResource(R.dimen.small_icon))
            .rotate(rotation)
            .then(if (onClick == null) Modifier else Modifier.clickable(onClick = onClick)),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
