/*
 * Looks up entries by their "conid" value in lists of maps such as those JsonParser builds,
 * scanning linearly and stopping at the first match.
 */
package com.privonor.onegift.component.helper;

import java.util.List;
import java.util.Map;

public class ListUtil {
    public static boolean containsConid(String conid, List<Map<String,Object>> articles) {
        boolean is_contain = false;
        for(int i=0 ; i<articles.size() ; i++){
            Map<String,Object> temp_map = articles.get(i);
            // Every map must contain "conid"; a missing one makes toString throw.
            String temp_conid = temp_map.get("conid").toString();

            if(conid.equals(temp_conid)){

                is_contain = true;
                break;
            }
        }
        return is_contain;
    }

    /**
     * Returns the named field of the first entry whose conid matches, as text, or null when
     * nothing matches. For example, on a parseCounters list, asking for "love" with conid "12"
     * returns that entry's love count.
     */
    public static String getFieldByConid(String conid,
                                         List<Map<String, Object>> articles,
                                         String field) {
        String result = null;
        for(int i=0 ; i<articles.size() ; i++){

            Map<String,Object> temp_map = articles.get(i);
            String temp_conid = temp_map.get("conid").toString();

            if(conid.equals(temp_conid)){
                result = temp_map.get(field).toString();
                break;
            }
        }
        return result;
    }

}
