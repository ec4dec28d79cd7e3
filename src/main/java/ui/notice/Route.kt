package ui.notice

import ui.actions.NavRoute

/** A dialog with [messageRes] whose [buttonRes] button opens the main client with [route]. */
data class Route(val messageRes: Int, val buttonRes: Int, val route: NavRoute)
