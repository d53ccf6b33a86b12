/*
 * Contract for producing a request signature from a value string or body bytes.
 */
package app.weather.sign;

import com.dradenix.requestcore.entity.EncryptInfo;

public interface ParamSigner {

    EncryptInfo signParams(String allValues);

    EncryptInfo signBytes(byte[] body);

}
