package app.connection

import app.mapping2.LazyProvider
import app.subscription3.DeeplinkSource
import app.supplier2.ResultSupplier
import hashing.StringHasher

/**
 * Gives the values that fill the placeholders of the server list addresses.
 */
interface StateReducer : suspend () -> Map<String, String> {

    companion object Holder {
        /**
         * Arguments go to ServerRequestParamsBuilder in the same order. ResultSupplier here is the
         * app.supplier2 type, not the app.foreground interface of the same name.
         */
        fun create(resultSupplier: ResultSupplier, lazyProvider: LazyProvider, stringHasher: StringHasher, deeplinkSource: DeeplinkSource): StateReducer =
            ServerRequestParamsBuilder(resultSupplier, lazyProvider, stringHasher, deeplinkSource)
    }
}
