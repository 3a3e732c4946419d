package arguments

import jsonhelpers.unquote

/** The argument of a call-like key, as in "createTopBarrier(title)". */
object ArgumentParser {
    /** The id given as the argument, with no spaces or quotes around it. */
    fun parseId(argument: String): String = argument.trim().unquote()
}
