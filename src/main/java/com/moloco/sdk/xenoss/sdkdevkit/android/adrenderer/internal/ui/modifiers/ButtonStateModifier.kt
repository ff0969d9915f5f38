/*
 * Hooks a Compose modifier so that, after each global layout pass, the button's tracked state is
 * recomputed from its layout coordinates and handed to a caller-supplied updater when the result
 * is valid and new.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers

import android.annotation.SuppressLint

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.CurrencyCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.TrackRewardCallback

/**
 * Returns the given modifier with the positioning callback chained on. The comparison uses the
 * savedStateButton captured here, so callers must pass the current saved value for repeat reports
 * to be suppressed.
 */
@SuppressLint("ModifierFactoryExtensionFunction")
internal fun trackButtonState(
    modifier: Modifier,
    savedStateButton: TrackRewardCallback.Content.Button,
    updateButtonState: (TrackRewardCallback.Content.Button) -> Unit,
) = modifier.onGloballyPositioned { coordinates ->
    onButtonPositioned(
        savedStateButton = savedStateButton,
        updateButtonState = updateButtonState,
        coordinates = coordinates,
    )
}

// Reports the button again only when its laid-out state differs from the saved one.
private fun onButtonPositioned(
    savedStateButton: TrackRewardCallback.Content.Button,
    updateButtonState: (TrackRewardCallback.Content.Button) -> Unit,
    coordinates: LayoutCoordinates,
) {
    val calculator = CurrencyCallback
    // Only the saved button's type is reused; every other field of the result comes from the
    // current coordinates.
    val updatedButton = calculator.calculate(coordinates, savedStateButton.buttonType)

    // Results rejected by isValid are dropped, and updateButtonState is not called for them.
    if (calculator.isValid(updatedButton) && updatedButton != savedStateButton) {
        updateButtonState(updatedButton)
    }
}
