/*
 * Maps each input state to a text resource, a color resource and an enabled flag. Every state
 * reports isEnabled as true, so only the text and color tell them apart.
 */
package app.status

import resources.SupportColors
import resources.SupportStrings

sealed class InputStatus {
    abstract val textRes: Int
    abstract val colorRes: Int
    abstract val isEnabled: Boolean

    /**
     * AllOk and Empty return the same input text and default color, so the UI cannot tell them
     * apart.
     */
    data object AllOk : InputStatus() {
        override val textRes: Int
            get() = SupportStrings.input_text
        override val colorRes: Int
            get() = SupportColors.status_default
        override val isEnabled: Boolean
            get() = true
    }

    data object Empty : InputStatus() {
        override val textRes: Int
            get() = SupportStrings.input_text
        override val colorRes: Int
            get() = SupportColors.status_default
        override val isEnabled: Boolean
            get() = true
    }

    /**
     * Keeps the normal input text but shows the error color.
     */
    data object EmptyWhileSubmitting : InputStatus() {
        override val textRes: Int
            get() = SupportStrings.input_text
        override val colorRes: Int
            get() = SupportColors.status_error
        override val isEnabled: Boolean
            get() = true
    }

    /**
     * Invalid is the only state with input_invalid_text, shown with the error color.
     */
    data object Invalid : InputStatus() {
        override val textRes: Int
            get() = SupportStrings.input_invalid_text
        override val colorRes: Int
            get() = SupportColors.status_error
        override val isEnabled: Boolean
            get() = true
    }
}
