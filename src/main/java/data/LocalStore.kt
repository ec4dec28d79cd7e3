/*
 * Alias that exposes the account profile store under the data package.
 */
package data

typealias LocalStore = app.torneno.account.ProfileStore
