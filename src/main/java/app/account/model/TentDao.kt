/*
 * Maps TentDBInfo rows of tent_table: getTentList emits the whole list again after every change to
 * the table, and insert silently skips a row that conflicts with an existing one.
 */
package app.account.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of tent_table; TentDaoImpl is its implementation.
 */
@Dao
interface TentDao {
    @Query("SELECT * FROM tent_table")
    fun getTentList(): Flow<List<TentDBInfo>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(tentDBInfo: TentDBInfo)
}
