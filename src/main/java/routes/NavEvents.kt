package routes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * What MainActivity hands the graph: its start route and the launch request not yet acted on
 * ("add", "thread:<peer>", "wizard:<wire>"), set at a cold start and again by each new intent.
 */
class NavEvents(private val startRoute: String, request: String?) {
    val request: MutableState<String?> = mutableStateOf(request)

    /** NavHost opens at the start route; a request is replayed on top of it by RouteLoader. */
    fun initialRoute(): String = startRoute
}
