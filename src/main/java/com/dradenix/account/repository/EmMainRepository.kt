/*
 * Bridges the local Room database and the user-center request that creates an Hx user. The two
 * Flow properties stream the stored tent and Hx user lists. createHxUserRequest fetches new
 * credentials, stores them as a row and copies the room id, name and user type into ProcessPrefer.
 * The two update methods pass the user name that AccountProvider.instance currently reports to the
 * DAO.
 */
package com.dradenix.account.repository

import android.text.TextUtils
import android.util.Base64
import app.account.model.TentDBInfo
import app.log.LogReporter
import com.dradenix.account.data.AccountProvider
import com.dradenix.account.data.EmRoomDatabase
import com.dradenix.http.usercenter.CreateHxUserRequest
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.preferences.ProcessPrefer
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

class EmMainRepository {
    // Room executes all queries on a separate thread.
    // Observed Flow will notify the observer when the data has changed.
    val tentFlow: Flow<List<TentDBInfo>> = EmRoomDatabase.getInstance().tentDao().getTentList()


    val hxUserFlow: Flow<List<HxUserInfo>> =
        EmRoomDatabase.getInstance().userDao().getHxUserList()

    /**
     * Runs the request synchronously and returns the saved HxUserInfo. It returns null when the
     * response is null, carries no hx payload, or decodes to an empty string, and also when
     * decoding, parsing or storing fails.
     */
    suspend fun createHxUserRequest(userType: Int): HxUserInfo? {
        val result = CreateHxUserRequest(userType).executeSync()
        if (result == null) {
            return null
        }
        LogReporter.debug("hebinTag", "base64Result present = ${result.data?.hx != null}")
        if (result.data?.hx != null) {
            try {
                // the server sends the account as Base64-encoded JSON
                val decodeResult =
                    Base64.decode(result.data.hx, Base64.DEFAULT).toString(Charsets.UTF_8)
                if (TextUtils.isEmpty(decodeResult)) return null
                LogReporter.debug("hebinTag", "decodedResult length = ${decodeResult.length}")
                // getString throws JSONException when roomId, name or pwd is absent, which reaches
                // the catch block and yields null, so a partial account is never stored.
                val jsonObj = JSONObject(decodeResult)
                val roomId = jsonObj.getString("roomId")
                val name = jsonObj.getString("name")
                val pwd = jsonObj.getString("pwd")
                val accountProvider = AccountProvider()
                val hxUserInfo = HxUserInfo().apply {
                    uid = ProcessPrefer().userId
                    snsId = accountProvider.getSnsId()
                    sessionId = ProcessPrefer().sessionId
                    accessToken = accountProvider.getAccessToken()
                    nickName = "I_am_nick_name"
                    this.name = name
                    this.pwd = pwd
                    this.roomId = roomId
                    this.userType = userType
                }
                // The row is inserted before the preferences are written, so if the insert throws,
                // ProcessPrefer keeps its previous room id, name and user type.
                EmRoomDatabase.getInstance().userDao().insert(hxUserInfo)
                ProcessPrefer().also {
                    it.setString(ProcessPrefer.KeyConstant.ROOM_ID, roomId)
                    it.setString(ProcessPrefer.KeyConstant.NAME, name)
                    it.setInt(ProcessPrefer.KeyConstant.CUR_USER_TYPE, userType)
                }
                return hxUserInfo
            } catch (e: Exception) {
                LogReporter.errorWithStack("hebinTag", e)
                return null
            }
        }
        return null
    }

    suspend fun getHxUserInfo(name: String): HxUserInfo? =
        EmRoomDatabase.getInstance().userDao().getHxUserInfo(name)

    suspend fun saveTentInfo(tentDBInfo: TentDBInfo) {
        EmRoomDatabase.getInstance().tentDao().insert(tentDBInfo)
    }

    /**
     * The current account's user name goes to the DAO together with the new value;
     * updateTentRoomId below does the same for the room id.
     */
    suspend fun updateTentName(tentName: String?) {
        EmRoomDatabase.getInstance().userDao()
            .updateName(AccountProvider.instance.getUserName(), tentName)
    }
    suspend fun updateTentRoomId(roomId: String?) {
        EmRoomDatabase.getInstance().userDao()
            .updateRoomId(AccountProvider.instance.getUserName(), roomId)
    }

}
