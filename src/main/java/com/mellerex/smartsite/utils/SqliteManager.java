/*
 * Lazily creates one SQLiteDB holder for the app, built on the application context. clear drops
 * the holder, so the next getInstance builds a new one.
 */
package com.mellerex.smartsite.utils;

import android.content.Context;

public class SqliteManager {
	
	public	SQLiteDB sqLiteDB;
	private static SqliteManager sManager;
	
	public static SqliteManager getInstance(Context context){
		if (sManager == null) {
			syncInit(context.getApplicationContext());
		}else if(sManager.sqLiteDB == null ){
			// Rebuilds the helper if the public field was set to null. This path passes the given
			// context as it is, not its application context.
			sManager.sqLiteDB = new SQLiteDB(context);
		}
		return sManager;
	}
	 private static synchronized void  syncInit(Context context) {  
		 if (sManager == null) {  
			 sManager = new SqliteManager(context);  
	        }  
	    } 
	 
	 public  void clear(){
		 sManager = null;
	 }
	
	private SqliteManager(Context context){
		sqLiteDB = new SQLiteDB(context);
	}
}
