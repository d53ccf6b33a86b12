/*
 * Carries a class across a Parcel as its fully qualified name and resolves it back with
 * Class.forName on the receiving side; writeToParcel and the private Parcel constructor must stay
 * in the same single-string order.
 */
package com.dradenix.api.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class APIClass implements Parcelable {
    private String mClassName;

    public APIClass(Class aClass) {
        mClassName = aClass.getName();
    }

    /**
     * Class.forName resolves through the class loader of APIClass, and throws
     * ClassNotFoundException if the receiving process cannot see the class.
     */
    public Class getAPIClass() throws ClassNotFoundException {
        return Class.forName(mClassName);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshalled representation.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("APIClass:");
        sb.append(mClassName);

        return sb.toString();
    }

    /**
     * Flatten this object into a Parcel.
     *
     * @param out   The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mClassName);
    }

    private APIClass(Parcel in) {
        // Reads back the one string that writeToParcel wrote.
        mClassName = in.readString();
    }

    public static final Parcelable.Creator<APIClass> CREATOR
            = new Parcelable.Creator<APIClass>() {
        @Override
        public APIClass createFromParcel(Parcel in) {
            return new APIClass(in);
        }

        @Override
        public APIClass[] newArray(int size) {
            return new APIClass[size];
        }
    };
}
