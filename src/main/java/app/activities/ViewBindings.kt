/*
 * Helpers that build ViewBindingProperty delegates, differing only in the LifecycleOwner passed:
 * the receiver itself, or the fragment's view lifecycle owner.
 */
package app.activities

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

fun LifecycleOwner.lifecycleViewBinding(viewBinder: (Any) -> ViewBinding) =
    ViewBindingProperty(viewBinder, { this })

/**
 * requireView runs only when the binder is invoked, and throws if the fragment has no view then.
 */
fun Fragment.fragmentViewBinding(viewBinder: (View) -> ViewBinding) =
    viewLifecycleViewBinding { fragment -> viewBinder(fragment.requireView()) }

fun Fragment.viewLifecycleViewBinding(viewBinder: (Fragment) -> ViewBinding) =
    ViewBindingProperty(viewBinder, { viewLifecycleOwner })
