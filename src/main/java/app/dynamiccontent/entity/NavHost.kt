package app.dynamiccontent.entity

import app.textdata.TextData
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import modifier.Modifier
import semantics.EmptyMsgFactory
import semantics.MsgFactory

/**
 * Only startDestination is required; a missing modifier or onDestinationChanged decodes as
 * Modifier or EmptyMsgFactory.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.NavHost")
data class NavHost(
    @Contextual val startDestination: TextData,
    @Contextual override val modifier: Modifier = Modifier,
    @Contextual val onDestinationChanged: MsgFactory = EmptyMsgFactory
) : ModifiedElement()
