/*
 * Stand-in for ARouter's ARouter (renamed: enableLog = openLog, enableDebug = openDebug; the served
 * arouter-api finds routes only by scanning dex files). init builds the route table from the
 * @Route(path) of the activities the app's manifest declares. @Route is kept only in the class file
 * (CLASS retention), so its path is read from the class file's RuntimeInvisibleAnnotations.
 * navigation starts the activity from the application context in a new task.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AppRouter {

    private static final String TAG = "ARouter";
    private static final String ROUTE = "L" + Route.class.getName().replace('.', '/') + ";";
    private static final Map<String, String> ROUTES = new HashMap<>();
    private static Context context;
    private static boolean log;

    public static void enableLog() {
        log = true;
    }

    public static void enableDebug() {
        // the stand-in has no debug-only behaviour
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
        try {
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) {
                return;
            }
            for (ActivityInfo activity : info.activities) {
                String path = routePath(application.getClassLoader(), activity.name);
                if (path != null) {
                    ROUTES.put(path, activity.name);
                    if (log) {
                        Log.i(TAG, "route " + path + " -> " + activity.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | IOException e) {
            Log.w(TAG, "init failed", e);
        }
    }

    /** Starts the activity the postcard's path names, with its extras. */
    public static void navigation(Postcard postcard) {
        String className = ROUTES.get(postcard.getPath());
        if (context == null || className == null) {
            Log.w(TAG, "route not found: " + postcard.getPath());
            return;
        }
        // Unlike ARouter, no interceptors run and the postcard's flags, request code and
        // transition animation are not applied; only its extras and FLAG_ACTIVITY_NEW_TASK reach
        // the intent.
        Intent intent = new Intent().setClassName(context, className);
        intent.putExtras(postcard.getExtras());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The path of the class's @Route, or null. */
    private static String routePath(ClassLoader loader, String className) throws IOException {
        InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class");
        if (in == null) {
            return null;
        }
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(in))) {
            skip(data, 8);                                  // magic, version
            int count = data.readUnsignedShort();
            String[] utf8 = new String[count];
            for (int i = 1; i < count; i++) {               // constant pool
                int tag = data.readUnsignedByte();
                if (tag == 1) {
                    utf8[i] = data.readUTF();
                } else if (tag == 5 || tag == 6) {
                    skip(data, 8);
                    i++;
                } else if (tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20) {
                    skip(data, 2);
                } else if (tag == 15) {
                    skip(data, 3);
                } else {
                    skip(data, 4);
                }
            }
            skip(data, 6);                                  // access, this, super
            skip(data, 2 * data.readUnsignedShort());       // interfaces
            for (int part = 0; part < 2; part++) {          // fields, methods
                int members = data.readUnsignedShort();
                for (int i = 0; i < members; i++) {
                    skip(data, 6);
                    int attributes = data.readUnsignedShort();
                    for (int a = 0; a < attributes; a++) {
                        skip(data, 2);
                        skip(data, data.readInt());
                    }
                }
            }
            int attributes = data.readUnsignedShort();
            for (int a = 0; a < attributes; a++) {
                String name = utf8[data.readUnsignedShort()];
                int length = data.readInt();
                if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                    skip(data, length);
                    continue;
                }
                int annotations = data.readUnsignedShort();
                for (int n = 0; n < annotations; n++) {
                    String type = utf8[data.readUnsignedShort()];
                    int pairs = data.readUnsignedShort();
                    for (int p = 0; p < pairs; p++) {
                        String key = utf8[data.readUnsignedShort()];
                        int tag = data.readUnsignedByte();
                        if (tag == 's' && ROUTE.equals(type) && "path".equals(key)) {
                            return utf8[data.readUnsignedShort()];
                        }
                        skipValue(data, tag);
                    }
                }
            }
        }
        return null;
    }

    private static void skipValue(DataInputStream data, int tag) throws IOException {
        if (tag == 'e') {
            skip(data, 4);
        } else if (tag == '@') {
            skip(data, 2);
            int pairs = data.readUnsignedShort();
            for (int p = 0; p < pairs; p++) {
                skip(data, 2);
                skipValue(data, data.readUnsignedByte());
            }
        } else if (tag == '[') {
            int values = data.readUnsignedShort();
            for (int v = 0; v < values; v++) {
                skipValue(data, data.readUnsignedByte());
            }
        } else {
            skip(data, 2);
        }
    }

    private static void skip(DataInputStream data, int bytes) throws IOException {
        data.readFully(new byte[bytes]);
    }
}
