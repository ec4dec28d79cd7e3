package app.nav

/** A parameterless navigation action, such as going back. */
typealias BackCallback = app.navigation.NavShortcuts

/** A navigation action that takes a route argument, such as a fingerprint or a wire. */
typealias RouteCallback = app.navigation.NavActions
