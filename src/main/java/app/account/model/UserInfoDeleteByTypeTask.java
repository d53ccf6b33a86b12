package app.account.model;

import java.util.concurrent.Callable;

public class UserInfoDeleteByTypeTask implements Callable<m.l_2> {


    public final UserInfoDaoImpl dao;

    public final String deleteType;

    public UserInfoDeleteByTypeTask(final UserInfoDaoImpl userInfoDaoImpl, final String s) {
        this.dao = userInfoDaoImpl;
        this.deleteType = s;
    }


    @Override
    public m.l_2 call() throws Exception {
        // The statement is bound before the transaction starts; a null type binds NULL, which
        // matches no rows in SQL.
        final j.w.a.f.f statement = this.dao.deleteByTypeStatement.a();
        if (this.deleteType == null) {
            statement.a.bindNull(1);
        } else {
            statement.a.bindString(1, this.deleteType);
        }

        this.dao.database.c();

        try {
            statement.a();
            this.dao.database.j();
            return m.l_2.a;

        } finally {
            // The transaction is ended first, then the shared statement is released, even if the
            // delete threw.
            this.dao.database.f();
            final j.u.k_2 deleteByTypeStatement = this.dao.deleteByTypeStatement;
            if (statement == deleteByTypeStatement.c) {
                deleteByTypeStatement.a.set(false);
            }
        }

    }
}
