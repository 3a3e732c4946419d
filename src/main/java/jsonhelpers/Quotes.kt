package jsonhelpers

/** This text in double quotes, as [QuoteUtil.quote] gives it. */
fun String.quote(): String = QuoteUtil.quote(this)

/** This text without one pair of surrounding double quotes, as [QuoteUtil.unquote] gives it. */
fun String.unquote(): String = QuoteUtil.unquote(this)

val String.unquoted: String
    get() = QuoteUtil.unquote(this)

/** A key read from a discriminator, such as the ref of "constrainAs(ref)", unquoted. */
fun String.decodeKey(): String = unquote()
