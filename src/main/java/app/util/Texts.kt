package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import app.chat.media.messageLabel
import toast.ToastEvent

/** The text of a message summary. */
@Composable
fun displayText(summary: ToastEvent): String = messageLabel(summary)

/** Outside an activity, the intent is started as a new task. */
fun withNewTaskIfNeeded(context: Context, intent: Intent): Intent =
    if (context is Activity) intent else intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
