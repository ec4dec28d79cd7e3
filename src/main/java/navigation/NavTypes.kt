package navigation

import java.util.concurrent.atomic.AtomicMarkableReference

/** A click handler, as the composables take it. */
typealias ClickAction = () -> Unit

typealias ValueHolder = AtomicMarkableReference<Any?>

typealias NavEntry = androidx.navigation.NavBackStackEntry
