/*
 * Feeds every snackbarEvents item to a ContactFlowCollector for the given host and context;
 * collection never returns normally.
 */
package app.pairing

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.actions.ContactFlowCollector

internal suspend fun InviteViewModel.collectSnackbar( snackbarState: SnackbarHostState, context: Context): Nothing =
                snackbarEvents.collect(ContactFlowCollector(1, snackbarState, context))
