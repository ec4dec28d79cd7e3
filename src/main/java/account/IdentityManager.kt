/*
 * Makes identity.IdentityManager usable under the account package.
 */
package account

typealias IdentityManager = identity.IdentityManager
