/*
 * Tests the app's local database caches under Robolectric, going through RepositoryProvider as the
 * screens do. Each test signs in a different number through the TestBackend rule before touching a
 * repository. Saves are posted to the DbManager handler thread, so each test calls awaitWrites
 * between writing and reading. Reads either block on the first item of an Observable or return a
 * list directly. The last test writes a version-1 memorial table by hand and checks that
 * DatabaseOpener upgrades it without losing rows.
 */
package com.belrebex.hejia.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.timeflow.model.AlbumDetailVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoBatchVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.db.entity.LetterEntity;
import com.belrebex.hejia.db.entity.MemorialEntity;
import com.belrebex.hejia.db.entity.MessageEntity;
import com.belrebex.hejia.db.entity.PhotoBatchEntity;
import com.belrebex.hejia.db.entity.PhotoInfoEntity;
import com.belrebex.hejia.db.generator.DaoMaster;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local caches, through RepositoryProvider as the screens use it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class RepositoryTest {

    /**
     * The tests call login on this rule before any repository use; anotherUserGetsTheirOwnDatabase
     * shows that changing the login changes which rows the repositories see.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    private static RepositoryProvider repos() {
        return RepositoryProvider.getInstance();
    }

    /** Waits until the database thread has run what was posted before. */
    private static void awaitWrites() throws InterruptedException {
        // Runnables posted to one Handler run in order, so the countdown runs only after every
        // write posted earlier. The assertion fails the test if that takes more than 5 seconds.
        CountDownLatch done = new CountDownLatch(1);
        DbManager.getInstance().getHandler().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /**
     * Only the id and send time matter to the paging test; the text just varies per id.
     */
    private static MessageEntity message(long id, long sendTime) {
        MessageEntity m = new MessageEntity();
        m.setMsgId(id);
        m.setSendTime(sendTime);
        m.setMessage("m" + id);
        return m;
    }

    private static MemorialEntity memorial(long id, long familyId, long begin, long end) {
        MemorialEntity m = new MemorialEntity();
        m.setScheduleshareId(id);
        m.setFamilyId(familyId);
        m.setBeginTime(begin);
        m.setEndTime(end);
        return m;
    }

    @Test
    public void messagesComeNewestFirstAndPageBySkip() throws Exception {
        backend.login("13600000011");
        // The send times are saved out of order (100, 300, 200), so newest first gives ids 2, 3,
        // 1.
        repos().getGenericRepository().saveMessages(Arrays.asList(message(1, 100), message(2, 300), message(3, 200)));
        awaitWrites();
        List<MessageEntity> all = repos().getGenericRepository().loadMessages(0, 10).blockingFirst();
        assertEquals(Arrays.asList(2L, 3L, 1L), Arrays.asList(all.get(0).getMsgId(), all.get(1).getMsgId(), all.get(2).getMsgId()));
        // The first argument is the number of rows skipped and the second is the page size:
        // skipping 1 and taking 1 returns the second newest message, id 3.
        List<MessageEntity> second = repos().getGenericRepository().loadMessages(1, 1).blockingFirst();
        assertEquals(1, second.size());
        assertEquals(3L, second.get(0).getMsgId());
    }

    @Test
    public void albumDetailListsEachBatchWithItsPhotos() throws Exception {
        backend.login("13600000012");
        // The photos below all carry 7L in their fourth argument, matching the first batch, so the
        // batch with 8L has no photos.
        PhotoBatchEntity batch = new PhotoBatchEntity(7L, 5, 9, "u1", 1000);
        PhotoBatchEntity empty = new PhotoBatchEntity(8L, 5, 9, "u1", 2000);
        repos().getTimeflowRepository().saveBatchesAsync(Arrays.asList(batch, empty));
        repos().getTimeflowRepository().savePhotosAsync(Arrays.asList(
                new PhotoInfoEntity(70, 9, 5, 7L, "url70", "a.jpg", "h70", 10),
                new PhotoInfoEntity(71, 9, 5, 7L, "url71", "b.jpg", "h71", 11)));
        awaitWrites();
        AlbumDetailVo detail = repos().getTimeflowRepository().loadAlbumDetail(9, 5).blockingFirst();
        // The batch without photos is left out; the batch comes first, then its photos.
        assertEquals(3, detail.getPhotoItemBase().size());
        assertTrue(detail.getPhotoItemBase().get(0) instanceof PhotoBatchVo);
        assertEquals("a.jpg", ((PhotoInfoVo) detail.getPhotoItemBase().get(1)).getName());
    }

    @Test
    public void memorialRangeKeepsTheCurrentFamilysDaysInside() throws Exception {
        backend.login("13600000013");
        // The family id is set before saving so that reads keep family 4 and drop memorial 3,
        // which belongs to family 6.
        PreferenceCache.getInstance().putLong2("current_family_id", 4L);
        repos().getMemorialRepository().saveMemorials(new ArrayList<>(Arrays.asList(
                memorial(1, 4, 1000, 1500), memorial(2, 4, 3000, 3500), memorial(3, 6, 1200, 1300),
                memorial(4, 4, 500, 2500))));
        awaitWrites();
        // As ScheduleShareRepository calls it: the end of the day first, then its start.
        List<MemorialEntity> day = repos().getMemorialRepository().loadMemorialsInRange(2000, 900);
        assertEquals(1, day.size());
        assertEquals(1L, day.get(0).getScheduleshareId());

        repos().getMemorialRepository().deleteMemorialsInRange(2000, 900);
        awaitWrites();
        // The two rows left are memorials 2 and 4, so the delete removed memorial 1 and spared the
        // row that only overlaps the range.
        assertEquals(2, repos().getMemorialRepository().loadMemorials().size());
    }

    @Test
    public void lettersAreReadForTheCurrentFamilyOnly() throws Exception {
        backend.login("13600000014");
        PreferenceCache.getInstance().putLong2("current_family_id", 4L);
        repos().getLetterRepository().saveLetters(new ArrayList<>(Arrays.asList(
                new LetterEntity(1, 4, 1, "u", 10, 0, 0), new LetterEntity(2, 5, 1, "u", 20, 0, 0))));
        awaitWrites();
        List<LetterEntity> letters = repos().getLetterRepository().loadLetters();
        assertEquals(1, letters.size());
        assertEquals(1L, letters.get(0).getLetterId());
    }

    @Test
    public void anotherUserGetsTheirOwnDatabase() throws Exception {
        backend.login("13600000015");
        repos().getGenericRepository().saveMessage(message(1, 100));
        awaitWrites();
        // The second user sees none of the first user's messages. Signing back in shows the first
        // user's row again, so it was kept rather than wiped.
        backend.login("13600000016");
        assertEquals(0, repos().getGenericRepository().loadMessages(0, 10).blockingFirst().size());
        backend.login("13600000015");
        assertEquals(1, repos().getGenericRepository().loadMessages(0, 10).blockingFirst().size());
    }

    @Test
    public void versionOneDatabaseKeepsItsRowsAndGainsTheNewColumns() {
        String name = "hejia-v1";
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(name), null);
        // The version-1 table has no MEMBER_JSON or END_TIME columns; the current entity reads
        // both.
        v1.execSQL("CREATE TABLE \"MEMORIAL_ENTITY\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,"
                + "\"FAMILY_ID\" INTEGER NOT NULL ,\"CREATOR\" TEXT,\"STATUS\" INTEGER NOT NULL ,"
                + "\"CONTENT\" TEXT,\"CREATE_TIME\" INTEGER NOT NULL ,\"BEGIN_TIME\" INTEGER NOT NULL ,"
                + "\"WARN_TYPE\" INTEGER NOT NULL ,\"WARN_TIME\" INTEGER NOT NULL ,\"REMIND_TYPE\" INTEGER NOT NULL );");
        ContentValues row = new ContentValues();
        // Every numeric column gets 3, so the row's key is 3, which the load below uses.
        for (String column : new String[]{"_id", "FAMILY_ID", "STATUS", "CREATE_TIME", "BEGIN_TIME",
                "WARN_TYPE", "WARN_TIME", "REMIND_TYPE"}) {
            row.put(column, 3);
        }
        row.put("CONTENT", "birthday");
        v1.insert("MEMORIAL_ENTITY", null, row);
        // The stored version of 1 is what makes the opener run its upgrade path on the next open.
        v1.setVersion(1);
        v1.close();

        DaoMaster master = new DaoMaster(DatabaseOpener.openDatabase(name, name));
        MemorialEntity read = master.newSession().getMemorialEntityDao().load(3L);
        assertEquals("birthday", read.getContent());
        // The added columns read back as their defaults on the old row: null for the member JSON
        // and 0 for the end time.
        assertNull(read.getMemberJson());
        assertEquals(0L, read.getEndTime());
    }
}
