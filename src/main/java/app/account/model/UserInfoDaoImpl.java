/*
 * Gives Room access to hx_user_table and holds the insert and update adapters and shared
 * statements that the task and query classes in this package use. Reads go through
 * UserInfoListQuery, a Flow over all rows, and UserInfoFirstQuery, one row looked up by name.
 * Writes go through CoroutinesRoom.execute with a Callable that binds its values and runs inside
 * its own transaction. The fields are public because those Callables reach into the DAO for the
 * database and the adapters. The per-column updates share ColumnUpdateTask and differ only in the
 * statement they pass it.
 */
package app.account.model;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradenix.http.usercenter.resp.HxUserInfo;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class UserInfoDaoImpl implements UserInfoDao {
    /**
     * Every statement and task here uses this database, and the tasks begin and end their
     * transactions on it directly.
     */
    public final RoomDatabase database;

    /**
     * Binds all 13 columns in table order; UserInfoInsertTask uses it.
     */
    public final EntityInsertionAdapter<HxUserInfo> insertionAdapter;

    /**
     * Binds the 13 SET values plus name at 14 for the WHERE clause; UserInfoUpdateTask uses it.
     */
    public final EntityDeletionOrUpdateAdapter<HxUserInfo> updateAdapter;

    /**
     * A SharedSQLiteStatement lets the prepared statement be reused across calls; every acquire is
     * matched by a release in the callers' finally blocks.
     */
    public final SharedSQLiteStatement deleteByTypeStatement;

    /**
     * Used by updateRoomId, which passes its face argument as the value.
     */
    public final SharedSQLiteStatement updateFaceStatement;

    /**
     * Used by updateName, which passes its sign argument as the value.
     */
    public final SharedSQLiteStatement updateSignStatement;

    public UserInfoDaoImpl(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<HxUserInfo>(roomDatabase) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final HxUserInfo hxUserInfo) {
                // Positions 1 to 13 follow the column list of the INSERT below; each string field
                // binds NULL when it is null.
                if (hxUserInfo.uid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, hxUserInfo.uid);
                }
                if (hxUserInfo.snsId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, hxUserInfo.snsId);
                }
                if (hxUserInfo.sessionId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, hxUserInfo.sessionId);
                }
                if (hxUserInfo.accessToken == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, hxUserInfo.accessToken);
                }
                if (hxUserInfo.nickName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, hxUserInfo.nickName);
                }
                if (hxUserInfo.phone == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, hxUserInfo.phone);
                }
                // sex, like userType at 11, is bound as a number with bindLong and not through the
                // null check used for the strings.
                statement.bindLong(7, (long) hxUserInfo.sex);
                if (hxUserInfo.name == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, hxUserInfo.name);
                }
                if (hxUserInfo.pwd == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, hxUserInfo.pwd);
                }
                if (hxUserInfo.roomId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, hxUserInfo.roomId);
                }
                statement.bindLong(11, (long) hxUserInfo.userType);
                if (hxUserInfo.face == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, hxUserInfo.face);
                }
                if (hxUserInfo.sign == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, hxUserInfo.sign);
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips a row that conflicts with a table constraint without raising an
                // error, so a conflicting insert keeps the stored row; changing a stored row goes
                // through update().
                return "INSERT OR IGNORE INTO `hx_user_table` (`uid`,`snsId`,`sessionId`,`accessToken`,`nickName`,`phone`,`sex`,`name`,`pwd`,`roomId`,`userType`,`face`,`sign`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HxUserInfo>(roomDatabase) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final HxUserInfo hxUserInfo) {
                // The same 13 bindings as the insert, then name again at 14 for the WHERE clause,
                // so the row matched is the one whose name equals the object's name.
                if (hxUserInfo.uid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, hxUserInfo.uid);
                }
                if (hxUserInfo.snsId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, hxUserInfo.snsId);
                }
                if (hxUserInfo.sessionId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, hxUserInfo.sessionId);
                }
                if (hxUserInfo.accessToken == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, hxUserInfo.accessToken);
                }
                if (hxUserInfo.nickName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, hxUserInfo.nickName);
                }
                if (hxUserInfo.phone == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, hxUserInfo.phone);
                }
                statement.bindLong(7, (long) hxUserInfo.sex);
                if (hxUserInfo.name == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, hxUserInfo.name);
                }
                if (hxUserInfo.pwd == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, hxUserInfo.pwd);
                }
                if (hxUserInfo.roomId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, hxUserInfo.roomId);
                }
                statement.bindLong(11, (long) hxUserInfo.userType);
                if (hxUserInfo.face == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, hxUserInfo.face);
                }
                if (hxUserInfo.sign == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, hxUserInfo.sign);
                }
                // If name is null this binds NULL, and `name` = NULL is never true in SQL, so no
                // row is updated.
                if (hxUserInfo.name == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, hxUserInfo.name);
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, if the new values collide with another row on a uniqueness
                // constraint, SQLite deletes that row and the update goes through.
                return "UPDATE OR REPLACE `hx_user_table` SET `uid` = ?,`snsId` = ?,`sessionId` = ?,`accessToken` = ?,`nickName` = ?,`phone` = ?,`sex` = ?,`name` = ?,`pwd` = ?,`roomId` = ?,`userType` = ?,`face` = ?,`sign` = ? WHERE `name` = ?";
            }
        };
        this.deleteByTypeStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every row with the given userType; deleteByUserType binds the type as a
                // String.
                return "DELETE FROM hx_user_table WHERE userType=?";
            }
        };
        this.updateFaceStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Changes only face, for every row whose name matches.
                return "UPDATE hx_user_table SET face = ? WHERE name =?";
            }
        };
        this.updateSignStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE hx_user_table SET sign = ? WHERE name =?";
            }
        };
    }

    @Override
    public Flow<List<HxUserInfo>> getHxUserList() {
        // A query with no arguments; the Flow runs UserInfoListQuery again after each write to
        // hx_user_table.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM hx_user_table", 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"hx_user_table"}, new UserInfoListQuery(this, query));
    }

    @Override
    public Object getHxUserInfo(final String name, final Continuation<? super HxUserInfo> continuation) {
        // The query is acquired and bound here, but UserInfoFirstQuery.finalize releases it, not
        // this method.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM hx_user_table WHERE name = ?", 1);
        query.bindString(1, name);
        // false: a single read needs no transaction. The caller resumes with the first matching
        // row, or null if none matches.
        return CoroutinesRoom.execute(database, false, new UserInfoFirstQuery(this, query), continuation);
    }

    @Override
    public Object insert(final HxUserInfo hxUserInfo, final Continuation<? super Unit> continuation) {
        // Suspends until UserInfoInsertTask has run on Room's transaction executor.
        return CoroutinesRoom.execute(database, true, new UserInfoInsertTask(this, hxUserInfo), continuation);
    }

    @Override
    public Object update(final HxUserInfo hxUserInfo, final Continuation<? super Unit> continuation) {
        // The row to change is picked by the object's name field, not by uid.
        return CoroutinesRoom.execute(database, true, new UserInfoUpdateTask(this, hxUserInfo), continuation);
    }

    @Override
    public Object deleteByUserType(final String userType, final Continuation<? super Unit> continuation) {
        // Delegates to UserInfoDeleteByTypeTask, which binds userType and runs the shared delete
        // statement.
        return CoroutinesRoom.execute(database, true, new UserInfoDeleteByTypeTask(this, userType), continuation);
    }

    @Override
    public Object updateName(final String name, final String sign, final Continuation<? super Unit> continuation) {
        // Runs the sign statement: sign goes to SET and name to WHERE, so this writes the sign
        // column of rows with that name.
        return CoroutinesRoom.execute(database, true, new ColumnUpdateTask(updateSignStatement, sign, name), continuation);
    }

    @Override
    public Object updateRoomId(final String name, final String face, final Continuation<? super Unit> continuation) {
        // Runs the face statement, so this writes the face argument into rows with the given name;
        // roomId is not touched.
        return CoroutinesRoom.execute(database, true, new ColumnUpdateTask(updateFaceStatement, face, name), continuation);
    }

    /**
     * Runs one of the face/sign statements: the value at 1, the user name at 2.
     */
    private final class ColumnUpdateTask implements Callable<Unit> {
        private final SharedSQLiteStatement sharedStatement;
        private final String value;
        private final String name;

        ColumnUpdateTask(final SharedSQLiteStatement sharedStatement, final String value, final String name) {
            this.sharedStatement = sharedStatement;
            this.value = value;
            this.name = name;
        }

        @Override
        public Unit call() throws Exception {
            // The values are bound before the transaction begins, on the statement acquired for
            // this call.
            final SupportSQLiteStatement statement = sharedStatement.acquire();
            if (value == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, value);
            }
            if (name == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, name);
            }
            database.beginTransaction();
            try {
                // The changed-row count is dropped, so a name that matches no row is not an error.
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
                // release comes after endTransaction and returns the statement for the next call,
                // even if the update threw.
                sharedStatement.release(statement);
            }
        }
    }
}
