package app.api;

/**
 * Marker of every API that ApiConfig registers and hands out (the "IAPI interface" of its checks).
 */
public interface ApiInterface {
}
