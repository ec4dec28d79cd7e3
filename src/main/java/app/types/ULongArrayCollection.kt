/*
 * Presents a LongArray as a read-only collection of ULong values. Elements match by their stored
 * bits, and iteration runs through ULongArrayIterator in mode 0.
 */
package app.types

@JvmInline
public value class ULongArrayCollection(val storage: LongArray) : Collection<ULong> {

    public override val size: Int
        get() = storage.size

    public override fun isEmpty(): Boolean = storage.size == 0

    public override fun contains(element: ULong): Boolean = storage.contains(element.value)

    public override fun containsAll(elements: Collection<ULong>): Boolean {
        // The cast allows each element's type to be checked at runtime. Any element that is not a
        // ULong makes the result false, and an empty argument gives true.
        return (elements as Collection<*>).all { it is ULong && storage.contains(it.value) }
    }

    // Mode 0 of the iterator yields ULong elements.
    @Suppress("UNCHECKED_CAST")
    public override fun iterator(): Iterator<ULong> = ULongArrayIterator(storage, 0) as Iterator<ULong>

    override fun toString(): String = "ULongArray(storage=" + storage.contentToString() + ")"
}
