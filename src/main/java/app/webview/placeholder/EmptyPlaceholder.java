/*
 * Empty class declaring no fields, constructors or methods.
 */
package app.webview.placeholder;

public class EmptyPlaceholder {
}
