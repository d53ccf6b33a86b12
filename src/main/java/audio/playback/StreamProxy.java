/*
 * A local HTTP proxy on the loopback interface. The constructor binds a server socket, and
 * rewriteUrl points a stream URL at that socket while the real address resolves on another thread.
 * ProxyAcceptor then calls readRequest, connectToRemote and relay in that order. relay copies the
 * server's response to the player socket, can also write it to a cache file named by the MD5 of
 * cacheKey, and tracks progress. These steps share state through fields: remoteHost,
 * requestHeader, remoteAddress and cacheEnabled.
 */
package audio.playback;

import android.text.TextUtils;

import com.dradenix.mjmusicplaymodule.service.AudioPlayer;

import app.share.util.AppUtils;
import app.util.Md5Utils;
import app.util.text.TextFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamProxy {

    /**
     * This field is static, so all proxies share it. Each fallback in the constructor lowers it by
     * one; for example, if 9090 is taken the port becomes 9089, and later proxies start from
     * there.
     */
    public static int localPort = 9090;
    public ServerSocket serverSocket = null;

    public Listener listener;
    /**
     * The thread started in rewriteUrl writes this field, and ProxyAcceptor polls it.
     */
    public SocketAddress remoteAddress;
    public String remoteHost = "";
    public String cacheKey = "";
    public boolean cacheEnabled = true;
    /**
     * readRequest fills this field, and connectToRemote sends it to the server byte for byte.
     */
    public String requestHeader = "";
    public String currentUrl = "";

    /**
     * bytesRead counts every relayed byte, including the response headers. contentLength comes
     * from the first chunk, and progress is a percentage.
     */
    public long bytesRead = 0;
    public long contentLength = 0;
    public int progress = 0;

    /**
     * Static URLs rewritten while caching was on. relay removes currentUrl from it when the
     * transfer fails.
     */
    public static List<String> requestedUrls = new ArrayList<String>();

    /**
     * The first attempt enables address reuse before binding to localPort. If that fails, the
     * constructor retries once at localPort minus 1 with a constructor that binds at once. A
     * second failure throws a plain Exception.
     */
    public StreamProxy(final String cacheKey, final boolean cacheEnabled) throws Exception {

        this.cacheEnabled = cacheEnabled;
        this.cacheKey = cacheKey;

        // 绑定本地回环地址，端口被占用时改用前一个端口
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            SocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), localPort);
            serverSocket.bind(address);
        } catch (Exception e) {
            try {
                localPort -= 1;
                serverSocket = new ServerSocket(localPort, 0, InetAddress.getByName("127.0.0.1"));
                serverSocket.setReuseAddress(true);
            } catch (Exception f) {
                throw new Exception();
            }
        }

    }

    public interface Listener {

    }

    // 去掉文件中首次出现连续两个0字节之前的内容
    public void stripPrefix(File file) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(file);

            int prevByte = 0;
            int c = 0;

            while (c > -1) {

                c = in.read();

                if (prevByte == 0 && c == 0) {

                    byte[] bytes = new byte[in.available() + 2];
                    in.read(bytes, 2, bytes.length - 2);
                    out = new FileOutputStream(file);
                    out.write(bytes);
                    out.flush();
                    break;

                }

                prevByte = c;

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }

    }

    //url rewrite 主方法
    public String rewriteUrl(String url) {

        String rewritten = "";

        try {

            // currentUrl is recorded so that relay can remove it from requestedUrls if the
            // transfer fails.
            currentUrl = url;

            if (cacheEnabled) requestedUrls.add(url);

            final URI uri = URI.create(url);
            final String host = uri.getHost();

            if (!TextUtils.isEmpty(host)) {
                if (uri.getPort() != -1) {
                    // Building an InetSocketAddress from a host name performs a DNS lookup. Doing
                    // it on a new thread lets rewriteUrl return at once, and ProxyAcceptor waits
                    // for the result.
                    new Thread(new Runnable() {
                        public void run() {
                            remoteAddress = new InetSocketAddress(host, uri.getPort());
                        }
                    }).start();
                    rewritten = url.replace(host + ":" + uri.getPort(), "127.0.0.1:" + localPort);
                    remoteHost = host + ":" + uri.getPort();
                } else if (!TextUtils.isEmpty(host)) {
                    new Thread(new Runnable() {
                        public void run() {
                            remoteAddress = new InetSocketAddress(host, 80);
                        }
                    }).start();
                    rewritten = url.replace(host, "127.0.0.1:" + localPort);
                    remoteHost = host;
                }
            }

        } catch (Exception e) {
        }

        //返回改写的url
        return rewritten;

    }

    /**
     * Collects chunks until the text holds GET and the blank line that ends the headers. It then
     * changes the loopback host and port back into remoteHost, so the request addresses the real
     * server. If the stream ends first, the method returns and requestHeader keeps its previous
     * value.
     */
    public void readRequest(Socket s) throws Exception {

        InputStream in = s.getInputStream();

        String str = "";
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            str = TextFormatter.concatStrings(str, new String(buffer, 0, n));
            if (str.contains("GET") && str.contains("\r\n\r\n")) {

                requestHeader = str;
                requestHeader = requestHeader.replace(TextFormatter.createBuilder("127.0.0.1:").append(localPort).toString(), remoteHost);

                //带Range的请求不写入缓存
                if (requestHeader.contains("Range")) cacheEnabled = false;

                return;

            }

        }
    }

    public void relay(Socket remote, Socket local) {

        InputStream inputstream = null;
        OutputStream outputstream = null;
        File cacheFile = null;

        try {

            inputstream = remote.getInputStream();

            if (inputstream == null) return;
            outputstream = local.getOutputStream();

            if (outputstream == null) return;

            FileOutputStream cacheOut = null;

            // Creating the FileOutputStream truncates any existing file at the same path.
            if (cacheEnabled) {
                cacheFile = new File(AppUtils.getMusicDir() + Md5Utils.md5OfString(cacheKey));
                cacheOut = new FileOutputStream(cacheFile);
            }

            try {

                byte[] buffer = new byte[1024];
                int c;

                // Only the first read is scanned for Content-Length, and the whole 1024-byte
                // buffer is decoded. A header that falls after that chunk is therefore not found,
                // and contentLength stays 0.
                boolean isFindHeader = true;
                while ((c = inputstream.read(buffer, 0, buffer.length)) != -1) {
                    //从首个数据块读取文件长度
                    if (isFindHeader) {
                        try {
                            // 检查http响应头
                            String str = new String(buffer, "utf-8");
                            // 在响应头中包含内容长度
                            Pattern pattern = Pattern.compile("Content-Length:\\s*(\\d+)");
                            Matcher matcher = pattern.matcher(str);
                            if (matcher.find()) {
                                contentLength = Long.parseLong(matcher.group(1));
                            }
                        } catch (Exception e) {

                        }
                        isFindHeader = false;
                    }

                    try {
                        // Errors writing to the player are swallowed, so the loop keeps reading
                        // from the server and writing to the cache.
                        outputstream.write(buffer, 0, c);
                        outputstream.flush();
                    } catch (Exception e) {
                    }


                    try {
                        bytesRead += c;
                        if (contentLength > 0) {
                            // The ratio of bytes read to contentLength is scaled to a percentage.
                            // bytesRead also includes header bytes, so progress can go above 100;
                            // the check below filters those values.
                            progress = (int) (AppUtils.divideWithScale(bytesRead, contentLength, 5) * 100);
                            if (listener != null && progress <= 100) {
                                Listener proxyListener = (AudioPlayer.ProxyListener) listener;
                            }
                        }

                    } catch (Exception e) {
                    }

                    if (cacheEnabled && cacheOut != null) {
                        try {
                            cacheOut.write(buffer, 0, c);
                            cacheOut.flush();
                        } catch (Exception e) {
                        }
                    }

                }

            } catch (Exception e) {
                // If a read fails, the partly written cache file is deleted and the URL is dropped
                // from requestedUrls.
                if (cacheFile != null) AppUtils.deleteFileOrDir(cacheFile.getPath());
                requestedUrls.remove(currentUrl);
            } finally {

                if (inputstream != null) inputstream.close();
                if (outputstream != null) outputstream.close();

                // The cache stream is closed before stripPrefix runs, so stripPrefix reads the
                // complete file.
                if (cacheOut != null) {
                    cacheOut.close();
                    if (cacheFile != null && AppUtils.fileExists(cacheFile.getPath())) {
                        stripPrefix(cacheFile);
                    }
                }

                if (local != null) local.close();

                if (remote != null) remote.close();

            }

        } catch (Exception e) {
            // This catch handles failures while opening streams or the cache file, and failures
            // raised while closing in the finally block.
            if (cacheFile != null) AppUtils.deleteFileOrDir(cacheFile.getPath());
            requestedUrls.remove(currentUrl);
        }

    }

    /**
     * A timeout of 0 makes connect wait without limit. The captured request is sent here, and
     * relay reads the response.
     */
    public Socket connectToRemote() throws Exception {

        Socket remote = new Socket();
        remote.connect(remoteAddress, 0);

        remote.getOutputStream().write(requestHeader.getBytes());
        remote.getOutputStream().flush();

        return remote;

    }

}
