/*
 * A closed set of three snackbar styles, each a fixed bundle of six integer resource ids that
 * SnackbarHelper.bindStyle applies to a TopSnackbar. The chosen object is also stored as the view
 * tag, and data object supplies equality and a readable toString. All three share one
 * backgroundColorRes.
 */
package app.snackbar

internal sealed class SnackbarStyle {
    abstract val iconRes: Int
    abstract val messageRes: Int
    abstract val backgroundColorRes: Int
    abstract val closeIconRes: Int
    abstract val actionLabelRes: Int
    abstract val actionDescriptionRes: Int

    /**
     * Selected when a toggle is made with show = true.
     */
    data object NetworkAvailableSnackbar : SnackbarStyle() {
        override val iconRes: Int
            get() = 2131231057
        override val messageRes: Int
            get() = 2132017634
        override val backgroundColorRes: Int
            get() = 2131165471
        override val closeIconRes: Int
            get() = 2131231627
        override val actionLabelRes: Int
            get() = 2132019098
        override val actionDescriptionRes: Int
            get() = 2132019099
    }

    /**
     * Selected for show = false; its messageRes matches NetworkAvailableSnackbar's.
     */
    data object NetworkUnavailableSnackbar : SnackbarStyle() {
        override val iconRes: Int
            get() = 2131231058
        override val messageRes: Int
            get() = 2132017634
        override val backgroundColorRes: Int
            get() = 2131165471
        override val closeIconRes: Int
            get() = 2131231646
        override val actionLabelRes: Int
            get() = 2132018989
        override val actionDescriptionRes: Int
            get() = 2132019100
    }

    /**
     * Applied by showDefaultSnackbar and by the delayed reset; its actionLabelRes and
     * actionDescriptionRes reuse the network styles' messageRes id.
     */
    data object DefaultSnackbar : SnackbarStyle() {
        override val iconRes: Int
            get() = 2131231055
        override val messageRes: Int
            get() = 2132018938
        override val backgroundColorRes: Int
            get() = 2131165471
        override val closeIconRes: Int
            get() = 2131231662
        override val actionLabelRes: Int
            get() = 2132017634
        override val actionDescriptionRes: Int
            get() = 2132017634
    }
}
