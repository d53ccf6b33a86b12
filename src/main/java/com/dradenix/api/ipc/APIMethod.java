/*
 * Describes a method as plain strings so it can cross a Parcel: its name, parameter count,
 * parameter type names and return type name. The reflective constructor captures these from a
 * Method, the Parcel pair carries them, and getParameterType turns the names back into Class
 * objects so the receiver can look the method up by name and signature.
 */
package com.dradenix.api.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.Arrays;

public class APIMethod implements Parcelable {
    private String mMethodName;
    private int mParameterNumber;
    private String[] mParameterType;
    private String mReturnType;

    public APIMethod(Method method) {
        mMethodName = method.getName();

        Class<?>[] parameterTypeList = method.getParameterTypes();
        // Kept so the Parcel constructor can size the array before readStringArray fills it.
        mParameterNumber = parameterTypeList.length;

        mParameterType = new String[mParameterNumber];
        for (int i = 0; i < parameterTypeList.length; i++) {
            mParameterType[i] = parameterTypeList[i].getName();
        }

        Class<?> returnType = method.getReturnType();
        mReturnType = returnType.getName();
    }

    /**
     * Resolves the names in order, so the result lines up with the original parameters; one
     * unknown name aborts the whole conversion with ClassNotFoundException.
     */
    private Class<?>[] convertParamType(String[] strParamType) throws ClassNotFoundException {
        int mutableParamNumber = strParamType.length;
        Class<?>[] realParameterType = new Class[mutableParamNumber];
        for (int i = 0; i < mutableParamNumber; i++) {
            realParameterType[i] = Class.forName(strParamType[i]);
        }

        return realParameterType;
    }

    public String getMethodName() {
        return mMethodName;
    }

    /**
     * Builds a new Class array on every call instead of caching one.
     */
    public Class<?>[] getParameterType() throws ClassNotFoundException {
        return convertParamType(mParameterType);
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
        StringBuilder sb = new StringBuilder("APIMethod ");

        sb.append("methodName:");
        sb.append(mMethodName);
        sb.append(", ");

        sb.append("parameterNumber:");
        sb.append(mParameterNumber);
        sb.append(", ");

        sb.append("parameterType:");
        sb.append(Arrays.toString(mParameterType));
        sb.append(", ");

        sb.append("returnType:");
        sb.append(mReturnType);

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
        out.writeString(mMethodName);
        out.writeInt(mParameterNumber);
        // The count goes before the array so the reader can size its buffer; the order here must
        // match the private Parcel constructor field for field.
        out.writeStringArray(mParameterType);
        out.writeString(mReturnType);
    }

    private APIMethod(Parcel in) {
        mMethodName = in.readString();
        mParameterNumber = in.readInt();

        mParameterType = new String[mParameterNumber];
        // readStringArray fills an existing array whose length must equal the written length,
        // which is why mParameterNumber is read first.
        in.readStringArray(mParameterType);

        mReturnType = in.readString();
    }

    public static final Parcelable.Creator<APIMethod> CREATOR
            = new Parcelable.Creator<APIMethod>() {
        @Override
        public APIMethod createFromParcel(Parcel in) {
            return new APIMethod(in);
        }

        @Override
        public APIMethod[] newArray(int size) {
            return new APIMethod[size];
        }
    };
}
