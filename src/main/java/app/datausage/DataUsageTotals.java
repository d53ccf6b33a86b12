package app.datausage;

/**
 * Holds request and response byte sums split into wifi and mobile, as built by
 * DataUsageHelper.summarize.
 */
public class DataUsageTotals {
    public long wifiRequestBytes = 0L;
    public long wifiResponseBytes = 0L;
    public long mobileRequestBytes = 0L;
    public long mobileResponseBytes = 0L;

    /**
     * The first argument is not stored.
     */
    public DataUsageTotals(String type, long wifiReqbps, long wifiResbps, long mobileReqbps, long mobileResbps) {
        this.wifiRequestBytes = wifiReqbps;
        this.wifiResponseBytes = wifiResbps;
        this.mobileRequestBytes = mobileReqbps;
        this.mobileResponseBytes = mobileResbps;
    }
}
