/*
 * Hands list-screen binding inflation to the generated inflate method, as a function object that a
 * base fragment can take.
 */
package app.search

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentListBinding

object BindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentListBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentListBinding {
        return FragmentListBinding.inflate(inflater, parent, attachToParent)
    }
}
