/*
 * Lists the presentations of one Session2 in ItemPresentationBinding rows. Each bind writes the
 * title, the speakers' display names and the authors' full names, the names joined with commas. It
 * also sets the visibility and listeners of the abstract and question buttons, and the listeners
 * call the callbacks held by the adapter. The inner holder is not static, so it reads the
 * adapter's session and callbacks directly.
 */
package app.directory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import adapter.BaseViewHolder;
import adapter.ItemAdapter;

import adapters.PresentationItem;

import app.binding.ItemPresentationBinding;
import app.contacts.ViewUtils;
import app.event.Author;
import app.event.Intervention;
import app.event.Session2;
import app.event.Speaker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Presentations of one session. The abstract button opens the presentation's abstract, and the
 * question button, shown when the session takes questions, asks about the presentation.
 */
public final class SessionItemAdapter extends ItemAdapter<PresentationItem, SessionItemAdapter.PresentationViewHolder> {

    /**
     * One session serves every row, so its question flag shows or hides the question button of all
     * rows alike.
     */
    private final Session2 session;
    private final Function1<? super String, Unit> onDocument;
    private final Function1<? super String, Unit> onAbstract;
    private final Function1<? super PresentationItem, Unit> onAsk;

    public SessionItemAdapter(Session2 session, Function1<? super String, Unit> onDocument,
                              Function1<? super String, Unit> onAbstract,
                              Function1<? super PresentationItem, Unit> onAsk) {
        this.session = session;
        this.onDocument = onDocument;
        this.onAbstract = onAbstract;
        this.onAsk = onAsk;
    }

    @Override
    public PresentationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPresentationBinding binding = ItemPresentationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PresentationViewHolder(binding);
    }

    /**
     * An inner class, not static, so each holder keeps a reference to its adapter.
     */
    public final class PresentationViewHolder extends BaseViewHolder<PresentationItem> {

        private final ItemPresentationBinding binding;

        public PresentationViewHolder(ItemPresentationBinding binding) {
            super(binding);
            this.binding = binding;
        }

        @Override
        public void bind(PresentationItem item) {
            Intervention presentation = item.getPresentation();
            binding.textViewTitle.setText(presentation.getNameValue());

            // A null speaker list leaves this list empty, and the row then shows an empty string.
            List<String> speakers = new ArrayList<>();
            if (item.getSpeakers() != null) {
                for (Speaker speaker : item.getSpeakers()) {
                    speakers.add(speaker.getDisplayName());
                }
            }
            // A limit of -1 joins every name, so the "..." truncation text never appears. Two
            // speakers A and B give "A, B".
            binding.textViewFullNamePresentation.setText(CollectionsKt.joinToString(speakers, ", ", "", "", -1, "...", null));

            List<String> authors = new ArrayList<>();
            if (item.getMediaList() != null) {
                for (Author author : item.getMediaList()) {
                    // Each author shows as the first name, one space and the last name.
                    authors.add(author.getFirstName() + " " + author.getLastName());
                }
            }
            binding.textViewFullNameAuthors.setText(CollectionsKt.joinToString(authors, ", ", "", "", -1, "...", null));
            // Called after all three texts are set, so it works on the final text of each view.
            ViewUtils.updateTextVisibility(binding.textViewStartTime, binding.textViewTitle,
                    binding.textViewFullNamePresentation, binding.textViewFullNameAuthors);

            // Visibility follows the item's own hasAbstract flag. It is set on every bind, so a
            // recycled row does not keep the previous row's state.
            ViewUtils.setVisible(binding.buttonAbstract, item.getHasAbstract());
            // The listener passes the presentation's id, not the item, which is why onAbstract
            // takes a String.
            binding.buttonAbstract.setOnClickListener(view -> onAbstract.invoke(presentation.getIdValue()));
            // the presentations carry no document link
            ViewUtils.setVisible(binding.buttonPresentationDocument, false);
            ViewUtils.setVisible(binding.buttonAskQuestion, session.isQuestionButtonVisibleValue());
            // onAsk receives the whole PresentationItem, with its speakers and authors.
            binding.buttonAskQuestion.setOnClickListener(view -> onAsk.invoke(item));
        }
    }
}
