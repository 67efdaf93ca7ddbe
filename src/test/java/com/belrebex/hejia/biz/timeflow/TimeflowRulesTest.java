package com.belrebex.hejia.biz.timeflow;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.biz.timeflow.task.AlbumRepository;
import com.belrebex.hejia.biz.timeflow.task.TaskManager;
import com.belrebex.hejia.biz.timeflow.transfer.TransferTask;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.stubserver.StubTestApp;

import com.belrebex.component.exception.AceException;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static com.belrebex.hejia.biz.timeflow.AlbumFixture.createAlbum;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.field;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.layOut;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.showTimeflow;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.pictures;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.serverPhotos;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.upload;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the album jobs rest on: the transfer queue (order, failure, cancel, resume, restart,
 * removal) and the album list (cache first, then the server; the empty answer; the "new" badge;
 * names).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class TimeflowRulesTest {
    @Rule
    public TestBackend backend = new TestBackend();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private long homeId;

    @Before
    public void signIn() throws Exception {
        homeId = AlbumFixture.signInWithFamily(backend, "13700000002");
    }

    @After
    public void tearDown() throws Exception {
        AlbumFixture.tearDown();
    }

    private static List<String> names(List<PhotoInfoVo> photos) {
        List<String> names = new ArrayList<>();
        for (PhotoInfoVo p : photos) {
            names.add(p.getName());
        }
        return names;
    }

    private static List<TaskInfoVo> pendingUploads() {
        return TaskManager.getInstance().registerListener(false, null).first;
    }

    /** The task row as a new process reads it (a fresh database session, no cached entities). */
    private static TaskInfoVo storedTask(String uuid) {
        RepositoryProvider.getInstance().close();
        for (TaskInfoVo t : RepositoryProvider.getInstance().getTimeflowRepository().loadTasks()) {
            if (t.getUuId().equals(uuid)) {
                return t;
            }
        }
        return null;
    }

    /** One picker result is one server batch; its files go one at a time, last picked first. */
    @Test
    public void uploadsGoAsOneBatchInQueueOrder() throws Exception {
        long paId = createAlbum(homeId, "顺序");
        String[] files = pictures(tmp.getRoot(), "q", 3);
        List<TaskInfoVo> tasks = upload(homeId, paId, files);

        assertEquals(TaskManager.getInstance().getQueueState(), 1);
        List<PhotoInfoVo> photos = serverPhotos(homeId, paId);
        assertEquals(java.util.Arrays.asList("q2.png", "q1.png", "q0.png"), names(photos));
        for (PhotoInfoVo p : photos) {
            assertEquals(tasks.get(0).getPuId(), p.getPuId());
        }
        for (TaskInfoVo t : tasks) {
            assertEquals(1, storedTask(t.getUuId()).getStatus());
        }
    }

    /** A failing file is marked failed (3), the queue goes on, and removing the task drops its row. */
    @Test
    public void failedUploadStaysUntilRemoved() throws Exception {
        long paId = createAlbum(homeId, "失败");
        String[] good = pictures(tmp.getRoot(), "f", 2);
        String missing = new File(tmp.getRoot(), "gone.png").getAbsolutePath();
        upload(homeId, paId, good[0], missing, good[1]);

        assertEquals(2, serverPhotos(homeId, paId).size());
        assertEquals(1, pendingUploads().size());
        TaskInfoVo failed = pendingUploads().get(0);
        assertEquals("gone.png", failed.getName());
        assertEquals(3, failed.getStatus());
        assertEquals(3, storedTask(failed.getUuId()).getStatus());
        // pending but idle: the list offers "start"
        assertEquals(0, TaskManager.getInstance().getQueueState());

        // long press on the transfer list, then confirm
        TaskActivity list = Robolectric.buildActivity(TaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("pagePosition", 1))
                .setup().get();
        RecyclerView rows = list.getSupportFragmentManager().findFragmentById(R.id.content_layout).getView()
                .findViewById(R.id.album_list);
        layOut(rows);
        // row 0 is the pending header, row 1 the failed task
        assertTrue(rows.findViewHolderForAdapterPosition(1).itemView.performLongClick());
        AlbumFixture.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertTrue(pendingUploads().isEmpty());
        assertEquals(null, storedTask(failed.getUuId()));
        assertEquals(1, TaskManager.getInstance().getQueueState());
    }

    /**
     * Stop pauses what is left (status 0); a restart keeps it paused; start (resumeAll) uploads it,
     * each file once.
     */
    @Test
    public void stopThenRestartThenResume() throws Exception {
        long paId = createAlbum(homeId, "暂停");
        String[] files = pictures(tmp.getRoot(), "p", 3);
        List<TaskInfoVo> tasks = AlbumManager.getInstance().uploadPhotos(homeId, paId, files).blockingFirst();
        // The queue moves on only on the main looper, which this test holds: one task is running.
        Object queue = field(TaskManager.getInstance(), "uploadQueue");
        TransferTask running = field(queue, "running");
        TaskManager.getInstance().cancelAll();
        ExecutorService worker = field(running, "executor");
        waitFor("the stopped task's worker", worker::isTerminated);

        int sent = serverPhotos(homeId, paId).size();
        assertTrue(sent <= 1);
        assertEquals(0, TaskManager.getInstance().getQueueState());
        for (TaskInfoVo t : pendingUploads()) {
            assertEquals(0, t.getStatus());
        }

        // app restart: the stored rows come back paused, none starts by itself
        RepositoryProvider.getInstance().close();
        AlbumFixture.dropInstance(TaskManager.class);
        assertEquals(3 - sent, pendingUploads().size());
        for (TaskInfoVo t : pendingUploads()) {
            assertEquals(0, t.getStatus());
        }
        assertEquals(0, TaskManager.getInstance().getQueueState());

        TaskManager.getInstance().resumeAll();
        waitFor("resumed uploads", () -> TaskManager.getInstance().getQueueState() == 1);
        assertEquals(3, serverPhotos(homeId, paId).size());
        for (TaskInfoVo t : tasks) {
            assertEquals(1, storedTask(t.getUuId()).getStatus());
        }
    }

    /** A file over 1 MiB goes up in 1 MiB blocks, each at its offset, and arrives whole. */
    @Test
    public void bigFileGoesUpInBlocks() throws Exception {
        long paId = createAlbum(homeId, "大文件");
        byte[] data = new byte[2 * 1024 * 1024 + 12345];
        new java.util.Random(7).nextBytes(data);
        File big = new File(tmp.getRoot(), "big.jpg");
        java.nio.file.Files.write(big.toPath(), data);
        upload(homeId, paId, big.getAbsolutePath());

        List<PhotoInfoVo> photos = serverPhotos(homeId, paId);
        assertEquals(1, photos.size());
        assertEquals(data.length, photos.get(0).getFileSize());
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(photos.get(0).getUrl()).build()).execute()) {
            org.junit.Assert.assertArrayEquals(data, r.body().bytes());
        }
    }

    /** An album deleted elsewhere (code 2) closes its screen after a second. */
    @Test
    public void albumGoneElsewhereClosesItsScreen() throws Exception {
        long paId = createAlbum(homeId, "别处删了");
        AlbumRepository.getInstance().deleteAlbum(homeId, paId).blockingAwait();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("homeId", homeId);
        intent.putExtra("paId", paId);
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();

        long end = System.currentTimeMillis() + 10000;
        while (!detail.isFinishing() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(detail.isFinishing());
    }

    /** The album list gives the cached albums first, then the server's, which replace the cache. */
    @Test
    public void albumListIsCacheThenServer() throws Exception {
        long gone = createAlbum(homeId, "已删");
        createAlbum(homeId, "还在");
        // deleted on the server only (as from another phone)
        AlbumRepository.getInstance().deleteAlbum(homeId, gone).blockingAwait();

        List<List<AlbumInfoVo>> emitted = AlbumManager.getInstance().getAlbumList(homeId).toList().blockingGet();
        assertEquals(2, emitted.size());
        assertEquals(2, emitted.get(0).size());
        assertEquals(1, emitted.get(1).size());
        assertEquals("还在", emitted.get(1).get(0).getName());
        List<AlbumInfoVo> cached = RepositoryProvider.getInstance().getTimeflowRepository().loadAlbums(homeId).blockingFirst();
        assertEquals(1, cached.size());
    }

    private static View card(RecyclerView grid, int position) {
        layOut(grid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * When the family has no album left the server answers code 2: the list gives the cached albums,
     * then fails with code 2, and the home's cached albums are dropped.
     */
    @Test
    public void lastAlbumGoneDropsTheCache() throws Exception {
        long paId = createAlbum(homeId, "最后");
        AlbumRepository.getInstance().deleteAlbum(homeId, paId).blockingAwait();

        TestObserver<List<AlbumInfoVo>> list = AlbumManager.getInstance().getAlbumList(homeId).test();
        assertTrue(list.awaitTerminalEvent(10, TimeUnit.SECONDS));
        list.assertValueCount(1);
        assertEquals("最后", list.values().get(0).get(0).getName());
        list.assertError(e -> e instanceof AceException && ((AceException) e).getCode() == 2);
        assertTrue(RepositoryProvider.getInstance().getTimeflowRepository().loadAlbums(homeId).blockingFirst().isEmpty());
    }

    /** An album with photos newer than the last visit shows the badge until it is opened. */
    @Test
    public void newBadgeUntilTheAlbumIsOpened() throws Exception {
        long paId = createAlbum(homeId, "新照片");
        upload(homeId, paId, pictures(tmp.getRoot(), "n", 1));
        TimeflowFragment fragment = showTimeflow();
        RecyclerView grid = fragment.getView().findViewById(R.id.album_list);
        waitFor("badge", () -> grid.getAdapter().getItemCount() == 4
                && card(grid, 1).findViewById(R.id.icon_new).getVisibility() == View.VISIBLE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("homeId", homeId);
        intent.putExtra("paId", paId);
        Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup();

        fragment.loadAlbums();
        waitFor("no badge", () -> grid.getAdapter().getItemCount() == 4
                && card(grid, 1).findViewById(R.id.icon_new).getVisibility() == View.GONE);
    }

    /** An empty name is refused with a tip, the dialog stays and nothing is created. */
    @Test
    public void emptyAlbumNameIsRefused() throws Exception {
        TimeflowFragment fragment = showTimeflow();
        RecyclerView grid = fragment.getView().findViewById(R.id.album_list);
        waitFor("empty grid", () -> grid.getAdapter().getItemCount() == 3);
        AlbumFixture.click(card(grid, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("");
        AlbumFixture.click(dialog.findViewById(R.id.confirm_btn));

        assertEquals(fragment.getString(R.string.album_add_dialog_emoty_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        List<AlbumInfoVo> onServer = AlbumRepository.getInstance().getAlbumList(homeId)
                .onErrorReturnItem(Collections.<AlbumInfoVo>emptyList()).blockingFirst();
        assertTrue(onServer.isEmpty());
        assertFalse(grid.getAdapter().getItemCount() > 3);
    }
}
