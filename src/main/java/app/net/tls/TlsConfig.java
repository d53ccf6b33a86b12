/*
 * Declares no members, so an instance carries no settings.
 */
package app.net.tls;

public class TlsConfig  {

}
