/*
 * Marker value carrying only a peer username, compared by value.
 */
package app.chat

data class OpenThread(val peerUsername: String) : ShareActionLambdaMarker
