/*
 * Builds and caches one VPN configuration behind a lazily created singleton. createProfile reads a
 * bundled resource, decodes it, and parses it into a config. It then gives the config a new uuid,
 * derives host keys from bundle strings, appends setenv lines to the custom options, and builds
 * the remote entries from bundle ports, saving the uuid and the chosen protocol order to
 * PrefsStore. getProfile returns the cached config, or parses a saved config file when nothing is
 * cached.
 */
package app.vpn2;

import app.text2.TextSplitterKt;

import common.PrefsStore;
import common.AppContextHolder;
import common.StringConverter;

import utils.ContentDecoder;
import utils.IoUtils;
import utils.ResourceReader;
import utils.StringCodec;
import utils.UuidGenerator;

import android.os.Bundle;
import android.text.TextUtils;

import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.b_2;
import de.blinkt.openvpn.core.n_2;

import profile.VpnConfig;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;

public class VpnProfileManager {
    private static VpnProfileManager instance = null;
    public static final String extraKey = StringCodec.decode("");
    public static final String prefixKey = StringCodec.decode("");
    private VpnConfig profile;

    private VpnProfileManager() {

    }

    /**
     * The synchronized check lets only one instance be created even when the first calls race.
     */
    public static synchronized VpnProfileManager getInstance() {
        if (instance == null) {
            instance = new VpnProfileManager();
        }
        return instance;
    }

    public VpnConfig createProfile(Bundle bundle, int protocol) {
        ConfigParser cp = new ConfigParser();

        try {

            String profile = ResourceReader.read("open_readme");
            profile = ContentDecoder.decode(profile);

            // The decoded text reaches the parser through an in-memory stream, using the platform
            // default charset in both directions.
            ByteArrayInputStream bs = new ByteArrayInputStream(profile.getBytes());

            cp.l(new InputStreamReader(bs));

            VpnConfig conf = cp.d();

            // Each call assigns a fresh uuid, so identical bundles still produce distinct
            // profiles.
            conf.uuid = UuidGenerator.generate();


            String raw_host = bundle.getString(StringCodec.decode(""));

            conf.hostKey = normalizeHost(raw_host);

            String raw_alias = bundle.getString(StringCodec.decode(""));
            // raw_alias is concatenated before raw_host; a missing value contributes the text null
            // to the key.
            conf.combinedHostKey = normalizeHost(raw_alias + raw_host);

            appendEnvVars(conf, bundle.getString(extraKey));

            applyRemotePorts(conf, bundle, protocol);

            PrefsStore.getInstance().putString("pref_last_profile_uuid", conf.getUuidString());

            this.profile = conf;

            return conf;
        } catch (Exception de) {
            AppLogger.logError(de);
            return null;
        }

    }

    public VpnConfig getProfile() {
        // When loading fails, profile stays null and the load is retried on the next call.
        if (profile == null) {
            profile = loadSavedProfile();
        }

        return profile;
    }

    private VpnConfig loadSavedProfile() {

        // The returned string is used as the path of the config file read below.
        String v = n_2.b(AppContextHolder.getContext());

        InputStreamReader isr = null;
        VpnConfig cfg = null;

        try {
            ConfigParser cp = new ConfigParser();
            isr = new InputStreamReader(new FileInputStream(v));
            cp.l(isr);
            cfg = cp.d();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed here whether parsing succeeded or threw.
            IoUtils.closeQuietly(isr);
        }

        return cfg;
    }

