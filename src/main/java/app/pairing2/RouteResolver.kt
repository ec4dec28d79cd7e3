package app.pairing2

import ui.actions.AddContactRoute
import ui.actions.NavRoute
import ui.actions.OpenThread
import ui.actions.OpenPairing

/** Writes a route as the launch-request text that RouteParser reads back. */
object RouteResolver {
    @JvmStatic
    fun routeNameOf(route: NavRoute): String = when (route) {
        is AddContactRoute -> "add"
        is OpenThread -> "thread:" + route.threadId
        is OpenPairing -> if (route.token == null) "wizard" else "wizard:" + route.token
        else -> "none"
    }
}
