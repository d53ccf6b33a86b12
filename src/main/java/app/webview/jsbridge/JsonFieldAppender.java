/*
 * Appends name:value to a builder and always ends with a comma, whatever the value.
 */
package app.webview.jsbridge;

public class JsonFieldAppender {

    public final void appendField(StringBuilder builder, String name, Object value) {
        builder.append(name).append(":").append(value).append(",");
    }

}
