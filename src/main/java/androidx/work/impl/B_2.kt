/*
 * Keeps one A_2 per WorkGenerationalId in a map guarded by a single lock object. Entries are
 * created on first request, and callers can check for an id, remove one id, or remove every entry
 * matching a work spec id string.
 */
package androidx.work.impl

import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.generationalId

class B_2 {
    private val a = Any()
    
    private val b = LinkedHashMap<WorkGenerationalId, A_2>()
    
    fun a(id: WorkGenerationalId): Boolean {
        synchronized(a) {
            return b.containsKey(id)
        }
    }
    
    fun b(id: WorkGenerationalId): A_2? {
        synchronized(a) {
            return b.remove(id)
        }
    }
    
    // Removes and returns every entry whose id belongs to the given work spec
    fun c(workSpecId: String): List<A_2> {
        synchronized(a) {
            val removed = LinkedHashMap<WorkGenerationalId, A_2>()
            // Matches are collected first and removed in a second loop, because removing from b
            // while iterating over it would throw ConcurrentModificationException.
            for ((key, token) in b) {
                if (key.b() == workSpecId) {
                    removed[key] = token
                }
            }
            for (id in removed.keys) {
                b.remove(id)
            }
            return removed.values.toList()
        }
    }
    
    fun d(id: WorkGenerationalId): A_2 {
        synchronized(a) {
            // Because this runs under the lock, concurrent callers asking for the same id get the
            // same A_2 instance.
            return b.getOrPut(id) { A_2(id) }
        }
    }
    
    fun e(spec: WorkSpec): A_2 {
        val id = spec.generationalId()
        return d(id)
    }
}
