/*
 * Describes the tokens the condition parser produces, each holding its half-open span from start
 * to end in the source text. Single-character tokens default to a length of one. Operator tokens
 * carry the precedence used for postfix ordering: not binds tightest at 3, then and at 2, then or
 * at 1. Only not is right-associative.
 */
package app.condition

import app.transform.BooleanParam

sealed class ConditionToken(val start: Int, val end: Int = start + 1) {
  val length: Int
    get() = end - start

  sealed class OperatorToken(
    start: Int,
    end: Int,
    val priority: Int,
    val associativity: Associativity
  ) : ConditionToken(start, end) {
    val isRightAssociative: Boolean
      get() = associativity == Associativity.RIGHT

    enum class Associativity { LEFT, RIGHT }
  }

  class WhitespaceToken(start: Int) : ConditionToken(start)

  class OpenGroupToken(start: Int) : ConditionToken(start)

  class CloseGroupToken(start: Int) : ConditionToken(start)

  class NotToken(start: Int, end: Int) :
    OperatorToken(start, end, priority = 3, associativity = OperatorToken.Associativity.RIGHT)

  class AndToken(start: Int, end: Int) :
    OperatorToken(start, end, priority = 2, associativity = OperatorToken.Associativity.LEFT)

  class OrToken(start: Int, end: Int) :
    OperatorToken(start, end, priority = 1, associativity = OperatorToken.Associativity.LEFT)

  class ConditionValueToken(
    start: Int,
    end: Int,
    val condition: BooleanParam
  ) : ConditionToken(start, end)
}
