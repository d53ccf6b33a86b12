/*
 * A Callable run by UserInfoDaoImpl.deleteByUserType. It deletes every hx_user_table row of one
 * userType through the DAO's shared delete statement, inside a transaction.
 */
package app.account.model;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class UserInfoDeleteByTypeTask implements Callable<Unit> {


    public final UserInfoDaoImpl dao;

    public final String deleteType;

    public UserInfoDeleteByTypeTask(final UserInfoDaoImpl userInfoDaoImpl, final String s) {
        this.dao = userInfoDaoImpl;
        this.deleteType = s;
    }


    @Override
    public Unit call() throws Exception {
        final SupportSQLiteStatement statement = this.dao.deleteByTypeStatement.acquire();
        if (this.deleteType == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, this.deleteType);
        }

        // Binding happens before the transaction starts. The finally ends the transaction and then
        // returns the statement, so a failed delete still frees it.
        this.dao.database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;

        } finally {
            this.dao.database.endTransaction();
            this.dao.deleteByTypeStatement.release(statement);
        }

    }
}
