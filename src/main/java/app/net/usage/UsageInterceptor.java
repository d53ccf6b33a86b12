/*
 * After the network call returns, reports data usage for each request whose URL could be read: the
 * URL, method, network type, request Content-Length, response size and status code. The response
 * size comes from its header when present. For POST responses without that header, the size is
 * taken from the body's declared length, or it is counted by CountingInputStream as the body is
 * read and reported at end of stream. In the counting case, the response is rebuilt around a new
 * body.
 */
package app.net.usage;

import android.text.TextUtils;

import com.dradenix.tool.DeviceTool;

import app.log.LogReporter;
import app.share.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class UsageInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        String netType = DeviceTool.getNetworkType();
        String host = null;
        String method = null;
        String reqLength = null;
        // Any failure reading request fields is logged; host then stays null and nothing is
        // reported.
        try {
            if (request != null) {
                host = request.url().toString();
                method = request.method();
                reqLength = request.headers().get("Content-Length");
            }
        } catch (Throwable err) {
            LogReporter.errorWithStack("DataUsageInterceptor", err);
        }

        // This call sits outside the try, so network failures still propagate to the caller.
        Response resp = chain.proceed(request);

        int statusCode = resp.code();
        if (!TextUtils.isEmpty(host)) {

            String respLength = null;
            try {
                respLength = resp.headers().get("Content-Length");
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
                    ResponseBody bodyInOriginalResponse = resp.body();
                    if (null != bodyInOriginalResponse) {
                        long respContentLength = bodyInOriginalResponse.contentLength();
                        InputStream respStream = bodyInOriginalResponse.byteStream();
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
                        // Set in both branches so that the check below does not report a second
                        // time.
                        hasReported = true;
                        // The rebuilt response reads through respStream, so the counting wrapper
                        // sees every byte the caller reads.
                        ResponseBody newRespBody = new UsageResponseBody(bodyInOriginalResponse, respStream);
                        Response.Builder builder = resp.newBuilder();
                        builder.body(newRespBody);
                        resp = builder.build();
                    }
                }
                // Example: a GET without the header is reported here with a null response length;
                // only the exact strings "POST" and "post" are treated as POST.
                if (!hasReported) {
                    AppUtils.reportDataUsage(host, method, netType, reqLength, respLength, statusCode);
                }

            } catch (Throwable err) {
                // Failures here are only logged; the response, wrapped or not, is still returned.
                LogReporter.errorWithStack("DataUsageInterceptor", err);
            }

        }
        return resp;
    }


    /**
     * Serves a supplied stream as the body while keeping the wrapped body's length and type; in
     * the counting case, contentLength stays at the wrapped value of zero or less.
     */
    public static class UsageResponseBody extends ResponseBody {
        public final ResponseBody delegate;
        public final BufferedSource bufferedSource;

        public UsageResponseBody(ResponseBody delegate, final InputStream inputStream) {
            this.delegate = delegate;
            bufferedSource = Okio.buffer(Okio.source(inputStream));
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public BufferedSource source() {
            return bufferedSource;
        }

    }


}
