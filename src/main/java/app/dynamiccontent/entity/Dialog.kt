/*
 * Serializable dialog element with a visibility parameter, a dismiss message factory and one
 * content element.
 */
package app.dynamiccontent.entity

import app.transform.BooleanParam
import app.window2.DialogProperties
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import semantics.MsgFactory

/**
 * Only properties has a default; the other three must be present when decoding.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.Dialog")
data class Dialog(val isVisible: @Contextual BooleanParam, val onDismissRequest: @Contextual MsgFactory,
    val properties: DialogProperties = DialogProperties(),
    val content: @Contextual ModifiedElement): Element()
