/*
 * Static UI helpers: a null-or-empty text fallback and a soft-keyboard hider for an activity's
 * focused view.
 */
package com.example.childidol.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

public class Tools {

    public static String setTxt(String txt, String nullTxt) {
        // Null and "" both take the fallback; whitespace-only text is kept.
        if (TextUtils.isEmpty(txt)) {
            txt = nullTxt;
        }
        return txt;
    }


    public static boolean keyboardDismiss(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                return inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(),
                        0);
            }
        }
        // Returns false when the service, focused view or window token is missing.
        return false;
    }


}
