package exceptions

/** The server list has no "modes" entry with services. */
class EmptyModesException : IllegalStateException("Server list has no modes")

/** The server list has no decodable "default_services". */
class EmptyDefaultServicesException : IllegalStateException("Server list has no default services")

/** No mode is left once protocols without a default service are removed. */
class NoSupportedModesException : IllegalStateException("Server list has no supported modes")

/** No default service belongs to any mode. */
class NoSupportedDefaultServicesException : IllegalStateException("Server list has no supported default services")
