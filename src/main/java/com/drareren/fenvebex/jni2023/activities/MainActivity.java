/*
 * Builds the home screen: onCreate inflates the view binding, wires the search bar to show grouped
 * suggestions, and enqueues four background work requests. When user settings arrive through
 * onUserLoaded, a one-shot pre-draw task lays out a grid of menu tiles from those settings, loads
 * the top, bottom and background images with Glide, and binds click links on the images. The
 * number of grid rows comes from the items' summed column spans. A layout-change listener on the
 * menu scroll view resizes the menu container whenever the scroll view's height changes, and uses
 * the shared lastHeight field to skip repeat passes. Every tile click goes through one handler
 * that checks sign-in state and then dispatches on the item's type string to a Navigator screen.
 */
package com.drareren.fenvebex.jni2023.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.OneShotPreDrawListener;

import app.base.BaseToolbarActivity;
import app.base.Screen;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.drareren.fenvebex.jni2023.R;
import com.drareren.fenvebex.jni2023.services.sync.DocumentSyncService;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadUpdateReferenceWorker;
import com.drareren.fenvebex.jni2023.services.sync.worker.DownloadUserProfileWorker;
import com.drareren.fenvebex.jni2023.services.sync.worker.UploadNotificationStatsWorker;
import com.drareren.fenvebex.jni2023.services.sync.worker.myvisits.MyVisitsSync;
import com.drareren.fenvebex.jni2023.ui.widgets.SearchView;

import app.binding.MainActivityBinding;

import app.decoration.DividerItemDecoration;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.Unit;

import app.event.AppSettings;
import app.event.DocumentModel;
import app.event.Exhibitor;
import app.event.NavItem;
import app.event.Presentation;
import app.event.Session2;
import app.event.Speaker;

import app.contacts.Navigator;

import app.prefs.PrefsProvider;

import kotlin.ranges.IntRange;

import search.SearchHeaderItem;
import search.SearchResultsAdapter;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.contacts.ViewUtils;

import androidx.work.WorkManager;

/**
 * Main activity with home navigation
 */
public final class MainActivity extends BaseToolbarActivity {

    /**
     * Created on the first getWorkManager call, which happens in onCreate. WorkManagerProvider
     * supplies the instance by calling WorkManager.getInstance with this activity.
     */
    private final Lazy workManager = LazyKt.lazy(new WorkManagerProvider(this));
    /**
     * Scroll-view height that the menu rows were last sized for. It starts at 0, so the first
     * layout with a non-zero height triggers a resize.
     */
    private int lastHeight;
    /**
     * Assigned in initBinding during onCreate. Almost every other method reads it, so nothing that
     * touches views may run before initBinding.
     */
    private MainActivityBinding binding;

    /**
     * A single handler instance shared by every tile that createMenuItemView builds.
     */
    private final Function1<NavItem, Unit> onMenuClick = new MenuClickHandler(this);

    /**
     * The Lazy field is raw-typed, so the value has to be cast back to WorkManager here.
     */
    private WorkManager getWorkManager() {
        return (WorkManager) workManager.getValue();
    }

