/*
 * Makes the toast package's event and message types available under app.toast.
 */
package app.toast

typealias ToastEvent = toast.ToastEvent
typealias ToastMessage = toast.ToastMessage
typealias ToastQuantityEvent = toast.ToastQuantityEvent
typealias ToastTextEvent = toast.ToastTextEvent
