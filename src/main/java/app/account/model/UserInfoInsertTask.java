/*
 * A Callable run by UserInfoDaoImpl.insert. It writes one HxUserInfo through the DAO's INSERT OR
 * IGNORE adapter inside a transaction and returns Unit, so the suspending insert resumes with no
 * value.
 */
package app.account.model;

import kotlin.Unit;
import com.dradenix.http.usercenter.resp.HxUserInfo;

import java.util.concurrent.Callable;

public class UserInfoInsertTask implements Callable<Unit> {


    public final UserInfoDaoImpl dao;

    public final HxUserInfo info;

    public UserInfoInsertTask(final UserInfoDaoImpl userInfoDaoImpl, final HxUserInfo hxUserInfo) {
        this.dao = userInfoDaoImpl;
        this.info = hxUserInfo;
    }


    @Override
    public Unit call() throws Exception {

        // Begins a transaction; setTransactionSuccessful() marks it successful, and
        // endTransaction() ends it, committing only if setTransactionSuccessful() ran first.
        this.dao.database.beginTransaction();

        try {
            // A row that conflicts with a constraint is ignored here, not reported.
            this.dao.insertionAdapter.insert(this.info);
            this.dao.database.setTransactionSuccessful();

            return Unit.INSTANCE;

        } finally {
            this.dao.database.endTransaction();
        }
    }
}
