/*
 * Groups app codes into numbered UI sets and checks which set the current app belongs to. Each
 * isBelong method compares every code in its array with UserInfoManager.getAppCode(). On the first
 * match it stores that set's version string through UserInfoManager.setAppUiVersion and returns
 * true. So these checks change shared user state rather than only querying it. Several codes sit
 * in more than one array, so the version left stored depends on which checks run and in what
 * order.
 */
package com.sylavex.lib.constant;

import com.sylavex.lib.UserInfoManager;

/**
 * 按 AppCode 划分的 UI 版本
 */

public class AppCodeConstant {
    /**
     * App codes are plain strings, matched with String.equals against the code from
     * UserInfoManager, so their exact text matters.
     */
    public static final String TCAY_CODE = "10000";
    public static final String TCMY_CODE = "10001";
    public static final String SHENG_QU = "10003";
    public static final String MI_LIAO_CODE = "10008";
    public static final String MO_LIAO_CODE = "10009";
    public static final String AI_YUE = "10006";
    public static final String TCMAYH_APP_CODE = "10010";
    public static final String FJMYH_APP_CODE = "11000";
    public static final String FJCRMY_APP_CODE = "11001";
    public static final String FJPHY_APP_CODE = "12001";
    public static final String BDYYJY_APP_CODE = "12002";
    public static final String TAMYJY_APP_CODE = "12000";

    /**
     * Some codes here also appear in the UI arrays below. For example, 10014 is in both
     * SECOND_UI_ARRAY and WHITE_THEME_ARRAY.
     */
    public static final String TCYL_CODE = "10014";
    public static final String FJML_CODE = "10015";
    public static final String FJTAJY_CODE = "10017";
    public static final String TCMA_CODE = "10019";
    public static final String FJTL_CODE = "10020";
    public static final String FJCRMY_CODE = "10018";
    public static final String TCMJY_CODE = "10022";
    public static final String MAYL_CODE = "10023";
    public static final String FJTY_CODE = "10024";
    public static final String XL_CODE = "30002";
    public static final String TAYJ_CODE = "10021";
    public static final String TCMYMA_CODE = "13000";


    /**
     * Only code in ANCHOR_VERSION_ARRAY, and it appears in no other set.
     */
    public static final String ANCHOR_CODE = "99999";

    /**
     * 第一套：10006、10001
     */
    public static final String[] FIRST_UI_ARRAY = {AI_YUE, TCMY_CODE};
    /**
     * 第二套：10014、10008
     */
    public static final String[] SECOND_UI_ARRAY = {TCYL_CODE, MI_LIAO_CODE};
    /**
     * 第三套：10009
     */

    public static final String[] THIRD_UI_ARRAY = {MO_LIAO_CODE};
    /**
     * 第四套：10015、30002
     */
    public static final String[] FOURTH_UI_ARRAY = {FJML_CODE, XL_CODE};
    /**
     * 第五套（白色主题）：
     * 10015、10009、10008、10014、10001、10003、10017、
     * 10019、10020、10022、10023、10024、10021、20001
     */
    public static final String[] WHITE_THEME_ARRAY = {FJML_CODE, MO_LIAO_CODE, MI_LIAO_CODE,  TCYL_CODE,  TCMY_CODE, SHENG_QU, FJTAJY_CODE, TCMA_CODE, FJTL_CODE,  TCMJY_CODE,
            MAYL_CODE,FJTY_CODE,TAYJ_CODE,"20001"};

    /**
     * 第六套：10017、10018、10019、20001、10000
     */
    public static final String[] SIXTH_UI_ARRAY = {FJTAJY_CODE, FJCRMY_CODE, TCMA_CODE, "20001", TCAY_CODE};

    /**
     * 第七套：10020、10022、10023、10024
     */
    public static final String[] SEVENTH_UI_ARRAY = {FJTL_CODE, TCMJY_CODE, MAYL_CODE, FJTY_CODE};

    /**
     * 第八套：10021
     */
    public static final String[] EIGHTH_UI_ARRAY = {TAYJ_CODE};

