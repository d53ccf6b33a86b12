/*
 * Defines the Room database file em_db holding the HxUserInfo and TentDBInfo tables, with one
 * lazily built instance shared through getInstance. Version 2 adds the face and sign columns to
 * hx_user_table via MIGRATION_1_2.
 */
package com.dradenix.account.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.account.model.UserInfoDao
import app.account.model.TentDBInfo
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.tool.AppDelegate

@Database(entities = [HxUserInfo::class, TentDBInfo::class], version = 2)
abstract class EmRoomDatabase : RoomDatabase() {

    abstract fun userDao(): UserInfoDao // 获取 DAO
    abstract fun tentDao(): app.account.model.TentDao
    //创建单例
    companion object {
        // 迁移策略：修改表结构
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // Both columns are nullable TEXT, so rows that already exist get NULL for face and
            // sign.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 给 hx_user_table 表添加"face"字段
                database.execSQL("ALTER TABLE hx_user_table ADD COLUMN face TEXT")
                // 给 hx_user_table 表添加"sign"字段
                database.execSQL("ALTER TABLE hx_user_table ADD COLUMN sign TEXT")
            }
        }

        /**
         * Built once on the first getInstance call with the application context; opening a version
         * 1 file runs MIGRATION_1_2 before use.
         */
        private val INSTANCE by lazy{
            Room.databaseBuilder(
                AppDelegate.getAppContext(), // 上下文
                EmRoomDatabase::class.java, // 数据库类
                "em_db" // 数据库文件名
            ).addMigrations(MIGRATION_1_2).build()
        }
        fun getInstance()=INSTANCE
    }
}
