package privacy

import kotlinx.coroutines.flow.Flow

/** The `rdp` (restricted data processing) value that each ad request carries. */
fun interface GdprRequestProvider {
    operator fun invoke(): Flow<Int>
}
