/*
 * Serializable id and name pair, used as entries in LayerNative.infos.
 */
package com.dradenix.mjem.model

import java.io.Serializable

data class ContainerNative(
        var id: String,
        var name: String
) : Serializable
