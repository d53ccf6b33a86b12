package app.api;

/**
 * Called after ApiConfig.init has finished.
 */
public interface InitListener {

    /**
     * Runs synchronously inside ApiConfig.init, which holds the ApiConfig class lock.
     */
    void onReady();

}
