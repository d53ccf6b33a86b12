/*
 * Carries a call's argument array across a Parcel as one ObjectWrapper per argument, and turns it
 * back into objects against the called method's parameter types. The public constructor or the
 * Parcel constructor fills the wrappers, and getParameters unwraps each one with the type at the
 * same index. The parcel layout is a null flag, then a count, then the wrapper array, and the
 * private Parcel constructor reads in that order, so the two must change together.
 */
package com.dradenix.api.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class APIParameter implements Parcelable {
    private int mParameterNumber = 0;
    private ObjectWrapper[] mWrappers = null;
    private boolean isNull = false;

    public APIParameter(Object[] realParameters) {
        // Both a null and an empty array set isNull, so getParameters returns null rather than an
        // empty array for a call with no arguments.
        if (realParameters == null || realParameters.length <= 0) {
            isNull = true;
            return;
        }

        mParameterNumber = realParameters.length;
        mWrappers = new ObjectWrapper[mParameterNumber];
        for (int i = 0; i < mParameterNumber; i++) {
            mWrappers[i] = new ObjectWrapper(realParameters[i]);
        }
    }

    private Object[] processNullObject(ObjectWrapper[] wrappers, Class<?>[] types) {
        if (wrappers == null || wrappers.length == 0) {
            return null;
        }

        Object[] objects = new Object[wrappers.length];
        for (int i = 0; i < wrappers.length; i++) {
            if (wrappers[i] == null) {
                objects[i] = null;
            } else {
                // A wrapper past the end of types gets a null expected type, so serialized data
                // there resolves to no class and comes back null, while a Parcelable argument is
                // still returned.
                objects[i] = wrappers[i].getObject(i < types.length ? types[i] : null);
            }
        }

        return objects;
    }

    /**
     * @param types the parameter types of the called method; each value is read only as its type
     */
    public Object[] getParameters(Class<?>[] types) {
        if (isNull) {
            return null;
        }

        return processNullObject(this.mWrappers, types);
    }

    @Override
    public int describeContents() {
        return 0;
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
        out.writeInt(isNull ? 1 : 0);

        if (isNull) {
            return;
        }

        out.writeInt(mParameterNumber);

        // The array is written only for a positive count, matching the Parcel constructor, which
        // skips readParcelableArray when it reads a count of zero or less.
        if (mParameterNumber > 0) {
            out.writeParcelableArray(mWrappers, flags);
        }
    }

    private APIParameter(Parcel in) {
        isNull = in.readInt() == 1;
        if (isNull) {
            return;
        }

        mParameterNumber = in.readInt();
        if (mParameterNumber <= 0) {
            return;
        }

        Parcelable[] parcelables = in.readParcelableArray(getClass().getClassLoader());
        if (parcelables == null || parcelables.length <= 0) {
            return;
        }

        mWrappers = new ObjectWrapper[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            Parcelable parcelable = parcelables[i];
            // Entries that are not ObjectWrapper stay null in mWrappers and come back as null
            // arguments from processNullObject.
            if (parcelable instanceof ObjectWrapper) {
                mWrappers[i] = (ObjectWrapper) parcelable;
            }
        }
    }

    public static final Parcelable.Creator<APIParameter> CREATOR
            = new Parcelable.Creator<APIParameter>() {
        @Override
        public APIParameter createFromParcel(Parcel in) {
            return new APIParameter(in);
        }

        @Override
        public APIParameter[] newArray(int size) {
            return new APIParameter[size];
        }
    };
}
