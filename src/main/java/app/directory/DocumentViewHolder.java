/*
 * Holds the binding of one document row and writes the document's name into its text view each
 * time the row is bound.
 */
package app.directory;

import adapter.BaseViewHolder;

import app.binding.DocumentItemBinding;
import app.event.DocumentModel;

public final class DocumentViewHolder extends BaseViewHolder<DocumentModel> {

    /**
     * Kept as its concrete type so that bind can reach textView without a cast.
     */
    private final DocumentItemBinding binding;

    public DocumentViewHolder(DocumentItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(DocumentModel item) {
        // Only the document name is shown. No other field of the model reaches the row.
        binding.textView.setText(item.getName());
    }
}
