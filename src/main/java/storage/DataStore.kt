package storage

/**
 * The account calls' body encryptor: the request's JSON in, the text that goes out in
 * [apiinterface.entities.EncryptedBody] (an [app.storage.EncodedStoreOp] over the native key's cipher).
 */
interface DataStore : suspend (String) -> String
