/*
 * Copies a collection into an array even when its iterator yields more or fewer elements than size
 * reported. Both functions allocate from size, grow the buffer by about half whenever the iterator
 * outruns it, and trim or null-terminate when it ends early. The second reuses the caller's array
 * when it fits, otherwise allocating one with the same component type.
 */
package collections

private val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2

internal fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY

    val it = collection.iterator()
    if (!it.hasNext()) return EMPTY_ARRAY

    var result: Array<Any?> = arrayOfNulls(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grows by about half: i = 4 gives (13) ushr 1 = 6; if i * 3 + 1 overflows, newSize is
            // not above i and the cap is used.
            val newSize = (i * 3 + 1).ushr(1)
            val newCapacity = if (newSize > i) newSize else MAX_ARRAY_SIZE
            // Reached once the buffer already holds MAX_ARRAY_SIZE elements.
            if (i >= newCapacity) throw OutOfMemoryError()
            result = result.copyOf(newCapacity)
        } else if (!it.hasNext()) {
            val trimmedArray: Array<Any?> = result.copyOf(i)
            return trimmedArray
        }
    }
}

internal fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    var result: Array<Any?> = array
    val size = collection.size

    if (size == 0) {
        // Marks the end of the copied elements for callers that reuse their array.
        if (result.size > 0) array[0] = null // null-terminate
        return result
    }

    val it = collection.iterator()
    if (!it.hasNext()) {
        if (result.size > 0) array[0] = null // null-terminate
        return result
    }

    result = if (size <= result.size) result else java.lang.reflect.Array.newInstance(
        result.javaClass.componentType,
        size
    ) as Array<Any?>

    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            val newSize = (i * 3 + 1).ushr(1)
            val newCapacity = if (newSize > i) newSize else MAX_ARRAY_SIZE
            if (i >= newCapacity) throw OutOfMemoryError()
            result = result.copyOf(newCapacity)
        } else if (!it.hasNext()) {
            // Only the caller's own array gets a null marker; an array allocated here is trimmed
            // to the exact count instead.
            if (result === array) {
                array[i] = null // null-terminate
            } else {
                result = result.copyOf(i)
            }
            return result
        }
    }
}
