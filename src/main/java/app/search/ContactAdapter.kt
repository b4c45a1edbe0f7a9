/*
 * Shows contacts as rows with check boxes and keeps the contacts the user has ticked. Each bound
 * row stores its position in its tag and uses this adapter as its click handler. A click toggles
 * that contact in the selection, reports the new selection size to the optional listener, and
 * rebinds every row so the boxes match the selection.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemContactBinding
import com.drareren.fenvebex.jni2023.repository.networking.Contact

class ContactAdapter(private val mContactList: List<Contact>) :
    RecyclerView.Adapter<ContactAdapter.ContactViewHolder>(), View.OnClickListener {

    private val selectedContacts = mutableListOf<Contact>()

    private var onItemClickListener: ((Int) -> Unit)? = null

    /**
     * Returns the backing mutable list itself, so callers see later toggles without calling again.
     */
    fun getSelectedContacts(): List<Contact> {
        return selectedContacts
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val binding = ItemContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = mContactList[position]

        // onClick reads this tag back to find which contact was tapped.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)

        holder.binding.contactNameText.text = contact.fullName

        // Mettre à jour l'état de la case à cocher en fonction de la sélection
        val isChecked = selectedContacts.contains(contact)
        holder.binding.contactCheckBox.isChecked = isChecked
    }

    override fun getItemCount(): Int {
        return mContactList.size
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Tapping one row twice gives a selection size of 1 and then 0, and the listener receives each
     * of those values.
     */
    override fun onClick(view: View) {
        view.tag?.let { position ->
            val contact = mContactList[position as Int]
            if (selectedContacts.contains(contact)) {
                selectedContacts.remove(contact)
            } else {
                selectedContacts.add(contact)
            }
            onItemClickListener?.invoke(selectedContacts.size)
            notifyDataSetChanged() // Update the UI
        }
    }

    inner class ContactViewHolder(val binding: ItemContactBinding) : RecyclerView.ViewHolder(binding.root)

}
