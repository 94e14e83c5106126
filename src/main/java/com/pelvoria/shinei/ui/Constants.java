/*
 * Holds app-wide settings: the server address with the request URL built from it, intent extra
 * keys and a developer flag, plus public static fields that any code can assign at run time.
 */
package com.pelvoria.shinei.ui;

import org.json.JSONArray;

public final class Constants {
    /**
     * The server, from the system property shinei.server where it is set.
     */
    public static final String ROOT_NET_URL = System.getProperty("shinei.server", "http://203.0.113.10:8080/");
    public static final String PROJECT = "manleave";
    /**
     * Built once by plain concatenation when the class loads, so ROOT_NET_URL must end with a
     * slash; with the default it becomes the server root, then manleave/getcategoryimages and the
     * room_design query.
     */
    public static final String GET_CATEGRORY_INFO = ROOT_NET_URL + PROJECT + "/getcategoryimages?categoryCode=room_design";
    // Files
    public static final String FOLDER = "/photostar/";

    public static String[] IMAGESURLS;
    public static String[] THUMBURLS;
    public static JSONArray mJsonArray;
    public static String adkey = "YOUR_AD_UNIT_ID";


    public static final String[] IMAGES = new String[] {
    };

    /**
     * Intent extra keys.
     */
    public static class Extra {
        public static final String IMAGES = "IMAGES";
        public static final String IMAGE_POSITION = "IMAGE_POSITION";
    }

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    public static int MAINPAGE;

    /**
     * Private so the class is never instantiated.
     */
    private Constants() {
    }

}
