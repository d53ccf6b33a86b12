/*
 * A single lookup from an AreaInfo to an integer country code.
 */
package com.dradenix.common.area;

import app.api.ApiInterface;

/**
 * Country of an area, served through ApiConfig.
 */
public interface ICountryApi extends ApiInterface {

    int getCountryCode(AreaInfo areaInfo);
}
