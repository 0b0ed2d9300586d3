/*
 * Turns server JSON responses into lists and maps whose keys mirror the JSON field names and whose
 * values are read with getString, so numbers arrive as text. Each method parses its own string,
 * checks a success marker when it has one (msg equal to 1, notice equal to "success", or status
 * equal to "200") and copies a fixed set of fields. A JSONException from malformed text or from
 * any missing key discards everything and returns null. A failed success check instead returns an
 * empty list or a map holding only the status fields, so callers must tell null from empty.
 */
package com.privonor.onegift.component.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json解析器
 */

public class JsonParser {

    /**
     * Reads the top-level "info" array only once msg parses to 1; any other msg value returns an
     * empty list, not null. Because msg goes through Integer.parseInt, a non-numeric msg raises
     * NumberFormatException, which is not a JSONException and so reaches the caller.
     */
    public static List<Map<String,Object>> parseArticleList(String jsonStr) {

        List<Map<String,Object>> articles = null;
        try {
            // The list is created before parsing so that the no-success path returns it empty. The
            // catch replaces it with null even when some entries were already added.
            articles = new ArrayList<Map<String, Object>>();
            JSONObject json_data = new JSONObject(jsonStr);
            if(Integer.parseInt(json_data.getString("msg")) == 1) {
                JSONArray json_array = json_data.getJSONArray("info");

                for(int i=0 ; i<json_array.length() ; i++) {
                    JSONObject json_obj = json_array.getJSONObject(i);
                    // Every key is required: one entry lacking, say, share_url fails the whole
                    // response rather than skipping that entry.
                    Map<String,Object> article = new HashMap<String, Object>();
                    article.put("conid",json_obj.getString("conid"));
                    article.put("title",json_obj.getString("title"));
                    article.put("addtime",json_obj.getString("addtime"));
                    article.put("sid",json_obj.getString("sid"));
                    article.put("ssid",json_obj.getString("ssid"));
                    article.put("imgurl",json_obj.getString("imgurl"));
                    article.put("love",json_obj.getString("love"));
                    article.put("browse",json_obj.getString("browse"));
                    article.put("comment",json_obj.getString("comment"));
                    article.put("share", json_obj.getString("share"));
                    article.put("app_url",json_obj.getString("app_url"));
                    article.put("share_url",json_obj.getString("share_url"));
                    articles.add(article);
                }
            }
        } catch (JSONException e) {
            articles = null;
            e.printStackTrace();
        }
        return articles;
    }

    /**
     * Takes items from info.list with no success check, so any well-formed response of that shape
     * is accepted. Entries carry summary instead of addtime and browse.
     */
    public static List<Map<String,Object>> parseArticleSummaries(String jsonStr) {

        List<Map<String,Object>> articles = null;
        try {
            articles = new ArrayList<Map<String, Object>>();
            JSONObject json_data = new JSONObject(jsonStr);
            JSONArray json_array = json_data.getJSONObject("info").getJSONArray("list");

            for(int i=0 ; i<json_array.length() ; i++) {
                JSONObject json_obj = json_array.getJSONObject(i);
                Map<String,Object> article = new HashMap<String,Object>();
                article.put("conid",json_obj.getString("conid"));
                article.put("title",json_obj.getString("title"));
                article.put("sid",json_obj.getString("sid"));
                article.put("ssid",json_obj.getString("ssid"));
                article.put("imgurl",json_obj.getString("imgurl"));
                article.put("summary",json_obj.getString("summary"));
                article.put("love",json_obj.getString("love"));
                article.put("comment",json_obj.getString("comment"));
                article.put("share", json_obj.getString("share"));
                article.put("app_url", json_obj.getString("app_url"));
                article.put("share_url",json_obj.getString("share_url"));
                articles.add(article);
            }
        } catch (JSONException e) {
            articles = null;
            e.printStackTrace();
        }
        return articles;
    }


    /**
     * Yields only conid plus the love, comment and share counts for each entry, under the same
     * msg-equals-1 rule as parseArticleList. ListUtil.getFieldByConid can then pick one article's
     * count from this list.
     */
    public static List<Map<String,Object>> parseCounters(String jsonStr) {

        List<Map<String,Object>> counters = null;
        try {
            counters = new ArrayList<Map<String, Object>>();
            JSONObject json_data = new JSONObject(jsonStr);
            // msg is read as a string and then parsed, so both 1 and "1" in the JSON pass.
            if(Integer.parseInt(json_data.getString("msg")) == 1){
                JSONArray json_array = json_data.getJSONArray("info");
                for(int i=0 ; i<json_array.length() ; i++) {
                    Map<String,Object> counter = new HashMap<String, Object>();
                    JSONObject json_obj = json_array.getJSONObject(i);
                    counter.put("conid",json_obj.getString("conid"));
                    counter.put("love",json_obj.getString("love"));
                    counter.put("comment",json_obj.getString("comment"));
                    counter.put("share",json_obj.getString("share"));
                    counters.add(counter);
                }
            }
        } catch (JSONException e) {
            counters = null;
            e.printStackTrace();
        }

        return counters;
    }

