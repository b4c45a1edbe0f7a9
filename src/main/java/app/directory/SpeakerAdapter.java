/*
 * Lists the speakers of one session. It gives each SpeakerViewHolder the session id, so the row
 * can show the speaker's position within that session. The constructor installs
 * SpeakerDiffCallback, which compares the rows.
 */
package app.directory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import adapter.DefaultItemComparator;
import adapter.ItemAdapter;

import app.binding.SpeakerItemBinding;
import app.event.Speaker;

import java.util.Objects;

public final class SpeakerAdapter extends ItemAdapter<Speaker, SpeakerViewHolder> {

    private final String sessionId;

    public SpeakerAdapter(String sessionId) {
        super();
        this.sessionId = sessionId;
        setDiffCallback(new SpeakerDiffCallback());
    }

    public static final class SpeakerDiffCallback extends DefaultItemComparator<Speaker> {

        SpeakerDiffCallback() {
        }

        @Override
        public boolean isSameItem(Speaker old, Speaker newItem) {
            // Two speakers match only when their number texts are equal, nulls included, and their
            // hash codes are equal.
            return Objects.equals(old.getNumberText(), newItem.getNumberText())
                   && old.hashCode() == newItem.hashCode();
        }
    }

    @Override
    public SpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SpeakerItemBinding binding = SpeakerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SpeakerViewHolder(binding, sessionId);
    }
}
