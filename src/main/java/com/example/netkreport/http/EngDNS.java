/*
 * Resolves host names for OkHttp and reorders the results so that IPv4 addresses come before IPv6
 * ones, making IPv4 the first addresses a connection tries.
 */
package com.example.netkreport.http;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 优先返回IPv4地址的DNS解析
 */
public class EngDNS implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // An empty or null host name goes to the system resolver unchanged.
        if (TextUtils.isEmpty(hostname))
            return Dns.SYSTEM.lookup(hostname);
        try {
            List<InetAddress> result = new ArrayList<>();
            List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(hostname));
            for (InetAddress inetAddress : inetAddresses) {
                if (inetAddress instanceof Inet4Address) {
                    // Inserting each IPv4 address at index 0 reverses the IPv4 addresses among
                    // themselves: resolver order [A4, B6, C4] becomes [C4, A4, B6].
                    result.add(0, inetAddress);
                } else {
                    result.add(inetAddress);
                }
            }
            return result;
        } catch (NullPointerException e) {
            // A NullPointerException during resolution falls back to the system resolver.
            return Dns.SYSTEM.lookup(hostname);
        }
    }
}
