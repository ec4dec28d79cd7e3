/*
 * Builds the contacts screen's top app bar as a composable lambda returned from a plain function,
 * so a caller can pass it as a slot without composing it here. The back arrow only calls
 * onNavigate, and the bar takes its background from appColors().
 */
package app.actions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.theme.appColors

/**
 * 联系人界面的 TopAppBar：标题 + 导航按钮，点击时调用 [onNavigate]。
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun contactTopBar(onNavigate: () -> Unit): @Composable () -> Unit = {
    TopAppBar(
        title = { Text("Contacts") },
        navigationIcon = {
            IconButton(onClick = onNavigate) {
                // A null contentDescription makes accessibility services treat the arrow as
                // decorative, so the button has no spoken label.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = appColors().appBarBackground),
    )
}
