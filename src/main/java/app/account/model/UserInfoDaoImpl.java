package app.account.model;

import androidx.room.RoomDatabase;

import com.dradenix.http.usercenter.resp.HxUserInfo;

public final class UserInfoDaoImpl implements Marker {
    public final RoomDatabase database;

    public final j.u.d<HxUserInfo> insertionAdapter;

    public final j.u.c<HxUserInfo> updateAdapter;

    public final j.u.k_2 deleteByTypeStatement;

    public final j.u.k_2 updateFaceStatement;

    public final j.u.k_2 updateSignStatement;

    public UserInfoDaoImpl(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Binds the 13 columns in the same order as the INSERT column list; indexes start at 1,
        // and null strings are bound as SQL NULL.
        this.insertionAdapter = new j.u.d<HxUserInfo>(roomDatabase) {
            @Override
            public void e(final j.w.a.f.f statement, final HxUserInfo hxUserInfo) {
                if (hxUserInfo.uid == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, hxUserInfo.uid);
                }
                if (hxUserInfo.snsId == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, hxUserInfo.snsId);
                }
                if (hxUserInfo.sessionId == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, hxUserInfo.sessionId);
                }
                if (hxUserInfo.accessToken == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, hxUserInfo.accessToken);
                }
                if (hxUserInfo.nickName == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, hxUserInfo.nickName);
                }
                if (hxUserInfo.phone == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, hxUserInfo.phone);
                }
                // sex and userType are primitive ints, so they are always bound as numbers and
                // never as NULL.
                statement.a.bindLong(7, (long) hxUserInfo.sex);
                if (hxUserInfo.name == null) {
                    statement.a.bindNull(8);
                } else {
                    statement.a.bindString(8, hxUserInfo.name);
                }
                if (hxUserInfo.pwd == null) {
                    statement.a.bindNull(9);
                } else {
                    statement.a.bindString(9, hxUserInfo.pwd);
                }
                if (hxUserInfo.roomId == null) {
                    statement.a.bindNull(10);
                } else {
                    statement.a.bindString(10, hxUserInfo.roomId);
                }
                statement.a.bindLong(11, (long) hxUserInfo.userType);
                if (hxUserInfo.face == null) {
                    statement.a.bindNull(12);
                } else {
                    statement.a.bindString(12, hxUserInfo.face);
                }
                if (hxUserInfo.sign == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, hxUserInfo.sign);
                }
            }

            @Override
            public String c() {
                // With OR IGNORE, a row that breaks a constraint is skipped silently rather than
                // raising an error.
                return "INSERT OR IGNORE INTO `hx_user_table` (`uid`,`snsId`,`sessionId`,`accessToken`,`nickName`,`phone`,`sex`,`name`,`pwd`,`roomId`,`userType`,`face`,`sign`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the 13 SET values, then binds name again at index 14 for the WHERE clause.
        this.updateAdapter = new j.u.c<HxUserInfo>(roomDatabase) {
            @Override
            public void e(final j.w.a.f.f statement, final HxUserInfo hxUserInfo) {
                if (hxUserInfo.uid == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, hxUserInfo.uid);
                }
                if (hxUserInfo.snsId == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, hxUserInfo.snsId);
                }
                if (hxUserInfo.sessionId == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, hxUserInfo.sessionId);
                }
                if (hxUserInfo.accessToken == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, hxUserInfo.accessToken);
                }
                if (hxUserInfo.nickName == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, hxUserInfo.nickName);
                }
                if (hxUserInfo.phone == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, hxUserInfo.phone);
                }
                statement.a.bindLong(7, (long) hxUserInfo.sex);
                if (hxUserInfo.name == null) {
                    statement.a.bindNull(8);
                } else {
                    statement.a.bindString(8, hxUserInfo.name);
                }
                if (hxUserInfo.pwd == null) {
                    statement.a.bindNull(9);
                } else {
                    statement.a.bindString(9, hxUserInfo.pwd);
                }
                if (hxUserInfo.roomId == null) {
                    statement.a.bindNull(10);
                } else {
                    statement.a.bindString(10, hxUserInfo.roomId);
                }
                statement.a.bindLong(11, (long) hxUserInfo.userType);
                if (hxUserInfo.face == null) {
                    statement.a.bindNull(12);
                } else {
                    statement.a.bindString(12, hxUserInfo.face);
                }
                if (hxUserInfo.sign == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, hxUserInfo.sign);
                }
                // Because the key is the same name being written, this update changes only rows
                // that already have that name.
                if (hxUserInfo.name == null) {
                    statement.a.bindNull(14);
                } else {
                    statement.a.bindString(14, hxUserInfo.name);
                }
            }

            @Override
            public String c() {
                // OR REPLACE removes any conflicting row when the new values clash with a
                // uniqueness constraint.
                return "UPDATE OR REPLACE `hx_user_table` SET `uid` = ?,`snsId` = ?,`sessionId` = ?,`accessToken` = ?,`nickName` = ?,`phone` = ?,`sex` = ?,`name` = ?,`pwd` = ?,`roomId` = ?,`userType` = ?,`face` = ?,`sign` = ? WHERE `name` = ?";
            }
        };
        // These statements take their parameters at the call site, in order: userType; then face
        // or sign, followed by name.
        this.deleteByTypeStatement = new j.u.k_2(roomDatabase) {
            @Override
            public String c() {
                return "DELETE FROM hx_user_table WHERE userType=?";
            }
        };
        this.updateFaceStatement = new j.u.k_2(roomDatabase) {
            @Override
            public String c() {
                return "UPDATE hx_user_table SET face = ? WHERE name =?";
            }
        };
        this.updateSignStatement = new j.u.k_2(roomDatabase) {
            @Override
            public String c() {
                return "UPDATE hx_user_table SET sign = ? WHERE name =?";
            }
        };
    }
}
