package app.net.usage;

import android.text.TextUtils;

import com.dradenix.tool.DeviceTool;

import app.log.LogReporter;
import app.share.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;

import p.c0;
import p.g0;
import p.i0;
import p.k0.j.f;
import p.x;

import q.g_2;
import q.m_2;
import q.u;

public class UsageInterceptor implements x {

    @Override
    public g0 intercept(x.a chain) throws IOException {

        c0 request = ((f) chain).e;

        String netType = DeviceTool.getNetworkType();
        String host = null;
        String method = null;
        String reqLength = null;
        try {
            if (request != null) {
                host = request.a_4.i;
                method = request.b;
                reqLength = request.c.c("Content-Length");
            }
        } catch (Throwable err) {
            LogReporter.errorWithStack("DataUsageInterceptor", err);
        }

        g0 resp = ((f) chain).a(request);

        int statusCode = resp.c;
        // Without a host nothing is reported, and the response is returned unchanged.
        if (!TextUtils.isEmpty(host)) {

            String respLength = null;
            try {
                respLength = resp.f.c("Content-Length");
                DataUsageRecord record = null;
                boolean hasReported = false;

                if (respLength == null) {
                    respLength = null;
                }
                // 仅在响应 Content-Length 为空且为 POST 请求时, 才检查响应体.
                if (!TextUtils.isEmpty(respLength)
                        || (!"POST".equals(method)
                        && !"post".equals(method))) {

                } else {
                    i0 bodyInOriginalResponse = resp.g_4;
                    if (null != bodyInOriginalResponse) {
                        long respContentLength = bodyInOriginalResponse.j();
                        InputStream respStream = bodyInOriginalResponse.c();
                        // With a known body length, usage is reported now; the body is still
                        // wrapped, so the rebuilt response is returned either way.
                        if (respContentLength > 0) {
                            // content length 大于 0, 则可以直接记录
                            // respLength 从 null 或者空字符串变为 > 0 的长度
                            respLength = String.valueOf(respContentLength);
                            AppUtils.reportDataUsage(host, method, netType, reqLength, respLength, statusCode);

                        } else {
                            // respContentLength <= 0 时, 无法直接获得流的数据量.
                            // 插入一层 CountingInputStream, 读到流末尾时再记录数据量
                            record = new DataUsageRecord(host, method, reqLength, netType, statusCode);
                            respStream = new CountingInputStream(respStream, record);
                        }
                        // Set in both branches so the report below does not run twice.
                        hasReported = true;
                        i0 newRespBody = new UsageResponseBody(bodyInOriginalResponse, respStream);
                        g0.a builder = new g0.a(resp);
                        builder.g_4 = newRespBody;
                        resp = builder.a();
                    }
                }
                if (!hasReported) {
                    // Reached for responses with a Content-Length header, methods other than POST,
                    // or a POST with no body; respLength may be null here.
                    AppUtils.reportDataUsage(host, method, netType, reqLength, respLength, statusCode);
                }

            } catch (Throwable err) {
                // Failures here are only logged, so a usage error never fails the request; the
                // response may then be the original one.
                LogReporter.errorWithStack("DataUsageInterceptor", err);
            }

        }
        return resp;
    }


    /**
     * Keeps the original length and media type but reads from the given stream, which may be the
     * counting wrapper.
     */
    public static class UsageResponseBody extends i0 {
        public final i0 delegate;
        public final g_2 bufferedSource;

        public UsageResponseBody(i0 delegate, final InputStream inputStream) {
            this.delegate = delegate;
            bufferedSource = new u(m_2.f(inputStream));
        }

        @Override
        public long j() {
            return delegate.j();
        }

        @Override
        public p.y k() {
            return delegate.k();
        }

        @Override
        public g_2 u() {
            return bufferedSource;
        }

    }


}
