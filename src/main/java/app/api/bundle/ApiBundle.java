/*
 * An immutable pair; ApiService.ApiServiceStub looks it up in ApiRegistry and calls methods on
 * apiImpl.
 */
package app.api.bundle;

import app.api.ApiInterface;

/**
 * An API implementation with the pid of the process that registered it.
 */
public class ApiBundle {

    public final ApiInterface apiImpl;
    public final int pid;

    public ApiBundle(ApiInterface apiImpl, int pid) {
        this.apiImpl = apiImpl;
        this.pid = pid;
    }
}
