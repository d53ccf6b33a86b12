package net.cytalix;

import android.text.TextUtils;

import com.dradenix.requestcore.NameValuePair;

import app.log.LogReporter;
import app.request.RequestManagerCenter;
import app.request.RequestParams;
import app.share.util.AppUtils;
import app.util.text.TextFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import okio.ByteString;

import p.c0;
import p.e0;
import p.f0;
import p.y;
import p.z;

@SuppressWarnings(value = "unchecked")
public class MultipartRequestBuilder implements RequestBuilder {
    private static final String TAG                 = "POST_FILE";
    /**
     * Every file or byte part is sent as file/zip.
     */
    private static final y      DEFAULT_MEDIA_TYPE  = y.b("file/zip");

    public y fileType() {
        return DEFAULT_MEDIA_TYPE;
    }

    public String getBytesFileName() {
        // Millisecond based, so two byte arrays named in the same millisecond share a name.
        return TextFormatter.createBuilder("original_bytes_").append(System.currentTimeMillis()).toString();
    }

    @Override
    public c0 request(RequestParams params) {
        c0.a builder = new c0.a();

        Map<String, Object> uploadFilesValues = params.uploadFiles;
        // A null or empty upload map fails before any part is built.
        if (uploadFilesValues == null || uploadFilesValues.isEmpty()) {
            throw new RuntimeException("Http Unsuccess: UploadImage is null or not exists");
        }

        // A fresh random boundary per request.
        String mBoundary = UUID.randomUUID().toString();
        y mediaType = z.a;
        final List<z.a> mBodies = new ArrayList<>();
        final ByteString mBoundaryByteString = ByteString.encodeUtf8(mBoundary);
        y type = z.b;

        Objects.requireNonNull(type, "type == null");
        // The body type must have major type multipart.
        if (!type.d.equals("multipart")) {
            throw new IllegalArgumentException("multipart != " + type);
        } else {
            Set<Map.Entry<String, Object>> uploadFiles = uploadFilesValues.entrySet();

            for (Map.Entry<String, Object> entry : uploadFiles) {
                // 设置文件参数
                f0 requestBody = null;
                String uploadFileName = "";
                Object value = entry.getValue();
                // A File is sent from disk and a byte[] inline; any other value leaves the body
                // null and the file name "".
                if (value instanceof File) {
                    File file = (File) value;
                    uploadFileName = file.getName();
                    final y mFileType = fileType();
                    requestBody = new e0(mFileType, file);
                } else if (value instanceof byte[]) {
                    uploadFileName = getBytesFileName();
                    requestBody = f0.d(fileType(), (byte[]) value);
                }
                z.a formPart = null;
                mBodies.add(formPart.a(entry.getKey(), uploadFileName, requestBody));
                if (RequestManagerCenter.debugEnabled) {
                    LogReporter.i("request-upload".concat(AppUtils.getUrlSuffix(params.url)), entry.getKey() + " - " + uploadFileName);
                }

                // The form fields are added inside the file loop, so each field repeats once per
                // upload entry; two files give every field twice.
                List<NameValuePair> values = Collections.unmodifiableList(params.params);
                if (!values.isEmpty()) {
                    for (final NameValuePair valueEntry : values) {
                        // Values are cast to String, so a non-String value throws
                        // ClassCastException.
                        mBodies.add(formPart.a(valueEntry.getName(), null, f0.c(null, (String) valueEntry.getValue())));
                    }
                }
            }

            // Subclass hook for extra headers; the default adds nothing.
            addExtraHeaderInfo(builder, uploadFiles);

            if (mBodies.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            } else {
                z body = new z(mBoundaryByteString, type, mBodies);
                builder.d(params.url);
                builder.c("POST", body);
                String traceId = params.traceId;
                builder.c.a("RTraceID", traceId);

                if (!TextUtils.isEmpty(null)) {
                    builder.c.a("User-Agent", null);
                }
                return builder.a();
            }
        }
    }

    public void addExtraHeaderInfo(c0.a builder, Set<Map.Entry<String, Object>> uploadFiles) {

    }

}
