/*
 * Wipes private SharedPreferences files by name; each method removes every key in the named file
 * and writes synchronously with commit().
 */
package com.example.childidol.Tools.DataDeal;

import android.app.Activity;
import android.content.SharedPreferences;

//删除数据,支持数据的删除操作；
public class DeleteData {
    //删除list
    public void deleteList(Activity activity,String SharedName){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }

    //删除数据
    public void deleteIntValue(Activity activity,String SharedName){
        // Identical to deleteList: every key in the named file is removed, not only an int stored
        // under its name.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }
}
