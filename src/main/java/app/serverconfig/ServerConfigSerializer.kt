/*
 * Decodes a server-list JSON object into a ServerListResponse and cannot encode one. Modes and
 * default services are read first, skipping entries that fail to decode. They are then
 * cross-filtered so that each kept default service has a protocol used by some mode, and each mode
 * keeps only protocols that a kept default service provides. Both server arrays then pass through
 * the same chain: parse, fill from defaults, drop services without ports, drop services with a
 * non-positive timeout, and filter by the surviving modes. Two checks throw: one for empty input,
 * and one when nothing survives filtering.
 */
package app.serverconfig

import app.serverlist2.ServerListResponse
import exceptions.EmptyDefaultServicesException
import exceptions.EmptyModesException
import exceptions.NoSupportedDefaultServicesException
import exceptions.NoSupportedModesException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import logging.logError
import app.model2.ConnectMode
import app.model2.ServerListMeta
import app.model2.ServiceProtocol
import app.model2.Templates
import model.orEmpty
import model.protocolOf
import serverlist.data.dto.ServerDto

class ServerConfigSerializer : KSerializer<ServerListResponse> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(requireNotNull(ServerConfigSerializer::class.qualifiedName), PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ServerListResponse {
        // Every parsing step below needs the Json instance and the raw JsonElement tree, which
        // only a JsonDecoder provides.
        if (decoder !is JsonDecoder) {
            throw SerializationException("This class can be loaded only by JSON")
        }
        val rootElement = decoder.decodeJsonElement()
        if (rootElement !is JsonObject) {
            throw SerializationException("Only json objects are supported")
        }
        val modes = rootElement["modes"]?.jsonArray?.let { modesArray ->
            parseModes(modesArray, decoder)
        } ?: emptyList()
        val defaultServices = rootElement["default_services"]?.let { servicesElement ->
            servicesElement.jsonArray.mapNotNull {
                runCatching { decoder.json.decodeFromJsonElement<ServiceProtocol>(it) }.getOrNull()
            }
        } ?: emptyList()
        // Runs before any cross-filtering. Modes are checked first, so when both lists are empty
        // the error is EmptyModesException.
        val inputError: Throwable? = when {
            modes.isEmpty() -> EmptyModesException()
            defaultServices.isEmpty() -> EmptyDefaultServicesException()
            else -> null
        }
        if (inputError != null) {
            throw inputError
        }
        // Example: modes with protocols {A, B} and {C}, and default services with protocols A and
        // D. Only the A service is kept, so the modes become [A] and [], and the second mode is
        // dropped at the next step.
        val filteredDefaultServices = defaultServices.filter { service ->
            modes.any { mode -> mode.services.contains(protocolOf(service)) }
        }
        // Keep only the protocols of each mode that some default service provides
        val modesWithSupportedProtocols = modes.map { mode ->
            mode.copy(services = mode.services.intersect(filteredDefaultServices.map { service ->
                protocolOf(service)
            }.toSet()).toList())
        }
        val filteredModes = modesWithSupportedProtocols.filter { mode ->
            mode.services.isNotEmpty()
        }
        // Filling runs before the two removals, so a service with no ports or a non-positive
        // timeout is first replaced by a default of the same class. It is dropped only if no such
        // default exists. An absent "servers" key gives an empty list.
        val valueServers = rootElement["servers"]?.jsonArray?.let { serversJson ->
            parseServers(serversJson, decoder)
                ?.let { defaultServices -> fillMissingServices(defaultServices, filteredDefaultServices)  }
                ?.let { servers -> removeEmptyServices(servers)}
                ?.let {servers -> removeZeroWeightServices(servers)}
                ?.let { servers -> filterServicesByModes(servers, filteredModes)  }
        } ?: emptyList()
        val vipServers = rootElement["vip_servers"]?.jsonArray?.let { serversJson ->
            parseServers(serversJson, decoder)
                ?.let { defaultServices -> fillMissingServices(defaultServices, filteredDefaultServices)  }
                ?.let { servers -> removeEmptyServices(servers)}
                ?.let {servers -> removeZeroWeightServices(servers)}
                ?.let { servers -> filterServicesByModes(servers, filteredModes)  }
        } ?: emptyList()
        // Entries that do not decode as strings are skipped. A value that is present but not an
        // array makes jsonArray throw, and decoding stops.
        val optimalFreeLocations = rootElement["optimal_free_locations"]?.let { element ->
            parseFreeLocations(element, decoder)
        } ?: emptyList()
        // VIP locations use the same lenient string-array parsing as the free ones.
        val optimalVipLocations = rootElement["optimal_vip_locations"]?.let { element ->
            parseFreeLocations(element, decoder)
        } ?: emptyList()

        // This is checked after the server lists are built, so a response whose modes or defaults
        // all filter out still fails here even if its servers parsed.
        val filterError: Throwable? = when {
            filteredModes.isEmpty() -> NoSupportedModesException()
            filteredDefaultServices.isEmpty() -> NoSupportedDefaultServicesException()
            else -> null
        }
        if (filterError != null) {
            throw filterError
        }
        // A missing key or an object that does not decode gives ServerListMeta.EMPTY. A non-object
        // value makes jsonObject throw before the fallback can apply.
        val meta = rootElement["_meta"]?.let { element ->
            parseMeta(element, decoder)
        } ?: ServerListMeta.EMPTY
        val templates = rootElement["templates"]?.let { element ->
            parseTemplates(element, decoder)
        }.orEmpty()
        return ServerListResponse(
            servers = valueServers,
            vipServers = vipServers,
            freeOptimalClusters = optimalFreeLocations,
            vipOptimalClusters = optimalVipLocations,
            defaultServices = filteredDefaultServices,
            modes = filteredModes,
            meta = meta,
            templates = templates
        )
    }

    /**
     * Always throws IllegalStateException, because this serializer is used for decoding only.
     */
    override fun serialize(encoder: Encoder, value: ServerListResponse): Unit =
        error("not required")

    /**
     * A non-object entry aborts the whole decode. A mode whose "services" key is absent or an
     * empty array is skipped without being decoded.
     */
    private fun parseModes(array: JsonArray, decoder: JsonDecoder): List<ConnectMode> =
        array.mapNotNull { item ->
            if (item !is JsonObject) {
                throw SerializationException("Only json objects are supported")
            }
            if (item["services"]?.jsonArray?.isNotEmpty() != true) {
                null
            } else {
                // A null decode result is dropped by mapNotNull along with the skipped modes.
                val decoded = decoder.json.decodeFromJsonElement<ConnectMode?>(item)
                decoded
            }
        }

    /**
     * Each entry is decoded on its own, so one bad location removes only itself.
     */
    private fun parseFreeLocations(element: JsonElement, decoder: JsonDecoder): List<String> =
        element.jsonArray.map { location ->
            runCatching {
                decoder.json.decodeFromJsonElement<String>(location)
            }
        }.mapNotNull { it.getOrNull() }

    private fun parseMeta(element: JsonElement, decoder: JsonDecoder): ServerListMeta {
        val meta = element.jsonObject
        // Same effect as getOrDefault(ServerListMeta.EMPTY): any decoding failure yields the empty
        // meta.
        return runCatching {
            decoder.json.decodeFromJsonElement<ServerListMeta>(meta)
        }.let { result ->
            if (result.isFailure) {
                ServerListMeta.EMPTY
            } else {
                result.getOrThrow()
            }
        }
    }

    /**
     * Bad servers are logged and skipped rather than failing the list. Only a non-object entry
     * throws.
     */
    private fun parseServers(array: JsonArray, decoder: JsonDecoder): List<ServerDto> =
        array.mapNotNull { server ->
            if (server !is JsonObject) {
                throw SerializationException("Only json objects are supported")
            }
            // First required field that is absent or blank
            val missingField = requiredServerFields.firstOrNull { field ->
                !server.containsKey(field) || server[field]?.jsonPrimitive?.contentOrNull.isNullOrBlank()
            }
            var serverObject: JsonObject = server
            // This is null when the server has no "services" key. Each service is decoded
            // separately so that failures can be counted per entry.
            val decodedServices = server["services"]?.jsonArray?.map { service ->
                runCatching {
                    decoder.json.decodeFromJsonElement<ServiceProtocol>(service)
                }
            }
            if (decodedServices != null) {
                // Drop the services that could not be decoded
                val fields = server.toMutableMap()
                // The services that decoded are re-encoded so the final ServerDto decode sees only
                // valid entries. For example, [ok, bad, ok] becomes [ok, ok].
                fields["services"] = JsonArray(decodedServices.mapNotNull { result ->
                    result.getOrNull()?.let { service ->
                        decoder.json.encodeToJsonElement<ServiceProtocol>(service)
                    }
                })
                serverObject = JsonObject(fields)
            }
            when {
                // A missing required field wins over any service problem. The server is logged and
                // skipped.
                missingField != null -> {
                    val error = IllegalStateException("JSON object does not contain $missingField")
                    logError(error) { error.message }
                    null
                }

                // The server is skipped only when it has at least one service and every one
                // failed. The first failure is attached as the cause. An empty services array
                // falls through and is decoded.
                decodedServices != null && decodedServices.isNotEmpty() && decodedServices.all { it.isFailure } -> {
                    val error = IllegalStateException(
                        "Failed to decode server's services",
                        decodedServices.firstNotNullOf { it.exceptionOrNull() }
                    )
                    logError(error) { error.message }
                    null
                }

                else -> {
                    // Decoding as nullable lets a null result be dropped by mapNotNull.
                    decoder.json.decodeFromJsonElement<ServerDto?>(serverObject)
                }
            }
        }

    private fun parseTemplates(element: JsonElement, decoder: JsonDecoder): Templates {
        val map = element.jsonObject
        // A map that fails to decode falls back to an empty map, so Templates.create always
        // receives a map.
        return Templates.create(runCatching {
            decoder.json.decodeFromJsonElement<Map<String, String>>(map)
        }.getOrNull() ?: emptyMap())
    }

    // Services without ports or with a non-positive timeout are replaced by the default service of the same type
    private fun fillMissingServices(
        servers: List<ServerDto>,
        defaultServices: List<ServiceProtocol>
    ): List<ServerDto> =
        servers.map { server ->
            server.copy(services = server.services?.map { service ->
                when {
                    // The replacement is the first default whose class matches the service's
                    // runtime class. With no match the service becomes null and is removed by
                    // filterNotNull. If every service is removed, the list becomes null.
                    service.ports.isEmpty() -> defaultServices.filterIsInstance(service.javaClass).firstOrNull()
                    // The ports check comes first, so a service with no ports and a bad timeout
                    // takes the same replacement path once.
                    service.timeout <= 0 -> defaultServices.filterIsInstance(service.javaClass).firstOrNull()
                    else -> service
                }
            }?.filterNotNull()?.ifEmpty { null })
        }

    /**
     * Drops services whose timeout is not positive. A server is removed only if it had a services
     * list and none remain. Servers with null services pass through unchanged.
     */
    private fun removeZeroWeightServices(servers: List<ServerDto>): List<ServerDto> =
        servers.mapNotNull { server ->
            val copy = server.copy(services = server.services?.filter { service ->
                service.timeout > 0
            })
            when {
                server.services != null && copy.services.isNullOrEmpty() -> {
                    null
                }

                else -> copy
            }
        }

    /**
     * Keeps a service only if its protocol is in some surviving mode. No server is removed here,
     * so a server may end with an empty services list.
     */
    private fun filterServicesByModes(
        servers: List<ServerDto>,
        modes: List<ConnectMode>
    ): List<ServerDto> =
        servers.map { server ->
            server.copy(services = server.services?.filter { service ->
                modes.any { mode ->
                    mode.services.contains(protocolOf(service))
                }
            })
        }

    /**
     * Same removal rule as removeZeroWeightServices, but it keys on empty ports instead of
     * timeout.
     */
    private fun removeEmptyServices(servers: List<ServerDto>): List<ServerDto> =
        servers.mapNotNull { server ->
            val copy = server.copy(services = server.services?.filter { service ->
                service.ports.isNotEmpty()
            })
            when {
                server.services != null && copy.services.isNullOrEmpty() -> {
                    null
                }

                else -> copy
            }
        }
}

/** The ServerDto fields without a default value; a server missing one of them is skipped. */
private val requiredServerFields = listOf("country", "country_name", "alias_name", "host", "password")
