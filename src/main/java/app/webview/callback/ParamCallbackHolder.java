/*
 * Class whose only constructor takes an int and does not keep it.
 */
package app.webview.callback;

public class ParamCallbackHolder {

    public ParamCallbackHolder(int value) {
    }

}
