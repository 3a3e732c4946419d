package app.state

import app.functional.Query

/** Key of the stored unsecure Wi-Fi protection state ([zendera.ZendeRaLocalState]). */
sealed interface StateKey : Query {
    object Default : StateKey
}
