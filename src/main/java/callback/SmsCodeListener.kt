/*
 * A single-method interface, so a Kotlin lambda can stand in for it.
 */
package callback

fun interface SmsCodeListener {
    fun onCodeReceived(code: String)
}
