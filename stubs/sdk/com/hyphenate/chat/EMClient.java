// Stand-in for com.hyphenate.chat.EMClient (Hyphenate/Easemob IM SDK): the IM client of this
// process. It talks to no server: accounts, rooms and messages live in process (EMServer), and
// each call answers its callback once, on the caller's thread, as onSuccess or onError. Its
// connection follows the device's network: it drops when the network is lost (NETWORK_ERROR) and
// comes back when a network is available again.
package com.hyphenate.chat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private EMOptions options;
    private volatile String currentUser;
    private volatile boolean connected;
    /** The connection was dropped by a network loss (not ended by the service). */
    private boolean offline;
    private final ConnectivityManager.NetworkCallback network = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network available) {
            reconnect();
        }

        @Override
        public void onLost(Network lost) {
            disconnect(EMError.NETWORK_ERROR);
        }
    };

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .registerNetworkCallback(new NetworkRequest.Builder().build(), network);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Registers an IM account (what the app's server does for a new user). */
    public void createAccount(String username, String pwd) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user name");
        }
        if (pwd == null || pwd.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_PASSWORD, "invalid password");
        }
        synchronized (EMServer.INSTANCE) {
            if (EMServer.INSTANCE.accounts.containsKey(username)) {
                throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exist");
            }
            EMServer.INSTANCE.accounts.put(username, pwd);
        }
    }

    public void login(String username, String pwd, EMCallBack callback) {
        int error;
        String message;
        synchronized (this) {
            if (context == null) {
                error = EMError.GENERAL_ERROR;
                message = "sdk not initialized: call EMClient.init first";
            } else if (username == null || username.isEmpty()) {
                error = EMError.INVALID_USER_NAME;
                message = "invalid user name";
            } else if (pwd == null || pwd.isEmpty()) {
                error = EMError.INVALID_PASSWORD;
                message = "invalid password";
            } else if (currentUser != null) {
                error = EMError.USER_ALREADY_LOGIN;
                message = "user already login: " + currentUser;
            } else {
                String stored;
                synchronized (EMServer.INSTANCE) {
                    stored = EMServer.INSTANCE.accounts.get(username);
                }
                if (stored == null) {
                    error = EMError.USER_NOT_FOUND;
                    message = "user not found";
                } else if (!stored.equals(pwd)) {
                    error = EMError.USER_AUTHENTICATION_FAILED;
                    message = "invalid user or password";
                } else {
                    error = EMError.EM_NO_ERROR;
                    message = null;
                    currentUser = username;
                    connected = true;
                }
            }
        }
        if (error != EMError.EM_NO_ERROR) {
            if (callback != null) {
                callback.onError(error, message);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        // messages that came while the account was away arrive now
        chatManager.deliverOffline(username);
    }

    /** Leaves the joined rooms and forgets the loaded conversations; logging out with no user succeeds too. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored here, unlike the real SDK, which uses it to unbind the device's
        // push token from the account on logout.
        String user;
        synchronized (this) {
            user = currentUser;
            currentUser = null;
            connected = false;
        }
        if (user != null) {
            chatroomManager.leaveAll(user);
            chatManager.clearMemory();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The service ends this client's session, or the network is lost: the connection listeners hear why. */
    void disconnect(int error) {
        synchronized (this) {
            if (!connected) {
                return;
            }
            connected = false;
            offline = error == EMError.NETWORK_ERROR;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    /** The network is back: a session that the loss dropped connects again. */
    private void reconnect() {
        synchronized (this) {
            if (currentUser == null || connected || !offline) {
                return;
            }
            connected = true;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /** True from a successful login until logout. */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null && connected;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}
