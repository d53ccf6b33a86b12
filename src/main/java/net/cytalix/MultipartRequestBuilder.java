/*
 * Builds a multipart/form-data POST from params.uploadFiles and params.params. Each upload entry
 * becomes a file part named by its map key, followed by one text field for each non-null param,
 * all under a random UUID boundary. fileType, getBytesFileName and addExtraHeaderInfo are public
 * methods a subclass can override to change the part media type, the name given to byte-array
 * uploads, or the headers. It throws when there are no upload files.
 */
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings(value = "unchecked")
public class MultipartRequestBuilder implements RequestBuilder {
    private static final String TAG                 = "POST_FILE";
    /**
     * Every upload part uses this type unless fileType is overridden.
     */
    private static final MediaType DEFAULT_MEDIA_TYPE  = MediaType.parse("file/zip");

    public MediaType fileType() {
        return DEFAULT_MEDIA_TYPE;
    }

    public String getBytesFileName() {
        // Produces original_bytes_ followed by the current milliseconds, so two byte arrays
        // handled in the same millisecond get the same name.
        return TextFormatter.createBuilder("original_bytes_").append(System.currentTimeMillis()).toString();
    }

    @Override
    public Request request(RequestParams params) {
        Request.Builder builder = new Request.Builder();

        Map<String, Object> uploadFilesValues = params.uploadFiles;
        // Throws before anything is built when uploadFiles is null or empty, so a request with
        // only form fields cannot go through this builder.
        if (uploadFilesValues == null || uploadFilesValues.isEmpty()) {
            throw new RuntimeException("Http Unsuccess: UploadImage is null or not exists");
        }

        // A fresh random boundary for each request.
        String mBoundary = UUID.randomUUID().toString();
        MediaType mediaType = MultipartBody.MIXED;
        final List<MultipartBody.Part> mBodies = new ArrayList<>();
        final ByteString mBoundaryByteString = ByteString.encodeUtf8(mBoundary);
        // The type is FORM, so the multipart check below always passes and the body is sent as
        // multipart/form-data.
        MediaType type = MultipartBody.FORM;

        Objects.requireNonNull(type, "type == null");
        if (!type.type().equals("multipart")) {
            throw new IllegalArgumentException("multipart != " + type);
        } else {
            Set<Map.Entry<String, Object>> uploadFiles = uploadFilesValues.entrySet();

            for (Map.Entry<String, Object> entry : uploadFiles) {
                // 设置文件参数
                RequestBody requestBody = null;
                String uploadFileName = "";
                Object value = entry.getValue();
                // A File body is read from disk when the request is written, so the file must
                // still exist when the call runs.
                if (value instanceof File) {
                    File file = (File) value;
                    uploadFileName = file.getName();
                    final MediaType mFileType = fileType();
                    requestBody = RequestBody.create(mFileType, file);
                } else if (value instanceof byte[]) {
                    uploadFileName = getBytesFileName();
                    requestBody = RequestBody.create(fileType(), (byte[]) value);
                }
                MultipartBody.Part formPart = null;
                // Parts follow the map's iteration order, which HashMap does not fix; a value that
                // is neither a File nor a byte[] leaves the body null, and part creation then
                // throws.
                mBodies.add(formPart.createFormData(entry.getKey(), uploadFileName, requestBody));
                // Logs each uploaded part only when debugEnabled is true.
                if (RequestManagerCenter.debugEnabled) {
                    LogReporter.i("request-upload".concat(AppUtils.getUrlSuffix(params.url)), entry.getKey() + " - " + uploadFileName);
                }
            }

            // The form fields are added once, after the file parts.
            List<NameValuePair> values = Collections.unmodifiableList(params.params);
            if (!values.isEmpty()) {
                for (final NameValuePair valueEntry : values) {
                    // Values are sent in their string form; null values are skipped, as in the
                    // GET builder.
                    if (valueEntry.getValue() == null) {
                        continue;
                    }
                    // A null media type gives each text field no Content-Type, and a null filename
                    // keeps filename out of its Content-Disposition.
                    mBodies.add(MultipartBody.Part.createFormData(valueEntry.getName(), null, RequestBody.create(null, valueEntry.getValue().toString())));
                }
            }

            // Called before the body is assembled; the default implementation adds nothing.
            addExtraHeaderInfo(builder, uploadFiles);

            if (mBodies.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            } else {
                // The boundary is the UUID string, passed back out through the ByteString.
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder(mBoundaryByteString.utf8()).setType(type);
                for (MultipartBody.Part part : mBodies) {
                    bodyBuilder.addPart(part);
                }
                MultipartBody body = bodyBuilder.build();
                builder.url(params.url);
                builder.method("POST", body);
                String traceId = params.traceId;
                builder.addHeader("RTraceID", traceId);

                if (!TextUtils.isEmpty(null)) {
                    builder.addHeader("User-Agent", null);
                }
                return builder.build();
            }
        }
    }

    public void addExtraHeaderInfo(Request.Builder builder, Set<Map.Entry<String, Object>> uploadFiles) {

    }

}
