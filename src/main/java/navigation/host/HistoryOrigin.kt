package navigation.host

/** The host a navigation starts from. */
typealias HistoryOrigin = NavHostSource
