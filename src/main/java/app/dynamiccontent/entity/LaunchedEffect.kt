/*
 * Describes a serializable content element pairing a boolean key with a message factory block,
 * both encoded through contextual serializers.
 */
package app.dynamiccontent.entity

import app.transform.BooleanParam
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import semantics.MsgFactory

/**
 * The SerialName string, not the Kotlin class name, identifies this class in serialized data.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.LaunchedEffect")
data class LaunchedEffect(
    @Contextual val key: BooleanParam,
    @Contextual val block: MsgFactory
) : ContentElement()
