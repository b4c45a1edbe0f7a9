/*
 * Holds the programme's session list. After each setValue has reached the observers, it runs the
 * single callback last given to setOnChangeListener.
 */
package app.program

import androidx.lifecycle.MutableLiveData
import app.event.Session2

/**
 * The programme's sessions, by date and start; the change listener hears of every new list.
 */
class MeetingsLiveData : MutableLiveData<List<Session2>>() {
    private var onChange: (() -> Unit)? = null

    fun setOnChangeListener(listener: () -> Unit) {
        onChange = listener
    }

    override fun setValue(value: List<Session2>?) {
        super.setValue(value)
        onChange?.invoke()
    }
}
