/*
 * A plain serializable record with public fields and no logic. A field left unset keeps Java's
 * default of 0 or null.
 */
package com.dradenix.base.adDownloadStat;

import java.io.Serializable;

/**
 * The ad behind an app download, passed to the browser as the "ad_download_stat" extra and
 * reported with each download stat.
 */
public class AdAppConversionEventData implements Serializable {
    public long id;
    public int position;
    public String ad_title;
    public String unique_id;
    public int downloadType;
    public long advertId;
}
