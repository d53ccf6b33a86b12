/*
 * Two-step contract: parseResponse reads the body into T, then deserialize turns T into M.
 */
package app.net.convert;

import com.dradenix.requestcore.MJException;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class ResponseConverter<T, M> {

    public abstract T parseResponse(ResponseBody response) throws IOException;

    public abstract M deserialize(T body, Class<M> clazz) throws MJException;

}
