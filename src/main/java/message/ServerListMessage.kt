package message


/** Messages of the server location screen. */
interface ServerListMessage

/** The screen is created. */
data object InitMessage : ServerListMessage

/** The screen subscribes to its state. */
data object ObserveMessage : ServerListMessage

/** Load the server list. */
data object LoadMessage : ServerListMessage

/** The screen's tabs are set up. */
data object StartMessage : ServerListMessage

/** Back from the toolbar or the system. */
data object BackMessage : ServerListMessage
