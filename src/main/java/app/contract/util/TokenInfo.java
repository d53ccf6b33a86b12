/*
 * Mutable holder for an access token, its expiry, open id and scope.
 */
package app.contract.util;

public class TokenInfo {
    public String accessToken;
    public long expiresIn;
    public String openId;
    public String scope;
}
