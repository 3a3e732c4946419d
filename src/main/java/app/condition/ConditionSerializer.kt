/*
 * Converts condition text into a BooleanParam tree and back. Decoding runs in two passes. First,
 * tokenize turns the infix text into postfix order with a shunting-yard scheme, asking the
 * injected tokenizer for the token at each position. Then buildCondition folds that postfix list
 * on a stack into combined conditions. Encoding is delegated entirely to the tokenizer, and both
 * directions accept only JSON, with the value stored as a JSON string.
 */
package app.condition

import app.condition.ConditionToken.AndToken
import app.condition.ConditionToken.CloseGroupToken
import app.condition.ConditionToken.ConditionValueToken
import app.condition.ConditionToken.NotToken
import app.condition.ConditionToken.OpenGroupToken
import app.condition.ConditionToken.OperatorToken
import app.condition.ConditionToken.OrToken
import app.condition.ConditionToken.WhitespaceToken
import app.transform.BooleanParam
import app.transform.NotCondition
import app.transform.Combinators
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.jsonPrimitive

class ConditionSerializer(
  private val tokenizer: ConditionTokenSerializer<BooleanParam>
) : KSerializer<BooleanParam> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor(
      requireNotNull(ConditionSerializer::class.qualifiedName),
      PrimitiveKind.STRING
    )

  /**
   * Pops operators to the output until the matching OpenGroupToken, which is discarded. An empty
   * stack means the close brace has no partner.
   */
  private fun ArrayList<ConditionToken>.closeGroup(
    token: CloseGroupToken,
    outputQueue: MutableList<ConditionToken>,
    serialized: String
  ) {
    while (true) {
      when (val last = removeLastOrNull()) {
        is OpenGroupToken -> break
        null -> throw SerializationException(
          "Closing brace without opening in \"${serialized}\" at ${token.start}"
        )
        else -> outputQueue += last
      }
    }
  }

  /**
   * Moves stacked operators to the output while they bind at least as tightly as the new one. It
   * stops at an OpenGroupToken, at a lower priority, or at an equal priority when the new operator
   * is right-associative, so not not a keeps both nots stacked. For a or b and c, and outranks or
   * and is pushed on top of it, giving a b c and or.
   */
  private fun ArrayList<ConditionToken>.pushOperator(
    token: OperatorToken,
    outputQueue: MutableList<ConditionToken>
  ) {
    while (true) {
      val top = (lastOrNull() as? OperatorToken) ?: break
      if (token.priority > top.priority) break
      if (token.hasSamePrecedence(top)) break
      outputQueue += removeLast()
    }
    add(token)
  }

  private fun tokenize(serialized: String, json: Json): List<ConditionToken> {
    val workingStack = arrayListOf<ConditionToken>()
    val outputQueue = arrayListOf<ConditionToken>()
    var pos = 0
    // Each token must have a positive length, since pos advances only by token.length.
    while (pos < serialized.length) {
      val token = tokenizer.parseCondition(json, serialized, pos)
        ?: throw IllegalArgumentException("Required value was null.")
      when (token) {
        is WhitespaceToken -> {
          /** Skip all whitespaces. */
        }
        is ConditionValueToken -> outputQueue += token
        is OpenGroupToken -> workingStack += token
        is CloseGroupToken -> workingStack.closeGroup(token, outputQueue, serialized)
        is OperatorToken -> workingStack.pushOperator(token, outputQueue)
      }
      pos += token.length
    }
    // Remaining operators are emitted top first. An unclosed OpenGroupToken also lands in the
    // output and is then rejected by buildCondition as an unexpected token.
    outputQueue.addAll(workingStack.reversed())
    return outputQueue
  }

  private fun OperatorToken.hasSamePrecedence(another: OperatorToken): Boolean =
    priority == another.priority && isRightAssociative

  private fun buildCondition(
    tokens: List<ConditionToken>,
    serialized: String
  ): BooleanParam {
    val conditionStack = mutableListOf<BooleanParam>()
    // An operator with too few operands fails inside removeLast with NoSuchElementException, not
    // with SerializationException.
    for (token in tokens) {
      conditionStack += when (token) {
        is ConditionValueToken -> token.condition
        // The right operand is on top of the stack.
        is AndToken -> conditionStack.removeLast().let { right -> Combinators.concatWith(conditionStack.removeLast(), right) }
        is OrToken -> conditionStack.removeLast().let { right -> Combinators.mergeWith(conditionStack.removeLast(), right) }
        is NotToken -> NotCondition(conditionStack.removeLast())
        else -> throw SerializationException("Unexpected token in \"${serialized}\" at ${token.start}")
      }
    }
    // Blank input leaves the stack empty, and two adjacent values such as a b leave two entries;
    // both cases are reported as errors.
    conditionStack
      .toList()
      .let { selectors ->
        selectors.checkSingleCondition(serialized)
        return selectors.single()
      }
  }

  private fun List<BooleanParam>.checkSingleCondition(serialized: String) {
    when {
      isEmpty() -> throw SerializationException("Empty condition \"${serialized}\"")
      size > 1 -> throw SerializationException("More than one condition in \"${serialized}\"")
    }
  }

  override fun deserialize(decoder: Decoder): BooleanParam {
    if (decoder !is JsonDecoder) throw SerializationException(
      "This class can be loaded only by JSON",
    )
    return decoder
      .decodeJsonElement()
      .jsonPrimitive
      .content
      .let { serialized -> tokenize(serialized, decoder.json) to serialized }
      .let { (tokens, serialized) -> buildCondition(tokens, serialized) }
  }

  override fun serialize(encoder: Encoder, value: BooleanParam) {
    if (encoder !is JsonEncoder) throw SerializationException(
      "This class can be loaded only by JSON"
    )
    encoder.encodeString(tokenizer.encode(encoder.json, value))
  }
}
