/*
 * Binds chat messages to reusable rows. updateMessages swaps in a snapshot and redraws all rows,
 * and onBindViewHolder fills the sender, text, date and picture of each row. Pictures are Storage
 * references that Glide loads through the StorageReference loader registered by the app's Glide
 * module.
 */
package app.search

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.contacts.DateUtils
import app.contacts.DateUtils.DatePattern
import app.contacts.ViewUtils
import com.bumptech.glide.Glide
import com.drareren.fenvebex.jni2023.R
import com.drareren.fenvebex.jni2023.repository.networking.ChatMessage
import com.google.firebase.storage.FirebaseStorage
import ui.chat.MessageViewHolder

/**
 * The messages of a conversation, in the order given. An image message shows its picture from
 * Storage; a tap on a shown picture hands it to the image click listener.
 */
class ChatAdapter : RecyclerView.Adapter<MessageViewHolder>() {

    private var messages: List<ChatMessage> = emptyList()

    /**
     * Null until set; while it is null, taps on pictures are ignored.
     */
    private var imageClickListener: ((Bitmap, ImageView) -> Unit)? = null

    fun setImageClickListener(listener: (Bitmap, ImageView) -> Unit) {
        imageClickListener = listener
    }

    /**
     * Takes a copy, so later edits of the caller's list show only after the next update.
     */
    fun updateMessages(messages: List<ChatMessage>) {
        this.messages = messages.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]
        holder.senderView.text = message.fullName
        ViewUtils.setTextOrHide(holder.bodyView, message.text)
        // A message without a timestamp shows an empty date.
        holder.dateView.text = message.timestamp?.let { DateUtils.format(it, DatePattern.dd_MMMM_YYYY_hh_mm_aa.pattern) }

        val photoUrl = message.photoUrl
        ViewUtils.setVisible(holder.imageView, !photoUrl.isNullOrEmpty())
        if (photoUrl.isNullOrEmpty()) {
            // Rows are recycled, so a row without a picture clears any load or image left over
            // from an earlier message.
            Glide.with(holder.itemView.context).clear(holder.imageView)
        } else {
            Glide.with(holder.itemView.context)
                .load(FirebaseStorage.getInstance().getReferenceFromUrl(photoUrl))
                .into(holder.imageView)
        }
        // Reads the drawable at tap time. If the load has not finished, or the drawable is not a
        // BitmapDrawable, the tap does nothing.
        holder.imageView.setOnClickListener {
            (holder.imageView.drawable as? BitmapDrawable)?.bitmap?.let { imageClickListener?.invoke(it, holder.imageView) }
        }
    }
}
