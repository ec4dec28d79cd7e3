package routes

import androidx.navigation.NavController
import navigation.Feedback

fun openConversation(nav: NavController, peerUsername: String) = Feedback.openThread(nav, peerUsername)
