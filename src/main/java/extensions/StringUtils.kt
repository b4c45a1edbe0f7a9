/*
 * A static, Java-callable form of Kotlin's null-or-blank text test.
 */
package extensions

object StringUtils {
    /**
     * False for null, empty or blank text.
     */
    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()
}