    /**
     * Reads the top-level "focus" array with no success check. pro_ids and order_num are copied as
     * text and are not split or sorted here, so entries keep the server's order.
     */
    public static List<Map<String,Object>> parseFocusList(String jsonStr) {

        List<Map<String,Object>> focus_list = null;
        try {
            focus_list = new ArrayList<Map<String, Object>>();
            JSONObject json_data = new JSONObject(jsonStr);
            JSONArray json_array = json_data.getJSONArray("focus");

            for(int i=0 ; i<json_array.length() ; i++) {
                JSONObject json_obj = json_array.getJSONObject(i);
                Map<String,Object> focus_map = new HashMap<String, Object>();
                focus_map.put("id",json_obj.getString("id"));
                focus_map.put("title",json_obj.getString("title"));
                focus_map.put("focus_type",json_obj.getString("focus_type"));
                focus_map.put("pro_ids",json_obj.getString("pro_ids"));
                focus_map.put("url",json_obj.getString("url"));
                focus_map.put("pic",json_obj.getString("pic"));
                focus_map.put("update_time",json_obj.getString("update_time"));
                focus_map.put("order_num",json_obj.getString("order_num"));
                focus_list.add(focus_map);
            }
        } catch (JSONException e) {
            focus_list = null;
            e.printStackTrace();
        }

        return focus_list;
    }



    /**
     * Like parseArticleList plus uptime, but without the msg check, so it reads "info" as an array
     * whatever the envelope says. A response whose info is not an array throws JSONException and
     * yields null.
     */
    public static List<Map<String,Object>> parseArticleListWithUpdate(String jsonStr) {

        List<Map<String,Object>> articles = null;
        try {
            articles = new ArrayList<Map<String, Object>>();
            JSONObject json_data = new JSONObject(jsonStr);
            JSONArray json_array = json_data.getJSONArray("info");

            for(int i=0 ; i<json_array.length() ; i++) {
                JSONObject json_obj = json_array.getJSONObject(i);
                Map<String,Object> article = new HashMap<String, Object>();
                article.put("conid",json_obj.getString("conid"));
                article.put("title",json_obj.getString("title"));
                article.put("addtime",json_obj.getString("addtime"));
                article.put("uptime",json_obj.getString("uptime"));
                article.put("sid",json_obj.getString("sid"));
                article.put("ssid",json_obj.getString("ssid"));
                article.put("imgurl",json_obj.getString("imgurl"));
                article.put("love",json_obj.getString("love"));
                article.put("browse",json_obj.getString("browse"));
                article.put("comment",json_obj.getString("comment"));
                article.put("share", json_obj.getString("share"));
                article.put("app_url", json_obj.getString("app_url"));
                article.put("share_url",json_obj.getString("share_url"));
                articles.add(article);
            }
        } catch (JSONException e) {
            articles = null;
            e.printStackTrace();
        }
        return articles;
    }



    /**
     * Succeeds only when notice is exactly "success" (case-sensitive); any other notice gives an
     * empty list. Items come from info.list and include is_loved.
     */
    public static List<Map<String,Object>> parseProductList(String jsonStr) {

        List<Map<String,Object>> products = null;
        try {
            products = new ArrayList<Map<String, Object>>();

            JSONObject json_data = new JSONObject(jsonStr);
            if(json_data.getString("notice").equals("success")){

                // info must be an object holding list; an info that is an array here throws and
                // yields null.
                JSONArray json_array = json_data.getJSONObject("info").getJSONArray("list");

                for(int i=0 ; i<json_array.length() ; i++) {
                    Map<String,Object> product = new HashMap<String, Object>();
                    JSONObject json_obj = json_array.getJSONObject(i);
                    product.put("id",json_obj.getString("id"));
                    product.put("title",json_obj.getString("title"));
                    product.put("pictUrl",json_obj.getString("pictUrl"));
                    product.put("postfree",json_obj.getString("postfree"));
                    product.put("reservePrice",json_obj.getString("reservePrice"));
                    product.put("tkUrl",json_obj.getString("tkUrl"));
                    product.put("tmall",json_obj.getString("tmall"));
                    product.put("zkPrice",json_obj.getString("zkPrice"));
                    product.put("biz30day",json_obj.getString("biz30day"));
                    product.put("is_loved",json_obj.getString("is_loved"));
                    products.add(product);
                }
            }
        } catch (JSONException e) {
            products = null;
            e.printStackTrace();
        }

        return products;
    }


