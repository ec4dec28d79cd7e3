/*
 * Marker value carrying only a wire string, compared by value.
 */
package app.chat

data class OpenWizard(val wire: String) : ShareActionLambdaMarker
