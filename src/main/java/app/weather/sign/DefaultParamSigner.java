/*
 * Signs requests with a "sign" EncryptInfo: a value string goes through the native Digest encoder,
 * a raw body through MD5 rendered by Md5Utils.toUpperHexString.
 */
package app.weather.sign;

import com.dradenix.mjweather.library.Digest;
import com.dradenix.requestcore.entity.EncryptInfo;

import app.util.Md5Utils;
import app.log.LogReporter;

import java.security.MessageDigest;

public class DefaultParamSigner implements ParamSigner {

    @Override
    public EncryptInfo signParams(String allValues) {
        String sign_res = "";
        try {
            // Calls into Digest are serialized on its class lock. A failure is logged and the sign
            // falls back to the initial empty string instead of an exception reaching the caller.
            synchronized (Digest.class) {
                try {
                    sign_res = Digest.nativeEncodeParams(allValues);
                } catch (Throwable e) {
                    LogReporter.errorWithStack("Digest", e);
                }
            }
        } catch (Throwable e) {
            LogReporter.errorWithStack("DefaultEncryptParamImpl", e);
            sign_res = "";
        }
        sign_res = sign_res.toUpperCase();
        return new EncryptInfo("sign", sign_res);
    }

    @Override
    public EncryptInfo signBytes(byte[] body) {
        byte[] _sign = null;
        try {
            // MD5 runs over the whole body, giving a 16-byte digest before hex conversion.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(body);
            _sign = md.digest();
        } catch (Exception e) {
            LogReporter.errorWithStack("MD5Util", e);
        }

        String sign_res_temp = Md5Utils.toUpperHexString(_sign);
        return new EncryptInfo("sign", sign_res_temp);
    }
}
