package update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.android.R
import app.update.Downloading
import app.update.UpdateDecision
import app.update.UpdateManager
import java.util.concurrent.atomic.AtomicBoolean

/** The decision a download serves. */
typealias UpdateInfo = UpdateDecision

/** Progress of a download, as published in the update state. */
typealias DownloadProgress = Downloading

/** A click on an update button. */
typealias UpdateAction = () -> Unit

object DownloadChecks {
    /** True while [token] still belongs to [job]'s current download. */
    fun isActive(job: UpdateManager, token: AtomicBoolean): Boolean = UpdateManager.isCurrentToken(job, token)
}

/** Labels of the update buttons. */
object UpdateLabels {
    val installLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.update_install)) }
    val promptActionLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.update_download)) }
}
