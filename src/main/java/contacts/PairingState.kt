/*
 * Gives the pairing code the contact state enum under another name.
 */
package contacts

typealias PairingState = contact.ContactState