    public static String normalizeHost(String host) {
        try {
            // Any exception from conversion or lowercasing is printed and turns into a null
            // result.
            String converted = StringConverter.convert(host);
            return converted.toLowerCase();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void appendEnvVars(VpnConfig conf, String envVars) {

        // Both flags are set even when envVars produces no lines.
        conf.envVarsEnabled = true;
        conf.useCustomConfig = true;

        // Splits envVars with a limit of 255 and frames each piece with a setenv UV_LOCAL_ID_
        // prefix, numbered by its integer, and a trailing newline, then appends the joined result
        // to the existing options.
        conf.customConfigOptions += TextUtils.join("", TextSplitterKt.splitWithAffixes(envVars, 255, integer -> "setenv UV_LOCAL_ID_" + integer + " ",
                integer -> "\n"));

    }

    private static void applyRemotePorts(VpnConfig conf, Bundle bundle, int protocol) {
        String host = bundle.getString("bundle_host");

        List<Integer> tcp_ports = bundle.getIntegerArrayList("bundle_tcp_ports");
        List<Integer> udp_ports = bundle.getIntegerArrayList("bundle_udp_ports");

        // The order of addition is the order of the connections array, so the first entry is tried
        // first.
        List<b_2> rms = new ArrayList<>();

        try {

            // Protocol 1 uses UDP ports and protocol 2 uses TCP ports, with up to two entries
            // each; any other value uses one port of each, ordered by the last successful
            // protocol.
            if (protocol == 1) {

                b_2 r = new b_2();
                r.b = host;
                // A missing or empty port list throws here, and the catch below keeps whatever
                // entries were added before the failure.
                r.c = String.valueOf(udp_ports.get(0));
                r.d = true;
                r.h = 5;
                rms.add(r);

                if (udp_ports.size() > 1) {
                    r = new b_2();
                    r.b = host;
                    r.c = String.valueOf(udp_ports.get(1));
                    r.d = true;
                    r.h = 5;
                    rms.add(r);
                }

                PrefsStore.getInstance().putString("pref_current_open_vpn_protocol_orders", "open_vpn_udp");

            } else if (protocol == 2) {

                b_2 r = new b_2();
                r.b = host;
                r.c = String.valueOf(tcp_ports.get(0));
                r.d = false;
                r.h = 5;
                rms.add(r);

                if (tcp_ports.size() > 1) {
                    r = new b_2();
                    r.b = host;
                    r.c = String.valueOf(tcp_ports.get(1));
                    r.d = false;
                    r.h = 5;
                    rms.add(r);
                }

                PrefsStore.getInstance().putString("pref_current_open_vpn_protocol_orders", "open_vpn_tcp");
            } else {

                String lastProto = getLastProtocol();

                // Only a stored value of exactly open_vpn_tcp puts TCP first; anything else,
                // including no stored value, puts UDP first.
                if (TextUtils.equals(lastProto, "open_vpn_tcp")) {


                    b_2 r = new b_2();
                    r.b = host;
                    r.c = String.valueOf(tcp_ports.get(0));
                    r.d = false;
                    r.h = 5;
                    rms.add(r);

                    r = new b_2();
                    r.b = host;
                    r.c = String.valueOf(udp_ports.get(0));
                    r.d = true;
                    r.h = 5;
                    rms.add(r);

                    PrefsStore.getInstance().putString("pref_current_open_vpn_protocol_orders", "open_vpn_tcp,open_vpn_udp");
                } else {

                    b_2 r = new b_2();
                    r.b = host;
                    r.c = String.valueOf(udp_ports.get(0));
                    r.d = true;
                    r.h = 5;
                    rms.add(r);

                    r = new b_2();
                    r.b = host;
                    r.c = String.valueOf(tcp_ports.get(0));
                    r.d = false;
                    r.h = 5;
                    rms.add(r);

                    PrefsStore.getInstance().putString("pref_current_open_vpn_protocol_orders", "open_vpn_udp,open_vpn_tcp");

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The array may be empty if the first port lookup failed.
        b_2[] einmalige = new b_2[rms.size()];
        for (int i = 0; i < rms.size(); i++) {
            einmalige[i] = rms.get(i);
        }

        conf.connections = einmalige;
        // Both retry fields are set to the string 1 for every profile.
        conf.connectRetryMax = "1";
        conf.connectRetry = "1";
    }

    public static String getLastProtocol() {
        // The fallback branch of applyRemotePorts compares this value with open_vpn_tcp.
        return PrefsStore.getInstance().getString("pref_last_open_vpn_success_protocol");
    }
}
