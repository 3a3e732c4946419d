/*
 * Builds the token serializers for the condition language: three keyword operators and two
 * constant conditions. Each keyword factory makes a token that spans exactly the keyword's
 * characters, so the parser advances past it by that length. Each renderer turns a combined
 * condition back into text.
 */
package app.condition

import app.condition.ConditionToken.AndToken
import app.condition.ConditionToken.NotToken
import app.condition.ConditionToken.OrToken
import app.transform.ConcatObservable
import app.transform.FalseCondition
import app.transform.IdentityTransform
import app.transform.MergedObservable
import app.transform.NotCondition
import jsonhelpers.QuoteUtil
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

val notOperator = KeywordConditionSerializer<NotCondition>(
  keyword = "not",
  factory = { pos -> NotToken(pos, end = pos + 3) }) { json, condition ->
  renderNot(json, condition)
}

val andOperator = KeywordConditionSerializer<ConcatObservable>(
  keyword = "and",
  factory = { pos -> AndToken(pos, end = pos + 3) }) { json, condition ->
  renderAnd(json, condition)
}

val orOperator = KeywordConditionSerializer<MergedObservable>(
  keyword = "or",
  factory = { pos -> OrToken(pos, end = pos + 2) }) { json, condition ->
  renderOr(json, condition)
}

/**
 * With the default empty suffix the value text is always empty, so only the keyword is consumed.
 * The parser ignores its input: true yields IdentityTransform and false yields FalseCondition.
 */
val trueCondition = WrappedConditionSerializer(
  "true",
  emptyValueHelper = ::parseTrue)
val falseCondition = WrappedConditionSerializer(
  "false",
  emptyValueHelper = ::parseFalse)

/**
 * Each operand is encoded with the same Json, so nested conditions are rendered recursively and
 * passed through QuoteUtil.unquote before splicing. Operands a and b give (a and b), so the output
 * keeps explicit grouping and does not rely on precedence to parse back.
 */
private fun renderAnd(json: Json, condition: ConcatObservable): String =
  "(" +
    QuoteUtil.unquote(
      json.encodeToString(condition.left)
    ) +
    " and " +
    QuoteUtil.unquote(
      json.encodeToString(condition.right)
    ) +
    ")"

private fun renderNot(json: Json, condition: NotCondition): String =
  "not(" +
    QuoteUtil.unquote(
      json.encodeToString(condition.inner)
    ) +
    ")"

private fun renderOr(json: Json, condition: MergedObservable): String =
  "(" +
    QuoteUtil.unquote(
      json.encodeToString(condition.left)
    ) +
    " or " +
    QuoteUtil.unquote(
      json.encodeToString(condition.right)
    ) +
    ")"

private fun parseFalse(json: Json, valueString: String) = FalseCondition

private fun parseTrue(json: Json, valueString: String) = IdentityTransform
