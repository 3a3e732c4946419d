package app.dynamiccontent.entity

import uri.ArgumentKey
import uri.UriSafeString

/**
 * Arguments that an Include adds to the arguments of the content it links to.
 */
typealias UriSafeArguments = Map<ArgumentKey, UriSafeString>
