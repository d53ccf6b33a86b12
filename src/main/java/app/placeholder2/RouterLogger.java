package app.placeholder2;

/**
 * Optional sink; MJRouter skips logging when MJRouter.logger is null.
 */
public interface RouterLogger {

    /**
     * @param message log message
     */
    void info(String message);

    /**
     * @param tip   custom tips
     * @param error error message
     */
    void error(String tip, String error);
}
