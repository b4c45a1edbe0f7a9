/*
 * Fills one search-result row from a SearchItem. Its Presentation drives the two indicator icons
 * and the title, and the item's theme fills the type/theme line. The title is the number, a dash
 * and the title, and the prefix is dropped when there is no number. Every text is set before the
 * final visibility update, so that call sees this item's values and not those of a recycled row.
 */
package app.directory;

import android.widget.TextView;

import adapter.BaseViewHolder;

import app.binding.AbstractItemBinding;
import app.event.Theme;
import app.event.Presentation;
import app.contacts.ViewUtils;
import search.paging.SearchItem;

import java.util.Arrays;

public final class AbstractViewHolder extends BaseViewHolder<SearchItem> {

    private final AbstractItemBinding binding;

    public AbstractViewHolder(AbstractItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(SearchItem item) {
        Presentation presentation = item.getPresentation();
        ViewUtils viewUtils = ViewUtils.INSTANCE;

        viewUtils.setVisible(binding.containerEntityUtil.noteIndicator, presentation.hasSummary());
        viewUtils.setVisible(binding.containerEntityUtil.bookmarkIndicator, presentation.isFlagged());

        CharSequence numberText = presentation.readNumber();
        // A null or empty number gives no prefix; a number "12" with the title "Opening" yields
        // "12 - Opening".
        String number = (numberText == null || numberText.length() == 0)
                ? "" : presentation.readNumber() + " - ";

        TextView textViewAbstractTitle = binding.textViewAbstractTitle;
        String title = String.format("%s%s", Arrays.copyOf(new Object[]{
                number, presentation.readTitle()
        }, 2));
        textViewAbstractTitle.setText(title);

        TextView textViewAbstractTypeTheme = binding.textViewAbstractTypeTheme;
        Theme theme = item.getTheme();
        // An item without a theme clears the type/theme text. It does not keep the text from a
        // recycled row.
        textViewAbstractTypeTheme.setText(theme != null ? theme.getLabel() : null);

        viewUtils.updateTextVisibility(textViewAbstractTitle, textViewAbstractTypeTheme);
    }

    public final AbstractItemBinding getBinding() {
        return binding;
    }
}
