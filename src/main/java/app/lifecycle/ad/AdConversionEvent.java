package app.lifecycle.ad;

import com.dradenix.base.adDownloadStat.AdAppConversionEventData;

/**
 * app跳转安装于跳转的事件
 */

public class AdConversionEvent {

    /**
     * 跳转到应用市场后的时间事件
     */
    public AdConversionEvent(String className, AdAppConversionEventData adAppConversionEventData) {
    }

}
