/* Stand-in for ARouter's ARouter under its obfuscated name (not served): a() = getInstance(), a(path) = build(path). */
package unnamed;

import com.alibaba.android.arouter.facade.Postcard;

public class qf {

    private static final qf INSTANCE = new qf();

    public static qf a() {
        return INSTANCE;
    }

    public Postcard a(String path) {
        return new Postcard(path);
    }
}
