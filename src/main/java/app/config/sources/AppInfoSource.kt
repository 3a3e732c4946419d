package app.config.sources

import app.functional.Query

/** Key of the stored app config state ([app.config.entities.AppConfigState]: the boot count). */
data object AppInfoSource : Query
