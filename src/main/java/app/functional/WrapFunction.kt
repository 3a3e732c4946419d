package app.functional

/** Carries this one-argument function as a [UnaryFunction]. */
fun <A, B> ((A) -> B).wrapFunction(): UnaryFunction = FunctionWrappers.wrap(this)
