/*
 * Wraps the aliased binding's inflate method as a singleton function object from LayoutInflater to
 * binding, using interface delegation.
 */
package com.quarato.feature.fenteno.presentation.activity

import android.view.LayoutInflater
import app.ui.progress.ProgressLayoutBinding as ActivityFentenoPaywallBinding

internal object InflateBindingFunction : (LayoutInflater) -> ActivityFentenoPaywallBinding by ActivityFentenoPaywallBinding::inflate
