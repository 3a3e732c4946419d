package client.plugins

import io.ktor.client.plugins.HttpRequestRetry

/** The retry plugin of the JSON client, installed with its default policy. */
typealias JsonPlugins = HttpRequestRetry
