/*
 * Ignores the incoming state and returns the stored data as the new state.
 */
package app.functional

data class UpdateDataMsg(val data: Any?) : UnaryFunction {
    override fun invoke(state: Any?): Any? = data
}
