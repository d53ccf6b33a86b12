/*
 * Empty base class; NetworkInfo extends it and declares all the network fields itself.
 */
package app.net.info;

public class NetworkInfoBase {
}
