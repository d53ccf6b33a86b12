// Stand-in for com.hyphenate.EMConnectionListener (Hyphenate/Easemob IM SDK): connection state of the IM client.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
