// Stand-in for the Alipay SDK's PayTask (not served). A billing stand-in: no payment is made, and
// every order answers as one the user cancelled (resultStatus "6001").
package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AlipayTask {

    public AlipayTask(Activity activity) {
    }

    /** Blocking like the SDK's payV2; answers unpaid. */
    public Map<String, String> pay(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
