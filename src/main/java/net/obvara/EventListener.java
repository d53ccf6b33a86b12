package net.obvara;

import app.log.LogReporter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Protocol;

import p.b0;
import p.i_2;
import p.k0.i.f;
import p.m_2;
import p.t;

/**
 * Records, per call, the address it connected to, keyed by a value read from the call's request.
 */
public class EventListener extends t {
    public ConcurrentHashMap<String, String> traceMap;

    public EventListener(ConcurrentHashMap<String, String> traceMap) {
        this.traceMap = traceMap;
    }

    @Override
    public void a(i_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Any failure while reading the key or address is logged and swallowed, so a callback
        // never throws into the network stack.
        try {
            String traceId = ((b0) call).c.a_4.i;
            traceMap.put(traceId, inetSocketAddress.toString());
        } catch (Throwable e) {
            LogReporter.e("MJEventListener", e);
        }
    }

    @Override
    public void b(i_2 call, m_2 connection) {
        try {
            String traceId = ((b0) call).c.a_4.i;
            // Overwrites an earlier entry with the same key, keeping the latest address.
            traceMap.put(traceId, ((f) connection).c_3.c.toString());
        } catch (Throwable e) {
            LogReporter.e("MJEventListener", e);
        }
    }
}
