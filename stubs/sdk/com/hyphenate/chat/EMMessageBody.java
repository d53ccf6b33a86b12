// Stand-in for com.hyphenate.chat.EMMessageBody (Hyphenate/Easemob IM SDK): base of the message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
