/*
 * Base for requests whose response text is converted by a GsonConverter into an entity type M that
 * extends AbsBaseEntity.
 */
package app.request;

import com.dradenix.requestcore.entity.AbsBaseEntity;

import app.net.convert.GsonConverter;
import app.net.convert.ResponseConverter;

public abstract class TextRequest<M extends AbsBaseEntity> extends BaseRequest2<String, M> {

    public TextRequest(String url) {
        super(url);
    }

    @Override
    public ResponseConverter<String, M> getResponseConverterImpl() {
        return new GsonConverter<>();
    }
}
