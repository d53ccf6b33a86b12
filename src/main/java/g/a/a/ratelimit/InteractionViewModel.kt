/*
 * Marks each non-null, unread interaction as read in TentInfoManager by its msgID, then sets its
 * own isRead flag; a null list does nothing.
 */
package g.a.a.ratelimit

import androidx.lifecycle.ViewModel
import app.huanxin.message.TentInfoManager
import com.dradenix.mjemotion.huanxin.entity.EMHXInteractionInfo

class InteractionViewModel: ViewModel() {

    fun markInteractionsRead(interactions: List<EMHXInteractionInfo?>?) {
        interactions?:return

        interactions.forEach { i->
            if (i == null) return@forEach
            // Skipping entries that are already read means markRead is not called again for them.
            if (i.isRead) return@forEach

            TentInfoManager.instance.markRead(i.msgID)
            i.isRead = true
        }

    }
}
