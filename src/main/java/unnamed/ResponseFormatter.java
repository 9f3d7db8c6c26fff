package unnamed;

import com.sylavex.lib.okgoutils.bean.BaseResponse;
import com.sylavex.lib.okgoutils.utils.GsonFactory;

/** A response as JSON, for the request log. */
public class ResponseFormatter {

    public static String format(BaseResponse response) {
        return GsonFactory.getGson().toJson(response);
    }
}
