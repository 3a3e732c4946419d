/*
 * Declares a serializable back-press element: payloads may omit enabled, which then defaults to
 * IdentityTransform, but onBack, a MsgFactory, is required.
 */
package app.dynamiccontent.entity

import app.transform.BooleanParam
import app.transform.IdentityTransform
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import semantics.MsgFactory

@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.BackHandler")
data class BackHandler(
    @Contextual val enabled: BooleanParam = IdentityTransform,
    @Contextual val onBack: MsgFactory,
) : Element()
