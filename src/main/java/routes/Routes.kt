/*
 * Opens a peer's conversation by delegating to Destinations.openThread.
 */
package routes

import androidx.navigation.NavController
import navigation.Destinations

fun openConversation(nav: NavController, peerUsername: String) = Destinations.openThread(nav, peerUsername)
