/*
 * Binds a Speaker into a session's speaker row. The row shows a full name built from first and
 * last name, a location built from city and country, and the speaker's position in the session
 * whose id the holder was created with. All three texts are set on every bind and then passed
 * together to the visibility update.
 */
package app.directory;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import adapter.BaseViewHolder;

import app.binding.SpeakerItemBinding;
import app.contacts.ViewUtils;
import app.event.Session;
import app.event.Speaker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class SpeakerViewHolder extends BaseViewHolder<Speaker> {

    private final SpeakerItemBinding binding;
    private final String sessionId;


    public SpeakerViewHolder(SpeakerItemBinding binding, String sessionId) {
        super(binding);
        this.binding = binding;
        this.sessionId = sessionId;
    }

    @Override
    public void bind(Speaker item) {
        String[] names = new String[2];
        names[0] = item.getFirstnameText();
        names[1] = item.getLastnameText();

        // Null and empty parts are skipped, so a first name "Sam" with no last name gives "Sam"
        // with no trailing space.
        Collection<String> nameParts = new ArrayList<>();
        for (String name : names) {
            if (name != null && name.length() != 0)
                nameParts.add(name);
        }
        // A limit of -1 means no truncation, so the "..." argument never appears.
        String fullName = kotlin.collections.CollectionsKt.joinToString(nameParts, " ", "", "", -1, "...", null);
        binding.textViewFullName.setText(fullName);

        String[] location = new String[2];
        location[0] = item.getCityText();
        location[1] = item.getCountryText();

        Collection<String> locationParts = new ArrayList<>();
        for (String part : location) {
            if (part != null && part.length() != 0)
                locationParts.add(part);
        }
        // A city "Lyon" and a country "France" give "Lyon, France"; with only a country the text
        // is just "France".
        String city = kotlin.collections.CollectionsKt.joinToString(locationParts, ", ", "", "", -1, "...", null);
        binding.textViewCity.setText(city);

        // position of the speaker in this adapter's session
        TextView textViewPosition = binding.textViewPosition;
        Iterable<Session> sessions = item.getSessionList();
        String position;
        if (sessions != null) {
            // Scans for the first session whose id equals this holder's sessionId. Objects.equals
            // lets a null id match a null id. If no session matches, binding throws
            // NoSuchElementException.
            Iterator<Session> iterator = sessions.iterator();
            Session session;
            do {
                if (!iterator.hasNext())
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                session = iterator.next();
            } while (!Objects.equals(session.getSessionId(), sessionId));
            position = session != null ? session.getPositionText() : null;
        } else {
            // A speaker with no session list gets a null position, which clears the text.
            position = null;
        }
        textViewPosition.setText(position);

        ViewUtils viewUtils = ViewUtils.INSTANCE;

        AppCompatTextView textViewFullName = binding.textViewFullName;
        AppCompatTextView textViewCity = binding.textViewCity;

        viewUtils.updateTextVisibility(textViewFullName, textViewCity, textViewPosition);
    }
}
