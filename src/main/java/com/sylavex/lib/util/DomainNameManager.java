/*
 * Chooses the API base URL and decides whether a URL points at one of the app's API hosts.
 * getDomainName takes the api.base system property when set, otherwise maps the user's app code to
 * a base URL. isBelongMyDomainName accepts a URL that extends that base at a path boundary, or
 * whose host matches any host in DomainNameArr.
 */
package com.sylavex.lib.util;

import com.blankj.utilcode.util.AppUtils;
import com.sylavex.lib.UserInfoManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;


/**
 * 域名管理
 */

public class DomainNameManager {
    public static final String DebugDomainName = "http://api.offline.service-a.example";
    public static final String DomainName = "https://api.service-a.example";
    public static final String DomainName1 = "https://api.service-b.example";
    public static final String DomainName2 = "https://api.service-c.example";
    public static final String DomainName3 = "https://api.service-d.example";
    public static final String DomainName4 = "https://api.service-e.example";

    /**
     * Only used for host comparison in isBelongMyDomainName, so every listed host counts as the
     * app's own.
     */
    public static final String[] DomainNameArr = { DebugDomainName, DomainName, DomainName1, DomainName2, DomainName3, DomainName4};

    /**
     * Codes here map to DomainName; AppCodeArr1 through AppCodeArr4 map to DomainName1 through
     * DomainName4 in getDomainName.
     */
    public static final String[] AppCodeArr = {"10001", "10020", "20001", "10019" };

    public static final String[] AppCodeArr1 = {"10003", "10017", "10018"};
    public static final String[] AppCodeArr2 = {"10008", "10014"};
    public static final String[] AppCodeArr3 = {"10009", "10021"};
    public static final String[] AppCodeArr4 = {"10015", "10022"};

    /**
     *  判断 Url 是否属于我们自己的域名
     * @param url
     * @return
     */
    public static boolean isBelongMyDomainName(String url) {
        // A prefix match counts only at a boundary: the URL equals the base, the base ends in "/",
        // or the next character is "/", "?" or "#". For example, base + "/v1" matches, but base +
        // "2/x" does not and falls through to the host check. The length test short-circuits
        // before charAt.
        String base = getDomainName();
        if (url.startsWith(base) && (url.length() == base.length() || base.endsWith("/")
                || "/?#".indexOf(url.charAt(base.length())) >= 0)) {
            return true;
        }
        // Null for unparsable URLs or URLs without a host, and a null host never matches.
        String host = hostOf(url);
        for (String name: DomainNameArr) {
            String domainName  = hostOf(name);  // 取主机名
            // Host names are compared case-insensitively, so scheme, port and path differences do
            // not matter here.
            if (host != null && host.equalsIgnoreCase(domainName)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null instead of throwing when the string is not valid URI syntax.
     */
    private static String hostOf(String url) {
        try {
            return new URI(url).getHost();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * The system property api.base, when set, is the API base (e.g. http://127.0.0.1:8089 for the
     * backend stand-in). Otherwise debug mode always gives DomainName, and the first app-code array
     * containing the user's code decides, so a code listed twice takes the earlier array. Unknown
     * or missing codes get DomainName.
     */
    public static String getDomainName() {
        String apiBase = System.getProperty("api.base");
        // An empty property value is treated the same as an unset one.
        if (apiBase != null && !apiBase.isEmpty()) {
            return apiBase;
        }
        if (AppUtils.isAppDebug()) {     // 调试模式
            return DomainName;
        }else if (Arrays.asList(AppCodeArr).contains(UserInfoManager.getAppCode())) {
            return DomainName;
        }else if (Arrays.asList(AppCodeArr1).contains(UserInfoManager.getAppCode())) {
            return DomainName1;
        }else if (Arrays.asList(AppCodeArr2).contains(UserInfoManager.getAppCode())) {
            return DomainName2;
        } else if (Arrays.asList(AppCodeArr3).contains(UserInfoManager.getAppCode())) {
            return DomainName3;
        } else if (Arrays.asList(AppCodeArr4).contains(UserInfoManager.getAppCode())) {
            return DomainName4;
        }else {
            return DomainName;          // 默认域名
        }
    }

}
