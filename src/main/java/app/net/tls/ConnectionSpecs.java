/*
 * Assembles a SuperProtoConfigDto from a VpnConfig, combining fixed TLS and TCP settings with
 * endpoint and credential values read from the config. The SSL part takes the certificate path,
 * the two cipher lists flattened to strings, and the protocol names h2 and http/1.1. The remote
 * address, port, password and token come from the VPN params, while the local port comes from the
 * config itself.
 */
package app.net.tls;

import java.util.List;

import app.vpn5.VpnConfig;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public abstract class ConnectionSpecs {

    private static final String[] tls12CipherSuites;
    private static final String[] tls13CipherSuites;

    static {
        // Every entry except the last ends in a colon, so joining with an empty separator gives
        // one colon-separated string, e.g. "A:" + "B" becomes "A:B".
        tls12CipherSuites = new String[]{
                "ECDHE-ECDSA-AES128-GCM-SHA256:",
                "ECDHE-RSA-AES128-GCM-SHA256:",
                "ECDHE-ECDSA-CHACHA20-POLY1305:",
                "ECDHE-RSA-CHACHA20-POLY1305:",
                "ECDHE-ECDSA-AES256-GCM-SHA384:",
                "ECDHE-RSA-AES256-GCM-SHA384:",
                "ECDHE-ECDSA-AES256-SHA:",
                "ECDHE-ECDSA-AES128-SHA:",
                "ECDHE-RSA-AES128-SHA:",
                "ECDHE-RSA-AES256-SHA:",
                "DHE-RSA-AES128-SHA:",
                "DHE-RSA-AES256-SHA:",
                "AES128-SHA:",
                "AES256-SHA:",
                "DES-CBC3-SHA"
        };
        // Same colon convention as the list above, giving
        // "TLS_AES_128_GCM_SHA256:TLS_CHACHA20_POLY1305_SHA256:TLS_AES_256_GCM_SHA384".
        tls13CipherSuites = new String[]{
                "TLS_AES_128_GCM_SHA256:",
                "TLS_CHACHA20_POLY1305_SHA256:",
                "TLS_AES_256_GCM_SHA384"
        };
    }

    public static final SuperProtoConfigDto createConfig(VpnConfig vpnConfig) {
        // joinToString here uses empty separator, prefix and postfix with limit -1, so no
        // truncation occurs and the "..." marker is never appended.
        SuperSsl superSsl = new SuperSsl(vpnConfig.getCertificatePath(), true, false,
                ArraysKt.joinToString(tls12CipherSuites, "", "", "", -1, "...", null),
                ArraysKt.joinToString(tls13CipherSuites, "", "", "", -1, "...", null),
                CollectionsKt.listOf(new String[]{"h2", "http/1.1"}), "");
        SuperTcp superTcp = new SuperTcp(true, true, false, false, 20);
        String remoteAddr = vpnConfig.getVpnParams().getRemoteAddress();
        int remotePort = vpnConfig.getVpnParams().getRemotePort();
        int localPort = vpnConfig.getLocalPort();
        // The single password is wrapped in a one-element list for the DTO.
        List password = CollectionsKt.listOf(vpnConfig.getVpnParams().getPassword());
        String token = vpnConfig.getVpnParams().getToken();
        return new SuperProtoConfigDto(remoteAddr, remotePort, password, token, "127.0.0.1", localPort, 5, false, superSsl, superTcp, null);
    }

}
