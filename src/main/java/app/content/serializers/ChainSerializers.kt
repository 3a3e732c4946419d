/*
 * Defines decoders for horizontal and vertical chains, each tied to its own serial name and its
 * generated serializer, and joins them in one "Chain" serializer. The plain list is spliced into
 * the view-group child serializer's children, and the combined serializer picks the matching
 * decoder when encoding by the chain's runtime type.
 */
package app.content.serializers

import app.dynamiccontent.entity.Container as Chain
import app.dynamiccontent.entity.HorizontalChain
import app.dynamiccontent.entity.VerticalChain
import json.polymorphic.decodeSerialized
import json.polymorphic.toSelectors
import json.polymorphic.PolymorphicJsonSerializer

object ChainSerializers {

    private val horizontalChainSerializer = decodeSerialized(
        serialName = "createHorizontalChain",
        serializer = HorizontalChain.serializer()
    )

    private val verticalChainSerializer = decodeSerialized(
        serialName = "createVerticalChain",
        serializer = VerticalChain.serializer()
    )

    val chainSerializers = listOf(
        horizontalChainSerializer,
        verticalChainSerializer
    )

    /**
     * The selectors come from the same two decoders that serializerFor returns, so decoding and
     * encoding use the same serial names.
     */
    val chainSerializer: PolymorphicJsonSerializer<Chain> =
        PolymorphicJsonSerializer(
            serialName = "Chain",
            selectors = listOf(horizontalChainSerializer, verticalChainSerializer).toSelectors(),
            serializerFor = { chain: Chain ->
                when (chain) {
                    is HorizontalChain -> horizontalChainSerializer
                    is VerticalChain -> verticalChainSerializer
                }
            }
        )
}
