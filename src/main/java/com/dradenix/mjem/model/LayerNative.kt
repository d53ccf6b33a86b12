/*
 * Serializable named group of optional ContainerNative entries, with msg and code defaulting to
 * -1.
 */
package com.dradenix.mjem.model

import java.io.Serializable

data class LayerNative(
    var infos: List<ContainerNative>?,
    var name: String,
    var code: Int = -1,
    var msg: String
) : Serializable
