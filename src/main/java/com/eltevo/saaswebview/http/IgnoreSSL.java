package com.eltevo.saaswebview.http;

import javax.net.ssl.HostnameVerifier;

/**
 * 不校验证书主机名
 */
public class IgnoreSSL {
    public static HostnameVerifier getHostnameVerifier() {
        return (hostname, session) -> true;
    }
}
