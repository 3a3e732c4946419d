/*
 * Runs a suspending loader until it yields a non-null value, serializing attempts behind a mutex,
 * then caches that value so later reads skip locking.
 */
package cache.lazy

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

public class SuspendLazy<T : Any>(initialLoader: Loader<T>) {

    public fun interface Loader<T> {
        public suspend operator fun invoke() : T?
    }

    private @Volatile var loader: Loader<T>? = initialLoader
    private @Volatile var mutex: Mutex? = Mutex()
    private @Volatile var value: T? = null

    public suspend fun getValue(): T {
        // A null result keeps the loader, so a later call tries again.
        mutex?.withLock {
            loader?.let {
                val result = it()
                if (result != null) {
                    value = result
                    // Clearing loader and mutex lets later calls bypass the lock and makes
                    // isInitialized report true.
                    loader = null
                    mutex = null
                }
            }
        }
        // Throws IllegalArgumentException while no load has produced a non-null value.
        return requireNotNull(value)
    }

    public fun isInitialized(): Boolean {
        return loader == null
    }

}
