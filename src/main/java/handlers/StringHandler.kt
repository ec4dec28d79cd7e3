package handlers

/** A callback that takes one string, such as the key of a row to retry. */
typealias StringHandler = (String) -> Unit
