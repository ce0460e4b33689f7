/*
 * Reports whether a TCP port accepts connections by opening a socket to it and closing it at once.
 */
package com.telnerex.module_base.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public final class AppSecurityUtils {
    public static boolean isLoclePortUsing(int port) {
        // Starts true, so any exception escaping isPortUsing, such as a failed host lookup,
        // reports the port as in use.
        boolean flag = true;
        try {
            flag = isPortUsing("127.0.0.1", port);
        } catch (Exception e) {
        }
        return flag;
    }

    public static boolean isPortUsing(String host, int port) throws UnknownHostException {
        boolean flag = false;
        InetAddress theAddress = InetAddress.getByName(host);
        try {
            // A successful connect means something is listening. A refused or failed connect is an
            // IOException, which leaves the result false.
            Socket socket = new Socket(theAddress, port);
            flag = true;
            socket.close();
        } catch (IOException e) {
        }
        return flag;
    }
}
