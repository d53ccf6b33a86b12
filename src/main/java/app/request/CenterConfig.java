package app.request;

/**
 * Settings handed to RequestManagerCenter when it is built; the center reads none of them.
 */
public class CenterConfig {
}
