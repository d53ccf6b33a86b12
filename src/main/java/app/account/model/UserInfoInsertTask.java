package app.account.model;

import com.dradenix.http.usercenter.resp.HxUserInfo;

import java.util.concurrent.Callable;

public class UserInfoInsertTask implements Callable<m.l_2> {


    public final UserInfoDaoImpl dao;

    public final HxUserInfo info;

    public UserInfoInsertTask(final UserInfoDaoImpl userInfoDaoImpl, final HxUserInfo hxUserInfo) {
        this.dao = userInfoDaoImpl;
        this.info = hxUserInfo;
    }


    @Override
    public m.l_2 call() throws Exception {

        // Begins a transaction; j() marks it successful, and f() ends it, committing only if j()
        // ran first.
        this.dao.database.c();

        try {
            // The adapter binds the values and runs the insert itself.
            this.dao.insertionAdapter.f(this.info);
            this.dao.database.j();

            return m.l_2.a;

        } finally {
            this.dao.database.f();
        }
    }
}
