/*
 * Robolectric tests of NetRequestUtil.netRequest against the stub backend, plus a check of its
 * SIGN header. Before each test a male account signs in, and each test issues one request through
 * request. request stores the success data in result[0] or the failure code in result[1], then
 * polls for up to 60 s until one of them is set. The tests change the backend or the base URL
 * before the request and check those two slots afterwards. The last test rebuilds the signature
 * independently and compares it with the header NetRequestUtil produced.
 */
package com.liaohai.sq;

import java.util.HashMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import stub.backend.BackendServer;
import unnamed.HttpHeaders;

/** NetRequestUtil's rules for the answers of the backend. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    /**
     * accid holds the account signed in before each test, which the answers are checked against.
     */
    private String accid;
    /**
     * Slot 0 takes the success data and slot 1 the failure code. JUnit creates a new instance per
     * test, so both start as null.
     */
    private final String[] result = new String[2];

    @Before
    public void signedIn() {
        Device.boot();
        accid = Device.signedIn("2", "30");
    }

    private void request(String path) {
        // The second argument is passed as null. Only the callback's two outcomes are recorded.
        NetRequestUtil.netRequest(RuntimeEnvironment.getApplication(), null, path, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                result[0] = data;
            }

            @Override
            public void onFail(String code, String msg) {
                result[1] = code;
            }
        });
        Device.waitFor(path, 60000, () -> result[0] != null || result[1] != null);
    }

    /** Code 0 hands the envelope's data to the caller. */
    @Test
    public void codeZeroHandsTheDataOn() {
        request("/v1/user/baseInfo");
        assertTrue(result[0], result[0].contains("\"yunxinAccid\":\"" + accid + "\""));
    }

    /** -999 (stale token): the token is refreshed, and the request is sent again with the new one. */
    @Test
    public void aStaleTokenIsRefreshedAndTheRequestRetried() {
        String stale = UserInfoManager.getUserToken();
        // After this, every current token is stale. The request must still succeed, and the stored
        // token must be a different one.
        BackendServer.expireTokens();
        request("/v1/user/baseInfo");
        assertTrue(result[0], result[0].contains(accid));
        assertNotEquals(stale, UserInfoManager.getUserToken());
    }

    /** A request that reaches no server fails with "99999". */
    @Test
    public void aRequestThatReachesNoServerFailsWith99999() {
        String base = System.getProperty("api.base");
        // Loopback port 9 is where the test expects no server to answer. The finally block
        // restores the base so later requests reach the stub again.
        System.setProperty("api.base", "http://127.0.0.1:9");
        try {
            request("/v1/user/baseInfo");
        } finally {
            System.setProperty("api.base", base);
        }
        assertEquals("99999", result[1]);
    }

    /** SIGN: md5 of every header and body parameter with the private key, in key order; SIGN itself left out. */
    @Test
    public void theSignCoversTheSortedParametersAndThePrivateKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("type", "100");
        params.put("page", "1");
        HttpHeaders headers = NetRequestUtil.httpHeaderMap(params, RuntimeEnvironment.getApplication());
        // The TreeMap sorts the keys, so base headers, request parameters and privatekey are
        // joined in key order.
        Map<String, String> signed = new TreeMap<>(NetRequestUtil.baseHeaderParaMap());
        signed.putAll(params);
        signed.put("privatekey", "YOUR_PRIVATE_KEY");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            // Pairs are joined as key=value with "&" between them and none before the first, for
            // example page=1&privatekey=…&type=100 among the sorted base headers.
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        java.lang.reflect.Field sent = HttpHeaders.class.getDeclaredField("headers");
        sent.setAccessible(true);
        // %032x pads the digest to 32 lowercase hex digits. The headers map is read through
        // reflection because HttpHeaders exposes no getter here.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), ((Map<?, ?>) sent.get(headers)).get("SIGN"));
    }
}
