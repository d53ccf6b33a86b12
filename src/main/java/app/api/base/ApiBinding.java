/*
 * Values are fixed at construction; the queue reads kind to know it holds an interface class and
 * the object that serves it.
 */
package app.api.base;

import app.api.ApiInterface;

/**
 * A registration (kind 3) waiting for the main service: the API class and its implementation.
 */
public class ApiBinding extends BaseApi {

    public final Class<? extends ApiInterface> apiClass;
    public final ApiInterface apiInterface;

    public ApiBinding(Class<? extends ApiInterface> apiClass, ApiInterface apiInterface) {
        super(3);
        this.apiClass = apiClass;
        this.apiInterface = apiInterface;
    }
}
