/*
 * Holds one city entry (a located city, an added city or a point of interest) together with its
 * ordering, identity and key rules, pooled reuse and Parcel transport. Identity depends on the
 * flags: all located entries match each other, POI entries match by mPoiId, and the rest match by
 * cityId. equals, hashCode and getUniqueKey all follow that same split. Instances can be taken
 * from and returned to a shared pool of ten via acquire and release. writeToParcel and the Parcel
 * constructor must keep the same field order, with the POI fields present only when isPOI is set.
 */
package com.dradenix.common.area;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dradenix.preferences.SettingNotificationPrefer;

import app.api.ApiConfig;
import app.permission.mmkv.SafePreferences;

import androidx.core.util.Pools;

import java.util.Objects;

/**
 * 城市信息
 */
public class AreaInfo implements Comparable<AreaInfo>, Parcelable {
    public int id;
    public int cityId;
    /**
     * 城市名
     */
    public String cityName;



    /**
     * isLocation 为 true 时为定位城市
     * 为 false 时为添加城市
     */
    public boolean isLocation;
    public String streetName;
    public String timestamp;
    /**
     * 排序序号，默认 -1
     */
    public int city_index = -1;
    public boolean isFootStep;
    public String label = "";
    public boolean isPushCity;
    /**
     * 用来标记是否经过用户操作
     */
    public boolean isSetByManual;

    public boolean isPOI;

    public double poiLat;
    public double poiLon;
    public String mPoiId;


    public String extra;

    /**
     * Single key shared by every located entry, so the located city takes one cache slot whatever
     * its cityId.
     */
    private static final int CACHE_KEY = -99;
    /**
     * Holds at most ten released instances, and the synchronized variant lets acquire and release
     * run on different threads.
     */
    private static final Pools.SynchronizedPool<AreaInfo> sPool = new Pools.SynchronizedPool<>(10);

    /**
     * 获取城市缓存key
     *
     * @see #getUniqueKey()
     */
    @Deprecated
    public int getCacheKey() {
        return getCacheKey(cityId, isLocation);
    }

    public static int getCacheKey(int cityid, boolean isLocation) {
        return isLocation ? CACHE_KEY : cityid;
    }



    /**
     * A POI entry gives mPoiId; cityId 101 with extra "x" gives "101x"; a located entry with empty
     * extra gives "-99".
     */
    public String getUniqueKey() {
        if (isPOI) {
            return mPoiId;
        } else if (extra != null && !TextUtils.isEmpty(extra)){
            return getCacheKey() + extra;
        } else {
            return String.valueOf(getCacheKey());
        }
    }

    public int getCountryCode() {
        ICountryApi api = ApiConfig.getLocal(ICountryApi.class);
        // Returns -1 when ApiConfig.getLocal finds no ICountryApi and returns null.
        return api != null ? api.getCountryCode(this) : -1;
    }

    /**
     * An instance coming from release() arrives already cleared; a newly built one has null
     * strings instead of empty ones.
     */
    public static AreaInfo acquire() {
        AreaInfo areaInfo = sPool.acquire();
        if (areaInfo == null) {
            areaInfo = new AreaInfo();
        }
        return areaInfo;
    }

    private void clear() {
        id = 0;
        cityId = 0;
        cityName = "";
        isLocation = false;
        streetName = "";
        timestamp = "";
        city_index = -1;
        isFootStep = false;
        isPushCity = false;
        isSetByManual = false;
        extra = "";
        label = "";
        this.isPOI = false;
        this.poiLat = 0.0;
        this.poiLon = 0.0;
        this.mPoiId = "";

    }

