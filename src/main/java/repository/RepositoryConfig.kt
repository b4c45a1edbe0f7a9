package repository

import android.content.Context

/**
 * What the repository needs from the application: its context, for the preferences.
 */
class RepositoryConfig(val context: Context)
