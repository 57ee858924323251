/*
 * Reads back values that SaveData writes into a private SharedPreferences file named by the
 * caller. Scalars live under a key equal to the file name. Lists store their length under "NUM"
 * and their elements under the keys "0", "1" and so on, up to NUM-1. Each method opens the file,
 * reads, stores the result in the matching field and returns it, so the fields only mirror the
 * most recent call. Missing keys fall back to 0, false or an empty string, and a missing NUM
 * yields an empty list.
 */
package com.example.childidol.Tools.DataDeal;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;

//取得所有标记好的数据
public class PopData {
    //用来记录int类型的变量
    private int popIntValue;
    //用来记录int类型的数组
    private ArrayList<Integer> popIntegerList;
    //用来记录long类型的数组
    private ArrayList<Long> popLongList;
    //用来记录String类型的数据
    private String popStringValue;
    //用来记录String类型的数组
    private ArrayList<String> popStringList;
    //用来记录boolean类型的数据
    private boolean popBoolValue;
    //用来记录boolean类型的数组
    private ArrayList<Boolean> popBoolList;
    //用来记录boolean[]类型的数据
    private ArrayList<boolean[]> popBoolArray;

    /**
     * 根据名字记录对应int数据的数值
     * @param SharedName  标签名字
     * @return      历史记录数值
     */
    public int popIntValue(Activity activity,String SharedName){

        //以标签名字为Key读取Value,如果没有就是0
        SharedPreferences mSharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        // The key equals the file name, matching SaveData.saveIntegerValue; a file never written
        // returns 0.
        popIntValue = mSharedPreferences.getInt(SharedName,0);
        return popIntValue;
    }

    /**
     * 根据名字记录对应的int数组
     * @param SharedName 标签名字
     * @return  历史记录数组
     */
    public ArrayList<Integer> popIntegerList(Activity activity,String SharedName){
        //根据Key:"NUM"读取数组长度,如果没有就是0
        popIntegerList = new ArrayList<>();

        SharedPreferences mSharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        // Example: after saving [5, 7], NUM is 2 and keys "0" and "1" hold 5 and 7, so the loop
        // rebuilds the same list. Index keys left over from a longer earlier save are ignored
        // because reading stops at NUM.
        int num = mSharedPreferences.getInt("NUM",0);
        for (int i=0; i<num; i++){
            popIntegerList.add(mSharedPreferences.getInt(""+i,0));
        }
        return popIntegerList;
    }

    /**
     * 根据名字记录对应的long数组
     * @param SharedName 名字
     * @return  想要记录的数据
     */
    public ArrayList<Long> popLongList(Activity activity,String SharedName){
        //根据Key:"NUM"读取数组长度,如果没有就是0
        popLongList = new ArrayList<>();

        SharedPreferences mSharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        int num = mSharedPreferences.getInt("NUM",0);
        for (int i=0; i<num; i++){
            // Elements must have been stored with putLong. The int, long, string and boolean lists
            // all use the same index keys, so each list type needs its own file.
            popLongList.add(mSharedPreferences.getLong(""+i,0L));
        }
        return popLongList;
    }

    /**
     * 根据名字记录对应String数据的数值
     * @param SharedName  标签名字
     * @return      历史记录数值
     */
    public String popStringValue(Activity activity,String SharedName){
        //以标签名字为Key读取Value,如果没有就是""
        SharedPreferences mSharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        // Reads the key named after the file, which is where saveStringValue writes it.
        popStringValue = mSharedPreferences.getString(SharedName,"");
        return popStringValue;
    }

    /**
     * 根据名字记录对应String数组
     * @param SharedName 标签名字
     * @return  历史记录数组
     */
    public ArrayList<String> popStringList(Activity activity,String SharedName){
        //根据Key:"NUM"读取数组长度,如果没有就是0
        popStringList = new ArrayList<>();

        SharedPreferences mSharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        int num = mSharedPreferences.getInt("NUM",0);
        for (int i=0; i<num; i++){
            // An index with no stored string comes back as an empty string, so the list still has
            // NUM entries.
            popStringList.add(mSharedPreferences.getString(""+i,""));
        }
        return popStringList;
    }

    /**
     * 根据名字记录对应boolean数据的数值
     * @param SharedName  标签名字
     * @return      历史记录数值
     */
    public boolean popBoolValue(Activity activity,String SharedName){
        //以标签名字为Key读取Value,如果没有就是false
        SharedPreferences mSharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);

        popBoolValue = mSharedPreferences.getBoolean(SharedName, false);
        return popBoolValue;
    }

    /**
     * 根据名字记录对应的boolean数组
     * @param SharedName 标签名字
     * @return  历史记录数组
     */
    public ArrayList<Boolean> popBoolList(Activity activity,String SharedName){
        //根据Key:"NUM"读取数组长度,如果没有就是0
        popBoolList = new ArrayList<>();

        SharedPreferences mSharedPreferences = activity.getSharedPreferences(SharedName, Activity.MODE_PRIVATE);
        int num = mSharedPreferences.getInt("NUM",0);
        for (int i=0; i<num; i++){
            // A missing index reads as false, so the result always has NUM elements.
            popBoolList.add(mSharedPreferences.getBoolean(""+i,false));
        }
        return popBoolList;
    }


}
