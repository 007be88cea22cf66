/*
 * Helpers for server replies and signed request maps. isJson and resultMessage check and unwrap a
 * reply made of an errorCode and a data object, showing a Toast for error codes.
 * jsonObjectInsertToMap flattens a JSON object into string pairs, and sortMapByKey with reqDataMD5
 * turns such a map into a key-ordered signature.
 */
package com.bridevan.sdk.utils;

import android.widget.Toast;

import com.bridevan.sdk.FDSDK;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FDJsonUtils {
	
	public static boolean isJson(String value) {
        boolean isJson = false;
        // The exact text "{}" counts as not JSON, so an empty-object reply is treated like a parse
        // failure.
        if(value != null && !value.equals("{}")){
        	try {
                new JSONObject(value);
                isJson = true;
            } catch (JSONException ex) {
            }
        }
        
        return isJson;
    }
	
	public static void  jsonObjectInsertToMap(Map<String, String> map, JSONObject jsonObject){

        if (jsonObject == null) {
            return;
        }

        String key;

        try {
        	Iterator<String> it = jsonObject.keys();
        	while (it.hasNext()){
        		key = it.next();
        		// Integer values are stored as decimal text and any other type goes through
        		// getString. The first failure silently stops the loop, leaving the keys already
        		// copied in the map.
        		if (jsonObject.get(key) instanceof Integer) {
                    int value = jsonObject.getInt(key);
                    map.put(key, "" + value);
                } else {
                    map.put(key, jsonObject.getString(key));
                }
        	}
        } catch (Exception e) {
        }
    }
	
	public static String reqDataMD5(Map<String, String> map){
		Set<String> keys = map.keySet();

		StringBuilder sb = new StringBuilder();

		// Pairs are joined as key=value with no separator, in the map's own iteration order. A
		// TreeMap from sortMapByKey gives a stable order, e.g. {b=2, a=1} becomes "a=1b=2"
		// followed by the app key.
		for (String key : keys) {
			sb.append(key + "=" + map.get(key));
		}
		
		sb.append(FDSDK.getInstance().getAppKey());
		
		// 取到MD5结果
		String signMd5 = EncryptUtils.md5(sb.toString());

		// 转成小写
		return signMd5.toLowerCase();
	}
	
	public static JSONObject resultMessage(String result){
		if (result == null) {
			return null;
		}
		// 解析数据
		JSONObject data = null;
		if(isJson(result)){
			try {
                JSONObject msg = new JSONObject(result);

                // Returns data only when errorCode is 0 and data is a JSON object. A nonzero code
                // toasts the server's msg and yields null; a missing key or non-object data is
                // caught and also yields null.
                int code = msg.getInt("errorCode");
                
                data = msg.getJSONObject("data");
                
                if(data == null){
                	Toast.makeText(FDSDK.getInstance().getContext(), "返回數據爲空！", Toast.LENGTH_SHORT).show();
                	return null;
                }

                if (code != 0) {
                    Toast.makeText(FDSDK.getInstance().getContext(), "错误码：" + code + ", 错误信息：" + data.getString("msg"), Toast.LENGTH_SHORT).show();
                    data = null;
                }
            } catch (Exception e) {
            	e.printStackTrace();
            	data = null;
            }
		}
		
		return data;
	}
	
	/**
     * 使用 Map按key进行排序
     *
     * @param map map
     * @return Map
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        // Null or empty input gives null, not an empty map. Keys compare with String.compareTo, so
        // the order is case-sensitive, e.g. "Z" sorts before "a".
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, String> sortMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });

        sortMap.putAll(map);

        return sortMap;
    }
}
