/*
 * Lists the two promo banners the home card can show, each a singleton with four resource ids:
 * icon, button label, title and description. bannerFor picks one from the state's flags, and
 * bindBanner reads the ids to fill the card. The ids are exposed through getters, so each read
 * returns the current resource constant.
 */
package meldazo

import app.res.ids.StringIds
import app.res.ids.DrawableIds

sealed class BannerType {

    abstract val iconRes: Int
    abstract val buttonLabelRes: Int
    abstract val titleRes: Int
    abstract val descriptionRes: Int

    data object ShareWithFriendsBanner : BannerType() {

        override val iconRes: Int
            get() = DrawableIds.shareBannerIcon

        override val buttonLabelRes: Int
            get() = StringIds.shareBannerButton

        override val titleRes: Int
            get() = StringIds.shareBannerTitle

        override val descriptionRes: Int
            get() = StringIds.shareBannerDescription
    }

    data object SubscriptionBanner : BannerType() {

        override val iconRes: Int
            get() = DrawableIds.defaultHub

        override val buttonLabelRes: Int
            get() = StringIds.subscriptionBannerButton

        override val titleRes: Int
            get() = StringIds.subscriptionBannerTitle

        override val descriptionRes: Int
            get() = StringIds.subscriptionBannerDescription
    }
}
