// Stand-in for the ShunQing library's GlobalUtils (private module, not served): its host and the current device number.
package yh.org.shunqinglib.utils;

public class GlobalUtils {
    public static String HOME_HOST = "http://shunqing.example";
    public static String DEIVER_SN = "";
}
