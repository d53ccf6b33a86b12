package com.dradenix.push

import com.igexin.sdk.PushService

/**
 *  Service for receiving push messages
 */
class MJPushService : PushService()
