package app.search

import androidx.lifecycle.ViewModel
import androidx.work.WorkManager

/**
 * The view model of the My visits screen: it holds the WorkManager its pages' downloads run on.
 */
class WorkManagerViewModel(val workManager: WorkManager) : ViewModel()
