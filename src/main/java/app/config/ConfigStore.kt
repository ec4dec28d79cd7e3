package app.config

import android.content.Context
import android.content.SharedPreferences

/** Preferences of the signed config: the cached "envelope" and "last_success_at". */
class ConfigStore(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("torneno_config", Context.MODE_PRIVATE)
}
