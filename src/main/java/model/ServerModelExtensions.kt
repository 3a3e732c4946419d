package model

import app.connect3.ConnectProtocol
import app.model2.ConnectMode
import app.model2.ProtocolMapper
import app.model2.ServiceProtocol
import app.model2.Templates

/** A missing templates object counts as the default (empty) templates. */
fun Templates?.orEmpty(): Templates = this ?: Templates.defaults

/** The connect protocol a service belongs to. */
fun protocolOf(service: ServiceProtocol): ConnectProtocol = ProtocolMapper.toConnectProtocol(service)

/** Copy of the mode with its protocols passed through transform. */
fun ConnectMode.transformServerTypes(transform: (List<ConnectProtocol>) -> List<ConnectProtocol>): ConnectMode =
    copy(services = transform(services))
