// Stand-in for AgentWeb 4.x (com.just.agentweb): loads pages into the AgentWeb's WebView.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void reload();
}