    /**
     * Keeps just the conid of each info entry, wrapped in a one-key map so the result works with
     * ListUtil.containsConid.
     */
    public static List<Map<String,Object>> parseConidList(String jsonStr) {

        List<Map<String,Object>> conids = null;
        try {
            conids = new ArrayList<Map<String, Object>>();
            JSONObject json_data = new JSONObject(jsonStr);

            if(Integer.parseInt(json_data.getString("msg")) ==1){
                JSONArray json_array = json_data.getJSONArray("info");

                for(int i=0 ; i<json_array.length() ; i++) {
                    Map<String,Object> conid = new HashMap<String, Object>();
                    JSONObject json_obj = json_array.getJSONObject(i);

                    conid.put("conid",json_obj.getString("conid"));
                    conids.add(conid);
                }
            }
        } catch (JSONException e) {
            conids = null;
            e.printStackTrace();
        }
        return conids;
    }

    /**
     * Uses the same item fields as parseProductList except that love replaces is_loved. Success is
     * signalled by msg equal to 1, and info is the array itself rather than info.list.
     */
    public static List<Map<String,Object>> parseLovedProductList(String jsonStr) {

        List<Map<String,Object>> loved_products = null;
        try {

            loved_products = new ArrayList<Map<String, Object>>();

            JSONObject json_data = new JSONObject(jsonStr);
            if(Integer.parseInt(json_data.getString("msg")) == 1){

                JSONArray json_array = json_data.getJSONArray("info");

                for(int i=0 ; i<json_array.length() ; i++) {
                    
                    JSONObject json_obj = json_array.getJSONObject(i);
                    Map<String,Object> loved_product = new HashMap<String, Object>();

                    loved_product.put("id",json_obj.getString("id"));
                    loved_product.put("title",json_obj.getString("title"));
                    loved_product.put("pictUrl",json_obj.getString("pictUrl"));
                    loved_product.put("postfree",json_obj.getString("postfree"));
                    loved_product.put("reservePrice",json_obj.getString("reservePrice"));
                    loved_product.put("tkUrl",json_obj.getString("tkUrl"));
                    loved_product.put("tmall",json_obj.getString("tmall"));
                    loved_product.put("zkPrice",json_obj.getString("zkPrice"));
                    loved_product.put("biz30day",json_obj.getString("biz30day"));
                    loved_product.put("love",json_obj.getString("love"));
                    loved_products.add(loved_product);
                }
            }
        } catch (JSONException e) {
            loved_products = null;
            e.printStackTrace();
        }

        return loved_products;
    }


