/*
 * Builds the custom action bar for each screen type and wires its clicks and the bottom navigation
 * from the loaded AppSettings. onCreate opens a Realm and inflates five toolbar bindings and a
 * bottom-nav binding. When onUserLoaded runs, applyScreenState makes the binding for getScreenType
 * the action bar's custom view, sets titles, listeners and colors, and starts watching the unread
 * count; setupBottomNav then wires and styles the nav buttons. Toolbar clicks go through
 * onMainClick by view identity, and unmatched views reach the subclass's onActionSelected. logout
 * clears the stored session, signs out of Firebase, clears cookies and leaves the screen.
 */
package app.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.CookieManager
import android.widget.Button
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.lifecycleScope
import app.binding.BottomNavBinding
import app.binding.ToolbarDetailBinding
import app.binding.ToolbarListBinding
import app.binding.ToolbarMainBinding
import app.binding.ToolbarViewerBinding
import app.chat.SelectedContactHolder
import app.contacts.BitmapFileStore
import app.contacts.ContactRepository
import app.contacts.DialogHelper
import app.contacts.KeyboardHelper
import app.contacts.Navigator
import app.event.AppSettings
import app.prefs.PrefsProvider
import app.contacts.ViewUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.drareren.fenvebex.jni2023.R
import com.drareren.fenvebex.jni2023.activities.ProgramActivity
import com.drareren.fenvebex.jni2023.beacon.BleScanService
import io.realm.Realm
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Base for Activities that use the custom toolbar.
 * Owns all Toolbar click logic, color application, and bottom nav wiring.
 * Subclasses declare [getScreenType] and implement [onActionSelected].
 */
abstract class BaseToolbarActivity : BaseActivity() {

    /**
     * Read on every onUserLoaded call to choose which binding's root becomes the action bar's
     * custom view.
     */
    abstract fun getScreenType(): Screen

    /**
     * Gets every registered toolbar view that onMainClick has no branch for, such as
     * detailBinding.shareIcon, plus any view that is not registered at all.
     */
    abstract fun onActionSelected(v: View)

    // Listeners set by subclasses
    protected var toolbarLoadingListener: ToolbarLoadingListener? = null
    /**
     * Stays null unless a subclass assigns it, and the create-group click then does nothing.
     */
    protected var createGroupClickListener: CreateGroupClickListener? = null

