/*
 * A search bar made of an input field and search, cancel and delete buttons. The constructor binds
 * the four views before wiring listeners, since every setup step reads those fields and throws
 * while one is null. Tapping search, or focusing the input while collapsed, slides the search
 * button left by its width and the cancel button to 0, shows the keyboard and reports onExpand.
 * Cancel, or back while the input has focus, clears the text, moves the buttons the other way,
 * hides the keyboard and reports onCollapse. Text changes fade the delete button in or out.
 */
package com.fenvebex.key4eventslibs.widgets.search;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import extensions.StringUtils;
import app.contacts.ViewUtils;

import app.contacts.KeyboardHelper;
import helpers.ViewAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.drareren.fenvebex.jni2023.ui.widgets.SearchListener;

import com.drareren.fenvebex.jni2023.R;

import watchers.SimpleTextWatcher;

public final class SearchView extends LinearLayout {
    /**
     * Each view field stays null until bindViews; every read goes through a null check that throws
     * UninitializedPropertyAccessException, so the null assignment after that throw is never
     * reached.
     */
    private EditText editTextSearch;
    private ImageButton buttonSearch;
    private ImageButton buttonCancel;
    private ImageButton buttonDelete;

    /**
     * Null until setOnSearchListener is called; each callback site checks it, so events before
     * then are dropped without error.
     */
    private SearchListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating into this layout must come before bindViews, whose findViewById lookups search
        // the inflated children.
        inflate(getContext(), R.layout.view_search, this);
        bindViews();
        setClickListeners();
        setupListeners();
    }

    private final void setupFocusListener() {
        EditText editText = this.editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        editText.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(SearchView.this, view, hasFocus));
    }

    /**
     * Gaining focus expands only while isCollapsed() is true, that is, while the search button
     * sits exactly at translationX 0, where collapseSearch leaves it.
     */
    private static final void onFocusChanged(SearchView searchView, View view, boolean hasFocus) {
        // The check only rejects a null receiver; losing focus, or gaining it while expanded, does
        // nothing.
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        if (searchView.isCollapsed() && hasFocus) {
            searchView.expandSearch();
        }
    }

    /**
     * Static bridge used by the text watcher from addTextWatcher to reach the private
     * updateDeleteButton.
     */
    public static final void notifyTextChanged(SearchView searchView, CharSequence text) {
        searchView.updateDeleteButton(text);
    }

    /**
     * Static accessor used by the two animation callbacks; it returns the raw field, which may be
     * null, so those callers repeat the null check.
     */
    public static final ImageButton getButtonDelete(SearchView searchView) {
        return searchView.buttonDelete;
    }

    private final void updateDeleteButton(CharSequence text) {
        // Null text, or text that StringUtils.hasText rejects, hides the button; anything else
        // shows it.
        if (text != null && StringUtils.hasText(text)) {
            showDeleteButton();
        } else {
            hideDeleteButton();
        }
    }

    private final void hideDeleteButton() {
        ImageButton deleteButtonView = this.buttonDelete;
        ImageButton button = null;
        if (deleteButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            deleteButtonView = null;
        }
        // isShown is true only when the button and all its ancestors are visible, so an already
        // hidden button is left alone and repeated empty edits start no new fade.
        if (deleteButtonView.isShown()) {
            ViewAnimator animator = new ViewAnimator(android.R.anim.fade_out);
            View[] views = new View[1];
            ImageButton deleteButton = this.buttonDelete;
            if (deleteButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            } else {
                button = deleteButton;
            }
            views[0] = button;
            // Visibility is switched off only in the end callback, after the 250 ms fade has
            // played.
            animator.animate(views).setDuration(250L).onEnd(new HideDeleteAnimationEnd()).start();
        }
    }

    private final void showDeleteButton() {
        ImageButton deleteButtonView = this.buttonDelete;
        ImageButton button = null;
        if (deleteButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            deleteButtonView = null;
        }
        // Mirror of the hide case: a button that is already showing is not animated again on each
        // keystroke.
        if (!deleteButtonView.isShown()) {
            ViewAnimator animator = new ViewAnimator(android.R.anim.fade_in);
            View[] views = new View[1];
            ImageButton deleteButton = this.buttonDelete;
            if (deleteButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            } else {
                button = deleteButton;
            }
            views[0] = button;
            // The button is still hidden at this point, so the fade relies on the start callback
            // to switch it visible.
            animator.animate(views).setDuration(250L).onStart(new ShowDeleteAnimationStart()).start();
        }
    }

    private final void bindViews() {
        this.editTextSearch = findViewById(R.id.editTextSearch);
        this.buttonSearch = findViewById(R.id.buttonSearch);
        this.buttonCancel = findViewById(R.id.buttonCancel);
        this.buttonDelete = findViewById(R.id.buttonDelete);
    }

    private final void setClickListeners() {
        ImageButton barButton = this.buttonSearch;
        if (barButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
            barButton = null;
        }
        barButton.setOnClickListener((v) -> {
            SearchView.onSearchClick(SearchView.this, v);
        });
        barButton = this.buttonCancel;
        if (barButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
            barButton = null;
        }
        barButton.setOnClickListener((v) -> {
            SearchView.onCancelClick(SearchView.this, v);
        });
        barButton = this.buttonDelete;
        if (barButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            barButton = null;
        }
        barButton.setOnClickListener((v) -> {
            SearchView.onDeleteClick(SearchView.this, v);
        });
    }

    private static final void onSearchClick(SearchView searchView, View view) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        searchView.expandSearch();
    }

    private static final void onCancelClick(SearchView searchView, View view) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        searchView.collapseSearch();
    }

    private static final void onDeleteClick(SearchView searchView, View view) {
        EditText editText;
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        EditText boundField = searchView.editTextSearch;
        if (boundField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        } else {
            editText = boundField;
        }
        // Clearing fires the text watcher with empty text, so updateDeleteButton then fades the
        // delete button out.
        editText.getText().clear();
    }

    private final void setupListeners() {
        setupFocusListener();
        addTextWatcher();
        setKeyListener();
        setEditorActionListener();
    }

    private final void setKeyListener() {
        EditText editText = this.editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        editText.setOnKeyListener((v, keyCode, event) -> SearchView.onKey(SearchView.this, v, keyCode, event));
    }

    /**
     * Returning true consumes the back key release; any other key, a key press, or back while the
     * input lacks focus returns false so the system handles it.
     */
    private static final boolean onKey(SearchView searchView, View view, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        // back key released while the input has focus acts like the cancel button
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            EditText editText = searchView.editTextSearch;
            ImageButton cancelButtonView = null;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
                editText = null;
            }
            if (editText.isFocused()) {
                ImageButton cancelButton = searchView.buttonCancel;
                if (cancelButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
                } else {
                    cancelButtonView = cancelButton;
                }
                // callOnClick runs the cancel button's click listener, onCancelClick, which calls
                // collapseSearch.
                cancelButtonView.callOnClick();
                return true;
            }
        }
        return false;
    }

    private final void addTextWatcher() {
        EditText editText = this.editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        // Example: typing a first character passes one-character text here, so the delete button
        // fades in.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SearchView.notifyTextChanged(SearchView.this, s);
            }
        });
    }

    private final void setEditorActionListener() {
        EditText editText = this.editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        editText.setOnEditorActionListener((v, actionId, event) -> SearchView.onEditorAction(SearchView.this, v, actionId, event));
    }

    /**
     * Every action id is handled the same way; only whether the field has text decides the
     * outcome.
     */
    private static final boolean onEditorAction(SearchView searchView, TextView v, int actionId, KeyEvent event) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        EditText editText = searchView.editTextSearch;
        EditText keyboardField = null;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        Editable editable = editText.getText();
        boolean actionConsumed;
        // Example: with input "abc" the listener, if set, receives "abc" through onSearch and the
        // keyboard is hidden; an empty field reports nothing.
        if (StringUtils.hasText(editable)) {
            SearchListener searchListener = searchView.listener;
            if (searchListener != null) {
                String string = editable.toString();

                searchListener.onSearch(string);
            }
            KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
            Context context = searchView.getContext();

            EditText boundField = searchView.editTextSearch;
            if (boundField == null) {
                Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            } else {
                keyboardField = boundField;
            }
            keyboardHelper.hideKeyboard(context, keyboardField);
            // False leaves the action unconsumed so default editor handling can still run after
            // the search is reported.
            actionConsumed = false;
        } else {
            // With no text the action is consumed, so it is swallowed and nothing is searched.
            actionConsumed = true;
        }
        return actionConsumed;
    }

    /**
     * Returns the input as a String taken at call time; later edits do not change it.
     */
    public String getSearchText() {
        EditText editText = this.editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        String string = editText.getText().toString();

        return string;
    }

    /**
     * Called by collapseSearch so the field is editable again after a collapse.
     */
    public void enableSearchInput() {
        EditText editText = this.editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        editText.setEnabled(true);
    }

    public boolean isCollapsed() {
        ImageButton searchButtonView = this.buttonSearch;
        if (searchButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
            searchButtonView = null;
        }
        // This is an exact float comparison, so any offset other than 0 counts, including
        // mid-animation values. Example: a 48 px wide button ends at -48 after expandSearch, so
        // this returns false; a 0 px wide one ends at -0.0, which equals 0, so it returns true.
        return searchButtonView.getTranslationX() == 0f;
    }

    /**
     * Animators from animate() start on their own, so no start() call is needed; the keyboard,
     * focus change and listener call happen at once while the buttons are still moving.
     */
    public void expandSearch() {
        ImageButton searchButtonView = this.buttonSearch;
        if (searchButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
            searchButtonView = null;
        }
        ViewPropertyAnimator animator = searchButtonView.animate().setDuration(250L);
        ImageButton slidingButton = this.buttonSearch;
        if (slidingButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
            slidingButton = null;
        }
        animator.translationX(-(float)slidingButton.getWidth());
        slidingButton = this.buttonCancel;
        if (slidingButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
            slidingButton = null;
        }
        slidingButton.animate().setDuration(250L).translationX(0.0F);
        KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
        Context context = getContext();

        EditText editText = this.editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        keyboardHelper.showKeyboard(context, editText);
        View view = null;
        EditText boundField = this.editTextSearch;
        if (boundField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        } else {
            view = boundField;
        }
        view.requestFocus();
        SearchListener currentListener = this.listener;
        if (currentListener != null) {
            // onExpand is reported as soon as the animations are queued, not when they finish.
            currentListener.onExpand();
        }
    }

    /**
     * Unlike expandSearch, this clears the text first, which fires the text watcher and fades the
     * delete button out, and it calls start() explicitly on both animators.
     */
    public void collapseSearch() {
        enableSearchInput();
        EditText editText = this.editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        editText.getText().clear();
        ImageButton slidingButton = this.buttonSearch;
        if (slidingButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
            slidingButton = null;
        }
        slidingButton.animate().translationX(0.0F).setDuration(250L).start();
        slidingButton = this.buttonCancel;
        if (slidingButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
            slidingButton = null;
        }
        ViewPropertyAnimator animator = slidingButton.animate();

        ImageButton cancelButtonView = this.buttonCancel;
        if (cancelButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
            cancelButtonView = null;
        }
        // The cancel button moves right by its own width, so a 48 px wide one ends at translationX
        // 48, while the search button returns to 0, the state isCollapsed checks.
        animator.translationX((float)cancelButtonView.getWidth()).setDuration(250L).start();
        KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
        Context context = getContext();

        EditText keyboardField = this.editTextSearch;
        if (keyboardField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            keyboardField = null;
        }
        keyboardHelper.hideKeyboard(context, keyboardField);
        // Asks this layout for focus, which moves focus away from the input when the layout can
        // take it.
        requestFocus();
        SearchListener currentListener = this.listener;
        if (currentListener != null) {
            // onCollapse fires even if the bar was already collapsed, since no state is checked
            // first.
            currentListener.onCollapse();
        }
    }

    /**
     * Replaces any earlier listener, keeping only one; a null argument fails the Kotlin parameter
     * check and throws.
     */
    public void setOnSearchListener(SearchListener searchListener) {
        Intrinsics.checkNotNullParameter(searchListener, "listener");
        this.listener = searchListener;
    }

    /**
     * End callback for the fade-out in hideDeleteButton; marks the delete button not visible
     * through ViewUtils.setVisible.
     */
    private final class HideDeleteAnimationEnd extends Lambda implements Function0 {
        HideDeleteAnimationEnd() {
            super(0);
        }

        @Override
        public Object invoke() {
            ImageButton deleteButtonView;
            ImageButton boundDeleteButton = SearchView.getButtonDelete(SearchView.this);
            if (boundDeleteButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
                deleteButtonView = null;
            } else {
                deleteButtonView = boundDeleteButton;
            }
            ViewUtils.setVisible(deleteButtonView, false);
            return Unit.INSTANCE;
        }
    }

    /**
     * Start callback for the fade-in in showDeleteButton; sets the delete button visible before
     * the fade plays.
     */
    private final class ShowDeleteAnimationStart extends Lambda implements Function0 {
        ShowDeleteAnimationStart() {
            super(0);
        }

        @Override
        public Object invoke() {
            ImageButton deleteButtonView;
            ImageButton boundDeleteButton = SearchView.getButtonDelete(SearchView.this);
            if (boundDeleteButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
                deleteButtonView = null;
            } else {
                deleteButtonView = boundDeleteButton;
            }
            ViewUtils.setVisible(deleteButtonView, true);
            return Unit.INSTANCE;
        }
    }
}
