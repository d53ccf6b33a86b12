/*
 * Base for these user requests: it joins the fixed host with each subclass path, attaches a header
 * carrying the stored EM token, and builds bodies with a JsonRequestBuilder using
 * DefaultParamSigner.
 */
package com.dradenix.http.usercenter

import app.request.TextRequest
import net.cytalix.JsonRequestBuilder
import net.cytalix.RequestBuilder
import app.weather.sign.DefaultParamSigner
import app.common.store.PreferenceStore
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.requestcore.entity.MJBaseRespRc
import com.dradenix.requestcore.entity.MJHeader

abstract class UserBaseRequest<M : MJBaseRespRc>(path: String) : TextRequest<M>("$HOST/$path") {
    init {
        val mjHeader = MJHeader()
        // The token is read once per construction, and when none is stored the empty default is
        // sent.
        mjHeader.em_token = PreferenceStore.preferences
            .getString(ProcessPrefer.KeyConstant.EM_TOKEN, "")

        setEmHeader(mjHeader)
    }

    companion object {
        private const val HOST: String = "https://em.api.weather.example/em-server"
    }

    override fun method(): RequestBuilder = JsonRequestBuilder(DefaultParamSigner())
}
