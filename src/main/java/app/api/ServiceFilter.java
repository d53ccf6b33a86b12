package app.api;

/**
 * Intercepts lookups of an API class whose service name is known.
 */
public interface ServiceFilter {

    /**
     *
     * @param serviceName Service名称
     * @return 是否拦截到
     */
    boolean intercept(Class<? extends ApiInterface> t, String serviceName);

}
