/*
 * Starts a native local proxy for a remote URL and returns a loopback address that serves it as
 * FLV or MP4. The port lives in the static serverPort: it is reused while nonzero, chosen fresh
 * through a port-0 bind when zero, and reset to 0 by stopProxy.
 */
package format.dashtohls;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Proxy {


  public static Proxy instance = new Proxy();
  public static Proxy getInstance() {
    return instance;
  }
  public static int getServerPort() {
    return getInstance().serverPort;
  }
  public static  void  setServerPort(int port) {
    getInstance().serverPort = port;
  }

  public static int serverPort =  0;


  public static String startProxy(String url) throws IOException {
    int serverPort;
    // A port already in use by an earlier start is reused, so calling start again keeps the same
    // local address.
    if(Proxy.getInstance().getServerPort() == 0) {
      // Bind to an ephemeral local port to pick a free port for the native server
      Socket  serverSocket = new Socket();
      serverSocket.bind(new InetSocketAddress("127.0.0.1", 0));
      if(serverSocket.isClosed())
        return null;
      serverPort = serverSocket.getLocalPort();
      serverSocket.close();
    }else
      serverPort =  Proxy.getInstance().getServerPort();


    Proxy.getInstance().setServerPort(serverPort);

    int ret = Proxy.getInstance().startServer(url,serverPort);
    // Only a negative native result counts as failure; zero and positive values carry on.
    if (0 > ret)
      return null;
    // FLV is checked first, so a URL containing both ".flv" and ".mp4" maps to output.flv. A URL
    // containing neither gives null.
    if(url.contains(".flv")){
      return "http://127.0.0.1:" + serverPort + "/output.flv";
    }else if (url.contains(".mp4")){
      return "http://127.0.0.1:" + serverPort + "/output.mp4";
    }
    return  null;
  }

  public static int stopProxy(){
    int port = Proxy.getInstance().getServerPort();
    // The port is cleared before stopping, so the next startProxy picks a new port.
    Proxy.getInstance().setServerPort(0);
    return Proxy.getInstance().stopServer(port);
  }


  public native int startServer(String url, int serverPort);

  public native int stopServer(int port);

}
