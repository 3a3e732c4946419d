package entities

import app.tags.Identifiable

/** The rate-us feature's remote setting (app.rateus.entities.ManageRateUsConfig), by its key. */
object RateUsTags {
    val ratingTag: Identifiable = object : Identifiable {
        override fun getId(): String = "manage_rate_us_config"
        override fun toString(): String = "RateUsTags.ratingTag"
    }
}
