package ui.notice

import ui.actions.NavRoute

// A route to hand to the main client.
data class Main(val request: NavRoute)
