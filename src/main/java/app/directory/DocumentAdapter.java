/*
 * Creates the row holders of a DocumentModel list. Each holder wraps its own inflated
 * DocumentItemBinding.
 */
package app.directory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import adapter.BaseViewHolder;
import adapter.ItemAdapter;

import app.binding.DocumentItemBinding;
import app.event.DocumentModel;

/**
 * Document list. The view type is ignored, and every row uses the same holder.
 */
public final class DocumentAdapter extends ItemAdapter<DocumentModel, BaseViewHolder<DocumentModel>> {

    @Override
    public BaseViewHolder<DocumentModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        DocumentItemBinding binding = DocumentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DocumentViewHolder(binding);
    }
}
