/*
 * Describes how a connection widget looks in each of five states. Each state is a singleton that
 * supplies resource ids for the icon, background, badge, tint, title and description. It also
 * supplies Android View visibility constants for the button, the progress indicator and the
 * action. Callers pick a state and read its properties to render it. Every value is a fixed
 * getter, so nothing is stored or changed.
 */
package widget

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * All subtypes are data objects, so a when over WidgetState can be exhaustive and states can be
 * compared with ==.
 */
sealed class WidgetState {
    @get:DrawableRes
    abstract val iconRes: Int

    @get:DrawableRes
    abstract val backgroundRes: Int

    /**
     * The three visibility properties hold View.VISIBLE, View.INVISIBLE or View.GONE. INVISIBLE
     * keeps the view's layout space, while GONE drops it.
     */
    abstract val buttonVisibility: Int

    abstract val progressVisibility: Int

    @get:ColorRes
    abstract val tintColorRes: Int

    @get:DrawableRes
    abstract val badgeRes: Int

    @get:StringRes
    abstract val titleRes: Int

    abstract val actionVisibility: Int

    @get:StringRes
    abstract val descriptionRes: Int

    /**
     * The only state with the connected icon and background, a white tint, a visible progress
     * indicator and a hidden (GONE) action.
     */
    data object WidgetConnected : WidgetState() {
        override val iconRes: Int
            @DrawableRes get() = R.drawable.ic_plug_connected

        override val backgroundRes: Int
            @DrawableRes get() = R.drawable.widget_button_bg_connected

        override val buttonVisibility: Int get() = View.INVISIBLE

        override val progressVisibility: Int get() = View.VISIBLE

        override val tintColorRes: Int
            get() = R.color.white

        @get:DrawableRes
        override val badgeRes: Int
            get() = R.drawable.ic_badge_connected

        @get:StringRes
        override val titleRes: Int
            get() = R.string.widget_title_connected

        override val actionVisibility: Int get() = View.GONE

        @get:StringRes
        override val descriptionRes: Int
            get() = R.string.widget_desc_connected
    }

    /**
     * The only state whose button is VISIBLE. It hides the progress indicator and shows the
     * action.
     */
    data object WidgetConnecting : WidgetState() {
        override val iconRes: Int
            @DrawableRes get() = R.drawable.ic_plug

        override val backgroundRes: Int
            @DrawableRes get() = R.drawable.widget_button_bg_disconnected

        override val buttonVisibility: Int get() = View.VISIBLE

        override val progressVisibility: Int get() = View.GONE

        /**
         * All four states other than WidgetConnected use the oil_disconnected tint.
         */
        override val tintColorRes: Int
            get() = R.color.oil_disconnected

        @get:DrawableRes
        override val badgeRes: Int
            get() = R.drawable.ic_badge_connecting

        @get:StringRes
        override val titleRes: Int
            get() = R.string.widget_title_connected

        override val actionVisibility: Int get() = View.VISIBLE

        @get:StringRes
        override val descriptionRes: Int
            get() = R.string.widget_desc_connecting
    }

    /**
     * Identical to WidgetConnecting except for the description, and the button is INVISIBLE here.
     */
    data object WidgetDisconnected : WidgetState() {
        override val iconRes: Int
            @DrawableRes get() = R.drawable.ic_plug

        override val backgroundRes: Int
            @DrawableRes get() = R.drawable.widget_button_bg_disconnected

        override val buttonVisibility: Int get() = View.INVISIBLE

        override val progressVisibility: Int get() = View.GONE

        override val tintColorRes: Int
            get() = R.color.oil_disconnected

        @get:DrawableRes
        override val badgeRes: Int
            get() = R.drawable.ic_badge_connecting

        @get:StringRes
        override val titleRes: Int
            get() = R.string.widget_title_connected

        override val actionVisibility: Int get() = View.VISIBLE

        @get:StringRes
        override val descriptionRes: Int
            get() = R.string.widget_desc_disconnected
    }

    /**
     * Shares the error badge and every visibility with WidgetError. Only the title and description
     * strings differ.
     */
    data object WidgetNetworkUnavailable : WidgetState() {
        override val iconRes: Int
            @DrawableRes get() = R.drawable.ic_plug

        override val backgroundRes: Int
            @DrawableRes get() = R.drawable.widget_button_bg_disconnected

        override val buttonVisibility: Int get() = View.INVISIBLE

        override val progressVisibility: Int get() = View.GONE

        override val tintColorRes: Int
            get() = R.color.oil_disconnected

        @get:DrawableRes
        override val badgeRes: Int
            get() = R.drawable.ic_badge_error

        /**
         * WidgetConnecting and WidgetDisconnected reuse widget_title_connected, while this state
         * and WidgetError have their own titles.
         */
        @get:StringRes
        override val titleRes: Int
            get() = R.string.widget_title_network_unavailable

        override val actionVisibility: Int get() = View.VISIBLE

        @get:StringRes
        override val descriptionRes: Int
            get() = R.string.widget_desc_network_unavailable
    }

    /**
     * Looks like the other non-connected states apart from the error badge and its own title and
     * description.
     */
    data object WidgetError : WidgetState() {
        override val iconRes: Int
            @DrawableRes get() = R.drawable.ic_plug

        override val backgroundRes: Int
            @DrawableRes get() = R.drawable.widget_button_bg_disconnected

        override val buttonVisibility: Int get() = View.INVISIBLE

        override val progressVisibility: Int get() = View.GONE

        override val tintColorRes: Int
            get() = R.color.oil_disconnected

        @get:DrawableRes
        override val badgeRes: Int
            get() = R.drawable.ic_badge_error

        @get:StringRes
        override val titleRes: Int
            get() = R.string.widget_title_error

        override val actionVisibility: Int get() = View.VISIBLE

        @get:StringRes
        override val descriptionRes: Int
            get() = R.string.widget_desc_error
    }
}
