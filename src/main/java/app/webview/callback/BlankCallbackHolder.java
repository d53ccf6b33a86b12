/*
 * Empty class that declares no fields, constructors or methods.
 */
package app.webview.callback;

public class BlankCallbackHolder {
}
