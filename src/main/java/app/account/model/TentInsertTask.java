package app.account.model;

import java.util.concurrent.Callable;

public class TentInsertTask implements Callable<m.l_2> {


    public final TentDaoImpl dao;

    public final TentInfo2 tent;

    public TentInsertTask(final TentDaoImpl tentDaoImpl, final TentInfo2 tentDao) {
        this.dao =  tentDaoImpl;
        this.tent = tentDao;
    }

    @Override
    public m.l_2 call() throws Exception {
        // The insert commits only if j() is reached; f() ends the transaction either way.
        this.dao.database.c();
        try {
            this.dao.insertionAdapter.f(this.tent);
            this.dao.database.j();
            return m.l_2.a;
        } finally {
            this.dao.database.f();
        }
    }
}
