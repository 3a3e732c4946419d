package app.routing

import app.result.Loadable
import app.result.Reducer

/** The handler of one kind of pending value: given the Reducer and the value, the value it resolves to. */
interface Source<in C, in A, out R> : (C, A) -> R

typealias PluggableHandlerWithContext = Source<Reducer, Any?, Loadable<*>>
