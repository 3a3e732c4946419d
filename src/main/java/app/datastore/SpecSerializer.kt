package app.datastore

import androidx.datastore.core.Serializer
import app.cache.ByteStore
import app.di.features2.StoreSpec
import java.io.InputStream
import java.io.OutputStream

/** Reads and writes the value of a [StoreSpec] store through the spec's [ByteStore]. */
internal class SpecSerializer(private val spec: StoreSpec) : Serializer<Any?> {
    @Suppress("UNCHECKED_CAST")
    private val store = spec.store as ByteStore<Any?>

    override val defaultValue: Any?
        get() = spec.action()

    override suspend fun readFrom(input: InputStream): Any? = store.decode(input.readBytes())

    override suspend fun writeTo(t: Any?, output: OutputStream) = output.write(store.encode(t))
}