    /**
     * Creates one adapter that the listener captures. Every query change replaces the adapter's
     * whole item list instead of appending to it.
     */
    private void setupSearch() {
        SearchResultsAdapter adapter = new SearchResultsAdapter();

        binding.searchSuggestionsRecycler.addItemDecoration(new DividerItemDecoration());
        binding.searchSuggestionsRecycler.setAdapter(adapter);
        binding.searchView.setListener(new SearchView.EmptySearchListener() {
            @Override
            public void onQueryChanged(String pattern) {
                // A null pattern is ignored, so the suggestions currently shown stay as they are.
                if (pattern != null) {
                    List<Object> items = new ArrayList<>();
                    // Searching starts at three characters. Shorter input collapses the panel, and
                    // the empty list set at the end clears the old suggestions. For example, "ab"
                    // collapses the panel and shows nothing.
                    if (pattern.length() >= 3) {

                        List<Session2> sessions = getRepo().searchSessions(pattern);
                        if (!sessions.isEmpty()) {
                            items.add(new SearchHeaderItem(getString(R.string.program)));
                            // IntRange(0, 2) is inclusive, so slice keeps the first three results.
                            // With 5 sessions only items 0, 1 and 2 are shown. With 3 or fewer,
                            // all of them are shown. Each category that has results gets a header
                            // followed by at most three rows.
                            items.addAll(sessions.size() > 3
                                    ? CollectionsKt.slice(sessions, new IntRange(0, 2))
                                    : CollectionsKt.toList(sessions)

                            );
                        }

                        List<Speaker> speakers = getRepo().searchSpeakers(pattern);
                        if (speakers != null && !speakers.isEmpty()) {
                            items.add(new SearchHeaderItem(getString(R.string.faculty)));
                            items.addAll(speakers.size() > 3
                                    ? CollectionsKt.slice(speakers, new IntRange(0, 2))
                                    : CollectionsKt.toList(speakers)
                            );
                        }

                        List<Exhibitor> bravano = getRepo().searchBravano(pattern);
                        if (bravano != null && !bravano.isEmpty()) {
                            items.add(new SearchHeaderItem(getString(R.string.exhibitor)));
                            items.addAll(bravano.size() > 3
                                    ? CollectionsKt.slice(bravano, new IntRange(0, 2))
                                    : CollectionsKt.toList(bravano)
                            );
                        }

                        List<Presentation> abstracts = getRepo().searchPresentations(pattern);
                        if (abstracts != null && !abstracts.isEmpty()) {
                            items.add(new SearchHeaderItem(getString(R.string.abstracts)));
                            items.addAll(abstracts.size() > 3
                                    ? CollectionsKt.slice(abstracts, new IntRange(0, 2))
                                    : CollectionsKt.toList(abstracts)
                            );
                        }
                        // The panel expands for any query of three or more characters, even when
                        // every category returned no results and the list holds only what was
                        // added above.
                        binding.expandableSearchSuggestions.expand();

                    } else {
                        binding.expandableSearchSuggestions.collapse();
                    }
                    // Runs in both branches, so the adapter always reflects the latest query.
                    adapter.setItems(items);
                }
            }

            @Override
            public void onQuerySubmitted(String query) {
                if (query != null) {
                    // Submitting opens the full results screen with the raw query, whatever its
                    // length.
                    Navigator.openSearchResults(
                            MainActivity.this,
                            query
                    );
                }
            }

            @Override
            public void onCancel() {
                // Cancelling only collapses the panel. The adapter keeps its last items until the
                // next query change.
                binding.expandableSearchSuggestions.collapse();
            }
        });
    }

    /**
     * Defers the home build until just before rootViewHome is drawn, when measured sizes exist.
     * OneShotPreDrawListener removes itself after the first run, so each call builds the home
     * content once.
     */
    private void scheduleHomeUpdate(AppSettings settings) {
        View rootViewHome = binding.contentHome.rootViewHome;
        OneShotPreDrawListener.add(rootViewHome, new HomeContentLoader(rootViewHome, settings, this));
    }

