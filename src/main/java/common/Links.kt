/*
 * Builds a view intent for a URL and starts it, adding a new-task flag when the context is not an
 * activity.
 */
package common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens web pages outside the app. */
object Links {
    @JvmStatic
    fun openInBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a non-activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
