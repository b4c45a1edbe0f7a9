/*
 * Keeps the app's settings in four private SharedPreferences files and routes each typed key to
 * its file: the sealed key interfaces decide the store, and the enums give the key strings. One
 * shared instance, made on the first getInstance, serves every caller. Typed helpers read and
 * write the bravano timestamp and the splash data.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * App-wide preferences in four private stores (app, event, cache, user); each field group names
 * the store that holds it.
 */
class AppPreferences private constructor(context: Context) {

    /**
     * Each file's name is the package name plus its own suffix, so the four stores are separate
     * files and never share a key.
     */
    private val appPrefs = context.getSharedPreferences(context.packageName + ".app", Context.MODE_PRIVATE)
    private val eventPrefs = context.getSharedPreferences(context.packageName + ".event", Context.MODE_PRIVATE)
    private val cachePrefs = context.getSharedPreferences(context.packageName + ".cache", Context.MODE_PRIVATE)
    private val userPrefs = context.getSharedPreferences(context.packageName + ".user_settings", Context.MODE_PRIVATE)

    /**
     * A preference key.
     */
    sealed interface BaseField {
        fun get(): String
    }

    sealed interface AppField : BaseField

    sealed interface EventField : BaseField

    sealed interface CacheField : BaseField

    enum class UserField(private val key: String) : BaseField {
        GDPR("gdpr");

        override fun get(): String = key
    }

    /**
     * What the last splash reference said.
     */
    enum class SplashField(private val key: String) : CacheField {
        SPLASH_ID("splash_id"),
        BACKGROUND_COLOR("splash_background_color");

        override fun get(): String = key
    }

    /**
     * Update timestamps of the data sets, as the server gave them.
     */
    enum class DatetimeField(private val key: String) : EventField {
        BRAVANO("bravano_datetime");

        override fun get(): String = key
    }

    fun appPrefs(): SharedPreferences = appPrefs

    fun eventPrefs(): SharedPreferences = eventPrefs

    fun cachePrefs(): SharedPreferences = cachePrefs

    fun userPrefs(): SharedPreferences = userPrefs

    /**
     * The sealed hierarchy makes this when exhaustive without an else. DatetimeField goes to the
     * event store, SplashField to the cache store and UserField to the user store. A new key type
     * must implement one of these interfaces to get a store.
     */
    private fun prefsOf(field: BaseField): SharedPreferences = when (field) {
        is AppField -> appPrefs
        is EventField -> eventPrefs
        is CacheField -> cachePrefs
        is UserField -> userPrefs
    }

    /**
     * The stored value, or null when the key is absent. T must be the type it was stored with.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(field: BaseField): T? = prefsOf(field).all[field.get()] as T?

    operator fun get(field: DatetimeField): String? = eventPrefs.getString(field.get(), null)

    /**
     * Only the timestamps given are written; null leaves a stored one as it is.
     */
    fun saveTimestamps(bravanoTimestamp: String? = null) {
        // apply writes to disk in the background, but a reader of the same store sees the new
        // value at once.
        val editor = eventPrefs.edit()
        bravanoTimestamp?.let { editor.putString(DatetimeField.BRAVANO.get(), it) }
        editor.apply()
    }

    fun saveSplashData(id: String?, backgroundColor: String?) {
        // putString with a null value removes the key, so a null id or colour clears what the last
        // splash stored.
        cachePrefs.edit()
            .putString(SplashField.SPLASH_ID.get(), id)
            .putString(SplashField.BACKGROUND_COLOR.get(), backgroundColor)
            .apply()
    }

    companion object {
        /**
         * Volatile lets the unlocked first check see an instance built on another thread, and the
         * second check under the lock stops two threads from both building one. Later contexts are
         * ignored, and only the four stores opened from the first context are kept.
         */
        @Volatile private var instance: AppPreferences? = null

        /**
         * The first caller's context builds the shared instance.
         */
        @JvmStatic
        fun getInstance(context: Context): AppPreferences =
            instance ?: synchronized(this) {
                instance ?: AppPreferences(context).also { instance = it }
            }
    }
}
