/*
 * Builds one shared OkHttp client when constructed and stores it in a static field, so the most
 * recently constructed instance decides what every caller of getClient receives. The builder adds
 * two application interceptors, a custom DNS resolver, a network interceptor and an event listener
 * that fills this instance's trace-id-to-address map. It also sets 10-second timeouts, retry on
 * connection failure, trust configuration on API levels below Nougat, and HTTP/1.1 as the only
 * protocol. Static debugEnabled is read only in the constructor, so it must be set before
 * construction.
 */
package app.request;

import android.os.Build;

import com.commonsware.cwac.netsecurity.TrustManagerBuilder;
import com.dradenix.requestcore.R;
import com.dradenix.tool.AppDelegate;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.lifecycle.prefs.PrefsStore;
import app.lifecycle.prefs.TokenInterceptor;
import app.log.LogReporter;
import app.weather.hosts.HostResolver;
import net.obvara.EventListener;
import app.net.usage.UsageInterceptor;
import app.share.util.AppUtils;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

@SuppressWarnings(value = "unchecked")
public class RequestManagerCenter {
    /**
     * Static, so each construction replaces it for all instances; getClient returns this shared
     * value rather than a per-instance one.
     */
    public static OkHttpClient client;
    //初始化的时候应该明确是否debug
    public static boolean debugEnabled = false;
    /**
     * Request trace id (RTraceID header) -> connected address
     */
    public ConcurrentHashMap<String, String> traceAddresses;
    public RequestMarker interceptor = PrefsStore.instance;
    public File     cacheDir;

    public RequestManagerCenter(CenterConfig configuration) {
        // Created before the listener below, which keeps the same map; the listener writes into it
        // and callers look entries up by trace id.
        traceAddresses = new ConcurrentHashMap<>();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so ServiceAddress sees each request
        // before TokenInterceptor does.
        builder.addInterceptor(new ServiceAddress());
        builder.addInterceptor(new TokenInterceptor());

        File tempDir = cacheDir;
        // A non-null directory gets a 10 MiB cache (10 × 1024 × 1024 = 10,485,760 bytes); null
        // leaves caching off, since builder.cache(null) disables it.
        Cache cache = tempDir == null ? null : new Cache(tempDir, 10 * 1024 * 1024);

        builder.cache(cache);

        builder.dns(new HostResolver());
        // Network interceptors run per network attempt, after the application interceptors and the
        // cache, so responses served from cache never reach this one.
        builder.addNetworkInterceptor(new UsageInterceptor());

        EventListener eventListener = new EventListener(traceAddresses);
        builder.eventListener(eventListener);

        long timeout = 10L;
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect, read and write each get their own 10-second limit; they do not form one overall
        // deadline for the call.
        builder.connectTimeout(timeout, unit);
        builder.readTimeout(timeout, unit);
        builder.writeTimeout(timeout, unit);
        builder.retryOnConnectionFailure(true);

        //HTTPS
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                if (debugEnabled) {
                    AppUtils.allowAllHttps(builder, null);
                } else {
                    // Below API 24 the platform does not apply network security config files
                    // itself, so the XML resource is loaded here and applied to the OkHttp
                    // builder; if either exception below is caught, it is logged and the client
                    // keeps its default trust.
                    TrustManagerBuilder trustManagerBuilder = new TrustManagerBuilder();
                    trustManagerBuilder.withConfig(AppDelegate.getAppContext(), R.xml.network_config);
                    AppUtils.configureTrustManager(trustManagerBuilder, builder);
                }
            } catch (NoSuchAlgorithmException e) {
                LogReporter.e("RequestManagerCenter", e);
            } catch (KeyManagementException e) {
                LogReporter.e("RequestManagerCenter", e);
            }
        }

        Protocol value = Protocol.HTTP_1_1;
        List list = Collections.singletonList(value);

        List<Protocol> protocols;
        protocols = new ArrayList<>(list);
        // These checks match the rules OkHttpClient.Builder.protocols enforces; with the single
        // HTTP/1.1 list built above, none of them throws.
        if (!protocols.contains(Protocol.H2_PRIOR_KNOWLEDGE)
            && !protocols.contains(value)) {
            throw new IllegalArgumentException(
                "protocols must contain h2_prior_knowledge or http/1.1: " + protocols);
        }
        if (protocols.contains(Protocol.H2_PRIOR_KNOWLEDGE)
            && protocols.size() > 1) {
            throw new IllegalArgumentException(
                "protocols containing h2_prior_knowledge cannot use other protocols: "
                    + protocols);
        }
        if (protocols.contains(Protocol.HTTP_1_0)) {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocols);
        }
        if (protocols.contains(null)) {
            throw new IllegalArgumentException("protocols must not contain null");
        }
        // Removing SPDY_3 leaves this list unchanged; an unmodifiable copy is handed to the
        // builder.
        protocols.remove(Protocol.SPDY_3);
        builder.protocols(Collections.unmodifiableList(protocols));

        // Overwrites the static client seen by every instance.
        client = builder.build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * The JVM initializes Holder only on first access to Holder.instance, so that first access
     * builds the client, passing null as the configuration.
     */
    public static class Holder {
        public static RequestManagerCenter instance = new RequestManagerCenter(null);
    }

}
