package intake

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The label of the intake notice's button (ButtonContentLambda kind 1). */
object IntakeNoticeSingletons {
    val buttonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.ok)) }
}
