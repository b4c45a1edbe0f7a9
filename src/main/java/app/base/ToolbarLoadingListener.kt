/*
 * Two-step callback for following toolbar setup and bottom-navigation styling.
 */
package app.base

/**
 * Told by BaseToolbarActivity when its toolbar is set up (onComplete) and once per menu entry
 * styled in the bottom navigation (onMenuEntryStyled).
 */
interface ToolbarLoadingListener {
    fun onComplete()
    fun onMenuEntryStyled()
}
