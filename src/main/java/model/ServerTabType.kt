package model

/** The server list's tabs, in the pager's order. */
enum class ServerTabType { FREE, VIP, HISTORY }
