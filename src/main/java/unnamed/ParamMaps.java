/*
 * Builds a new mutable HashMap on each call, holding two request parameters under fixed keys: a
 * page size boxed as an Integer and a request name.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class ParamMaps {
   public static Map<String, Object> createParamMap(int itemsPerPage, String requestName) {
      HashMap<String, Object> params = new HashMap<>();
      params.put(StringDecoder._se_v1("").intern(), itemsPerPage);
      params.put(StringDecoder._se_v1("").intern(), requestName);
      return params;
   }
}
