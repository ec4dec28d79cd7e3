/*
 * Makes the session peer repository available under a name in this package.
 */
package app.store

typealias SessionStore = session.PeerRepository
