package com.igexin.push.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Server addresses ("scheme://host:port"). They come from settings: the system properties
 * igexin.connect.address, igexin.xfr.addresses (comma separated) and igexin.bi.url, or the setters.
 */
public final class SDKUrlConfig {
    private static String connectAddress = System.getProperty("igexin.connect.address");
    private static String[] xfrAddresses = split(System.getProperty("igexin.xfr.addresses"));
    private static String biUploadUrl = System.getProperty("igexin.bi.url");
    private static String idcConfigUrl;

    private SDKUrlConfig() {
    }

    private static String[] split(String list) {
        return list == null || list.isEmpty() ? new String[0] : list.split(",");
    }

    public static String getConnectAddress() {
        return connectAddress;
    }

    public static void setConnectAddress(String address) {
        connectAddress = address;
    }

    public static String[] getXfrAddress() {
        return xfrAddresses;
    }

    public static void setXfrAddress(String[] addresses) {
        xfrAddresses = addresses.clone();
    }

    public static boolean hasMultipleXfr() {
        return xfrAddresses.length > 1;
    }

    /** A fresh list each call: callers clear it. */
    public static List<String> getDefaultXfrList() {
        return new ArrayList<String>(Arrays.asList(xfrAddresses));
    }

    public static String getBiUploadServiceUrl() {
        return biUploadUrl;
    }

    public static void setBiUploadServiceUrl(String url) {
        biUploadUrl = url;
    }

    public static String getIdcConfigUrl() {
        return idcConfigUrl;
    }

    public static void setIdcConfigUrl(String url) {
        idcConfigUrl = url;
    }
}
