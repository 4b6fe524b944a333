/*
 * Groups the program's shared string constants as public static final fields in one class, so
 * every caller reads the same literal. The class holds no state and computes nothing. Most values
 * are short identifiers, and a few near the end are web page address prefixes.
 */
package com.obveren.myutils.constant;

public class ConstantValues {


    /**
     * Callers compare and store these values as literals, so renaming a constant is harmless, but
     * changing its string changes what every reader and writer of it matches.
     */
    public static final String LOGIN_STATUS = "login_status";
    public static final String DY_INFO = "daoyou";
    public static final String IS_OPEN_SOUND = "is_open_sound";
    public static final String IS_OPEN_SHOCK = "is_open_shock";

    public static final String USER_INFO = "user_info";
    public static final String TOKEN_VALUE = "token_value";

    /**
     * Each of these keys has a partner whose value is the same string with TO appended, which
     * keeps the paired entries distinct.
     */
    public static final String RONG_NAME = "MYNAMEIS";
    public static final String RONG_TO_NAME = "MYNAMEISTO";
    public static final String RONG_ID = "DSADASDSADASD";
    public static final String RONG_TO_ID = "DSADASDSADASDTO";

    public static final String RONG_IMG = "IVATARRONGJGWKIR";
    public static final String RONG_TO_IMG = "IVATARRONGJGWKIRTO";
    public static final String SERVICE_CODE = "service_code";
    public static final String REMEMBER_MAX_HEADER_HEIGHT = "remember_max_header_height";
    public static final String REMEMBER_HEIGHT_OFFSET_DIS = "remember_height_offset_dis";
    public static final String RONG_TOKEN = "DSADASDSADASDTOKEN";
    public static final String USERXIEYI = "http://shop-host.example/QCookShop/H5/page/protocol.html";//用户协议
    public static final String REGISTXIEYI = "http://shop-host.example/QCookShop/H5/page/about.html?type=1";//注册协议
    public static final String APP_DOWNLOAD_URL = "";
    /**
     * These four prefixes end right after a query parameter's equals sign, so the caller appends
     * the identifier directly, e.g. XIANLU + 42 ends in id=42.
     */
    public static final String YOUKE = "http://shop-host.example/QCookShop/h5/gettour?tourid=";
    public static final String XIANLU = "http://shop-host.example/QCookShop/h5/getlinebyid?id=";
    public static final String TIYAN = "http://shop-host.example/QCookShop/h5/getexperiencebyid?id=";
    public static final String DAOYOU = "http://shop-host.example/QCookShop/h5/getguide?guideid=";
    public static final String ISSWICHSITE = "shifouqiehuanzhandian";
    public static final String ISONEOPEN = "DADASCAffqwef";
    public static final String WXAppId = "YOUR_WX_APP_ID";
    public static final String PACKAGE_CODE = "package_code";
    public static final String PACKAGE_NAME = "package_name";
}
