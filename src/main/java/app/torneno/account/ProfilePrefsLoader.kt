/*
 * Reads from ProfileStore.prefs and writes its four sinks.
 */
package app.torneno.account

/** 从持久化偏好把显示名与头像分量恢复进状态，并把「加载完成」置真。 */
class ProfilePrefsLoader(private val prefsHolder: ProfileStore) {
    fun load() {
        val prefs = prefsHolder.prefs
        // A missing name or glyph becomes an empty string, never null.
        prefsHolder.nameSink.value = prefs.getString("my_name", null) ?: ""
        prefsHolder.glyphSink.value = prefs.getString("my_avatar_glyph", null) ?: ""
        // contains() keeps an unset colour as null instead of the default 0.
        val color: Int? =
            if (prefs.contains("my_avatar_color")) prefs.getInt("my_avatar_color", 0) else null
        prefsHolder.colorSink.value = color
        // Written after the other three sinks are filled.
        prefsHolder.readySink.value = true
    }
}
