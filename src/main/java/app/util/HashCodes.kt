package app.util

object HashCodes {
    /** One step of a data-class hash: (hash + flag's hash) * multiplier. */
    @JvmStatic
    fun mixBoolean(hash: Int, multiplier: Int, flag: Boolean): Int = (hash + flag.hashCode()) * multiplier
}
