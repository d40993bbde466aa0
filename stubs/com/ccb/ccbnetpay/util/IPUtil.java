/*
 * Stand-in for China Construction Bank's pay SDK class com.ccb.ccbnetpay.util.IPUtil.
 * The real SDK is billing and is not available here. This small working replacement answers the
 * device's own network address (the first non-loopback address of an interface that is up, IPv4
 * first) from java.net.NetworkInterface, and fails when the device has none.
 */
package com.ccb.ccbnetpay.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class IPUtil {

    public interface GetPhoneIPListener {
        void success(String ip);

        void failed(String message);
    }

    public static void getIPAddress(GetPhoneIPListener listener) {
        String ipv4 = null;
        String other = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                listener.failed("no network interface");
                return;
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    if (address instanceof Inet4Address) {
                        if (ipv4 == null) {
                            ipv4 = address.getHostAddress();
                        }
                    } else if (other == null && !address.isLinkLocalAddress()) {
                        other = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            listener.failed(e.getMessage());
            return;
        }
        String ip = ipv4 != null ? ipv4 : other;
        if (ip == null) {
            listener.failed("no network address");
        } else {
            listener.success(ip);
        }
    }
}
