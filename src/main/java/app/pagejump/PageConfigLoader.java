/*
 * Reads the package.json asset into a string, parses it as one JSON object and stores the entry
 * under the requested key in pageConfig, returning true. A missing key or any read or parse error
 * returns false and leaves pageConfig with whatever it held before. The pageConfig and router
 * fields are shared with subclasses.
 */
package app.pagejump;

import android.content.Context;

import app.placeholder2.SecurityRouter;
import app.log.LogReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class PageConfigLoader {
    public JSONObject pageConfig;
    public SecurityRouter router;
    public Context context;

    public PageConfigLoader(Context context) {
        this.context = context;
    }


    /**
     * 加载页面配置信息
     * @param target 页面ids
     *
     * @return  true or false
     */
    public boolean loadPageConfig(String target) {
        final String fileName = "package.json";
        try {
            InputStream configFile = null;
            try {
                configFile = context.getAssets().open(fileName);
                ByteArrayOutputStream os = null;
                try {
                    os = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    int len;
                    // Copies the stream in 2048-byte chunks until read returns -1, then decodes
                    // the whole buffer once as UTF-8 so multi-byte characters split across chunks
                    // stay intact.
                    while (-1 != (len = configFile.read(buffer))) {
                        os.write(buffer, 0, len);
                    }
                    String configs = new String(os.toByteArray(), StandardCharsets.UTF_8);
                    configFile.close();
                    JSONObject config = new JSONObject(configs);
                    if (!config.has(target)) {
                        return false;
                    }
                    // getJSONObject throws if the entry is not an object; that lands in the catch
                    // below and the method returns false.
                    pageConfig = config.getJSONObject(target);
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
            } finally {
                if (configFile != null) {
                    configFile.close();
                }
            }
        } catch (Exception e) {
            // Every failure, from opening the asset to parsing, is logged with its stack and
            // reported as false.
            LogReporter.errorWithStack("BaseOpenPage", e);
            return false;
        }
        return true;
    }
}
