package app.navigation

/** A callback that takes one event string, as ClickActionRunner kind 4 hands it on. */
typealias EventHandler = (String) -> Unit
