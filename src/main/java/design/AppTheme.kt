/*
 * Alias that makes the design theme available under this package.
 */
package design

typealias AppTheme = app.torneno.design.AppTheme
