/*
 * Binds a Session2 into a program row. The row shows question and bookmark indicators, a two-line
 * start/finish time, a reformatted date, the title with emphasis tags removed, the session type
 * labels and the room. When the session gives a background colour, it tints the type text. Texts
 * go through setTextOrHide. The visibility update over title, description and room runs last,
 * after all three are set for this session.
 */
package app.directory;

import android.graphics.Color;
import android.widget.TextView;

import adapter.BaseViewHolder;

import app.binding.ItemProgramBinding;
import app.contacts.DateUtils;
import app.contacts.StringHelper;
import app.contacts.ViewUtils;
import app.event.Session2;

import java.util.Arrays;

public final class SessionViewHolder extends BaseViewHolder<Session2> {

    private final ItemProgramBinding binding;

    public SessionViewHolder(ItemProgramBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(Session2 item) {
        ViewUtils viewUtils = ViewUtils.INSTANCE;

        viewUtils.setVisible(binding.containerEntityUtil.noteIndicator, item.hasQuestion());
        viewUtils.setVisible(binding.containerEntityUtil.bookmarkIndicator, item.getBookmarked());

        // start and end on two lines, with "h" in place of ":"
        TextView textViewTime = binding.textViewtime;
        // A start of "09:00" and a finish of "10:30" build "09:00\n10:30", which becomes
        // "09h00\n10h30".
        String timeText = String.format("%s\n%s", Arrays.copyOf(new Object[]{
                item.getStartValue(), item.getFinishValue()
        }, 2));
        viewUtils.setTextOrHide(textViewTime, kotlin.text.StringsKt.replace(timeText, ":", "h", false));

        TextView textViewDate = binding.textViewDate;
        // DateUtils reformats the stored date from the YYYY_MM_DD pattern into the dd_MMM pattern.
        viewUtils.setTextOrHide(textViewDate, DateUtils.INSTANCE.formatDate(item.getDateValue(),
                DateUtils.DatePattern.YYYY_MM_DD,
                DateUtils.DatePattern.dd_MMM)
        );
        TextView textViewTitle = binding.textViewTitle;
        String titleValue = item.getTitleValue();
        String title = null;

        // A null title stays null. Otherwise "<em>" and "</em>" are removed, so "<em>Acute</em>
        // care" reads "Acute care".
        if (titleValue != null) {
            String em = kotlin.text.StringsKt.replace(titleValue, "<em>", "", false);
            title = kotlin.text.StringsKt.replace(em, "</em>", "", false);
        }
        viewUtils.setTextOrHide(textViewTitle, title);

        TextView textViewDescription = binding.textViewDescription;
        viewUtils.setTextOrHide(textViewDescription,
                StringHelper.instance.join(item.getTypeSessionLabelValue()));

        CharSequence backgroundColor = item.getBackgroundColorValue();
        boolean isNullOrEmpty = backgroundColor == null || backgroundColor.length() == 0;

        // Color.parseColor throws IllegalArgumentException for any string it cannot parse as a
        // colour.
        if (!isNullOrEmpty) {
            binding.textViewDescription.setTextColor(
                    Color.parseColor(item.getBackgroundColorValue()));
        }
        TextView textViewRoom = binding.textViewRoom;
        viewUtils.setTextOrHide(textViewRoom, item.getRoomValue());

        TextView[] views = new TextView[3];
        views[0] = textViewTitle;
        views[1] = textViewDescription;
        views[2] = textViewRoom;
        viewUtils.updateTextVisibility(views);
    }

    public final ItemProgramBinding getBinding() {
        return binding;
    }
}
