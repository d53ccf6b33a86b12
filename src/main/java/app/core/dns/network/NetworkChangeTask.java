/*
 * A Runnable that rereads the network through the given monitor when run, only if the change left
 * a network connected; otherwise run does nothing.
 */
package app.core.dns.network;

/**
 * 网络变化后重新读取当前网络
 */
public class NetworkChangeTask implements Runnable {

    public final NetworkMonitor monitor;
    /**
     * 变化后是否有可用网络
     */
    public final boolean connected;

    public NetworkChangeTask(NetworkMonitor monitor, boolean connected) {
        this.monitor = monitor;
        this.connected = connected;
    }

    @Override
    public void run() {
        if (connected) {
            monitor.update();
        }
    }
}
