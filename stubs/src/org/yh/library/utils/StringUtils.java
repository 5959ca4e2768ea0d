// Stand-in for the ShunQing library's StringUtils (private module, not served).
package org.yh.library.utils;

import java.util.Collection;
import java.util.Map;

public class StringUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).toString().trim().length() == 0;
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
        return false;
    }
}
