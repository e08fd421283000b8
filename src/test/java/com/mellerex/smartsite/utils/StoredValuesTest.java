/*
 * Checks stored values. MySharedPreferences must keep a list of CameraBean in order across
 * instances, must ignore an empty list, and must empty the list on clearList. clear must drop
 * other stored flags too. SqliteManager must create five tables and seed gps with one default row
 * at version 15. Opening a version-14 database must rebuild those tables and drop the old rows.
 */
package com.mellerex.smartsite.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.models.site.CameraBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoredValuesTest {

    private static CameraBean camera(int showNum, String name) {
        CameraBean bean = new CameraBean();
        bean.showNum = showNum;
        bean.nameCamera = name;
        return bean;
    }

    @Test
    public void listsSurviveStoreAndReadBackAndClearListEmptiesThem() throws Exception {
        TestEnv.resetPreferences();
        Context app = RuntimeEnvironment.getApplication();
        MySharedPreferences sp = MySharedPreferences.getInstance(app);
        sp.storeList(AppConstant.SP_CAMERA_LIST, Arrays.asList(camera(1, "gate"), camera(3, "crane")));

        // The second getInstance after the reset must read back what the first instance stored.
        TestEnv.resetPreferences();
        List<CameraBean> back = MySharedPreferences.getInstance(app).getList(AppConstant.SP_CAMERA_LIST, CameraBean.class);
        assertEquals(2, back.size());
        // Order is kept: index 1 is the second bean stored, with showNum 3.
        assertEquals(3, back.get(1).showNum);
        assertEquals("crane", back.get(1).nameCamera);

        sp.storeList(AppConstant.SP_CAMERA_LIST, new ArrayList<CameraBean>());
        assertEquals("an empty list keeps what was stored", 2, sp.getList(AppConstant.SP_CAMERA_LIST, CameraBean.class).size());
        sp.clearList(AppConstant.SP_CAMERA_LIST);
        assertTrue(sp.getList(AppConstant.SP_CAMERA_LIST, CameraBean.class).isEmpty());
    }

    @Test
    public void clearRemovesTheStoredValues() throws Exception {
        TestEnv.resetPreferences();
        MySharedPreferences sp = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        sp.store(AppConstant.SP_IS_AUTO_LOGON, true);
        // Clearing the login-result key also removes the auto-logon flag, so get falls back to its
        // default of false.
        sp.clear(AppConstant.SP_LOGIN_RESULT, "");
        assertFalse(sp.get(AppConstant.SP_IS_AUTO_LOGON, false));
    }

    private static String gpsRows(SQLiteDatabase db) {
        // Joins each gps row as "longitude,latitude;".
        Cursor c = db.rawQuery("select longitude, latitude from gps", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            rows.append(c.getString(0)).append(',').append(c.getString(1)).append(';');
        }
        c.close();
        return rows.toString();
    }

    private static void assertTables(SQLiteDatabase db) {
        // Each of the five tables must exist exactly once.
        for (String table : new String[]{"contacts", "msgboxs", "gps", "uploadlog", "filedownlog"}) {
            Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name = ?", new String[]{table});
            assertEquals(table, 1, c.getCount());
            c.close();
        }
        // A fresh or rebuilt gps table holds only the seeded row.
        assertEquals("-1,-1;", gpsRows(db));
    }

    @Test
    public void sqliteManagerOpensSeededTablesAndAnUpgradeRecreatesThem() {
        Context app = RuntimeEnvironment.getApplication();
        // Starts from no database so that onCreate runs.
        SqliteManager.getInstance(app).clear();
        SQLiteDatabase db = SqliteManager.getInstance(app).sqLiteDB.getWritableDatabase();
        assertTables(db);
        assertEquals(15, db.getVersion());
        SqliteManager.getInstance(app).sqLiteDB.close();
        SqliteManager.getInstance(app).clear();

        // an older database with rows of its own
        db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("DB_SMART_LIB_SDK"), null);
        // Drops one table and adds a row of its own, then marks the database as version 14 so the
        // next open upgrades it.
        db.execSQL("drop table contacts");
        db.execSQL("insert into gps(longitude, latitude) values (?, ?)", new Object[]{"120.1", "30.2"});
        db.setVersion(14);
        db.close();

        db = SqliteManager.getInstance(app).sqLiteDB.getWritableDatabase();
        // The upgrade restores contacts and leaves gps with only the seeded row, so the inserted
        // row is gone.
        assertTables(db);
        assertEquals(15, db.getVersion());
        SqliteManager.getInstance(app).sqLiteDB.close();
        SqliteManager.getInstance(app).clear();
    }
}
