/*
 * Small Android helpers that reach system services through a Context. They use the input method
 * manager for the soft keyboard, a chooser intent to share text, a broadcast for the launcher
 * badge, the telephony service for the phone number and the clipboard for its text. Each call
 * looks up its service again and keeps no state between calls.
 */
package app.contacts

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/**
 * Soft keyboard, share sheet, launcher badge and the device values the login screens read.
 */
object KeyboardHelper {

    @JvmStatic
    @JvmOverloads
    fun hideKeyboard(context: Context, view: View, clearFocus: Boolean = false) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard through the view's window token; flags 0 asks for no extra hide
        // option.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        if (clearFocus) view.clearFocus()
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        // Takes the Context from the view and keeps focus, the default of clearFocus.
        hideKeyboard(view.context, view)
    }

    @JvmStatic
    fun showKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline to show the keyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun share(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the chooser. The
        // null title leaves the system's default.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Sets the number on the app's launcher icon through the launchers' badge broadcast; 0 clears it.
     */
    @JvmStatic
    fun setBadgeCount(context: Context, count: Int) {
        // Without a launch intent for the package there is no icon component to badge, so nothing
        // is sent.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        context.sendBroadcast(
            Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", launcher.packageName)
                .putExtra("badge_count_class_name", launcher.className)
        )
    }

    /**
     * The SIM's phone number, or null without the permission to read it.
     */
    @JvmStatic
    fun getPhoneNumber(context: Context): String? {
        // The permission is checked first, so the telephony read is never attempted without it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) return null
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).line1Number
    }

    /**
     * The text on the clipboard, or null when it holds none.
     */
    @JvmStatic
    fun getText(context: Context): CharSequence? {
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        // Only the first item is read, and an item that holds no text gives null from getText.
        return if (clip != null && clip.itemCount > 0) clip.getItemAt(0).text else null
    }
}
