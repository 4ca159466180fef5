/*
 * Records, when constructed, the type argument a subclass gives BaseCallBack, so getType can tell
 * a caller what T is; subclasses supply the failure and success handlers.
 */
package com.galdarix.ubot.net;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseCallBack<T> {

    private Type mType;

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass written against raw BaseCallBack has a plain Class superclass, so the type
        // comes back null.
        if (superclass instanceof Class) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public BaseCallBack() {
        mType = getSuperclassTypeParameter(getClass());
    }

    public abstract void onFailure(int code, IOException error);

    public abstract void onSuccess(T response);

    public Type getType() {
        return mType;
    }

}