    /**
     * status is stored before it is tested, so a non-200 reply still returns a map holding status
     * alone. love is read from the info object only on "200", and a reply with no status gives
     * null.
     */
    public static Map<String,Object> parseStatusLove(String jsonStr) {

        Map<String, Object> user =  new HashMap<String, Object>();
        try {
            JSONObject json_data = new JSONObject(jsonStr);
            String status = json_data.getString("status");
            user.put("status", json_data.getString("status"));
            if(status.equals("200")){
                user.put("love",json_data.getJSONObject("info").getString("love"));
            }
        } catch (JSONException e) {
            user = null;
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Returns a one-entry map with the status text, or null when the text is not a JSON object or
     * has no status.
     */
    public static Map<String,Object> parseStatus(String jsonStr) {

        Map<String, Object> user =  new HashMap<String, Object>();
        try {
            JSONObject json_data = new JSONObject(jsonStr);
            user.put("status", json_data.getString("status"));
        } catch (JSONException e) {
            user = null;
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Unlike parseLoginResult, success here means notice equal to "success", and neither status
     * nor notice is kept, so a failed login gives an empty map. The map is created only after
     * notice is read, so a reply without notice gives null.
     */
    public static Map<String,Object> parseLoginInfo(String jsonStr) {

        Map<String, Object> user = null;
        try {
            JSONObject json_data = new JSONObject(jsonStr);
            String notice = json_data.getString("notice");

            user =  new HashMap<String, Object>();
            // The five fields are required together: a success reply missing icon, for example,
            // returns null rather than a partial map.
            if(notice.equals("success")){
                JSONObject json_obj = json_data.getJSONObject("info");
                user.put("token",json_obj.getString("token"));
                user.put("uid",json_obj.getString("uid"));
                user.put("username",json_obj.getString("username"));
                user.put("icon",json_obj.getString("icon"));
                user.put("pclogin",json_obj.getString("pclogin"));
            }
        } catch (JSONException e) {
            user = null;
            e.printStackTrace();
        }

        return user;
    }



    /**
     * status and notice are always stored so callers can show the server's message on failure. The
     * token, uid, username, icon and pclogin fields are added only on status "200", and if any one
     * is missing the whole result becomes null.
     */
    public static Map<String,Object> parseLoginResult(String jsonStr) {

        Map<String, Object> user;
        try {
            JSONObject json_data = new JSONObject(jsonStr);
            user = new HashMap<String, Object>();

            String status = json_data.getString("status");

            user.put("status", status);
            user.put("notice", json_data.getString("notice"));
            // status is compared as text, so a numeric 200 in the JSON also matches, because
            // getString gives "200".
            if(status.equals("200")) {
                JSONObject json_obj = json_data.getJSONObject("info");
                user.put("token", json_obj.getString("token"));
                user.put("uid", json_obj.getString("uid"));
                user.put("username", json_obj.getString("username"));
                user.put("icon", json_obj.getString("icon"));
                user.put("pclogin", json_obj.getString("pclogin"));
            }
        } catch (JSONException e) {
            user = null;
            e.printStackTrace();
        }

        return user;
    }


    /**
     * Copies only status and notice; both must be present or the result is null.
     */
    public static Map<String,Object> parseStatusAndNotice(String jsonStr){

        Map<String, Object> user =  new HashMap<String, Object>();
        try {
            JSONObject json_data = new JSONObject(jsonStr);
            user.put("status", json_data.getString("status"));
            user.put("notice", json_data.getString("notice"));
        } catch (JSONException e) {
            user = null;
            e.printStackTrace();
        }

        return user;
    }


    /**
     * Same shape as parseStatusAndNotice: status and notice are both required, and the result is
     * null otherwise.
     */
    public static Map<String,Object> parseStatusNoticeResult(String jsonStr){

        Map<String, Object> user =  new HashMap<String, Object>();
        try {
            JSONObject json_data = new JSONObject(jsonStr);
            user.put("status", json_data.getString("status"));
            user.put("notice", json_data.getString("notice"));
        } catch (JSONException e) {
            user = null;
            e.printStackTrace();
        }

        return user;
    }

    /**
     * Reads a single article from the info object with no status check. Its keys match those of
     * parseArticleSummaries entries, so the same key names work on both.
     */
    public static Map<String,Object> parseArticleDetail(String jsonStr) {

        Map<String, Object> article =  new HashMap<String, Object>();
        try {
            JSONObject json_data = new JSONObject(jsonStr);
            // info must be an object, and a missing one of the eleven keys turns the whole result
            // into null.
            JSONObject json_obj = json_data.getJSONObject("info");
            article.put("conid",json_obj.getString("conid"));
            article.put("title",json_obj.getString("title"));
            article.put("sid", json_obj.getString("sid"));
            article.put("ssid", json_obj.getString("ssid"));
            article.put("imgurl", json_obj.getString("imgurl"));
            article.put("summary", json_obj.getString("summary"));
            article.put("love", json_obj.getString("love"));
            article.put("comment", json_obj.getString("comment"));
            article.put("share", json_obj.getString("share"));
            article.put("app_url", json_obj.getString("app_url"));
            article.put("share_url", json_obj.getString("share_url"));
        } catch (JSONException e) {
            article = null;
            e.printStackTrace();
        }
        return article;
    }


    /**
     * On status "200" every comment map also carries the envelope's status and info.page_total, so
     * a caller can read paging from any element. The list is empty only when status is "200" and
     * info.list has no items.
     */
    public static List<Map<String,Object>> parseCommentList(String jsonStr){

        List<Map<String,Object>> comments = null;
        try {
            comments = new ArrayList<Map<String, Object>>();
            Map<String, Object> map;
            JSONObject json_data = new JSONObject(jsonStr);
            if(json_data.getString("status").equals("200")){

                JSONObject json_obj = json_data.getJSONObject("info");
                JSONArray json_array = json_obj.getJSONArray("list");



                for(int i=0 ; i<json_array.length() ; i++) {
                    JSONObject item_json_obj = json_array.getJSONObject(i);

                    map = new HashMap<String, Object>();
                    map.put("status",json_data.getString("status"));
                    map.put("page_total", json_obj.getString("page_total"));
                    map.put("uid", item_json_obj.getString("uid"));
                    map.put("content", item_json_obj.getString("content"));
                    map.put("addtime", item_json_obj.getString("addtime"));
                    map.put("username", item_json_obj.getString("username"));
                    map.put("icon", item_json_obj.getString("icon"));

                    comments.add(map);
                }

            }else{
                // A non-200 reply becomes a single status-only element. The list is therefore
                // never empty on this path, so callers should check status before treating
                // elements as comments.
                map = new HashMap<String, Object>();
                map.put("status",json_data.getString("status"));
                comments.add(map);
            }

        } catch (JSONException e) {
            comments = null;
            e.printStackTrace();
        }
        return comments;
    }

    /**
     * Gives the same result as parseLoginResult: status and notice always, and the five login
     * fields only on "200". Here the map exists before parsing but is still replaced by null on
     * any JSONException.
     */
    public static Map<String,Object> parseLoginUser(String jsonStr) {

        Map<String, Object> user =  new HashMap<String, Object>();
        try {
            JSONObject json_data = new JSONObject(jsonStr);

            String status = json_data.getString("status");

            user.put("status", status);
            user.put("notice", json_data.getString("notice"));

            if(status.equals("200")) {
                JSONObject json_obj = json_data.getJSONObject("info");

                user.put("uid",json_obj.getString("uid"));
                user.put("username",json_obj.getString("username"));
                user.put("icon",json_obj.getString("icon"));
                user.put("pclogin",json_obj.getString("pclogin"));
                user.put("token",json_obj.getString("token"));
            }
        } catch (JSONException e) {
            user = null;
            e.printStackTrace();
        }
        return user;
    }


    /**
     * On status "200", fills top_ and index_ keys for two banner slots, each from its own member
     * of info. Other statuses give an empty map, and a JSONException gives null.
     */
    public static Map<String,Object> parseBanners(String jsonStr) {

        Map<String, Object> banner_map =  null;
        try {
            JSONObject json_data = new JSONObject(jsonStr);

            String status = json_data.getString("status");
            // The map is created after status is read, so a reply without status returns null
            // rather than an empty map.
            banner_map =  new HashMap<String, Object>();

            if(status.equals("200")) {
                JSONObject json_obj = json_data.getJSONObject("info");
                // getString returns the slot's value as text, and JSONTokener parses it again to
                // find its type; only a JSON object is read field by field. If the server sends,
                // for example, an empty array or a plain string, the five top_ keys get the text
                // "null" rather than a Java null.
                Object jsonResult = new JSONTokener(json_obj.getString("top_bar")).nextValue();

                if (jsonResult instanceof JSONObject) {
                    // The object is fetched again from json_obj instead of reusing jsonResult;
                    // both hold the same content.
                    JSONObject top_bar = json_obj.getJSONObject("top_bar");

                    banner_map.put("top_url",top_bar.getString("url"));
                    banner_map.put("top_pic",top_bar.getString("pic"));
                    banner_map.put("top_title",top_bar.getString("title"));
                    banner_map.put("top_update_time",top_bar.getString("update_time").toString());
                    banner_map.put("top_pic_share",top_bar.getString("pic_share").toString());
                }else{
                    banner_map.put("top_url","null");
                    banner_map.put("top_pic","null");
                    banner_map.put("top_title","null");
                    banner_map.put("top_update_time","null");
                    banner_map.put("top_pic_share","null");
                }

                // The index slot goes through the same type test on its own, so one slot may hold
                // real values while the other holds "null" text.
                jsonResult = new JSONTokener(json_obj.getString("index")).nextValue();
                if (jsonResult instanceof JSONObject) {
                    JSONObject index_bar = json_obj.getJSONObject("index");

                    banner_map.put("index_pic",index_bar.getString("pic"));
                    banner_map.put("index_url",index_bar.getString("url"));
                    banner_map.put("index_title",index_bar.getString("title"));
                    banner_map.put("index_update_time",index_bar.getString("update_time").toString());
                    banner_map.put("index_pic_share",index_bar.getString("pic_share").toString());
                }else{
                    banner_map.put("index_pic","null");
                    banner_map.put("index_url","null");
                    banner_map.put("index_title","null");
                    banner_map.put("index_update_time","null");
                    banner_map.put("index_pic_share","null");
                }
            }
        } catch (JSONException e) {
            banner_map = null;
            e.printStackTrace();
        }
        return banner_map;
    }

}
