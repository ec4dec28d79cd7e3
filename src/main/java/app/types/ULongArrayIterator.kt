package app.types

/**
 * Iterates over [array]; mode 0 yields [ULong] values, any other mode plain [Long] values.
 */
public class ULongArrayIterator(val array: LongArray, val mode: Int) : Iterator<Any> {
    /**
     * Index of the next element to return; it only ever increases, up to the array size.
     */
    var index = 0

    public override fun hasNext(): Boolean = index < array.size

    public override fun next(): Any {
        when (mode) {
            0 -> {
                val current = index
                // Mode 0 checks the bounds before moving, so an exhausted iterator leaves index
                // unchanged.
                if (current >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = current + 1
                return ULong(array[current])
            }
            else -> {
                try {
                    return array[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // Undoes the post-increment after a failed read, so index stays at the size
                    // and hasNext remains false.
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
        }
    }
}
