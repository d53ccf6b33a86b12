/*
 * parseList turns the page's queued JSON messages into instances in array order, one per element.
 * Any key absent from an element leaves that field null.
 */
package app.core.web.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the page's JS bridge: a call (handlerName, data, callbackId) or an answer
 * (responseId, responseData).
 */
public class ApiInterface {
    public String callbackId;
    public String data;
    public String handlerName;
    public String responseData;
    public String responseId;

    /**
     * The page's message queue, a JSON array of message objects.
     */
    public static List<ApiInterface> parseList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ApiInterface> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, so one bad
            // element fails the whole list.
            JSONObject object = array.getJSONObject(i);
            ApiInterface message = new ApiInterface();
            // Each field is filled with has, then getString; a present key with a non-string value
            // is converted to text, so a number 5 becomes "5" and a nested object becomes its JSON
            // text.
            message.callbackId = object.has("callbackId") ? object.getString("callbackId") : null;
            message.data = object.has("data") ? object.getString("data") : null;
            message.handlerName = object.has("handlerName") ? object.getString("handlerName") : null;
            message.responseData = object.has("responseData") ? object.getString("responseData") : null;
            message.responseId = object.has("responseId") ? object.getString("responseId") : null;
            list.add(message);
        }
        return list;
    }
}
