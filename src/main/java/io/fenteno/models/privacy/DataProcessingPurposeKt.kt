/*
 * Encodes a set of purposes with the default Json instance as one compact array of names, e.g.
 * ["analytics","campaigns"].
 */
@file:JvmName("DataProcessingPurposeKt")

package io.fenteno.models.privacy

import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.json.Json

fun Set<DataProcessingPurpose>.toMinifiedJson(): String {
    return Json.encodeToString(SetSerializer(DataProcessingPurposeSerializer), this)
}
