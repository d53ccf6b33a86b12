/*
 * Runs one proxy session on a background thread. It accepts a single player connection, reads its
 * request, waits for the remote address, connects, and relays the response. The finally block
 * closes the server socket and sets it to null, so each StreamProxy serves only one connection.
 */
package audio.playback;

import java.io.IOException;
import java.net.Socket;

public class ProxyAcceptor implements Runnable {

    public final StreamProxy proxy;

    public ProxyAcceptor(StreamProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {

        try {

            //等待播放器连接本地代理
            Socket local = proxy.serverSocket.accept();

            //读取播放器发来的请求
            proxy.readRequest(local);

            //等待远程地址
            while (proxy.remoteAddress == null) {
                // Polls every 25 ms until the thread started in rewriteUrl assigns remoteAddress.
                Thread.sleep(25);
            }

            //连接到远程主机
            Socket remote = proxy.connectToRemote();

            //后台线程转发所有返回的流数据回stagefright
            //代理文件读取
            proxy.relay(remote, local);

        } catch (Exception e) {
        } finally {

            // Setting the field to null after closing means a later check does not try to close
            // the socket again.
            if (proxy.serverSocket != null) {
                try {
                    proxy.serverSocket.close();

                    proxy.serverSocket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            int port = StreamProxy.localPort;

        }

    }

}
