package unnamed;

import com.blankj.utilcode.util.EncryptUtils;

/** MD5 of a string, as upper-case hex. */
public class Md5Util {

    public static String encrypt(String data) {
        return EncryptUtils.encryptMD5ToString(data);
    }
}
