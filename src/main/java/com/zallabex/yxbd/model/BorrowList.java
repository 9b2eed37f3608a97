/*
 * Turns a JSON object into a count string plus one display line per borrow_list entry. Each line
 * joins borrow time, a comma, name, a fixed phrase, amount and a unit character.
 */
package com.zallabex.yxbd.model;

import com.zallabex.yxbd.common.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BorrowList {
    public String count = "";
    public List<String> list;

    public BorrowList () {}

    public BorrowList (JSONObject jsonObject) {
        try {
            this.count = Utils.optString(jsonObject, "count");

            // The list is created before getJSONArray runs. org.json throws when borrow_list is
            // missing or is not an array, so that case leaves an empty list rather than null.
            this.list = new ArrayList<String>();
            JSONArray arr = jsonObject.getJSONArray("borrow_list");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject temp = (JSONObject) arr.get(i);

                    //字符串拼接
                    StringBuilder sb = new StringBuilder() ;
                    // For example, an entry with borrow_time T, true_name N and borrow_amount 500
                    // becomes "T,N申请借款500元".
                    sb.append( Utils.optString(temp, "borrow_time")) ;
                    sb.append(',') ;
                    sb.append( Utils.optString(temp, "true_name") ) ;
                    sb.append("申请借款") ;
                    sb.append( Utils.optString(temp, "borrow_amount")) ;
                    sb.append("元") ;

                    this.list.add(sb.toString()) ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
