package com.quarato.feature.serverlist.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.util.LayoutDirection
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

/**
 * A wrapper view that selects the header layout based on the app's
 * current language, the device font scale and the layout direction.
 */
class LanguageAwareHeaderView : FrameLayout {

    //region VIEWS ───────────────────────────────────────────────────────────
    private var headerView: View? = null
    var tvServerType: TextView? = null
        private set
    private var tvTabTitle: TextView? = null
    var spinnerSort: Spinner? = null
        private set
    var icSortArrow: ImageView? = null
        private set

    //endregion

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout is chosen once, here. Later locale or font-scale changes take effect only
        // when the view is recreated.
        initViews()
    }

    /**
     * Inflates the layout for the current language and keeps
     * references to its views.
     */
    private fun initViews() {
        val layoutId = resolveLayoutForLanguage(getCurrentLanguage())
        // With attachToRoot true, inflate returns this FrameLayout, so the lookups below search
        // its whole subtree.
        headerView = LayoutInflater.from(context).inflate(layoutId, this, true)
        tvServerType = headerView?.findViewById(2131429125)
        tvTabTitle = headerView?.findViewById(2131429127)
        spinnerSort = headerView?.findViewById(2131428923)
        icSortArrow = headerView?.findViewById(2131428118)
    }

    private fun resolveLayoutForLanguage(language: String): Int {
        // The check is strictly above 1.3, so a scale of exactly 1.3 is still decided by language.
        val isRestrictedFontScale = resources.configuration.fontScale > 1.3f
        // This is true for any right-to-left direction, not only Hebrew.
        val isHebrew = resources.configuration.layoutDirection == LayoutDirection.RTL

        // Only two layouts are used: the first three branches all return the same one.
        return when {
            // Large font scale or right-to-left layout direction
            isRestrictedFontScale || isHebrew -> 2131624519

            // Languages with long labels get the wide layout
            language in setOf("bg", "cs", "da", "de", "el", "es", "et", "fi", "fr", "he", "hr", "hu",
                "it", "lt", "lv", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sr", "sv", "tr", "uk", "ur") -> 2131624519

            // Arabic and Farsi get the wide layout as well
            language == "ar" || language == "fa" -> 2131624519

            // Standard layout
            else -> 2131624520
        }
    }

    private fun getCurrentLanguage(): String {
        // Falls back to "en" when the first locale is null. That gives the standard layout unless
        // font scale or direction decide otherwise.
        return resources.configuration.locales[0]?.language ?: "en"
    }
}
