package app.torneno.account

import android.content.Context
import android.content.SharedPreferences
import app.actions.ActionDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's own profile and local choices, in preferences: my_name, my_avatar_glyph,
 * my_avatar_color, name_prompt_done, summary_privacy and paste_bar_consumed_stamp. The flows
 * mirror the stored values, loaded once when the store is built.
 */
class ProfileStore(context: Context) {
    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("torneno_profile", Context.MODE_PRIVATE)

    @JvmField
    val myNameState = MutableStateFlow("")

    @JvmField
    val myAvatarGlyphState = MutableStateFlow("")

    @JvmField
    val myAvatarColorState = MutableStateFlow<Int?>(null)

    @JvmField
    val readySink = MutableStateFlow(false)

    @JvmField
    val privacySink = MutableStateFlow(preferences.getBoolean("summary_privacy", false))

    val prefs get() = preferences
    val sharedPreferences get() = preferences
    val nameSink get() = myNameState
    val glyphSink get() = myAvatarGlyphState
    val colorSink get() = myAvatarColorState
    val colorState get() = myAvatarColorState

    /** Whether the chat list hides message summaries. */
    val summaryPrivacy: StateFlow<Boolean> get() = privacySink

    /** The name the user shares as. */
    val identity: StateFlow<String> get() = myNameState

    init {
        ProfilePrefsLoader(this).load()
    }

    fun setMyAvatarColor(argb: Int?) {
        ActionDispatcher(1, this, ProfileStore::class.java, "setMyAvatarColor", "setMyAvatarColor(Ljava/lang/Integer;)V", 0, 2)(argb)
    }

    fun setSummaryPrivacy(enabled: Boolean) {
        ActionDispatcher(1, this, ProfileStore::class.java, "setSummaryPrivacy", "setSummaryPrivacy(Z)V", 0, 17)(enabled)
    }
}
