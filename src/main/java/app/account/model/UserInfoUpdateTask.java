/*
 * A Callable run by UserInfoDaoImpl.update. It applies the update adapter's UPDATE OR REPLACE,
 * matched by name, to one HxUserInfo inside a transaction.
 */
package app.account.model;

import kotlin.Unit;
import com.dradenix.http.usercenter.resp.HxUserInfo;

import java.util.concurrent.Callable;

public class UserInfoUpdateTask implements Callable<Unit> {

    public final UserInfoDaoImpl dao;

    public final HxUserInfo info;

    public UserInfoUpdateTask(final UserInfoDaoImpl userInfoDaoImpl, final HxUserInfo hxUserInfo) {
        this.dao = userInfoDaoImpl;
        this.info = hxUserInfo;
    }

    @Override
    public Unit call() throws Exception {

        this.dao.database.beginTransaction();

        try {
            // handle returns the affected row count, which is dropped here; if the object's name
            // matches no row, nothing changes and Unit is still returned.
            this.dao.updateAdapter.handle(this.info);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }

    }
}
