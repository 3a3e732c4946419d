package app.ipinfo

import app.functional.Query

/** Key of the stored IP info (ip.entities.IpInfo with its time stamp). */
data object IpInfoDataStore : Query
