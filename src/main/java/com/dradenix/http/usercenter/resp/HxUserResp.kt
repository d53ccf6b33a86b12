/*
 * Response carrying an hx string that defaults to empty.
 */
package com.dradenix.http.usercenter.resp

import com.dradenix.requestcore.entity.MJBaseRespRc
import java.io.Serializable

class HxUserResp : MJBaseRespRc(), Serializable {

     val hx: String = ""
}
