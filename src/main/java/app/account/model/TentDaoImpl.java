/*
 * Gives Room access to tent_table. The constructor builds one insert adapter, and TentInsertTask
 * later drives it inside a transaction. getTentList hands a TentListQuery to a Flow that re-reads
 * the table. Both public methods pass their work to CoroutinesRoom, so callers collect a Flow or
 * suspend instead of blocking.
 */
package app.account.model;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * The tent_table DAO: an insert adapter, and the list of all tents as a Flow.
 */
public final class TentDaoImpl implements TentDao {
    /**
     * The database that every statement in this DAO runs against; TentInsertTask and TentListQuery
     * read it straight from this field.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<TentDBInfo> insertionAdapter;

    public TentDaoImpl(RoomDatabase fromUserDatabase) {
        this.database = fromUserDatabase;
        // Raw anonymous subclass, so each bound value is cast to TentDBInfo; binding anything else
        // throws ClassCastException.
        insertionAdapter = new EntityInsertionAdapter(fromUserDatabase) {

            @Override
            public void bind(SupportSQLiteStatement f, Object tentInfo) {
                // Parameter 1 is tent_id and parameter 2 is camp_id, in the INSERT's column order;
                // a null field binds SQL NULL instead of throwing.
                String tagname = ((TentDBInfo) tentInfo).getTent_id();
                if (tagname == null) {
                    f.bindNull(1);
                } else {
                    f.bindString(1, tagname);
                }
                String campId = ((TentDBInfo) tentInfo).getCamp_id();
                if (campId == null) {
                    f.bindNull(2);
                } else {
                    f.bindString(2, campId);
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE makes a row that breaks a table constraint a silent no-op, so the
                // suspending insert still completes normally.
                return "INSERT OR IGNORE INTO `tent_table` (`tent_id`,`camp_id`) VALUES (?,?)";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public Flow<List<TentDBInfo>> getTentList() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tent_table", 0);
        // false means the read is not wrapped in a transaction; the Flow runs TentListQuery again
        // whenever tent_table is written.
        return CoroutinesRoom.createFlow(database, false, new String[]{"tent_table"}, new TentListQuery(this, query));
    }

    @Override
    public Object insert(final TentDBInfo tentDBInfo, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new TentInsertTask(this, tentDBInfo), continuation);
    }
}
