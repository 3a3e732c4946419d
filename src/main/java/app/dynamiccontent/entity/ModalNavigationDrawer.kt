/*
 * Describes a serializable modal navigation drawer element wrapping drawer content and main
 * content, with optional styling and behaviour settings.
 */
package app.dynamiccontent.entity

import graphics.Color2
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import modifier.Modifier

/**
 * Only drawerContent and content lack defaults, so decoding fails without them; the modifier,
 * drawer state, gesture flag and scrim colour fall back to defaults.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.ModalNavigationDrawer")
data class ModalNavigationDrawer(
    @Contextual val drawerContent: ModifiedElement,
    @Contextual override val modifier: Modifier = Modifier,
    val drawerState: DrawerState = DrawerState(),
    val gesturesEnabled: Boolean = true,
    @Contextual val scrimColor: Color2 = Color2.Unset,
    @Contextual val content: ModifiedElement
) : ModifiedElement()
