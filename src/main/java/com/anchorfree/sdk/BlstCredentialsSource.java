/*
 * Specializes the Hydra credentials source so that its configuration provider is built from the
 * blst config template. The constructor only forwards its dependencies to the parent.
 * createConfigProvider takes a fingerprint-info provider and a network-info object from the shared
 * registry singleton and wraps them, with the template, into the b6 provider it returns.
 */
package com.anchorfree.sdk;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import h.c.m.b6;
import h.c.m.c6;
import h.c.m.n7;
import h.c.m.q8;
import h.c.m.q9;
import h.c.m.z5;
import h.c.m.z9.d_2;
import h.c.q.x.n_2;

@Keep
public class BlstCredentialsSource extends HydraCredentialsSource {

    public BlstCredentialsSource(
            @NonNull Context context,
            @NonNull Bundle options,
            @NonNull z5 pidSource,
            @NonNull q8 storage,
            @NonNull q9 queue
    ) {
        super(context, options, pidSource, storage, queue);
    }

    @NonNull
    @Override
    public d_2 createConfigProvider(@NonNull Context context) {

        h.c.m.fa.b fingerprintInfoProvider = h.c.m.aa.b.a().d(h.c.m.fa.b.class);
        n_2 networkInfo = h.c.m.aa.b.a().d(n_2.class);

        return new b6(
                context,
                new c6(fingerprintInfoProvider, h.c.e.d.a.b.j_2.unified_sdk_blst_config_template),
                new n7(),
                networkInfo);
    }

}
