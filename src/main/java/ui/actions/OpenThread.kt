package ui.actions

import app.pairing2.RouteResolver

/** Launch request "thread:<threadId>": open that peer's thread. */
data class OpenThread(val threadId: String) : NavRoute {
    override fun routeName(): String = RouteResolver.routeNameOf(this)
}

/** Launch request "wizard:<token>": open the pairing wizard with a received wire. */
data class OpenPairing(val token: String?) : NavRoute {
    override fun routeName(): String = RouteResolver.routeNameOf(this)
}
