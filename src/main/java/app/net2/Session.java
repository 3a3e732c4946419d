/*
 * An auto-closeable exchange: one method sends a request from a stored path, and the other reads
 * the response into a sink, both in suspending style.
 */
package app.net2;

import bufferio.StoragePath;
import bufferio.StorageSystem;

import kotlin.coroutines.Continuation;

public interface Session extends AutoCloseable {
   Object sendRequest(StorageSystem storageSystem, StoragePath path, Continuation continuation);

   Object readResponse(bufferio.TextSink sink, Continuation continuation);
}
