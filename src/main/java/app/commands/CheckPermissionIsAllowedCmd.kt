/*
 * Command that answers with a single message reporting whether the service delegate says the
 * permission is allowed.
 */
package app.commands

import app.events5.MessageHandler
import app.permission4.OnPermissionAvailableMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object CheckPermissionIsAllowedCmd : MessageHandler<ServiceDelegate, Flow<*>> {
    /**
     * The flow is cold, so the permission check runs only when it is collected.
     */
    override fun handle(serviceDelegate: ServiceDelegate): Flow<*> = flow {
        emit(OnPermissionAvailableMsg(serviceDelegate.isPermissionAllowed()))
    }
}
