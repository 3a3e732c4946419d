/*
 * Builds the VPN transport object for a session. create puts the UID-filter interceptor under
 * "router" and the context under "context" in an argument map, and asks the registry singleton to
 * build a v from them. It then fetches the registered d_2 service and combines both with the
 * session-config interceptor into a d6.
 */
package com.anchorfree.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import h.c.m.aa.b;
import h.c.m.d6;
import h.c.q.c0.o2;
import h.c.q.c0.w2.f_2;
import h.c.q.n_2;
import h.c.q.u.j.v;
import h.c.q.u.j.y;
import h.c.q.z.d_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BlstTransportFactory implements n_2 {

    @Override
    @NonNull
    public o2 create(@NonNull Context context,
                     @NonNull f_2 session,
                     @NonNull y sessionConfigInterceptor,
                     @NonNull y uidFilterInterceptor) {

        Map<String, Object> args = new HashMap<>();
        args.put("router", uidFilterInterceptor);
        args.put("context", context);

        v vpnTransport = b.a()
                .e(v.class, args);


        d_2 sdkService = b.a()
                .d(d_2.class);

        // Each call creates a new single-thread executor, so every transport built here gets its
        // own worker thread.
        return new d6(
                context,
                sdkService,
                sessionConfigInterceptor,
                vpnTransport,
                Executors.newSingleThreadExecutor());
    }
}