    /**
     * Fields are reset before the instance goes back to the pool, so the next acquire() sees
     * defaults. The result is whatever sPool.release reports.
     */
    public boolean release() {
        clear();
        return sPool.release(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof AreaInfo) {
            // A located entry equals any located entry; otherwise a POI needs another POI with the
            // same mPoiId, and a plain entry needs a plain one with the same cityId. isLocation is
            // checked first, so an entry with both flags compares as located.
            if (isLocation) {
                return ((AreaInfo) obj).isLocation;
            } else if (isPOI) {
                return ((AreaInfo) obj).isPOI && Objects.equals(((AreaInfo) obj).mPoiId, mPoiId);
            }else {
                return !(((AreaInfo) obj).isLocation || ((AreaInfo) obj).isPOI) && (((AreaInfo) obj).cityId == cityId);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: located entries share CACHE_KEY, POIs hash their id and the rest their
        // cityId, so equal objects hash alike.
        if (isLocation) {
            return CACHE_KEY;
        } else if (isPOI) {
            return Objects.hashCode(mPoiId);
        }
        return cityId;
    }

    public AreaInfo() {

    }

    public void initPushCity() {
        SafePreferences preferences = SettingNotificationPrefer.getInstance();
        // temp is a plain or located entry built from the saved push settings, with cityId -1 when
        // unset. equals ignores isSetByManual, and a POI never matches because temp.isPOI is
        // false. The flag is only set here, never cleared.
        AreaInfo temp = new AreaInfo();
        temp.cityId = preferences.getInt(SettingNotificationPrefer.KeyConstant.SETTING_PUSH_CITY_ID, -1);
        temp.isLocation = preferences.getBoolean(SettingNotificationPrefer.KeyConstant.IS_LOCATION_CITY, false);
        temp.isSetByManual = preferences.getBoolean(SettingNotificationPrefer.KeyConstant.SETTING_PUSH_SET_BY_MANUAL, false);
        if (this.equals(temp)) {
            isPushCity = true;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AreaInfo{");
        sb.append("idx=");
        sb.append(city_index);
        sb.append(", cityId=");
        sb.append(cityId);
        sb.append(", name='");
        sb.append(cityName);
        sb.append(", isLoc=");
        sb.append(isLocation);
        // The street is shown only for the located entry, and the footstep flag only for the
        // others.
        if (isLocation) {
            sb.append(", street=");
            sb.append(streetName);
        } else {
            sb.append(", FootStp=");
            sb.append(isFootStep);
        }
        sb.append(", label=");
        sb.append(label);
        sb.append('}');
        return sb.toString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isPushCity, isSetByManual and extra are not written, so a copy read back has them as
        // false, false and null, and its getUniqueKey falls back to the key alone.
        dest.writeInt(id);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeInt(isLocation ? 1 : 0);
        dest.writeString(streetName);
        dest.writeString(timestamp);
        dest.writeInt(city_index);
        dest.writeInt(isFootStep ? 1 : 0);
        dest.writeString(label);
        dest.writeInt(isPOI ? 1: 0);
        // The three POI fields are written only for POI entries, and the reader checks the same
        // flag to stay aligned.
        if (isPOI) {
            dest.writeDouble(poiLat);
            dest.writeDouble(poiLon);
            dest.writeString(mPoiId);
        }
    }

    /**
     * Lets Parcel rebuild instances through the Parcel constructor.
     */
    public static final Creator<AreaInfo> CREATOR = new Creator<AreaInfo>() {
        @Override
        public AreaInfo createFromParcel(Parcel source) {
            return new AreaInfo(source);
        }

        @Override
        public AreaInfo[] newArray(int size) {
            return new AreaInfo[size];
        }
    };


    @Override
    public int compareTo(AreaInfo o) {
        // Orders by city_index ascending, with located entries first on a tie: index -1 sorts
        // before 0, and at equal index a located entry returns -1 against a plain one.
        if (this.city_index != o.city_index) {
            return city_index - o.city_index;
        } else if (!this.isLocation && o.isLocation) {
            return 1;
        } else if (this.isLocation && !o.isLocation) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Reads in exactly the write order; a non-POI entry keeps poiLat and poiLon at 0.0 and mPoiId
     * null.
     */
    public AreaInfo(Parcel in) {
        id = in.readInt();
        cityId = in.readInt();
        cityName = in.readString();
        isLocation = in.readInt() == 1;
        streetName = in.readString();
        timestamp = in.readString();
        city_index = in.readInt();
        isFootStep = in.readInt() == 1;
        label = in.readString();
        isPOI = in.readInt() == 1;
        if (isPOI) {
            poiLat = in.readDouble();
            poiLon = in.readDouble();
            mPoiId = in.readString();
        }
    }
}
