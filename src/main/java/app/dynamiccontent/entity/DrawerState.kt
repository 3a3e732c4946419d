/*
 * Serializable drawer state: whether it is open, plus message factories for closing and opening.
 */
package app.dynamiccontent.entity

import app.transform.BooleanParam
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import semantics.DefaultMsgFactory
import semantics.MsgFactory

/**
 * Each property falls back to its default when absent on decode, and uses a contextual serializer.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.DrawerState")
data class DrawerState(
    @Contextual
    val isOpened: BooleanParam = BooleanParam.Default,
    @Contextual
    val onClose: MsgFactory = DefaultMsgFactory,
    @Contextual
    val onOpen: MsgFactory = DefaultMsgFactory,
)
