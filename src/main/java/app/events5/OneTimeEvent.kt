/*
 * Delivers a value to an action at most once per scope, after first passing the same call to an
 * earlier consumer in the chain. Scopes already served, null included, are kept in a lazily
 * created set that consume fills and isConsumed reads. Equality compares content, predecessor and
 * that set.
 */
package app.events5

class OneTimeEvent<out T> @JvmOverloads constructor(
  val content: T,
  private val previousEvent: Consumer<T> = ConsumedEvent,
) : Consumer<T> {

  private val consumedScopes by lazy { HashSet<Any?>() }

  override fun consume(scope: Any?, action: (T) -> Unit) {
    // The previous event is offered to the action first; this one is delivered once per scope.
    previousEvent.consume(scope, action)
    if (!isConsumed(scope)) {
      consumedScopes.add(scope)
      action(content)
    }
  }

  fun isConsumed(scope: Any?): Boolean = scope in consumedScopes

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as OneTimeEvent<*>

    if (content != other.content) return false
    if (previousEvent != other.previousEvent) return false
    if (consumedScopes != other.consumedScopes) return false

    return true
  }

  /**
   * Only content is hashed, which stays consistent with equals because equal events always share
   * content.
   */
  override fun hashCode(): Int = content?.hashCode() ?: 0

  override fun toString(): String =
    "OneTimeEvent(content=$content, previousEvent=$previousEvent, consumedScopes=$consumedScopes)"
}
