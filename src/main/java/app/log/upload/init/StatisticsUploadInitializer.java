/*
 * At sub-creation, makes a StatisticsUploadAPI instance available for the IStatisticsUpload
 * interface through the API configuration's register-or-queue call.
 */
package app.log.upload.init;

import com.dradenix.iapi.statistics.upload.IStatisticsUpload;
import com.dradenix.statistics.upload.api.StatisticsUploadAPI;

import app.api.ApiConfig;
import app.api.LifeCycleCallback;

public class StatisticsUploadInitializer implements LifeCycleCallback {


    @Override
    public void onSubCreate() {

        ApiConfig.registerOrQueue(IStatisticsUpload.class, new StatisticsUploadAPI());
    }
}