    // View bindings
    private lateinit var realm: Realm
    /**
     * gdprBinding and viewerBinding share one binding type but are inflated separately, so the
     * GDPR and viewer screens each get their own views and title.
     */
    lateinit var gdprBinding: ToolbarViewerBinding
    lateinit var mainBinding: ToolbarMainBinding
    lateinit var listBinding: ToolbarListBinding
    lateinit var viewerBinding: ToolbarViewerBinding
    lateinit var detailBinding: ToolbarDetailBinding
    lateinit var bottomNavFullBinding: BottomNavBinding

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened here and closed in onDestroy, so the Realm's lifetime matches the Activity's.
        realm = Realm.getDefaultInstance()
        // All toolbar bindings are inflated up front because onUserLoaded and the click handlers
        // touch every one of them, not just the one for getScreenType().
        gdprBinding             = ToolbarViewerBinding.inflate(layoutInflater)
        mainBinding             = ToolbarMainBinding.inflate(layoutInflater)
        listBinding             = ToolbarListBinding.inflate(layoutInflater)
        viewerBinding           = ToolbarViewerBinding.inflate(layoutInflater)
        detailBinding           = ToolbarDetailBinding.inflate(layoutInflater)
        bottomNavFullBinding    = BottomNavBinding.inflate(layoutInflater)
    }

    /**
     * Order matters: applyScreenState reports onComplete to the loading listener before
     * setupBottomNav reports any onMenuEntryStyled calls.
     */
    override fun onUserLoaded(settings: AppSettings) {
        applyScreenState(getScreenType(), settings)
        setupBottomNav(settings)
    }

    override fun setLoading(isLoading: Boolean) {
    }

    /**
     * Replaces any earlier listener. Only one listener is held at a time.
     */
    fun setLoadingListener(listener: ToolbarLoadingListener) {
        toolbarLoadingListener = listener
    }

    override fun onDestroy() {
        // The Realm is closed before super.onDestroy, while the Activity is still alive.
        realm.close()
        super.onDestroy()
    }

    // -------------------------------------------------------------------------
    // Toolbar clicks
    // -------------------------------------------------------------------------

    private fun setupClickListeners(vararg views: View?) {
        PrefsProvider.getUserPrefs(this).signHash
        // One listener instance is shared by all toolbar views, and onMainClick tells them apart.
        val toolbarClickListener = View.OnClickListener { v -> onMainClick(v) }
        // Null views are skipped, so a missing view does not stop the others from being wired.
        for (v in views) v?.setOnClickListener(toolbarClickListener)
    }

    private fun onMainClick(v: View) {
        // Each branch is matched by view equality. Registered views with no branch (shareIcon,
        // imageViewProgramMenu) and any other view fall through to onActionSelected.
        when (v) {
            detailBinding.messagesIcon,
            listBinding.imageViewNotification          -> openMessages()

            detailBinding.qrIcon                       -> openQrReader()

            // With a null or empty signHash the text opens sign-in. Otherwise it shows a logout
            // dialog, and logout runs only from that dialog's callback.
            mainBinding.loginText ->
                if (PrefsProvider.getUserPrefs(this).signHash.isNullOrEmpty()) openSignIn()
                else DialogHelper.showLogoutDialog(this) { logout() }

            mainBinding.notificationIcon               -> openMessages()

            // Does nothing if the subclass has not set createGroupClickListener.
            listBinding.createGroupIcon -> createGroupClickListener?.onCreateGroupClick()

            listBinding.imageViewBack,
            detailBinding.backIcon,
            viewerBinding.backIcon                     -> onBackPressed()

            else                                       -> onActionSelected(v)
        }
    }

    // -------------------------------------------------------------------------
    // Toolbar & bottom nav rendering
    // -------------------------------------------------------------------------

    private fun applyScreenState(screen: Screen, settings: AppSettings) {
        // Without a support action bar, no toolbar setup takes place, but notifications are still
        // observed and the loading listener still completes.
        val bar = supportActionBar

        if (bar != null) {
            bar.elevation = 0f

            val layout = when (screen) {
                Screen.GDPR   -> gdprBinding.root
                Screen.MAIN   -> mainBinding.root
                Screen.LIST   -> listBinding.root
                Screen.VIEWER -> viewerBinding.root
                Screen.DETAIL -> detailBinding.root
            }

            // The "key-title" intent extra wins when present. Otherwise the action bar's current
            // title is kept, which may be null, and setActionBarTitle then changes nothing.
            val titleOfToolbar = if (intent?.extras?.getString("key-title") != null) {
                intent.extras?.getString("key-title")
            } else {
                bar.getTitle()
            }

            bar.apply {
                // Setting DISPLAY_SHOW_CUSTOM alone turns off the default title and home display,
                // so only the custom layout shows.
                displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
                customView     = layout
            }

            // setActionBarTitle writes loginText, and refreshToolbarTitle then overwrites it. The
            // main toolbar therefore ends up showing the stored user name or the login string, not
            // the screen title.
            setActionBarTitle(titleOfToolbar)
            refreshToolbarTitle()
            // The program menu icon is visible only when this Activity is a ProgramActivity.
            ViewUtils.setVisible(listBinding.imageViewProgramMenu, this is ProgramActivity)

            // Views on all bindings are registered, not only those in the layout shown, so every
            // binding's icons respond if shown later.
            setupClickListeners(
                detailBinding.shareIcon,
                detailBinding.backIcon,
                detailBinding.messagesIcon,
                listBinding.imageViewNotification,
                mainBinding.loginText,
                mainBinding.notificationIcon,
                detailBinding.qrIcon,
                listBinding.imageViewProgramMenu,
                listBinding.imageViewBack,
                viewerBinding.backIcon,
                listBinding.createGroupIcon,
            )

            // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on
            // any string it cannot parse.
            settings.topBackgroundColorValue?.let {
                bar.setBackgroundDrawable(ColorDrawable(Color.parseColor(it)))
            }

            // Runs only when a foreground setting exists. One color value is then applied to every
            // toolbar text and icon across the bindings.
            settings.topForegroundColorValue?.let {
                val fg = Color.WHITE
                mainBinding.loginText.setTextColor(fg)
                mainBinding.notificationIcon.setColorFilter(fg)
                listBinding.imageViewNotification.setColorFilter(fg)
                detailBinding.title.setTextColor(fg)
                detailBinding.qrIcon.setColorFilter(fg)
                detailBinding.messagesIcon.setColorFilter(fg)
                listBinding.imageViewProgramMenu.setColorFilter(fg)
                detailBinding.backIcon.setColorFilter(fg)
                listBinding.createGroupIcon.setColorFilter(fg)
                listBinding.imageViewBack.setColorFilter(fg)
                viewerBinding.backIcon.setColorFilter(fg)
                detailBinding.shareIcon.setColorFilter(fg)
            }
        }

        // Called each time applyScreenState runs. The observer is tied to this Activity's
        // lifecycle.
        observeNotifications()

        toolbarLoadingListener?.onComplete()
    }

    private fun setupBottomNav(settings: AppSettings) {
        // A screen with a bottom navigation includes it as bottom_nav_full: that one is styled and wired.
        findViewById<View>(R.id.bottom_nav_full)?.let { bottomNavFullBinding = BottomNavBinding.bind(it) }
        bottomNavFullBinding.home.setOnClickListener        { onHomeClick(it) }
        bottomNavFullBinding.faculty.setOnClickListener   { onFacultiesClick(it) }
        bottomNavFullBinding.myVisits.setOnClickListener      { onAgendaClick(it) }
        bottomNavFullBinding.bravano.setOnClickListener  { onBravanoClick(it) }
        bottomNavFullBinding.programme.setOnClickListener   { onProgrammeClick(it) }
        // orEmpty turns a null setting into "", which styleNavButton treats as "leave the text
        // color alone".
        val fgColor = settings.topForegroundColorValue.orEmpty()
        // Home is styled before the menu loop with no label, so its text stays as in the layout
        // unless a "Home" entry follows.
        styleNavButton(bottomNavFullBinding.home, settings.topBackgroundColorValue, fgColor, null)

        // A null menu styles nothing beyond Home. Entries are applied in order, so a later
        // duplicate key overrides an earlier one's label.
        settings.menuValue?.forEach { entry ->
            val defaultBgColor = settings.topBackgroundColorValue.orEmpty()
            when (entry.key) {
                "Bravano" -> styleNavButton(bottomNavFullBinding.bravano, defaultBgColor, fgColor, entry.label)
                "Home"       -> styleNavButton(bottomNavFullBinding.home, defaultBgColor, fgColor, entry.label)
                "Faculties"  -> styleNavButton(bottomNavFullBinding.faculty, defaultBgColor, fgColor, entry.label)
                "Programme"  -> styleNavButton(bottomNavFullBinding.programme,defaultBgColor, fgColor, entry.label)
                "Agenda"     -> styleNavButton(bottomNavFullBinding.myVisits, defaultBgColor, fgColor, entry.label)
            }
            // Fires once per entry, including entries whose key matched no button.
            toolbarLoadingListener?.onMenuEntryStyled()
        }
    }

    private fun onHomeClick(v: View)        { openMain() }
    /**
     * The button's current text, possibly relabelled from the menu, becomes the destination's
     * title.
     */
    private fun onFacultiesClick(v: View)   { openFaculties(bottomNavFullBinding.faculty.text.toString()) }
    private fun onAgendaClick(v: View)      { openAgenda(bottomNavFullBinding.myVisits.text.toString()) }
    private fun onBravanoClick(v: View)  { openBravano(bottomNavFullBinding.bravano.text.toString()) }
    private fun onProgrammeClick(v: View)   { openProgramme(bottomNavFullBinding.programme.text.toString()) }

    /**
     * A null or empty bg or fg leaves that property as it is, and a null label keeps the existing
     * text. A null button makes the whole call do nothing.
     */
    private fun styleNavButton(button: Button?, bg: String?, fg: String?, label: String?) {
        bg?.takeIf { it.isNotEmpty() }?.let {
            button?.background = ColorDrawable(Color.parseColor(it))
        }
        fg?.takeIf { it.isNotEmpty() }?.let {
            button?.setTextColor(Color.parseColor(it))
        }
        label?.let {
            val formatted = it.lowercase().uppercase()
            button?.text = formatted
        }
    }

    // -------------------------------------------------------------------------
    // Notifications
    // -------------------------------------------------------------------------

    private fun observeNotifications() {
        // Each unread-count change updates every badge through updateNotificationBadges.
        mainViewModel.unreadCount.observe(this) { count -> updateNotificationBadges(count) }
    }

    /**
     * Only the main, list and detail bindings have counters. At count 0 they are hidden but their
     * text is still set to "0".
     */
    private fun updateNotificationBadges(count: Int) {
        KeyboardHelper.setBadgeCount(this, count)
        mainBinding.textViewActionBarNotificationCounter.apply {
            ViewUtils.setVisible(this, count > 0)
            text = count.toString()
        }
        listBinding.textViewActionBarNotificationCounter.apply {
            ViewUtils.setVisible(this, count > 0)
            text = count.toString()
        }
        detailBinding.textViewActionBarNotificationCounter.apply {
            ViewUtils.setVisible(this, count > 0)
            text = count.toString()
        }
    }

    // -------------------------------------------------------------------------
    // Navigation & session
    // -------------------------------------------------------------------------

    private fun logout() {
        // Every step below runs inside clearDatabase's callback, so nothing else is cleared until
        // the repository calls back.
        repo.clearDatabase {
            mainViewModel.clearData()
            PrefsProvider.getUserPrefs(this).beginEdit().clearAll()
            FirebaseAuth.getInstance().signOut()
            // The topic unsubscribe happens only if a contact is selected and it has an authId.
            SelectedContactHolder.contact?.authId?.let {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(it)
            }
            BitmapFileStore.deleteDocuments(WeakReference<Context>(this))
            // The prefs were cleared above, so both names are empty and loginText shows the login
            // string.
            refreshToolbarTitle()
            ContactRepository.setNetworkEnabled(false, null)
            Navigator.openAfterLogout(this)
            BleScanService.stop(this)
            // Cookie removal and flush run on the IO dispatcher, and finish is called after them
            // in the same coroutine.
            lifecycleScope.launch(Dispatchers.IO) {
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()
                finish()
            }
        }

    }

    private fun openMessages()   = Navigator.openMessages(this)
    private fun openQrReader()   = Navigator.openQrReader(this)
    private fun openSignIn() {
        val hash = PrefsProvider.getUserPrefs(this).signHash
        // This is reached only when signHash is null or empty, so that value is what goes to the
        // login page.
        Navigator.openWebViewer(this, "", "login", hash)
    }
    private fun openMain()                          = Navigator.openMain(this)
    private fun openFaculties(title: String)        = Navigator.openFaculty(this, title)
    private fun openAgenda(title: String)           = Navigator.openMyVisits(this, title)
    private fun openBravano(title: String)       = Navigator.openBravano(this, title)
    private fun openProgramme(title: String)        = Navigator.openProgram(this, title)

    /**
     * Subclasses can call this after the stored user prefs change to refresh the main toolbar's
     * login text.
     */
    protected fun refreshToolbarTitle() {
        val preference = PrefsProvider.getUserPrefs(this)
        updateTitle(preference.firstName, preference.lastName)
    }

    /**
     * For example, given "X" and an empty family name the text is "X". With both names set it is
     * "X Y", and with neither it is the login string.
     */
    private fun updateTitle(givenName: String?, familyName: String?) {
        mainBinding.loginText.text = when {
            givenName.isNullOrEmpty() && familyName.isNullOrEmpty() -> getString(R.string.login)
            givenName.isNullOrEmpty() -> familyName
            familyName.isNullOrEmpty() -> givenName
            else -> String.format("%s %s", givenName, familyName)
        }
    }

    /**
     * A null title returns early and changes no binding's title.
     */
    protected fun setActionBarTitle(title: CharSequence?) {
        val t = title ?: return
        // The GDPR toolbar always shows the fixed privacy-policy string, while the other four
        // bindings show the given title.
        gdprBinding.title.text    = getString(R.string.privacy_policy_title)
        viewerBinding.title.text  = t
        mainBinding.loginText.text= t
        listBinding.title.text    = t
        detailBinding.title.text  = t
    }
}
