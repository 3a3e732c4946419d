package app.functional

/** Carries this one-argument function as a [UnaryFunction]. */
fun <A, B> ((A) -> B).wrapFunction(): UnaryFunction = FunctionWrappers.wrap(this)

/** [function] as a [UnaryFunction] (the form that takes the lambda). */
@JvmName("wrapLambda")
fun <A, B> wrapFunction(function: (A) -> B): UnaryFunction = function.wrapFunction()
