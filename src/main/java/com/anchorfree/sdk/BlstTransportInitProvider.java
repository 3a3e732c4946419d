/*
 * When the content provider is created, it registers a g8 for v and the d_2 instance from d_2.g()
 * in the registry singleton, which BlstTransportFactory later reads back.
 */
package com.anchorfree.sdk;

import h.c.m.aa.b;
import h.c.m.g8;
import h.c.q.u.j.v;
import h.c.q.z.d_2;

public class BlstTransportInitProvider extends BaseSDKContentProvider {

    @Override
    public boolean onCreate() {
        b.a().f(v.class, new g8());
        b.a().g(d_2.class, d_2.g());
        return true;
    }

}
