/*
 * Strips SUPER from every connection mode's server types when include is false; when include is
 * true, the servers data is returned unchanged.
 */
package filter

import app.model2.ConnectMode
import app.model2.ServersData
import model.transformServerTypes
import app.connect3.ConnectProtocol

fun List<ConnectMode>.mapItems() =
    map { profile -> profile.transformServerTypes { serverTypes -> serverTypes.filterNot { it == ConnectProtocol.SUPER } } }

fun ServersData.applyFilter(include: Boolean): ServersData =
    when (include) {
        false -> copy(modes = modes.mapItems())
        else -> this
    }
