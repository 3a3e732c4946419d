package app.connection

/**
 * Gives the values that fill the placeholders of the server list addresses.
 */
interface StateReducer : suspend () -> Map<String, String> {

    // Holder.create (next to ServerRequestParamsBuilder) builds the implementation.
    companion object Holder
}
