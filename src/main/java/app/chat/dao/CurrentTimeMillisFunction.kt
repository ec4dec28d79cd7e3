/*
 * Exposes the system clock as a function value that returns epoch milliseconds.
 */
package app.chat.dao

internal val currentTimeMillis: () -> Long = System::currentTimeMillis
