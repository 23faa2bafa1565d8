/*
 * Media server over the Proxy class: start passes the stored URL to Proxy.startProxy and returns
 * its string, and stop calls the static Proxy.stopProxy, which takes no URL.
 */
package app.core;

import format.dashtohls.Proxy;

import java.io.IOException;

public class ProxyDataSource implements MediaServer {

    public String url;

    static {
        System.loadLibrary("");
    }
    public ProxyDataSource(String url) {
        this.url = url;
    }
    @Override
    public String start() throws IOException {
        return Proxy.startProxy(url);
    }

    @Override
    public void seekTo(long position) {

    }

    @Override
    public void stop() {
        Proxy.stopProxy();
    }
}
