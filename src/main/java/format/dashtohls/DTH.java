/*
 * Starts a native DASH-to-HLS server on a free local port and returns a loopback playlist URL for
 * it. The chosen port is kept in the static serverPort, which stop and interruptSeek later pass to
 * the native code.
 */
package format.dashtohls;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DTH {
    public static int serverPort = 0;
    public static DTH instance = new DTH();

    public static String startDashToHls(String dash, String hls) throws IOException {
        // Bind to an ephemeral local port to pick a free port for the native server
        Socket serverSocket = new Socket();
        serverSocket.bind(new InetSocketAddress("127.0.0.1", 0));
        if(serverSocket.isClosed()){
            serverSocket.close();
            return  null;
        }
        // The operating system picked this port for the bind to port 0; the socket is then closed
        // so the native server can use the port.
        int port = serverSocket.getLocalPort();
        serverSocket.close();
        serverPort = port;

        // Only a native result of exactly 0 counts as success; any other value gives null.
        if(instance.startServer(dash,hls,port)!=0)
            return null;


        return "http://127.0.0.1:" + port + "/output.m3u8" + "?error=" + "0";
    }

    /**
     * Uses the port from the last startDashToHls; before any start this is 0.
     */
    public static int stop() {
        return instance.stopServer(serverPort);
    }
    public static int interruptSeek(int value){return instance.seekInterrupt(value,serverPort);}
    public native int seekInterrupt(int value,int port);
    public native int startServer(String dash,String hls,int  port);
    public native int stopServer(int port);
}
