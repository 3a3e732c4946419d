package app.config.sources

import app.functional.Query

/** Key of the stored update info ([app.config.entities.AppUpdateInfo] with its time stamp). */
data object ProfileSource : Query
