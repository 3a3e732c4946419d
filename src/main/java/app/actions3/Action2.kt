/*
 * Lists every action the home screen can dispatch; only an options click carries data, the view's
 * id.
 */
package app.actions3

sealed class Action2 {
    object ConnectClick : Action2()
    object DisconnectClick : Action2()
    object ReconnectClick : Action2()
    object CancelClick : Action2()
    data class OptionsClick(val viewId: Int) : Action2()
    object RetryClick : Action2()
    object HelpClick : Action2()
    object LogClick : Action2()
}
