/*
 * Response type that adds nothing to MJBaseRespRc beyond being Serializable.
 */
package com.dradenix.http.usercenter.resp

import com.dradenix.requestcore.entity.MJBaseRespRc
import java.io.Serializable

class HxIdentifyResp : MJBaseRespRc(), Serializable {
}
