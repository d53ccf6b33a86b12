/*
 * OkHttp calls these methods during each call's connection phases. Both read the RTraceID header
 * from the call's request and store an address as text in the shared map. connectFailed records
 * the address that failed, and connectionAcquired overwrites it with the route's address once a
 * connection is obtained, so the last entry is the address actually used.
 */
package net.obvara;

import app.log.LogReporter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Protocol;

/**
 * Records, per call, the address it connected to, keyed by the trace id in the call's RTraceID
 * header.
 */
public class EventListener extends okhttp3.EventListener {
    public ConcurrentHashMap<String, String> traceMap;

    public EventListener(ConcurrentHashMap<String, String> traceMap) {
        this.traceMap = traceMap;
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        try {
            String traceId = call.request().header("RTraceID");
            // ConcurrentHashMap rejects null keys, so a request without RTraceID throws
            // NullPointerException here, and the catch logs it.
            traceMap.put(traceId, inetSocketAddress.toString());
        } catch (Throwable e) {
            LogReporter.e("MJEventListener", e);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        try {
            String traceId = call.request().header("RTraceID");
            // Reusing a pooled connection also triggers this, so the address of the reused
            // connection is recorded.
            traceMap.put(traceId, connection.route().socketAddress().toString());
        } catch (Throwable e) {
            LogReporter.e("MJEventListener", e);
        }
    }
}
