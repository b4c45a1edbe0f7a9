/*
 * Binds a Speaker into a faculty row: the note and bookmark indicators, a portrait through Glide
 * with the faculty placeholder, and the last-and-first name text. The name is set before the
 * visibility update, so that call sees this speaker's text.
 */
package app.directory;

import androidx.appcompat.widget.AppCompatTextView;

import adapter.BaseViewHolder;

import app.binding.FacultyItemBinding;
import app.contacts.ViewUtils;
import app.event.Speaker;

import com.bumptech.glide.Glide;
import com.drareren.fenvebex.jni2023.R;

public final class FacultyViewHolder extends BaseViewHolder<Speaker> {

    private final FacultyItemBinding binding;

    public FacultyViewHolder(FacultyItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(Speaker item) {
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        viewUtils.setVisible(binding.entityUtil.noteIndicator, item.hasNote());
        viewUtils.setVisible(binding.entityUtil.bookmarkIndicator, item.isVisible());

        // Glide shows the faculty placeholder until the image at getLogoUrlText() loads.
        Glide.with(this.itemView.getContext())
                .load(item.getLogoUrlText())
                .placeholder(R.drawable.ic_faculty_details)
                .into(binding.facultyImage);

        binding.textViewFacultyFullName.setText(item.getLastAndFirstName());

        AppCompatTextView textViewFacultyFullName = binding.textViewFacultyFullName;
        viewUtils.updateTextVisibility(textViewFacultyFullName);
    }

    public final FacultyItemBinding getBinding() {
        return binding;
    }
}
