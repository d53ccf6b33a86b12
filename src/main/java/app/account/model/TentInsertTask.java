/*
 * A Callable that CoroutinesRoom.execute runs for TentDaoImpl.insert; it writes one tent through
 * the DAO's shared insertion adapter inside a database transaction.
 */
package app.account.model;

import kotlin.Unit;

import java.util.concurrent.Callable;

public class TentInsertTask implements Callable<Unit> {


    public final TentDaoImpl dao;

    public final TentDBInfo tent;

    public TentInsertTask(final TentDaoImpl tentDaoImpl, final TentDBInfo tentInfo) {
        this.dao =  tentDaoImpl;
        this.tent = tentInfo;
    }

    @Override
    public Unit call() throws Exception {
        // The insert commits only if setTransactionSuccessful() is reached; endTransaction() ends the
        // transaction either way.
        this.dao.database.beginTransaction();
        try {
            // An exception thrown by the insert leaves call() and so reaches the caller of the
            // suspending insert.
            this.dao.insertionAdapter.insert(this.tent);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
