// Stand-in for com.hyphenate.chat.EMOptions (Hyphenate/Easemob IM SDK): settings handed to EMClient.init.
package com.hyphenate.chat;

public class EMOptions {
    /**
     * Only stored: init never logs the last user back in, as the real SDK does when this is true.
     */
    private boolean autoLogin = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }
}
