/*
 * Listener type held in TentInfoManager.tentInfoChangeListener, given one EMHXInteractionInfo per
 * call.
 */
package app.huanxin.message

import com.dradenix.mjemotion.huanxin.entity.EMHXInteractionInfo

/**
 * 互动回调
 */
interface InteractionCallback {
    fun onInteraction(interactionInfo: EMHXInteractionInfo)
}
