/*
 * Creates arrays that have the same runtime element type as a reference array, and checks that an
 * end index does not pass a size.
 */
package app.arrays

public fun <T> newArrayOfSize(reference: Array<T>, size: Int): Array<T> {
    @Suppress("UNCHECKED_CAST")
    return java.lang.reflect.Array.newInstance(reference::class.java.componentType, size) as Array<T>
}

public fun checkToIndex(toIndex: Int, size: Int) {
    // A toIndex equal to size passes, so toIndex 5 with size 5 is accepted, while 6 throws.
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}