    /**
     * 主播版本
     */
    public static final String[] ANCHOR_VERSION_ARRAY = {ANCHOR_CODE};

    /**
     * Every member is static, so callers need no instance.
     */
    public AppCodeConstant() {
    }

    /**
     * Returns true and stores "1" when the code is 10006 or 10001; otherwise returns false and
     * leaves the stored version unchanged.
     */
    public static boolean isBelongFirsUI() {
        for (String appCode : FIRST_UI_ARRAY) {
            // The constant is the receiver, so a null app code just fails to match and causes no
            // exception. getAppCode is read again on each pass.
            if (appCode.equals(UserInfoManager.getAppCode())) {
                // Overwrites any version stored by an earlier check. With code 10001, calling this
                // then isBelongFifthUI leaves "5" stored.
                UserInfoManager.setAppUiVersion("1");
                return true;
            }
        }

        return false;
    }


    public static boolean isBelongSecondUI() {
        for (String appCode : SECOND_UI_ARRAY) {
            if (appCode.equals(UserInfoManager.getAppCode())) {
                UserInfoManager.setAppUiVersion("2");
                return true;
            }
        }
        return false;
    }

    /**
     * Code 10009 also matches WHITE_THEME_ARRAY. Calling this alone stores "3"; a later
     * isBelongFifthUI changes it to "5".
     */
    public static boolean isBelongThirdUI() {
        for (String appCode : THIRD_UI_ARRAY) {
            if (appCode.equals(UserInfoManager.getAppCode())) {
                UserInfoManager.setAppUiVersion("3");
                return true;
            }
        }
        return false;
    }

    public static boolean isBelongFourthUI() {
        for (String appCode : FOURTH_UI_ARRAY) {
            if (appCode.equals(UserInfoManager.getAppCode())) {
                UserInfoManager.setAppUiVersion("4");
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the white-theme set, the largest list. It covers 14 codes, including "20001", which
     * has no named constant.
     */
    public static boolean isBelongFifthUI() {
        for (String appCode : WHITE_THEME_ARRAY) {
            if (appCode.equals(UserInfoManager.getAppCode())) {
                UserInfoManager.setAppUiVersion("5");
                return true;
            }
        }
        return false;
    }

    /**
     * "20001" matches here as well as in the white-theme set, so the last check to run decides
     * between "6" and "5".
     */
    public static boolean isBelongSixthUI() {
        for (String appCode : SIXTH_UI_ARRAY) {
            if (appCode.equals(UserInfoManager.getAppCode())) {
                UserInfoManager.setAppUiVersion("6");
                return true;
            }
        }
        return false;
    }

    public static boolean isBelongSeventhUI() {
        for (String appCode : SEVENTH_UI_ARRAY) {
            if (appCode.equals(UserInfoManager.getAppCode())) {
                UserInfoManager.setAppUiVersion("7");
                return true;
            }
        }
        return false;
    }

    public static boolean isBelongEighthUI() {
        for (String appCode : EIGHTH_UI_ARRAY) {
            if (appCode.equals(UserInfoManager.getAppCode())) {
                UserInfoManager.setAppUiVersion("8");
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the non-numeric version "anchor" rather than a digit, so readers of the stored
     * version must not parse it as a number.
     */
    public static boolean isBelongAnchorVersion() {
        for (String appCode : ANCHOR_VERSION_ARRAY) {
            if (appCode.equals(UserInfoManager.getAppCode())) {
                UserInfoManager.setAppUiVersion("anchor");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 1 or 0 instead of a boolean and, unlike the isBelong checks, stores nothing. With
     * HAS_LETTER_ARRAY declared empty, it returns 0 for every code.
     */
    public static int isHasLetter() {
        for (String code : HAS_LETTER_ARRAY) {
            if (code.equals(UserInfoManager.getAppCode())) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Declared below the method that reads it, but as a static final it is set during class
     * initialization, before any static method can run.
     */
    public static final String[] HAS_LETTER_ARRAY = {
    };
}
