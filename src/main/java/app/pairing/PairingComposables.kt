package app.pairing

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.torneno.android.R

/** The contents of the pairing top bar's buttons. */
object PairingComposables {
    val backButtonContent: @Composable () -> Unit = BackIconLambda
    val deleteButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.pairing_delete_invite)) }
}

/** How the pairing screen moves between stages. */
object PairingStageAnimation {
    val stageTransition: AnimatedContentTransitionScope<PairingScreenState>.() -> ContentTransform get() = PairingTransitions.contentTransform
    val stageContentKey: (PairingScreenState) -> Any get() = PairingTransitions.contentKey
}

internal val pickPhotoButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.pairing_scan_pick_photo)) }

/** Whether the voice mode this state holds is on. */
fun MutableState<Any?>.isVoiceModeOn(): Boolean = value == true
