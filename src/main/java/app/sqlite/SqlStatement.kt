/*
 * Pools reusable query objects that record SQLite bind arguments and replay them onto another
 * program. obtain takes the smallest pooled statement whose capacity fits the argument count, or
 * builds one, and reset sets its SQL and count. Callers bind values, bindTo forwards them, and
 * release returns the statement to a pool keyed by capacity, which trim shrinks.
 */
package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import java.util.TreeMap

class SqlStatement private constructor(private val capacity: Int) : SupportSQLiteQuery,
    SupportSQLiteProgram {

    @Volatile
    private var sql: String? = null
    var count: Int = 0
        private set

    /**
     * Arrays have capacity + 1 slots because bind indexes start at 1, so slot 0 is never used.
     */
    private val types = IntArray(capacity + 1)
    @JvmField
    val longs = LongArray(capacity + 1)
    @JvmField
    val doubles = DoubleArray(capacity + 1)
    @JvmField
    val strings = arrayOfNulls<String>(capacity + 1)
    @JvmField
    val blobs = arrayOfNulls<ByteArray>(capacity + 1)

    override fun bindBytes(index: Int, value: ByteArray) {
        types[index] = FIELD_BYTES
        blobs[index] = value
    }

    override fun bindDouble(index: Int, value: Double) {
        types[index] = FIELD_DOUBLE
        doubles[index] = value
    }

    override fun bindLong(index: Int, value: Long) {
        types[index] = FIELD_LONG
        longs[index] = value
    }

    override fun bindNull(index: Int) {
        types[index] = FIELD_NULL
    }

    override fun bindString(index: Int, value: String) {
        types[index] = FIELD_STRING
        strings[index] = value
    }

    override fun close() = Unit

    /**
     * Throws IllegalStateException if reset has never set the SQL.
     */
    override fun sql(): String = checkNotNull(sql)

    override fun bindTo(statement: SupportSQLiteProgram) {
        val size = count
        // Only the first count slots are replayed; a slot whose type is none of the five
        // constants, such as the initial 0, is skipped.
        for (index in 1..size) {
            when (types[index]) {
                FIELD_LONG -> statement.bindLong(index, longs[index])
                FIELD_DOUBLE -> statement.bindDouble(index, doubles[index])
                FIELD_STRING -> statement.bindString(index, requireNotNull(strings[index]))
                FIELD_BYTES -> statement.bindBytes(index, requireNotNull(blobs[index]))
                FIELD_NULL -> statement.bindNull(index)
            }
        }
    }

    fun reset(sql: String, count: Int) {
        this.sql = sql
        this.count = count
    }

    fun release() {
        synchronized(available) {
            // The pool is keyed by capacity, so a pooled statement of equal capacity is replaced.
            available[capacity] = this
            trim()
        }
    }

    companion object {
        private const val FIELD_NULL = 1
        private const val FIELD_LONG = 2
        private const val FIELD_DOUBLE = 3
        private const val FIELD_STRING = 4
        private const val FIELD_BYTES = 5
        private const val POOL_LIMIT = 15
        private const val MAX_CACHED = 10

        @JvmField
        val available = TreeMap<Int, SqlStatement>()

        @JvmStatic
        fun obtain(sql: String, count: Int): SqlStatement {
            synchronized(available) {
                // Picks the smallest capacity at least count, e.g. count 3 with pooled capacities
                // 2 and 5 reuses the capacity-5 statement.
                val entry = available.ceilingEntry(count)
                if (entry != null) {
                    available.remove(entry.key)
                    return entry.value.apply { reset(sql, count) }
                }
            }
            // With no fit, a new statement is sized exactly to count.
            return SqlStatement(count).apply { reset(sql, count) }
        }

        // Drops the largest pooled statements once the pool grows past its limit.
        fun trim() {
            if (available.size > POOL_LIMIT) {
                val iterator = available.descendingKeySet().iterator()
                // With 16 entries this removes the 6 largest, leaving 10.
                repeat(available.size - MAX_CACHED) {
                    iterator.next()
                    iterator.remove()
                }
            }
        }
    }
}