    private void initBinding() {
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.mainLayout);
    }

    /**
     * Every settings delivery schedules another home build, which rebuilds the grid from the new
     * settings.
     */
    @Override
    public void onUserLoaded(AppSettings settings) {
        super.onUserLoaded(settings);
        scheduleHomeUpdate(settings);
    }

    /**
     * Loading and content are shown the opposite way round: the home content is hidden while the
     * progress bar and its description are visible.
     */
    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        ViewUtils.setVisible(binding.contentHome.rootViewHome, !loading);
        ViewUtils.setVisible(binding.contentHome.progressBarHome, loading);
        ViewUtils.setVisible(binding.contentHome.textViewProgressBarDescriptionHome, loading);
    }

    @Override
    public Screen getScreenType() {
        return Screen.MAIN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initBinding has to come before setupSearch because the search setup reads views from
        // binding. The four work requests below are enqueued again each time the activity is
        // created.
        super.onCreate(savedInstanceState);
        initBinding();
        setupSearch();

        DownloadUpdateReferenceWorker.Companion.enqueue(getWorkManager(), false);
        DownloadUserProfileWorker.Companion.enqueue(getWorkManager());
        MyVisitsSync.enqueueUploadMyVisits(getWorkManager());
        UploadNotificationStatsWorker.Companion.enqueue(getWorkManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This screen ignores toolbar action selections.
     */
    @Override
    public void onActionSelected(View action) {
    }

    /**
     * This screen ignores incoming intents and their extras.
     */
    @Override
    public void onIntentReceived(Bundle extras, Intent intent) {
    }

    /**
     * Runs once, before the first draw after scheduleHomeUpdate. It applies an AppSettings
     * snapshot to the home views and holds the target view, the settings and the activity for that
     * single run.
     */
    private static final class HomeContentLoader implements Runnable {

        private final View view;
        private final AppSettings settings;

        private final MainActivity activity;

        HomeContentLoader(View view, AppSettings settings, MainActivity activity) {
            this.view = view;
            this.settings = settings;
            this.activity = activity;
        }

        @Override
        public void run() {
            int rowsCount;
            RealmList<NavItem> menu = settings.getMenuValue();
            // The grid and its height listener are only set up when the menu has items. The
            // colours, images and button links below are applied even when the menu is null or
            // empty.
            if (!(menu == null || menu.isEmpty())) {
                // rowsCount is fixed here. The height listener and populateSections both use this
                // value, so the container height matches the number of rows built.
                rowsCount = activity.countRows(settings.getColumnsValue(), menu);
                // The listener is attached to menuScroll, but it resizes menuContainer. The scroll
                // view's height is the space that the rows are fitted into.
                activity.binding.contentHome.menuScroll.addOnLayoutChangeListener(
                        new HeightChangeListener(
                                activity,
                                rowsCount
                        )
                );
                activity.populateSections(settings, rowsCount);
            }

            // search bar
            activity.binding.searchView.setBackground(
                    new ColorDrawable(
                            Color.parseColor(
                                    settings.getTopBackgroundColorValue()
                            )
                    )
            );
            // contentLayout is shown only when the settings enable the sign-in option.
            // Color.parseColor above throws IllegalArgumentException if the top colour string is
            // not a valid colour.
            ViewUtils.setVisible(
                    activity.getMainBinding().contentLayout,
                    settings.isSignInOptionValue());

            // load home top image
            Glide.with(activity.getApplicationContext())
                    .asBitmap()
                    .load(settings.getHomeTopImageUrlValue())
                    .into(new HomeTopImageTarget(activity));

            // load home background
            Glide.with(activity.getApplicationContext())
                    .load(settings.getHomeBackgroundUrlValue())
                    .into(activity.binding.contentHome.imageViewHomeBackground);

            // load home bottom image
            Glide.with(activity.getApplicationContext())
                    .asBitmap()
                    .load(settings.getHomeBottomImageUrlValue())
                    .into(new HomeBottomImageTarget(activity));

            // Click links are bound only when the settings give a link. Without one, the image
            // gets no listener from this code.
            activity.bindBottomButton(settings.getHomeBottomImageLinkValue());
            activity.bindTopButton(settings.getHomeTopImageLinkValue());

            activity.getRepo().refreshHomeData();

            // Only the progress views are hidden here. rootViewHome's visibility is left to
            // setLoading.
            activity.binding.contentHome.progressBarHome.setVisibility(View.GONE);
            activity.binding.contentHome.textViewProgressBarDescriptionHome.setVisibility(View.GONE);
        }
    }

    /**
     * Glide target for the bottom banner. If loading fails, the image view is hidden. On success,
     * the bitmap is set and the view is shown. onLoadCleared does nothing, so the view keeps the
     * last bitmap it was given.
     */
    private static final class HomeBottomImageTarget extends CustomTarget<Bitmap> {

        private final MainActivity activity;

        HomeBottomImageTarget(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadFailed(Drawable placeholder) {
            ViewUtils.hideViews(activity.binding.contentHome.imageViewHomeBottom);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {}

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            activity.binding.contentHome.imageViewHomeBottom.setImageBitmap(resource);
            ViewUtils.showViews(activity.binding.contentHome.imageViewHomeBottom);
        }
    }

    /**
     * Glide target for the top banner, with the same show and hide rules as the bottom target:
     * hidden on failure, shown with the bitmap on success.
     */
    private static final class HomeTopImageTarget extends CustomTarget<Bitmap> {

        private final MainActivity activity;

        HomeTopImageTarget(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadFailed(Drawable placeholder) {
            ViewUtils.hideViews(activity.binding.contentHome.imageViewHomeTop);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {}

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            activity.binding.contentHome.imageViewHomeTop.setImageBitmap(resource);
            ViewUtils.showViews(activity.binding.contentHome.imageViewHomeTop);
        }
    }

    /**
     * setRowHeight passes the row count as targetRowHeight. Example: 4 rows in 200 px starting at
     * 5 columns gives 4 > 5 false, so 200/4 = 50. Below 77, it retries with 4 columns: 4 > 4
     * false, still 50. With 3 columns: 4 > 3, so 200/3 = 66. With 2 columns: 200/2 = 100, which is
     * returned.
     */
    private int computeRowHeight(int targetRowHeight, int height, int columnsCount) {
        // A zero row count or column count is replaced by 5, so neither divisor below can be zero.
        int rows = targetRowHeight != 0 ? targetRowHeight : 5;
        int columns = columnsCount != 0 ? columnsCount : 5;
        // computed height cannot be below 77
        int computedHeight = targetRowHeight > columnsCount
                ? height / columns
                : height / rows;

        // A result below 77 retries with one fewer column, down to one. Each retry changes the
        // divisor only when targetRowHeight is larger than columnsCount.
        if (computedHeight < 77 && columnsCount > 1) {
            // Recursion depth is at most columnsCount - 1, because the retries stop at one column.
            return computeRowHeight(targetRowHeight, height, columnsCount - 1);
        } else {
            // At one column, the value is returned even if it is below 77. Example: 10 rows in 50
            // px reaches columns 1, and 50/1 = 50 is returned.
            return computedHeight;
        }
    }

    /**
     * Height 0 with weight 1 makes the rows share the parent's height equally when the parent
     * applies weights.
     */
    private LinearLayout createRowLayout() {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1
        );
        row.setLayoutParams(rowParams);
        return row;
    }

    /**
     * Stacks up to four children: an optional background image, an optional translucent colour
     * layer, the title, and an optional icon placed above the title. It also attaches the click
     * handler.
     */
    private RelativeLayout createMenuItemView(final NavItem menu, Context context) {
        final RelativeLayout contentContainer = new RelativeLayout(context);

        if (menu.getBackgroundImageUrl() != null) {
            final ImageView background = new ImageView(context);
            Glide.with(context)
                    .load(menu.getBackgroundImageUrl())
                    .into(background);

            contentContainer.addView(background);
        }

        // Width 0 with weight 1 gives every tile in a row an equal share of the width. The item's
        // column span does not change the tile's width.
        TableRow.LayoutParams itemParams = new TableRow.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
        );
        // These padding values are raw pixels, not dp, so the visual gap varies with screen
        // density.
        contentContainer.setPadding(8, 8, 8, 8);
        contentContainer.setLayoutParams(itemParams);
        if (!TextUtils.isEmpty(menu.getBackgroundColor())) {
            View background = new View(context);
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(menu.getBackgroundColor()));
            // 76 out of 255 is about 30% opacity, so the colour layer tints the tile without
            // hiding the background image.
            colorDrawable.setAlpha(76);
            background.setBackground(colorDrawable);

            contentContainer.addView(background);
        }

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        int leftRightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_8dp);
        textParams.setMargins(
                leftRightMargin,
                0,
                leftRightMargin,
                0
        );
        // When there is an icon, the title is stretched along the bottom edge. Without an icon,
        // the title is centred in the tile.
        boolean withIcon = !TextUtils.isEmpty(menu.getIconUrl());
        if (withIcon) {
            // icon with title below
            textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        TextView title = new TextView(context);
        // The title needs an id because the icon's ABOVE rule below refers to it.
        title.setId(menu.getViewId());
        title.setText(menu.getTitle());
        title.setGravity(Gravity.CENTER);
        // Two minimum lines keep one-line and two-line titles at the same height, so tiles line
        // up.
        title.setMinLines(2);

        // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being scaled
        // a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                title.getResources().getDimension(R.dimen.home_text_size_11)
        );

        if (!TextUtils.isEmpty(menu.getTextColor())) {
            title.setTextColor(Color.parseColor(menu.getTextColor()));
        }
        title.setTypeface(Typeface.DEFAULT_BOLD);
        contentContainer.addView(title, textParams);

        // The icon is a square of home_icon_size, with margins on the left, top and right. It sits
        // between the top edge and the title and is centred by the left and right alignment rules.
        if (!TextUtils.isEmpty(menu.getIconUrl())) {
            ImageView icon = new ImageView(context);
            int size = context.getResources().getDimensionPixelSize(R.dimen.home_icon_size);
            ViewGroup.LayoutParams iconParams = new RelativeLayout.LayoutParams(size, size);

            int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_16dp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconParams;
            layoutParams.setMargins(margin, margin, margin, 0);
            layoutParams.addRule(RelativeLayout.ABOVE, title.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            Glide.with(getApplicationContext())
                    .load(menu.getIconUrl())
                    .into(icon);
            contentContainer.addView(icon, iconParams);
        }

        // The ripple background replaces the container's own background. The colour layer is a
        // child view, so it is not affected.
        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        contentContainer.setBackgroundResource(outValue.resourceId);
        contentContainer.setOnClickListener(v -> onMenuClick.invoke(menu));
        // Each login-required tile built while a sign hash is stored starts the document
        // downloads. A menu with several such tiles starts them several times on each rebuild.
        if (menu.isLoginRequired() && !TextUtils.isEmpty(
                PrefsProvider.INSTANCE.getUserPrefs(this).getSignHash()
        )) {
            // refresh downloaded documents on menu load
            DocumentSyncService.Companion.startDownloads(this);
        }

        return contentContainer;
    }

    /**
     * The container height can be larger than the scroll area. For example, 10 rows in 600 px
     * gives 10 > 5, so each row is 600/5 = 120 and the container is 1200 px tall.
     */
    private void setRowHeight(int rowsCount, int layoutHeight) {
        // The total height is rows times the per-row value from computeRowHeight, starting from 5
        // columns. Example: 3 rows in a 600 px scroll area gives 3 * 200 = 600 px.
        int menuHeight = rowsCount * computeRowHeight(rowsCount, layoutHeight, 5);

        ViewGroup.LayoutParams params = binding.contentHome.menuContainer.getLayoutParams();
        params.height = menuHeight;
        binding.contentHome.menuContainer.setLayoutParams(params);
    }

    /**
     * Kotlin Function0 used as the initializer for the lazy WorkManager. It resolves the instance
     * from the activity context when the value is first read.
     */
    private final class WorkManagerProvider extends Lambda<WorkManager> implements Function0<WorkManager> {

        private final MainActivity activity;

        WorkManagerProvider(MainActivity activity) {
            // Arity 0, matching Function0.
            super(0);
            this.activity = activity;
        }

        @Override
        public WorkManager invoke() {
            return WorkManager.getInstance(activity);
        }
    }

    /**
     * Kotlin Function1 that turns a tile click into navigation. invoke forwards to onMenuSelected
     * and returns Unit.
     */
    private final class MenuClickHandler extends Lambda<Unit> implements Function1<NavItem, Unit> {

        private final MainActivity activity;

        MenuClickHandler(MainActivity activity) {
            // Arity 1, matching Function1.
            super(1);
            this.activity = activity;
        }

        /**
         * Called when the Firebase token request finishes. A successful task only allows the
         * navigation to go ahead: the URL is opened with the stored sign hash, and the token's
         * value is not passed on. A failed task does nothing.
         */
        private void openExternalUrl(String navUrl, NavItem menu, Task<String> task) {
            if (task.isSuccessful()) {
                Navigator.openUrlAfterToken(
                        MainActivity.this,
                        navUrl,
                        menu.getTitle(),
                        PrefsProvider.INSTANCE.getUserPrefs(MainActivity.this).getSignHash()
                );
            }
        }

        private void onMenuSelected(NavItem menu) {
            // An empty sign hash counts as not signed in. Login-required items then show a toast
            // and never reach the type switch.
            if (menu.isLoginRequired() && TextUtils.isEmpty(
                    PrefsProvider.INSTANCE.getUserPrefs(MainActivity.this).getSignHash()
            )) {
                Toast.makeText(
                        activity,
                        getString(R.string.login_required),
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                String type = menu.getType();
                String title = menu.getTitle();
                if (type != null) {
                    final String urlAccessAfterToken;
                    // Types are matched as exact, case-sensitive strings. An unknown type, like a
                    // null type, shows the under-development toast. Most branches replace a null
                    // title with an empty string, but the internal-web and document-list branches
                    // pass getTitle() unchanged.
                    switch (type) {
                        case "Networking":
                            Navigator.openNetworking(
                                    MainActivity.this,
                                    title != null ? title : ""
                            );
                            break;
                        case "ExhibitionMap":
                            Navigator.openFloorPlan(
                                    MainActivity.this,
                                    null,
                                    null,
                                    title != null ? title : ""
                            );
                            break;
                        case "Agenda":
                            Navigator.openMyVisits(
                                    MainActivity.this,
                                    title != null ? title : ""
                            );
                            break;
                        case "Abstracts":
                            Navigator.openAbstract(
                                    MainActivity.this,
                                    title != null ? title : ""
                            );
                            break;
                        case "Faculties":
                            Navigator.openFaculty(
                                    MainActivity.this,
                                    title != null ? title : ""
                            );
                            break;
                        case "Programme":
                            Navigator.openProgram(
                                    MainActivity.this,
                                    title != null ? title : ""
                            );
                            break;
                        case "InternalWebUrl":
                            Navigator.openWebViewer(
                                    MainActivity.this,
                                    menu.getTitle(),
                                    menu.getUrl(),
                                    PrefsProvider.INSTANCE.getUserPrefs(MainActivity.this).getSignHash()
                            );
                            break;
                        case "ExternalWebUrl":
                            // Without a URL, the external-link item does nothing. With a URL,
                            // navigation waits for the asynchronous token request and runs in its
                            // completion listener.
                            urlAccessAfterToken = menu.getUrl();
                            if (urlAccessAfterToken != null) {
                                FirebaseMessaging.getInstance()
                                        .getToken()
                                        .addOnCompleteListener(token -> openExternalUrl(
                                                urlAccessAfterToken,
                                                menu,
                                                token
                                        ));
                            }
                            break;
                        case "Scan":
                            Navigator.openQrReader(MainActivity.this);
                            break;
                        case "Doc":
                            RealmResults<DocumentModel> documents = getRepo().getDocuments();
                            // With no stored documents, the click returns silently. With exactly
                            // one, it opens directly, and a null id is replaced by an empty
                            // string. With more than one, the list screen opens.
                            if (documents.size() == 0) {
                                return;
                            }
                            if (documents.size() == 1) {
                                DocumentModel document = documents.first();
                                if (document != null) {
                                    String documentId = document.getDocumentId();
                                    Navigator.openDocument(
                                            MainActivity.this,
                                            documentId != null ? documentId : "",
                                            document
                                    );
                                }
                            } else {
                                Navigator.openDocumentList(
                                        MainActivity.this,
                                        menu.getTitle()
                                );
                            }
                            break;
                        case "Bravano":
                            Navigator.openBravano(
                                    MainActivity.this,
                                    title != null ? title : ""
                            );
                            break;
                        case "Selfie":
                            Navigator.openCamera(
                                    MainActivity.this,
                                    title != null ? title : ""
                            );
                            break;
                        default:
                            Toast.makeText(
                                    activity,
                                    "The selected page is under development",
                                    Toast.LENGTH_SHORT
                            ).show();
                            break;
                    }
                } else {
                    Toast.makeText(
                            activity,
                            "The selected page is under development",
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }
        }

        /**
         * Invoked when the value of this lambda function is invoked with the given parameters.
         *
         * @param p1 the value of the first parameter, must be accepted by this lambda function
         * @return the return value of this lambda function, will be returned by the [invoke] call
         */
        @Override
        public Unit invoke(NavItem p1) {
            // Function1 has to return a value, so Unit.INSTANCE is returned after the side
            // effects.
            onMenuSelected(p1);

            return Unit.INSTANCE;
        }
    }

    /**
     * Resizes the menu rows whenever the watched view's height changes. It keeps the row count
     * from the time it was attached.
     */
    private static final class HeightChangeListener implements View.OnLayoutChangeListener {

        private final MainActivity activity;
        private final int rowCount;

        HeightChangeListener(MainActivity activity, int rowCount) {
            this.activity = activity;
            this.rowCount = rowCount;
        }

        /**
         * Called when layout bounds change due to layout processing.
         *
         * @param v        The view whose bounds have changed.
         * @param left     The new value of the view's left property.
         * @param top      The new value of the view's top property.
         * @param right    The new value of the view's right property.
         * @param bottom   The new value of the view's bottom property.
         * @param oldLeft  The previous value of the view's left property.
         * @param oldTop   The previous value of the view's top property.
         * @param oldRight The previous value of the view's right property.
         * @param oldBottom The previous value of the view's bottom property.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Layout changes also fire for position changes, and setRowHeight itself triggers
            // another layout. Comparing with lastHeight makes the resize run once per new height
            // instead of on every pass.
            if (activity.lastHeight != v.getHeight()) {
                activity.setRowHeight(rowCount, v.getHeight());
                activity.lastHeight = v.getHeight();
            }
        }
    }

    /**
     * The link is captured by the listener. Each click opens it with an empty title and whatever
     * sign hash is stored at click time.
     */
    private void bindBottomButton(String homeBottomImageLink) {
        if (homeBottomImageLink != null) {
            binding.contentHome.imageViewHomeBottom.setOnClickListener(v -> Navigator.openUrlAfterToken(
                    this,
                    homeBottomImageLink,
                    "",
                    PrefsProvider.INSTANCE.getUserPrefs(this).getSignHash()
            ));
        }
    }

    /**
     * Works like bindBottomButton, but for the top image.
     */
    private void bindTopButton(String homeTopImageLink) {
        if (homeTopImageLink != null) {
            binding.contentHome.imageViewHomeTop.setOnClickListener(v -> Navigator.openUrlAfterToken(
                    MainActivity.this,
                    homeTopImageLink,
                    "",
                    PrefsProvider.INSTANCE.getUserPrefs(MainActivity.this).getSignHash()
            ));
        }
    }

    /**
     * Ceiling division of the total span by the column count. Example: spans [1, 2, 2] with 3
     * columns gives 5/3 = 1 with remainder 2, so 2 rows.
     */
    private int countRows(int columnsCount, List<? extends NavItem> items) {
        int spans = 0;
        for (NavItem item : items) {
            spans += item.getColumnSpan();
        }
        int rows = spans / columnsCount;
        if ((spans % columnsCount) != 0) {
            rows++;
        }
        return rows;
    }

    /**
     * Builds exactly `rows` horizontal rows. Each row takes items starting at itemIndex until the
     * running span reaches the column count. Null items are skipped and add no span.
     * Example: 3 columns with spans [1, 2, 3] gives row one = items 0 and 1, row two = item 2.
     */
    private void populateSections(AppSettings settings, int rows) {
        RealmList<NavItem> menu = settings.getMenuValue();
        if (menu != null) {
            // Clearing first means each home rebuild replaces the grid instead of adding a second
            // copy.
            binding.contentHome.menuContainer.removeAllViews();
            int index = 0;
            int itemIndex = 0;
            // The loop always builds rows rows, even after the items run out. Example: 3 columns
            // with six items of span 2 gives countRows 4, but items pair up two per row, so rows
            // one to three are filled and row four is added empty.
            while (index < rows) {
                index++;
                int currentRowSpan = 0;
                ViewGroup row = createRowLayout();
                // itemIndex moves only past items that were added, so null items after the last
                // added item are scanned again when the next row starts.
                for (int i = itemIndex; i < menu.size(); i++) {
                    NavItem menuItem = menu.get(i);
                    if (menuItem == null) {
                        continue;
                    }

                    currentRowSpan += menuItem.getColumnSpan();
                    row.addView(createMenuItemView(menuItem, this));
                    // next row starts after this item
                    itemIndex = i + 1;

                    // Reaching or passing the column count closes the row.
                    if (currentRowSpan >= settings.getColumnsValue()) {
                        // proceed to next row
                        break;
                    }
                }
                // Rows are added whether or not they received any items.
                binding.contentHome.menuContainer.addView(row);
            }
        }
    }
}
