package app

/**
 * Implemented by the Application that can host the VPN control service.
 */
interface VpnApplication
