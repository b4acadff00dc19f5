package com.bradaza.gcframework.thread;

import android.os.Looper;

import app.constants.SdkConfig;
import com.bradaza.BradaZaSDKAccessInterface;
import com.bradaza.SdkTestCase;
import com.bradaza.gcframework.bean.db.GCDbCrashLogBean;
import com.bradaza.gcframework.bean.db.GCDbDataLogBean;
import com.bradaza.gcframework.bean.db.GCDbThreadBean;
import com.bradaza.gcframework.db.DbManager;
import com.bradaza.gcframework.global.GCGlobalIDQueue;
import com.bradaza.gcframework.helper.DeviceIdHelper;
import com.bradaza.gcframework.helper.ErrorReporter;
import com.bradaza.gcframework.utils.GCFileUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Data events and crash reports stored, uploaded encrypted and deleted; sequence reset; device id file.
 */
public class LogUploadTest extends SdkTestCase {

    @Before
    public void init() throws Exception {
        initSdk();
    }

    /** Waits (at most 10 s) until the table holds `expected` rows whose data contains marker. */
    private void awaitRows(Class<?> table, String marker, long expected) throws Exception {
        long count = -1;
        for (int i = 0; i < 500 && count != expected; i++) {
            count = DbManager.getInstance().selector(table).where("data", "like", "%" + marker + "%").count();
            Thread.sleep(20);
        }
        assertEquals(expected, count);
    }

    @Test
    public void eventIsUploadedDecryptedAndDeleted() throws Exception {
        BradaZaSDKAccessInterface.getInstance().SDK_GameMission(activity, "mission-cb", "task-77", "ex", 2, "won", 5, 6);
        JSONObject body = new JSONObject(awaitUpload("/log/data/gameMission", "task-77").body);
        assertEquals("gameMission", body.getString("eventName"));
        assertEquals("mission-cb", body.getString("eventParam"));
        assertEquals("10001", body.getString("gameId"));
        JSONObject data = new JSONObject(body.getString("eventData"));
        assertEquals("won", data.getString("result"));
        assertEquals(6, data.getInt("point2"));
        awaitRows(GCDbDataLogBean.class, "task-77", 0);
    }

    @Test
    public void failedUploadKeepsTheRowAndIsReported() throws Exception {
        server.setRawReply("/log/data/gameCheckIn", 500, "");
        BradaZaSDKAccessInterface.getInstance().SDK_GameCheckIn(activity, "checkin-fail", 1, 2, 3);
        awaitUpload("/log/data/gameCheckIn", "checkin-fail");
        // the failure is reported as a crash once the callback failed; the row stays
        awaitUpload("/log/crash", "500|");
        awaitRows(GCDbDataLogBean.class, "checkin-fail", 1);
        // its id stays queued (no resend in this process): free both for the other tests
        GCDbDataLogBean kept = DbManager.getInstance().selector(GCDbDataLogBean.class)
                .where("data", "like", "%checkin-fail%").findFirst();
        DbManager.getInstance().delete(kept);
        GCGlobalIDQueue.removeDataId(kept.getId());
    }

    @Test
    public void crashReportCarriesDeviceFieldsAndIsDeleted() throws Exception {
        ErrorReporter.reportCode(4321, "boom-report");
        JSONObject body = new JSONObject(awaitUpload("/log/crash", "boom-report").body);
        assertEquals(4321, body.getInt("code"));
        assertEquals("boom-report", body.getString("crashLog"));
        assertEquals("code", body.getString("crashLabel"));
        assertEquals("10001", body.getString("gameId"));
        String id = DeviceIdHelper.getPersistentDeviceId();
        assertEquals(id, body.getString("deviceId"));
        JSONObject device = body.getJSONObject("deviceBean");
        assertEquals(id, device.getString("gcDeviceId"));
        assertEquals("Shanghai", device.getString("getCityName"));
        assertTrue(device.getBoolean("isConnected"));
        awaitRows(GCDbCrashLogBean.class, "boom-report", 0);
    }

    @Test
    public void emptiedTableResetsSequenceOnlyPastMax() throws Exception {
        DbManager db = DbManager.getInstance();
        GCDbDataLogBean row = new GCDbDataLogBean();
        row.setDataType("seq");
        row.setData("seq-row");
        db.save(row);
        db.execNonQuery("DELETE FROM gc_data_log WHERE data <> 'seq-row'");
        // at the limit: no reset, the next id follows on
        db.execNonQuery("UPDATE sqlite_sequence SET seq=1000 WHERE name='gc_data_log'");
        deleteAndInsert(db, "seq-row", "seq-next");
        assertEquals(1001, db.selector(GCDbDataLogBean.class).findFirst().getId());
        // past the limit: the sequence row goes and the id in flight is freed
        db.execNonQuery("UPDATE sqlite_sequence SET seq=1500 WHERE name='gc_data_log'");
        assertFalse(GCGlobalIDQueue.compareDataId(1001));
        deleteAndInsert(db, "seq-next", "seq-last");
        assertFalse(GCGlobalIDQueue.compareDataId(1001));
        GCGlobalIDQueue.removeDataId(1001);
        GCDbDataLogBean last = db.selector(GCDbDataLogBean.class).findFirst();
        db.delete(last);
        assertEquals(1, last.getId());
    }

    /** Deletes the only row (data = from) through DbWriteThread, then inserts one (data = to) behind it. */
    private void deleteAndInsert(DbManager db, String from, String to) throws Exception {
        GCDbThreadBean delete = new GCDbThreadBean();
        delete.setActionType(SdkConfig.ACTION_DELETE);
        delete.setSendLogType(SdkConfig.TYPE_DATA);
        delete.setGcDbBaseBean(db.selector(GCDbDataLogBean.class).where("data", "==", from).findFirst());
        GCDbDataLogBean next = new GCDbDataLogBean();
        next.setDataType("seq");
        next.setData(to);
        GCDbThreadBean insert = new GCDbThreadBean();
        insert.setActionType(SdkConfig.ACTION_INSERT);
        insert.setGcDbBaseBean(next);
        DbWriteThread.getInstance().enqueue(delete);
        DbWriteThread.getInstance().enqueue(insert);
        awaitRows(GCDbDataLogBean.class, to, 1);
    }

    @Test
    public void deviceIdIsMadeOnceAndKeptInItsFile() throws Exception {
        Field cache = DeviceIdHelper.class.getDeclaredField("cachedDeviceId");
        cache.setAccessible(true);
        File file = new File(activity.getFilesDir(), "gcsdk/gc_device_id");
        file.delete();
        cache.set(null, "");
        String id = DeviceIdHelper.getPersistentDeviceId();
        assertTrue(id.startsWith("0_"));
        assertEquals(id, GCFileUtil.readFile(file.getPath()));
        // a new process reads the file instead of making an id
        GCFileUtil.writeFile(file.getPath(), "kept-id");
        cache.set(null, "");
        assertEquals("kept-id", DeviceIdHelper.getPersistentDeviceId());
        assertEquals("kept-id", DeviceIdHelper.getPersistentDeviceId());
        file.delete();
        cache.set(null, "");
    }
}
