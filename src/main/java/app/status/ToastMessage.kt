/*
 * Lists four toast messages, each pointing to one string resource in SupportStrings that the UI
 * shows as a toast.
 */
package app.status

import resources.SupportStrings

/**
 * Being sealed, a when over it covers exactly these four messages, and each has a fixed
 * messageRes.
 */
sealed class ToastMessage {
    abstract val messageRes: Int

    data object EmailAndDescriptionToast : ToastMessage() {
        override val messageRes: Int
            get() = SupportStrings.toast_email_and_description
    }

    data object EmptyDescriptionToast : ToastMessage() {
        override val messageRes: Int
            get() = SupportStrings.toast_empty_description
    }

    data object InvalidDescriptionToast : ToastMessage() {
        override val messageRes: Int
            get() = SupportStrings.toast_invalid_description
    }

    data object InvalidEmailAddressToast : ToastMessage() {
        override val messageRes: Int
            get() = SupportStrings.toast_invalid_email_address
    }
}
