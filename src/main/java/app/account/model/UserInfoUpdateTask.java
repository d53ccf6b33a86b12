package app.account.model;

import com.dradenix.http.usercenter.resp.HxUserInfo;

import java.util.concurrent.Callable;

public class UserInfoUpdateTask implements Callable<m.l_2> {

    public final UserInfoDaoImpl dao;

    public final HxUserInfo info;

    public UserInfoUpdateTask(final UserInfoDaoImpl userInfoDaoImpl, final HxUserInfo hxUserInfo) {
        this.dao = userInfoDaoImpl;
        this.info = hxUserInfo;
    }

    @Override
    public m.l_2 call() throws Exception {

        this.dao.database.c();

        try {
            final j.u.c<HxUserInfo> updateAdapter = this.dao.updateAdapter;
            final j.w.a.f.f statement = updateAdapter.a();
            try {
                updateAdapter.e(statement, this.info);
                // Runs the update; on failure the statement is handed back before the exception is
                // passed on.
                statement.a();
            } catch (Throwable e) {
                updateAdapter.d(statement);
                throw e;
            }
            // release the shared statement
            if (statement == updateAdapter.c) {
                updateAdapter.a.set(false);
            }
            // Marked successful only after the statement has run without throwing.
            this.dao.database.j();
            return m.l_2.a;
        } finally {
            this.dao.database.f();
        }

    }
}
