/*
 * Routes a parsed entity by its own OK() check. A good result reaches onSuccess cast to M. A bad
 * one becomes onError with code 600 and the result's description, or an empty description when the
 * entity has no result.
 */
package app.request;

import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.AbsBaseEntity;
import com.dradenix.requestcore.entity.IResult;

public abstract class EntityRequest<M extends AbsBaseEntity> extends ResultCallback {

    @Override
    public void dispatchSuccess(Object o) {
        AbsBaseEntity result = (AbsBaseEntity) o;
        if (result.OK()) {
            onSuccess((M) result);
        } else {
            IResult r = result.getResult();
            int code = 600;
            String desc = r != null ? r.getDesc() : "";
            MJException exception = new MJException(code, desc);
            onError(exception);
        }
    }

}
