// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): native handler for a message from the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
