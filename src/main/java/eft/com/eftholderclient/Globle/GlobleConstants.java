/*
 * Shared constants: operation codes for signing in and out, and key strings for saved preferences.
 */
package eft.com.eftholderclient.Globle;

public class GlobleConstants {

    public static final int SIGNIN = 1;
    public static final int SIGNOUT = 2;

    //SharePreference string
    public static final String HEADSRC = "HEADSRC";
    /**
     * The key text lacks the underscore in the constant's name, so always use the constant.
     */
    public static final String EMAIL_ADDRESS = "EMAILADDRESS";
    public static final String EAUID = "EAUID";
    public static final String NICKNAME = "NICKNAME";
    public static final String OPERATION_TYPE = "OPERATION_TYPE";
    public static final String TOKEN = "TOKEN";
    public static final String ISLOGIN = "ISLOGIN";
}
