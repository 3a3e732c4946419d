package adsconfig

import app.functional.Query

/** Key of the cached Google Mobile Ads consent config (consent.admob.AdsConsentConfig). */
enum class AdsConfigType : Query { DEFAULT }
