/*
 * Maps the first row of a bound hx_user_table query to an HxUserInfo, or returns null when nothing
 * matches. CoroutinesRoom.execute runs it once for UserInfoDaoImpl.getHxUserInfo. Columns are
 * found by name, so the mapping does not depend on their order in SELECT *. The pooled query is
 * released in finalize, not after call().
 */
package app.account.model;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dradenix.http.usercenter.resp.HxUserInfo;

import java.util.concurrent.Callable;

public class UserInfoFirstQuery implements Callable<HxUserInfo> {

    /**
     * getHxUserInfo has already bound the name to this query; this class only runs it.
     */
    public final RoomSQLiteQuery query;

    public final UserInfoDaoImpl database;

    public UserInfoFirstQuery(final UserInfoDaoImpl database, final RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }


    @Override
    public HxUserInfo call() throws Exception {

        // false passes the cursor back as returned, without copying it; null means no cancellation
        // signal.
        final Cursor cursor = DBUtil.query(this.database.database, this.query, false, null);

        try {
            // Each lookup throws IllegalArgumentException if the column is missing, so a schema
            // mismatch fails before any row is read.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "snsId");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "accessToken");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "sex");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "pwd");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");

            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "userType");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "face");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "sign");
            HxUserInfo userInfo = null;
            // Only the first row is used. If two rows are both named "a", only the one the cursor
            // returns first is mapped, and with no ORDER BY it is not fixed which one that is. An
            // empty result leaves userInfo null.
            if (cursor.moveToFirst()) {
                userInfo = new HxUserInfo();

                userInfo.uid = cursor.getString(columnIndexOrThrow);
                userInfo.snsId = cursor.getString(columnIndexOrThrow2);
                userInfo.sessionId = cursor.getString(columnIndexOrThrow3);
                userInfo.accessToken = cursor.getString(columnIndexOrThrow4);
                userInfo.nickName = cursor.getString(columnIndexOrThrow5);
                userInfo.phone = cursor.getString(columnIndexOrThrow6);
                userInfo.sex = cursor.getInt(columnIndexOrThrow7);
                userInfo.name = cursor.getString(columnIndexOrThrow8);
                userInfo.pwd = cursor.getString(columnIndexOrThrow9);
                userInfo.roomId = cursor.getString(columnIndexOrThrow10);
                userInfo.userType = cursor.getInt(columnIndexOrThrow11);
                userInfo.face = cursor.getString(columnIndexOrThrow12);
                userInfo.sign = cursor.getString(columnIndexOrThrow13);
            }
            return userInfo;
        } finally {
            // Closing in finally frees the cursor even if reading a column throws.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        query.release();
    }
}
