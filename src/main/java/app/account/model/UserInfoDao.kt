/*
 * Stores HxUserInfo rows: getHxUserList is a Flow of every row that emits again after each change
 * to the table, while the suspend functions run single reads and writes on Room's own executor.
 */
package app.account.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dradenix.http.usercenter.resp.HxUserInfo
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of hx_user_table, the IM accounts kept on this device; UserInfoDaoImpl is its
 * implementation.
 */
@Dao
interface UserInfoDao {
    @Query("SELECT * FROM hx_user_table")
    fun getHxUserList(): Flow<List<HxUserInfo>>

    /**
     * Returns null when no row has this name.
     */
    @Query("SELECT * FROM hx_user_table WHERE name = :name")
    suspend fun getHxUserInfo(name: String): HxUserInfo?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(hxUserInfo: HxUserInfo)

    /**
     * Matches the row by its primary key; when no row matches, nothing is written and no error is
     * raised.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(hxUserInfo: HxUserInfo)

    /**
     * Removes every row of that type at once; an unknown type deletes nothing.
     */
    @Query("DELETE FROM hx_user_table WHERE userType=:userType")
    suspend fun deleteByUserType(userType: String)

    /** Writes the sign column of the user with this name. */
    @Query("UPDATE hx_user_table SET sign = :sign WHERE name =:name")
    suspend fun updateName(name: String, sign: String?)

    /** Writes the face column of the user with this name. */
    @Query("UPDATE hx_user_table SET face = :face WHERE name =:name")
    suspend fun updateRoomId(name: String, face: String?)
}
