package com.selratro.jzsy.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取ip的工具类
 */
public class IpUtils {

    public static final String IP_UNKNOWN = "unknown";
    public static final String IP_DELIMITER = ",";
    public static final String LOCALHOST_IP = "127.0.0.1";
    public static final int MAX_IP_LENGTH = 15;

    public static Logger logger = LoggerFactory.getLogger(IpUtils.class);

    public static String getIP(HttpServletRequest request) {
        String ip;
        ip = request.getHeader("x-forwarded-for");
        if (hasIPUnclear(ip)) {
            ip = request.getHeader("Proxy-Client-IP");
        }
        if (hasIPUnclear(ip)) {
            ip = request.getHeader("WL-Proxy-Client-IP");
        }
        if (hasIPUnclear(ip)) {
            ip = request.getRemoteAddr();
            if (LOCALHOST_IP.equals(ip)) {
                //根据网卡取本机配码IP
                InetAddress inet = null;

                try {
                    inet = InetAddress.getLocalHost();
                    ip = inet.getHostAddress();
                } catch (UnknownHostException e) {
                    // On lookup failure the loopback address is kept.
                    logger.info("UnknownHostException", e);
                }
            }
        }
        if (ip != null && ip.length() > MAX_IP_LENGTH) { // 超过单个ip的长度
            if (ip.indexOf(IP_DELIMITER) >= 0) { // 多个ip
                ip = ip.substring(0, ip.indexOf(IP_DELIMITER));
            }

        }
        return ip;
    }

    /**
     * Null, empty and "unknown" in any case all mean the next source must be tried.
     */
    public static boolean hasIPUnclear(String ip) {
        return StringUtils.isEmpty(ip) || IP_UNKNOWN.equalsIgnoreCase(ip);
    }


}
