/*
 * Writes values into a private SharedPreferences file named by the caller, in the layout PopData
 * reads back. A scalar goes under a key equal to the file name. A list writes its size under "NUM"
 * and each element under its index as a string key. Two-dimensional arrays use keys of the form
 * row + "BOOL" + column. Every method touches only its own keys without clearing the file first,
 * and finishes with commit(), which writes synchronously on the calling thread.
 */
package com.example.childidol.Tools.DataDeal;

import android.app.Activity;
import android.content.SharedPreferences;

import com.example.childidol.entity.Platform.ListPlatform;

import java.util.ArrayList;

//存储数据,支持，Int类型，Int数组，String类型，String数组，Boolean类型，Boolean数组
public class SaveData {
    //Int数据
    public void saveIntegerValue(Activity activity,String SharedName,int i){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Stored under the file name itself, which is the key PopData.popIntValue reads.
        edit.putInt(SharedName,i);
        edit.commit();
    }
    //Int数组
    public void saveIntegerList(Activity activity,String SharedName,ArrayList<Integer> i){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The size is written under "NUM" first. Indices beyond the new size, left from an earlier
        // and longer list, stay in the file, but readers stop at NUM. A null element throws when
        // it is unboxed for putInt.
        edit.putInt("NUM",i.size());
        for (int j=0; j<i.size(); j++){
            edit.putInt(""+j,i.get(j));
        }
        edit.commit();
    }
    //Long数组
    public void saveLongList(Activity activity,String SharedName,ArrayList<Long> i){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("NUM",i.size());
        for (int j=0; j<i.size(); j++){
            edit.putLong(""+j,i.get(j));
        }
        edit.commit();
    }

    //String数据
    public void saveStringValue(Activity activity,String SharedName,String i){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(SharedName,i);
        edit.commit();
    }
    //String数组
    public void saveStingList(Activity activity,String SharedName,ArrayList<String> i){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("NUM",i.size());
        for (int j=0; j<i.size(); j++){
            edit.putString(""+j,i.get(j));
        }
        edit.commit();
    }

    //Boolean数据
    public void saveBoolValue(Activity activity,String SharedName,boolean i){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(SharedName,i);
        edit.commit();
    }
    //Boolean数组
    public void saveBoolList(Activity activity,String SharedName, ArrayList<Boolean> i){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("NUM",i.size());
        for (int j=0; j<i.size(); j++){
            // Stored as a flat list, separate from the row + "BOOL" + column keys that
            // saveBoolArray uses.
            edit.putBoolean(""+j,i.get(j));
        }
        edit.commit();
    }

    public void saveBoolArray(Activity activity,String SharedName, ArrayList<boolean[]> array,int past){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Only the row count is stored; the row length past is not, so a reader must already know
        // it. Every row must hold at least past entries or indexing throws. Example: row 1, column
        // 2 is stored under "1BOOL2".
        edit.putInt("NUM",array.size());
        for (int j=0; j<array.size(); j++){
            for (int n=0; n<past; n++){
                edit.putBoolean(j+"BOOL"+n,array.get(j)[n]);
            }
        }
        edit.commit();
    }
    public void saveStringArray(Activity activity, String SharedName, ArrayList<String[]> array,int past){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("NUM",array.size());
        for (int j=0; j<array.size(); j++){
            for (int n=0; n<past; n++){
                // Uses the same row + "BOOL" + column keys as saveBoolArray, e.g. "0BOOL1" for row
                // 0, column 1, but holds strings here.
                edit.putString(j+"BOOL"+n,array.get(j)[n]);
            }
        }
        edit.commit();
    }
    public void saveStringArray(Activity activity, String SharedName, ListPlatform listPlatform){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Stored as a string list, so PopData.popStringList reads back [code, msg, time].
        edit.putInt("NUM",3);
        // NUM is set to 3, so any higher indices left from an earlier and longer list in this file
        // are no longer read.
        edit.putString(""+0,listPlatform.getCode());
        edit.putString(""+1,listPlatform.getMsg());
        edit.putString(""+2,listPlatform.getTime());
        edit.commit();
    }
}
