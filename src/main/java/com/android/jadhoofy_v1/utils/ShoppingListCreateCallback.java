/*
 * Declares two notify_create overloads, taking a String or JSONObject, plus a list click callback.
 */
package com.android.jadhoofy_v1.utils;

import org.json.JSONObject;

public interface ShoppingListCreateCallback {

    void notify_create(String string);
    void notify_create(JSONObject jobj);
    void notify_shopping_list_click(String shoppingListID);

}
