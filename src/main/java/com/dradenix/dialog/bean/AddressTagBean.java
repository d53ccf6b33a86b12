/*
 * Carries one city entry (an id, a name and a selection flag) and lets Android pass it between
 * components by writing it to, and rebuilding it from, a Parcel.
 */
package com.dradenix.dialog.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressTagBean implements Parcelable{

    public int id;
    public String cityName;
    public boolean isSelect;


    public AddressTagBean(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.cityName);
        out.writeByte(this.isSelect?(byte)1:(byte)0);
    }

    public static final Parcelable.Creator<AddressTagBean> CREATOR = new Parcelable.Creator<AddressTagBean>() {
        public AddressTagBean createFromParcel(Parcel in) {
            return new AddressTagBean(in);
        }

        public AddressTagBean[] newArray(int size) {
            return new AddressTagBean[size];
        }
    };

    public AddressTagBean(Parcel in){
        // Fields must be read in the order writeToParcel wrote them: an int, a string, then one
        // byte in which any non-zero value means selected.
        id = in.readInt();
        cityName = in.readString();
        isSelect = in.readByte() != 0;
    }


}
