/*
 * One-method callback an activity implements to handle the create-group action.
 */
package app.base

/**
 * Called by BaseToolbarActivity when the list toolbar's create-group icon is tapped.
 */
interface CreateGroupClickListener {
    fun onCreateGroupClick()
}
