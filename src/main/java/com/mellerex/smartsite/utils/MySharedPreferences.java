/*
 * Wraps one private SharedPreferences file in a process-wide instance. getInstance creates that
 * instance lazily from the application context. Typed store, get and clear overloads then work on
 * single keys, while storeList and getList keep a list as a Gson JSON string under one key. Every
 * write calls commit, so it runs synchronously on the calling thread.
 */
package com.mellerex.smartsite.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellerex.smartsite.netTools.gsonAdapter.ParameterizedTypeImpl;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MySharedPreferences {
	
	/**
	 * Lazily created single instance shared by all callers.
	 */
	private static  MySharedPreferences self;
	private SharedPreferences sPreferences = null;
	
	private MySharedPreferences(Context context){
		if(context != null){
			sPreferences = context.getSharedPreferences("checklibtest", Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * The outer null check is unsynchronized, so syncInit repeats it under the class lock to
	 * create only one instance. The else branch reattaches the preferences if construction left
	 * sPreferences null.
	 */
	public static MySharedPreferences getInstance(Context context){
		if (self == null) {
			syncInit(context.getApplicationContext());
		}else if(self.sPreferences == null ){
			self.sPreferences = context.getApplicationContext().getSharedPreferences("checklibtest", Context.MODE_PRIVATE);
		}
		return self;
	}
	
	 private static synchronized void  syncInit(Context context) {  
        if (self == null) {  
        	self = new MySharedPreferences(context); 
        }  
    } 
	
	
	public void store(String key ,String value){
		sPreferences.edit().putString(key, value).commit();
	}
	
	public void store(String key ,Boolean value){
		sPreferences.edit().putBoolean(key, value).commit();
	}	
	
	public void store(String key ,float value){
		sPreferences.edit().putFloat(key, value).commit();
	}
	
	public void store(String key ,int value){
		sPreferences.edit().putInt(key, value).commit();
	}
	
	
	/**
	 * The result is a file holding only this one key. The Boolean and float overloads behave the
	 * same way.
	 */
	public void clear(String key ,String value){
		// On commit the editor clears everything first, then writes the given key.
		sPreferences.edit().putString(key, value).clear().commit();
	}
	
	public void clear(String key ,Boolean value){
		sPreferences.edit().putBoolean(key, value).clear().commit();
	}	
	
	public void clear(String key ,float value){
		sPreferences.edit().putFloat(key, value).clear().commit();
	}
	
	
	public String get(String key, String defaultValue){
		return sPreferences.getString(key, defaultValue);
	}
	
	/**
	 * The boxed default is unboxed for getBoolean, so a null default throws NullPointerException.
	 * getFloat below does the same with a Float default.
	 */
	public Boolean get(String key, Boolean defaultValue){
		return sPreferences.getBoolean(key, defaultValue);
	}	
	
	public Float get(String key, Float defaultValue){
		return sPreferences.getFloat(key, defaultValue);
	}
	
	public int get(String key, int defaultValue){
		return sPreferences.getInt(key, defaultValue);
	}
	
	public <T> void  storeList(String key,List<T> list){
		// A null or empty list is skipped, so any list already stored under the key stays.
		// clearList is the way to empty it.
		if (list == null || list.size() <= 0)
		{
			return;
		}
		Gson gson =new Gson();
		String jsonString = gson.toJson(list);
		sPreferences.edit().putString(key, jsonString).commit();
	}
	
	public <T> void clearList(String key)
	{
		// Writes an empty string instead of removing the key, and getList treats that value the
		// same as a missing key.
		sPreferences.edit().putString(key,"").commit();
	}
	
	public <T> List<T> getList(String key,Class c){
		String s = sPreferences.getString(key,"");
		// This empty list is returned when the stored string is missing or empty, and it is
		// replaced by Gson's result otherwise.
		List<T> list = new ArrayList<T>();
		if( s != null && !s.equals("")){
			Type type = new ParameterizedTypeImpl(c); // List<c> 的泛型类型
			Gson gson =new Gson();
			list = gson.fromJson(s, type); 
			return list;
		}else{
			return list;
		}
	}
}
