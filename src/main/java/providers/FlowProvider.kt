package providers

import kotlinx.coroutines.flow.Flow

/** Whether the V2Ray server takes the connection, checked through the tunnel once it runs. */
fun interface FlowProvider : () -> Flow<Boolean>
