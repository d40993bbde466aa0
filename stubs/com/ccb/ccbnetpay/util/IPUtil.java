/*
 * Stand-in for China Construction Bank's pay SDK class com.ccb.ccbnetpay.util.IPUtil.
 * The real SDK is billing and is not available here. This small working replacement answers the
 * device's own network address (the first IPv4 address of an interface that is up and not the
 * loopback) from java.net.NetworkInterface, and fails when the device has none.
 */
package com.ccb.ccbnetpay.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPUtil {

    public interface GetPhoneIPListener {
        void success(String ip);

        void failed(String message);
    }

    public static void getIPAddress(GetPhoneIPListener listener) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        listener.success(address.getHostAddress());
                        return;
                    }
                }
            }
        } catch (SocketException e) {
            listener.failed(e.getMessage());
            return;
        }
        listener.failed("no network address");
    }
}
