package app.media

/** Receives the fraction of a transfer done, from 0.0 to 1.0. */
typealias ProgressCallback = (Double) -> Unit
