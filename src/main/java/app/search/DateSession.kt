package app.search

import app.event.Session2

/**
 * The sessions of one day, the date written "yyyy-MM-dd".
 */
data class DateSession(val date: String, val sessions: List<Session2>)
