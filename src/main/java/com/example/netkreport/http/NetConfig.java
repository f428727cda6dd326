/*
 * Holds global network settings: the current Environment, mutable base URLs and fixed timeouts.
 * setBase_Url records the chosen Environment. For DEV and TEST it points both BASE_URL and
 * BASE_EVENT_URL at that environment's host. For PRODUCT it leaves both URLs as they already are.
 */
package com.example.netkreport.http;

public class NetConfig {
    /**
     * The default is PRODUCT, but BASE_URL and BASE_EVENT_URL start empty, and only a setBase_Url
     * call with DEV or TEST fills them.
     */
    public static Environment mEnvironment = Environment.PRODUCT;
    public static String BASE_URL = "";
    public static final int READ_TIMEOUT = 5000;
    public static final int CONNECT_TIMEOUT = 5000;

    public static String BASE_EVENT_URL = "";
    /**
     * BASE_LOG_EVENT is the only URL here that is set up front, and setBase_Url never changes it.
     */
    public static String BASE_LOG_EVENT = "https://log.eventhost.example";


    public static class Ad {
        public static final String URL_ = "";
    }

    public enum Environment {
        DEV,
        TEST,
        PRODUCT;

    }

    public static void setBase_Url(Environment environment) {
        NetConfig.mEnvironment = environment;
        switch (NetConfig.mEnvironment) {
            case DEV:
                BASE_URL = "http://203.0.113.11:6657";
                BASE_EVENT_URL = "http://203.0.113.11:6657";
                break;
            case TEST:
                BASE_URL = "http://203.0.113.10:6657";
                BASE_EVENT_URL = "http://203.0.113.10:6657";
                break;
            case PRODUCT:
                // PRODUCT changes neither URL. So setBase_Url(TEST) followed by
                // setBase_Url(PRODUCT) leaves BASE_URL on the TEST host, while mEnvironment reads
                // PRODUCT.
                break;
            default:
                BASE_URL = "http://203.0.113.11:6657";
                BASE_EVENT_URL = "http://203.0.113.11:6657";
                break;
        }

    }
}
