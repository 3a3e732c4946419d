/*
 * Base of each condition that ConsentSource hands to its registered handler.
 */
package app.transform

import app.routing.RoutingHandler

abstract class BaseTransformer : BooleanParam(), RoutingHandler
