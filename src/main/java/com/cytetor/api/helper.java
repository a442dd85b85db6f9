/*
 * Shared static glue between the activity, the command dispatcher and Unity. It holds the running
 * MainActivity, which MainActivity.onCreate sets, turns JSON text into a flat string map and back,
 * and reads typed values from such maps. Messages to the game go out through CallNativeFun, which
 * builds JSON and hands it to the Unity object "SDKManager".
 */
package com.cytetor.api;

import android.widget.Toast;

import com.dravonia.cardgame.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class helper {
    public static MainActivity Instance = null;

    /**
     * Keys are copied out first, then each value is read with getString, so every value is stored
     * as a string. On a parse error the exception is printed and whatever was gathered, often an
     * empty map, is returned.
     */
    public static HashMap<String,String> GetMapByJson(String cmd)
    {
        HashMap<String,String> dd  =new HashMap<String,String>();
        JSONObject jsonobj;

        try {

            jsonobj =new JSONObject(cmd);

            Iterator<String> it = jsonobj.keys();
            List<String> keys = new ArrayList<String>();
            while (it.hasNext()) {
                keys.add(it.next());
            }

            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                dd.put(key, jsonobj.getString(key));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return dd;
    }

    /**
     * Writes "loginname" = "player" first, so a map holding its own "loginname" replaces it;
     * returns null if building fails.
     */
    public static String  GetJsonByMap(Map<String,String>  map)
    {
        try {
            JSONObject jo = new JSONObject();
            jo.put("loginname","player");
            //放入map中所有key和value到JSONObject
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jo.put(entry.getKey(), entry.getValue());
            }

            return jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Only a missing key yields defvalue; a present value that isn't an integer makes parseInt
     * throw NumberFormatException.
     */
    public static int  GetValue(Map<String,String>  map,String name,int defvalue)
    {
        int ret = defvalue;
        if(map.containsKey(name))
        {
            ret = Integer.parseInt(map.get(name));
        }
        return ret;
    }

    public static String  GetValue(Map<String,String>  map,String name,String defvalue)
    {
        String ret = defvalue;
        if(map.containsKey(name))
        {
            ret = map.get(name);
        }
        return ret;
    }

    public static void CallNativeFun(Map<String,String>  dd)
    {
        String jm = helper.GetJsonByMap(dd);
        UnityPlayer.UnitySendMessage("SDKManager", "NativeCall", jm);
    }



    public static void ShowTip(final String msg)
    {
        Toast.makeText(Instance, msg, Toast.LENGTH_SHORT).show();
    }





}
