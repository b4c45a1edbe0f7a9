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

/**
 * Search bar with a text field and search, cancel and delete buttons; expanding slides the search
 * button left by its own width and brings the cancel button to 0.
 */
public final class SearchView extends LinearLayout {
    private EditText editTextSearch;
    private ImageButton buttonSearch;
    private ImageButton buttonCancel;
    private ImageButton buttonDelete;

    private SearchListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflate and bind before wiring listeners, since every setup step reads the bound fields
        // and an unbound one throws UninitializedPropertyAccessException.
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
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        if (searchView.isCollapsed() && hasFocus) {
            searchView.expandSearch();
        }
    }

    /**
     * Static entry point for the anonymous text watcher, so the delete button is updated on every
     * change.
     */
    public static final void notifyTextChanged(SearchView searchView, CharSequence text) {
        searchView.updateDeleteButton(text);
    }

    /**
     * Static accessor used by the inner animation callbacks.
     */
    public static final ImageButton getButtonDelete(SearchView searchView) {
        return searchView.buttonDelete;
    }

    /**
     * Null text hides the button, as does any text StringUtils.hasText rejects.
     */
    private final void updateDeleteButton(CharSequence text) {
        if (text != null && StringUtils.hasText(text)) {
            showDeleteButton();
        } else {
            hideDeleteButton();
        }
    }

    private final void hideDeleteButton() {
        ImageButton imageButton = this.buttonDelete;
        ImageButton button = null;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            imageButton = null;
        }
        // isShown is also false when an ancestor is hidden, so no fade runs then. The button is
        // hidden only once the 250 ms fade-out ends.
        if (imageButton.isShown()) {
            ViewAnimator animator = new ViewAnimator(android.R.anim.fade_out);
            View[] views = new View[1];
            ImageButton deleteButton = this.buttonDelete;
            if (deleteButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            } else {
                button = deleteButton;
            }
            views[0] = button;
            animator.animate(views).setDuration(250L).onEnd(new HideDeleteAnimationEnd()).start();
        }
    }

    private final void showDeleteButton() {
        ImageButton imageButton = this.buttonDelete;
        ImageButton button = null;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            imageButton = null;
        }
        if (!imageButton.isShown()) {
            ViewAnimator animator = new ViewAnimator(android.R.anim.fade_in);
            View[] views = new View[1];
            ImageButton deleteButton = this.buttonDelete;
            if (deleteButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            } else {
                button = deleteButton;
            }
            views[0] = button;
            // Visibility is restored in onStart, so the 250 ms fade-in can be seen.
            animator.animate(views).setDuration(250L).onStart(new ShowDeleteAnimationEnd()).start();
        }
    }

    /**
     * A wrong view type throws ClassCastException here; a missing id leaves the field null, and
     * the next access throws.
     */
    private final void bindViews() {
        View findViewById = findViewById(R.id.editTextSearch);

        this.editTextSearch = (EditText)findViewById;
        View findViewById2 = findViewById(R.id.buttonSearch);

        this.buttonSearch = (ImageButton)findViewById2;
        View findViewById3 = findViewById(R.id.buttonCancel);

        this.buttonCancel = (ImageButton)findViewById3;
        View findViewById4 = findViewById(R.id.buttonDelete);

        this.buttonDelete = (ImageButton)findViewById4;
    }

    private final void setClickListeners() {
        ImageButton imageButton = this.buttonSearch;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
            imageButton = null;
        }
        imageButton.setOnClickListener((v) -> {
            SearchView.onSearchClick(SearchView.this, v);
        });
        imageButton = this.buttonCancel;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
            imageButton = null;
        }
        imageButton.setOnClickListener((v) -> {
            SearchView.onCancelClick(SearchView.this, v);
        });
        imageButton = this.buttonDelete;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            imageButton = null;
        }
        imageButton.setOnClickListener((v) -> {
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
        EditText editText2 = searchView.editTextSearch;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        } else {
            editText = editText2;
        }
        // Clearing non-empty text fires the text watcher, which hides the delete button again.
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

    private static final boolean onKey(SearchView searchView, View view, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        // back key released while the input has focus acts like the cancel button
        if (event.getAction() == 1 && keyCode == 4) {
            EditText editText = searchView.editTextSearch;
            ImageButton imageButton = null;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
                editText = null;
            }
            if (editText.isFocused()) {
                ImageButton cancelButton = searchView.buttonCancel;
                if (cancelButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
                } else {
                    imageButton = cancelButton;
                }
                // Going through the cancel button's click runs the same collapseSearch, which also
                // clears the text.
                imageButton.callOnClick();
                // Returning true consumes the back key so it goes no further; every other key
                // returns false.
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
     * Every action id is handled alike. With text, the listener gets it and the keyboard closes,
     * and false leaves the action unconsumed. With no text, true consumes it and nothing else
     * happens.
     */
    private static final boolean onEditorAction(SearchView searchView, TextView v, int actionId, KeyEvent event) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        EditText editText = searchView.editTextSearch;
        EditText editText2 = null;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        Editable editable = editText.getText();
        boolean z;
        if (StringUtils.hasText(editable)) {
            SearchListener searchListener = searchView.listener;
            if (searchListener != null) {
                String string = editable.toString();

                searchListener.onSearch(string);
            }
            KeyboardHelper keyboardUtils = KeyboardHelper.INSTANCE;
            Context context = searchView.getContext();

            EditText editText3 = searchView.editTextSearch;
            if (editText3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            } else {
                editText2 = editText3;
            }
            keyboardUtils.hideKeyboard(context, editText2);
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Returns the current text as a String; an empty field gives an empty string.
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
     * Undoes any earlier disabling of the field; collapseSearch always calls this.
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
        ImageButton imageButton = this.buttonSearch;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
            imageButton = null;
        }
        // This is an exact float comparison, so any offset other than 0 counts, including
        // mid-animation values. Example: a 48 px wide button ends at -48 after expandSearch, so
        // this returns false; a 0 px wide one ends at -0.0, which equals 0, so it returns true.
        return imageButton.getTranslationX() == (float)0;
    }

    /**
     * Both slides take 250 ms; the cancel button returns to 0 from the offset collapseSearch gave
     * it.
     */
    public void expandSearch() {
        ImageButton imageButton = this.buttonSearch;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
            imageButton = null;
        }
        ViewPropertyAnimator animator = imageButton.animate().setDuration(250L);
        ImageButton imageButton2 = this.buttonSearch;
        if (imageButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
            imageButton2 = null;
        }
        animator.translationX(-(float)imageButton2.getWidth());
        imageButton2 = this.buttonCancel;
        if (imageButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
            imageButton2 = null;
        }
        imageButton2.animate().setDuration(250L).translationX(0.0F);
        KeyboardHelper keyboardUtils = KeyboardHelper.INSTANCE;
        Context context = getContext();

        EditText editText = this.editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        // The keyboard is shown before the field requests focus, and onExpand is sent last.
        keyboardUtils.showKeyboard(context, editText);
        View view = null;
        EditText editText2 = this.editTextSearch;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        } else {
            view = editText2;
        }
        view.requestFocus();
        SearchListener s2 = this.listener;
        if (s2 != null) {
            s2.onExpand();
        }
    }

    public void collapseSearch() {
        // The field is enabled first, so it accepts input again after collapse whatever state it
        // was left in.
        enableSearchInput();
        EditText editText = this.editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText = null;
        }
        editText.getText().clear();
        ImageButton imageButton = this.buttonSearch;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
            imageButton = null;
        }
        imageButton.animate().translationX(0.0F).setDuration(250L).start();
        imageButton = this.buttonCancel;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
            imageButton = null;
        }
        ViewPropertyAnimator animator = imageButton.animate();

        ImageButton imageButton2 = this.buttonCancel;
        if (imageButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
            imageButton2 = null;
        }
        // The cancel button is pushed right by its own width, e.g. 48 px wide to +48, until
        // expandSearch brings it back to 0.
        animator.translationX((float)imageButton2.getWidth()).setDuration(250L).start();
        KeyboardHelper keyboardUtils = KeyboardHelper.INSTANCE;
        Context context = getContext();

        EditText editText2 = this.editTextSearch;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            editText2 = null;
        }
        keyboardUtils.hideKeyboard(context, editText2);
        // Focus is requested on the bar itself after the keyboard is hidden, and onCollapse is
        // sent last.
        requestFocus();
        SearchListener s = this.listener;
        if (s != null) {
            s.onCollapse();
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null is rejected.
     */
    public void setOnSearchListener(SearchListener searchListener) {
        Intrinsics.checkNotNullParameter(searchListener, "listener");
        this.listener = searchListener;
    }

    /**
     * Runs when the fade-out finishes and hides the delete button.
     */
    private final class HideDeleteAnimationEnd extends Lambda implements Function0 {
        HideDeleteAnimationEnd() {
            super(0);
        }

        @Override
        public Object invoke() {
            ImageButton imageButton;
            ImageButton imageButton2 = SearchView.getButtonDelete(SearchView.this);
            if (imageButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
                imageButton = null;
            } else {
                imageButton = imageButton2;
            }
            ViewUtils.setVisible(imageButton, false);
            return Unit.INSTANCE;
        }
    }

    /**
     * Passed to onStart, so it runs as the fade-in begins and makes the delete button visible.
     */
    private final class ShowDeleteAnimationEnd extends Lambda implements Function0 {
        ShowDeleteAnimationEnd() {
            super(0);
        }

        @Override
        public Object invoke() {
            ImageButton imageButton;
            ImageButton imageButton2 = SearchView.getButtonDelete(SearchView.this);
            if (imageButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
                imageButton = null;
            } else {
                imageButton = imageButton2;
            }
            ViewUtils.setVisible(imageButton, true);
            return Unit.INSTANCE;
        }
    }
}
