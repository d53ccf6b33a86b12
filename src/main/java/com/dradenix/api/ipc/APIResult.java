package com.dradenix.api.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class APIResult implements Parcelable {
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_FAIL_PARAM_ERROR = 3;
    public static final int RESULT_CODE_FAIL_CLASS_LOADER_ERROR = 4;
    public static final int RESULT_CODE_FAIL_REMOTE_INSTANCE_ERROR = 5;
    public static final int RESULT_CODE_FAIL_REMOTE_REFLECT_ERROR = 6;
    public static final int RESULT_CODE_FAIL_REMOTE_METHOD_ERROR = 6;

    private int mResultCode = 0;

    private ObjectWrapper mWrapper;

    public APIResult(Object ret, int resultCode) {
        mResultCode = resultCode;
        mWrapper = new ObjectWrapper(ret);
    }

    public int getResultCode() {
        return mResultCode;
    }

    /**
     * @param returnType the return type of the called method; the value is read only as that type
     */
    public Object getResult(Class<?> returnType) {
        if (mWrapper == null) {
            return null;
        }

        return mWrapper.getObject(returnType);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshalled representation.
     */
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
        out.writeInt(mResultCode);
        out.writeParcelable(mWrapper, flags);
    }

    private APIResult(Parcel in) {
        mResultCode = in.readInt();
        mWrapper = in.readParcelable(getClass().getClassLoader());
    }


    public static final Parcelable.Creator<APIResult> CREATOR
            = new Parcelable.Creator<APIResult>() {
        @Override
        public APIResult createFromParcel(Parcel in) {
            return new APIResult(in);
        }

        @Override
        public APIResult[] newArray(int size) {
            return new APIResult[size];
        }
    };
}
