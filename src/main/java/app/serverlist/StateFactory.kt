package app.serverlist

import app.connection.StateReducer
import app.remoteconfig2.EffectMapper

/**
 * Gives the addresses to load the server list from, in the order to try them.
 */
interface StateFactory : suspend () -> List<String> {

    companion object Creator {
        /**
         * Each call builds a new PlaceholderResolver from the two given collaborators.
         */
        fun create(effectMapper: EffectMapper, stateReducer: StateReducer): StateFactory =
            PlaceholderResolver(effectMapper, stateReducer)
    }
}
