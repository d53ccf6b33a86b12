/*
 * Carries one value across a Parcel. Null is kept as a flag, a Parcelable value is kept by
 * reference and written as a nested parcelable, and any other value becomes Java serialization
 * bytes in the constructor. getObject turns the value back; for bytes it lets the stream resolve
 * only the expected type (primitives boxed) or one of its superclasses, so a stream naming any
 * other class yields null. writeToParcel and the Parcel constructor share one layout: null flag,
 * class name, parcelable flag, then either the parcelable or a length followed by the bytes.
 */
package com.dradenix.api.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.log.ApiLog;

import okhttp3.internal.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class ObjectWrapper implements Parcelable {
    /**
     * Written to and read from the parcel and used in the serialization error message; getObject
     * does not consult it.
     */
    private String mObjType;

    /**
     * Stays 0 for null and Parcelable values, so the reader allocates no byte array for them.
     */
    private int mDataLength = 0;
    private byte[] mData = null;

    private boolean isObjParcelable = false;
    private Parcelable mParcelData = null;

    private boolean isNull = false;

    public ObjectWrapper(Object object) {

        if (object == null) {
            this.isNull = true;
            return;
        }

        mObjType = object.getClass().getName();
        // Parcelable values skip serialization; getObject hands back this same instance, and it is
        // flattened only in writeToParcel.
        if (object instanceof Parcelable) {
            this.isObjParcelable = true;
            mParcelData = (Parcelable) object;
            return;
        }

        ByteArrayOutputStream bo = null;
        ObjectOutputStream os = null;

        try {
            bo = new ByteArrayOutputStream();
            os = new ObjectOutputStream(bo);
            // A value or field that is not Serializable makes writeObject throw
            // NotSerializableException, an IOException, which becomes the IllegalArgumentException
            // below.
            os.writeObject(object);
            os.flush();

            mData = bo.toByteArray();
        } catch (IOException e) {
            ApiLog.error("DataUtil", "IOException", e);
            throw new IllegalArgumentException("Object cannot be serialized: " + mObjType, e);
        } finally {
            Util.closeQuietly(os);
            Util.closeQuietly(bo);
        }

        if (mData != null) {
            mDataLength = mData.length;
        }
    }

    /**
     * Reads the bytes only as expectedType (boxed, if primitive) and its superclasses, the type
     * that the called method declares; data of any other class gives null.
     */
    public Object getObject(final Class<?> expectedType) {
        if (isNull) {
            return null;
        }

        if (isObjParcelable) {
            return mParcelData;
        }

        Object object = null;

        ByteArrayInputStream bi = null;
        ObjectInputStream is = null;

        if (mData == null || mData.length <= 0) {
            return object;
        }

        try {
            bi = new ByteArrayInputStream(mData);
            is = new ObjectInputStream(bi) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException {
                    // Walks from the expected type up its superclasses; for int the chain is
                    // Integer, Number, Object, so a stream naming java.lang.Integer resolves at
                    // the first step and one naming java.lang.Long matches none and throws.
                    // resolveClass runs for every class descriptor in the stream, so superclass
                    // descriptors written with the object must also lie on this chain.
                    for (Class<?> c = boxed(expectedType); c != null; c = c.getSuperclass()) {
                        if (c.getName().equals(desc.getName())) {
                            return c;
                        }
                    }
                    throw new InvalidClassException(desc.getName(), "not of the declared type "
                            + expectedType);
                }
            };
            // The InvalidClassException from resolveClass is an IOException, so a type mismatch is
            // logged below and null is returned instead of thrown.
            object = is.readObject();
        } catch (IOException e) {
            ApiLog.error("DataUtil", "IOException", e);
        } catch (ClassNotFoundException e) {
            ApiLog.error("DataUtil", "ClassNotFoundException", e);
        } finally {
            Util.closeQuietly(is);
            Util.closeQuietly(bi);
        }

        return object;
    }

    /**
     * Primitive classes map to their wrappers because a serialized stream names boxed classes; a
     * null or reference type comes back unchanged, so a null expectedType gives an empty chain and
     * every class is rejected.
     */
    private static Class<?> boxed(Class<?> type) {
        if (type == boolean.class) return Boolean.class;
        if (type == char.class) return Character.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        return type;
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
        out.writeInt(isNull ? 1 : 0);

        if (isNull) {
            return;
        }

        out.writeString(mObjType);
        out.writeInt(isObjParcelable ? 1 : 0);

        if (isObjParcelable) {
            out.writeParcelable(mParcelData, flags);
            return;
        }

        out.writeInt(mDataLength);
        // The bytes are written only for a positive length, and the Parcel constructor reads them
        // under the same test, so both sides must agree.
        if (mDataLength > 0) {
            out.writeByteArray(mData);
        }
    }

    private ObjectWrapper(Parcel in) {
        isNull = in.readInt() == 1;

        if (isNull) {
            return;
        }

        mObjType = in.readString();
        isObjParcelable = in.readInt() == 1;

        if (isObjParcelable) {
            mParcelData = in.readParcelable(getClass().getClassLoader());
            return;
        }

        mDataLength = in.readInt();
        // For a length of zero or less mData stays null, and getObject then returns null.
        if (mDataLength > 0) {
            mData = new byte[mDataLength];
            in.readByteArray(mData);
        }
    }


    public static final Parcelable.Creator<ObjectWrapper> CREATOR
            = new Parcelable.Creator<ObjectWrapper>() {
        @Override
        public ObjectWrapper createFromParcel(Parcel in) {
            return new ObjectWrapper(in);
        }

        @Override
        public ObjectWrapper[] newArray(int size) {
            return new ObjectWrapper[size];
        }
    };
}
