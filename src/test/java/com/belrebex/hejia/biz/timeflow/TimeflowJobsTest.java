/*
 * Runs each album job of the timeflow tab end to end: albums and uploads are set up through
 * AlbumFixture, the screen under test is built from a real intent, and taps and activity results
 * drive it. Because most work finishes off the main thread, each step polls with waitFor until a
 * view, adapter count or private field (read by reflection with AlbumFixture.field) reaches the
 * expected state. Results are then checked in up to three places: the screen itself, the backend
 * (through AlbumRepository or serverPhotos), and the local TimeflowRepository.
 * TaskManager.getQueueState serves as the signal that background uploads and downloads have
 * settled: upload waits for it to leave 2, several tests wait for 1, and a failed upload leaves 0.
 */
package com.belrebex.hejia.biz.timeflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.interact.model.PictureVo;
import com.belrebex.hejia.biz.photo.ShowImageActivity;
import com.belrebex.hejia.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoBatchVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoItemBase;
import com.belrebex.hejia.biz.timeflow.other.UploadActivity;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.biz.timeflow.task.AlbumRepository;
import com.belrebex.hejia.biz.timeflow.task.TaskManager;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.stubserver.StubTestApp;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.belrebex.hejia.biz.timeflow.AlbumFixture.createAlbum;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.field;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.layOut;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.showTimeflow;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.pictures;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.serverPhotos;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.upload;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album jobs of the timeflow tab, each run through the app's own screens, presenters and
 * AlbumManager/TaskManager against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class TimeflowJobsTest {
    /**
     * The rule the shared sign-in step logs in against.
     */
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * Holds the generated pictures; it is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The current family's id, used as the home of every album created here.
     */
    private long homeId;

    @Before
    public void signIn() throws Exception {
        // A fresh sign-in per test, so every test starts with empty album lists for this user.
        homeId = AlbumFixture.signInWithFamily(backend, "13700000001");
    }

    @After
    public void tearDown() throws Exception {
        // Closes the database and drops the manager singletons, so state from one test does not
        // carry over to the next.
        AlbumFixture.tearDown();
    }

    private static RecyclerView albumGrid(TimeflowFragment fragment) {
        // The fragment's album grid; it needs the fragment's view to exist, which showTimeflow's
        // commitNow provides.
        return fragment.getView().findViewById(R.id.album_list);
    }

    private static String cardTitle(RecyclerView grid, int position) {
        // Lays the grid out again on every call, so a holder exists even for rows the adapter has
        // just changed.
        layOut(grid);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.title_tv)).getText().toString();
    }

    /** Opens the album screen and waits until it shows the album and that many photos. */
    private AlbumDetailActivity openDetail(long paId, int photos) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("homeId", homeId);
        intent.putExtra("paId", paId);
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        // Waits on both conditions because the album info and the photo pages arrive separately.
        // photosOf counts only photos, not batch headers, so an album of 2 batches of 11 has 22
        // photos but 24 items.
        AlbumFixture.waitFor("album detail from the server",
                () -> AlbumFixture.<AlbumInfoVo>field(detail, "albumInfo") != null && photosOf(detail).size() == photos);
        return detail;
    }

    /**
     * photoItems mixes PhotoBatchVo headers with PhotoInfoVo photos. This copies out only the
     * photos, as they are at the time of the call.
     */
    private static List<PhotoInfoVo> photosOf(AlbumDetailActivity detail) {
        List<PhotoInfoVo> photos = new ArrayList<>();
        for (PhotoItemBase item : AlbumFixture.<List<PhotoItemBase>>field(detail, "photoItems")) {
            if (item instanceof PhotoInfoVo) {
                photos.add((PhotoInfoVo) item);
            }
        }
        return photos;
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        // 20000 px of height gives every row of a page a holder, for example all 36 rows of three
        // 11-photo batches with their headers.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Picks an entry of the album screen's "more" menu. */
    private static void chooseFromMenu(AlbumDetailActivity detail, int textRes) {
        AlbumFixture.click(detail.findViewById(R.id.more_btn));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Entries are matched by the text of the string resource against each item's toString; a
        // menu without that entry fails with AssertionError.
        String wanted = detail.getString(textRes);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (wanted.equals(menu.getAdapter().getItem(i).toString())) {
                // The view argument is null, and the id passed is the position.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(wanted + " not offered");
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms whatever dialog was shown most recently, such as the delete confirmations
        // below.
        AlbumFixture.click(dialog.findViewById(R.id.confirm_btn));
    }

    /** The timeflow tab shows the family's albums from the server as cards. */
    @Test
    public void albumGridShowsTheFamilysAlbums() throws Exception {
        // Created through AlbumManager before the tab opens, so the grid's first load already has
        // both albums.
        createAlbum(homeId, "旅行");
        createAlbum(homeId, "宝宝");

        TimeflowFragment fragment = showTimeflow();
        RecyclerView grid = albumGrid(fragment);
        // header + 2 cards + add placeholder + footer
        waitFor("album cards", () -> grid.getAdapter().getItemCount() == 5);
        // Cards follow the header in creation order, so position 1 is the first album created.
        assertEquals("旅行", cardTitle(grid, 1));
        assertEquals("宝宝", cardTitle(grid, 2));
    }

    /** The add card asks for a name and creates the album on the server. */
    @Test
    public void addCardCreatesAnAlbum() throws Exception {
        TimeflowFragment fragment = showTimeflow();
        RecyclerView grid = albumGrid(fragment);
        // An empty album list still shows three rows: header, add card and footer.
        waitFor("empty grid", () -> grid.getAdapter().getItemCount() == 3);
        layOut(grid);
        // With no albums the add card comes directly after the header, at position 1.
        AlbumFixture.click(grid.findViewHolderForAdapterPosition(1).itemView);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("新相册");
        // Confirming the dialog creates the album on the server and adds its card before the add
        // card.
        AlbumFixture.click(dialog.findViewById(R.id.confirm_btn));

        // Header, the new card, add card and footer: four rows.
        waitFor("new card", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals("新相册", cardTitle(grid, 1));
        // Reads the list from AlbumRepository to check that exactly one album, with the typed
        // name, was created.
        List<AlbumInfoVo> onServer = AlbumRepository.getInstance().getAlbumList(homeId).blockingFirst();
        assertEquals(1, onServer.size());
        assertEquals("新相册", onServer.get(0).getName());
    }

    /** The transfer button opens the transfer list, which shows the finished uploads. */
    @Test
    public void transferListShowsFinishedUploads() throws Exception {
        long paId = createAlbum(homeId, "上传");
        // Both uploads finish before the tab opens, so the transfer list already has completed
        // tasks to show.
        upload(homeId, paId, pictures(tmp.getRoot(), "t", 2));

        TimeflowFragment fragment = showTimeflow();
        AlbumFixture.click(fragment.getView().findViewById(R.id.task_list_btn));
        // The fragment only starts TaskActivity; the test builds it from the recorded intent.
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), started.getComponent().getClassName());

        // Page 1 is the upload list; UploadActivity opens the same page, as
        // uploadDialogUploadsPickedPictures checks.
        started.putExtra("pagePosition", 1);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, started).setup().get();
        // The page's fragment and its view appear after setup, so the test waits for both before
        // reading the list.
        waitFor("upload list", () -> tasks.getSupportFragmentManager().findFragmentById(R.id.content_layout) != null
                && tasks.getSupportFragmentManager().findFragmentById(R.id.content_layout).getView() != null);
        RecyclerView list = tasks.getSupportFragmentManager().findFragmentById(R.id.content_layout).getView()
                .findViewById(R.id.album_list);
        // At least the two finished uploads are in the list.
        assertTrue("finished uploads are listed", list.getAdapter().getItemCount() >= 2);
        // nothing pending: neither stop nor start is offered
        assertEquals(View.GONE, tasks.findViewById(R.id.stop_btn).getVisibility());
        assertEquals(View.GONE, tasks.findViewById(R.id.pause_btn).getVisibility());
    }

    /** A failed upload leaves "start" on the transfer list; tapping it runs the task again. */
    @Test
    public void transferListRetriesAFailedUpload() throws Exception {
        long paId = createAlbum(homeId, "重试");
        // The file does not exist yet, so its upload fails and leaves the queue in state 0, as the
        // next assertion checks.
        File later = new File(tmp.getRoot(), "later.png");
        upload(homeId, paId, later.getAbsolutePath());
        assertEquals(0, TaskManager.getInstance().getQueueState());

        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("pagePosition", 1))
                .setup().get();
        // With a failed task in the list, pause_btn is the visible "start" button and stop_btn
        // stays hidden.
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.pause_btn).getVisibility());
        assertEquals(View.GONE, tasks.findViewById(R.id.stop_btn).getVisibility());

        // The picture is written only now, so the retry can read the file and succeed.
        Files.write(later.toPath(), AlbumFixture.png(6, 6, 0x884422));
        AlbumFixture.click(tasks.findViewById(R.id.pause_btn));
        // State 1 is awaited here as completion; the server then lists exactly the one photo.
        waitFor("retried upload", () -> TaskManager.getInstance().getQueueState() == 1);
        assertEquals(1, serverPhotos(homeId, paId).size());
        assertEquals(View.GONE, tasks.findViewById(R.id.stop_btn).getVisibility());
    }

    /** The album screen shows batch headers and photos, and loads the next page on demand. */
    @Test
    public void albumDetailShowsBatchesAndPages() throws Exception {
        long paId = createAlbum(homeId, "分页");
        // Three uploads of 11 make three batches and 33 photos in all; each prefix gives different
        // pixels.
        upload(homeId, paId, pictures(tmp.getRoot(), "a", 11));
        upload(homeId, paId, pictures(tmp.getRoot(), "b", 11));
        upload(homeId, paId, pictures(tmp.getRoot(), "c", 11));

        // The first page holds the two newest batches, so 22 photos are awaited, not 33.
        AlbumDetailActivity detail = openDetail(paId, 22);
        List<PhotoItemBase> items = field(detail, "photoItems");
        // first page: the two newest batches (header + 11 photos each)
        waitFor("first page", () -> items.size() == 24);
        assertEquals("分页", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        // The size text shows the album total, 33, although only 22 photos are loaded.
        assertTrue(((TextView) detail.findViewById(R.id.size_tv)).getText().toString().contains("33"));

        // scrolling to the end asks for the next page, after the last shown batch
        RecyclerView list = detail.findViewById(R.id.photo_list);
        // Scrolling to the last item and laying the list out again through holderAt is what asks
        // for the next page.
        list.scrollToPosition(items.size() - 1);
        holderAt(list, 0);
        // 3 headers + 33 photos = 36 items once the oldest batch arrives.
        waitFor("second page", () -> items.size() == 36);
        assertEquals(33, photosOf(detail).size());
        // Batch puIds must strictly decrease, which holds only if batches come newest first and no
        // page repeats a batch.
        long previous = Long.MAX_VALUE;
        for (PhotoItemBase item : items) {
            if (item instanceof PhotoBatchVo) {
                assertTrue("batches newest first, none twice", item.getPuId() < previous);
                previous = item.getPuId();
            }
        }
        // past the end: further scrolling adds nothing
        list.scrollToPosition(items.size() - 1);
        holderAt(list, 0);
        // loading is a private field of the list, read by reflection; once it is false the extra
        // request has finished without adding rows.
        waitFor("end reached", () -> !AlbumFixture.<Boolean>field(list, "loading"));
        assertEquals(36, items.size());
    }

    /** The upload dialog sends the picked pictures to the album and opens the upload list. */
    @Test
    public void uploadDialogUploadsPickedPictures() throws Exception {
        long paId = createAlbum(homeId, "家");
        // The album is still empty, so openDetail waits for 0 photos.
        AlbumDetailActivity detail = openDetail(paId, 0);
        AlbumFixture.click(detail.findViewById(R.id.upload_btn));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The upload button hands the album id on to UploadActivity in the "paId" extra.
        assertEquals(paId, intent.getLongExtra("paId", 0));
        UploadActivity dialog = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();

        // The select button starts the multi-picture picker.
        AlbumFixture.click(dialog.findViewById(R.id.select_photo_btn));
        Intent picker = shadowOf(dialog).getNextStartedActivity();
        assertEquals(MultiPictureSelectorActivity.class.getName(), picker.getComponent().getClassName());

        String[] picked = pictures(tmp.getRoot(), "u", 3);
        // Plays the picker's result, with the three paths in "bitmapUrls".
        shadowOf(dialog).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bitmapUrls", picked));
        waitFor("dialog closes", dialog::isFinishing);
        // After closing, the dialog opens TaskActivity on page 1, the upload list.
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("pagePosition", -1));

        // Only after the queue reports 1 does the server list all three photos.
        waitFor("uploads", () -> TaskManager.getInstance().getQueueState() == 1);
        List<PhotoInfoVo> photos = serverPhotos(homeId, paId);
        assertEquals(3, photos.size());
    }

    /** An uploaded JPEG photo's thumbnail is fetched from the server and decoded into its tile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadedPhotoIsDrawn() throws Exception {
        long paId = createAlbum(homeId, "图");
        // a camera's JPEG, larger than the 80x80 thumbnail, so Fresco shrinks it before decoding
        File jpeg = tmp.newFile("p.jpg");
        // 120 x 90 is larger than the 80 x 80 thumbnail; filled red and compressed at JPEG quality
        // 90.
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        upload(homeId, paId, jpeg.getAbsolutePath());
        RecyclerView list = openDetail(paId, 1).findViewById(R.id.photo_list);
        // Position 1 is the first photo, after the batch header. hasImage becomes true only when
        // the drawee has an image set.
        waitFor("thumbnail decoded", () -> list.findViewHolderForAdapterPosition(1) != null && ((SimpleDraweeView)
                list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_view)).getHierarchy().hasImage());
    }

    /** Tapping a photo opens the viewer at that photo, titled "i/n". */
    @Test
    public void tappingAPhotoOpensTheViewer() throws Exception {
        long paId = createAlbum(homeId, "看");
        upload(homeId, paId, pictures(tmp.getRoot(), "v", 3));
        AlbumDetailActivity detail = openDetail(paId, 3);
        List<PhotoInfoVo> photos = photosOf(detail);
        assertEquals(3, photos.size());

        // The second of three photos: the viewer intent carries all three in "urls" and index 1 in
        // "position".
        detail.onPhotoClick(photos.get(1));
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<PictureVo> urls = viewer.getParcelableArrayListExtra("urls");
        assertEquals(3, urls.size());
        assertEquals(1, viewer.getIntExtra("position", -1));

        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, viewer).setup().get();
        TitleTopBar title = show.findViewById(R.id.title_layout);
        // The title is position + 1 over the count: index 1 of 3 gives "2/3".
        assertEquals("2/3", title.getTitleTv().getText().toString());
        // the viewer's full-size address, as ShowImageFragment asks for it
        PhotoInfoVo second = photos.get(1);
        // The full-size address that AlbumManager gives for this photo's puId and pId must equal
        // the listed url.
        String big = AlbumManager.getInstance().getBigPhotoUrl(homeId, paId, second.getPuId(), second.getPId())
                .blockingFirst().get();
        assertEquals(second.getUrl(), big);
    }

    /** Selected photos are downloaded into the local album cache. */
    @Test
    public void downloadSelectedPhotos() throws Exception {
        long paId = createAlbum(homeId, "下载");
        String[] files = pictures(tmp.getRoot(), "d", 2);
        upload(homeId, paId, files);
        AlbumDetailActivity detail = openDetail(paId, 2);
        List<PhotoInfoVo> photos = photosOf(detail);

        // Select mode is entered through the "more" menu, as a user would.
        chooseFromMenu(detail, R.string.album_detail_multi);
        RecyclerView list = detail.findViewById(R.id.photo_list);
        // Position 0 is the batch header; tapping its select control picks the whole batch, since
        // both photos are expected to be saved below.
        AlbumFixture.click(holderAt(list, 0).itemView.findViewById(R.id.select_tv));
        assertTrue(detail.findViewById(R.id.download_btn).isEnabled());
        AlbumFixture.click(detail.findViewById(R.id.download_btn));
        // The download opens TaskActivity, and the downloads then run through TaskManager.
        assertEquals(TaskActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        waitFor("downloads", () -> TaskManager.getInstance().getQueueState() == 1);
        for (PhotoInfoVo p : photos) {
            // The cache path is derived from the photo's name and hash value.
            File saved = new File(FileCleaner.getCachedFilePath(detail, p.getName(), p.getHashval()));
            assertTrue(saved + " saved", saved.exists());
            // Each server photo is matched with its source by file name; with two files the other
            // one is assumed.
            String original = files[0].endsWith(p.getName()) ? files[0] : files[1];
            assertArrayEquals(Files.readAllBytes(new File(original).toPath()), Files.readAllBytes(saved.toPath()));
        }
    }

    /** Selected photos are deleted on the server and leave the screen. */
    @Test
    public void deleteSelectedPhotos() throws Exception {
        long paId = createAlbum(homeId, "删");
        upload(homeId, paId, pictures(tmp.getRoot(), "x", 3));
        AlbumDetailActivity detail = openDetail(paId, 3);
        List<PhotoInfoVo> photos = photosOf(detail);

        chooseFromMenu(detail, R.string.album_detail_multi);
        RecyclerView list = detail.findViewById(R.id.photo_list);
        // position 0 is the batch header; 1 and 2 are the first two photos
        holderAt(list, 1).itemView.performClick();
        holderAt(list, 2).itemView.performClick();
        AlbumFixture.click(detail.findViewById(R.id.del_btn));
        // Deleting asks for confirmation, and nothing is removed until it is given.
        confirmLatestDialog();

        // The screen drops the two deleted photos, leaving one.
        waitFor("photos removed", () -> photosOf(detail).size() == 1);
        List<PhotoInfoVo> left = serverPhotos(homeId, paId);
        assertEquals(1, left.size());
        // The one left on the server is the third photo, the one not tapped.
        assertEquals(photos.get(2).getPId(), left.get(0).getPId());
        assertTrue(((TextView) detail.findViewById(R.id.size_tv)).getText().toString().contains("1"));
        // The local album record's photo count also drops to 1.
        assertEquals(1, RepositoryProvider.getInstance().getTimeflowRepository().findAlbum(homeId, paId).getPhotoNum());
    }

    /** Select mode starts with nothing selected: delete does not fail, and download and delete are off. */
    @Test
    public void selectModeStartsWithDownloadAndDeleteOff() throws Exception {
        long paId = createAlbum(homeId, "选");
        upload(homeId, paId, pictures(tmp.getRoot(), "n", 1));
        AlbumDetailActivity detail = openDetail(paId, 1);
        chooseFromMenu(detail, R.string.album_detail_multi);
        // Delete with nothing selected must not fail.
        AlbumFixture.click(detail.findViewById(R.id.del_btn));
        // Selects a photo, then back leaves select mode; entering it again must start with no
        // selection and both buttons disabled.
        holderAt(detail.findViewById(R.id.photo_list), 1).itemView.performClick();
        detail.onBackPressed();

        chooseFromMenu(detail, R.string.album_detail_multi);
        assertFalse(detail.findViewById(R.id.download_btn).isEnabled());
        assertFalse(detail.findViewById(R.id.del_btn).isEnabled());
    }

    /** Deleting the album from its menu removes it on the server and closes the screen. */
    @Test
    public void deleteAlbumFromItsMenu() throws Exception {
        long paId = createAlbum(homeId, "旧相册");
        // Two albums: the card at position 1 is the first, "旧相册", as the paId check below
        // confirms.
        createAlbum(homeId, "留下");
        TimeflowFragment fragment = showTimeflow();
        RecyclerView grid = albumGrid(fragment);
        waitFor("album cards", () -> grid.getAdapter().getItemCount() == 5);
        AlbumFixture.click(holderAt(grid, 1).itemView);
        // The detail screen is started for a result from the fragment's activity, so the result
        // can be handed back below.
        Intent open = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(paId, open.getLongExtra("paId", 0));
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        // Waits for the album info before using the menu.
        waitFor("album info", () -> AlbumFixture.<AlbumInfoVo>field(detail, "albumInfo") != null);

        chooseFromMenu(detail, R.string.album_detail_del);
        confirmLatestDialog();

        // The screen closes with RESULT_OK once the server delete completes.
        waitFor("screen closes", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The result is delivered to the host by hand, which lets the fragment remove the card;
        // the count becomes 4 (header, one card, add card, footer).
        shadowOf(fragment.getActivity()).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // the card is gone from the grid
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("留下", cardTitle(grid, 1));
        List<AlbumInfoVo> onServer = AlbumRepository.getInstance().getAlbumList(homeId).blockingFirst();
        assertEquals(1, onServer.size());
        assertEquals("留下", onServer.get(0).getName());
        // The local album record is removed as well.
        assertEquals(null, RepositoryProvider.getInstance().getTimeflowRepository().findAlbum(homeId, paId));
    }

    /** The edit screen renames the album on the server and returns the new name. */
    @Test
    public void editAlbumRenamesIt() throws Exception {
        long paId = createAlbum(homeId, "旧名");
        TimeflowFragment fragment = showTimeflow();
        RecyclerView grid = albumGrid(fragment);
        // The grid is loaded before editing, so the rename can be seen on its card afterwards.
        waitFor("album card", () -> grid.getAdapter().getItemCount() == 4);
        AlbumDetailActivity detail = openDetail(paId, 0);
        // The album info read from the detail screen is passed on to the edit screen.
        EditAlbumActivity.start(detail, AlbumFixture.field(detail, "albumInfo"), true);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        EditAlbumActivity edit = Robolectric.buildActivity(EditAlbumActivity.class, intent).setup().get();

        ((EditText) edit.findViewById(R.id.edit_text)).setText("新名");
        AlbumFixture.click(edit.findViewById(R.id.save_btn));

        waitFor("saved", edit::isFinishing);
        // The edit screen returns the new name in the "name" extra. Screen, local record and
        // server all show it.
        assertEquals("新名", shadowOf(edit).getResultIntent().getStringExtra("name"));
        assertEquals("新名", cardTitle(grid, 1));
        assertEquals("新名", RepositoryProvider.getInstance().getTimeflowRepository().findAlbum(homeId, paId).getName());
        assertEquals("新名", AlbumRepository.getInstance().getAlbumList(homeId).blockingFirst().get(0).getName());
    }

    /** The cover picker returns the tapped photo, and saving the edit makes it the cover. */
    @Test
    public void chosenCoverIsSaved() throws Exception {
        long paId = createAlbum(homeId, "封面");
        upload(homeId, paId, pictures(tmp.getRoot(), "c", 2));
        AlbumDetailActivity detail = openDetail(paId, 2);
        EditAlbumActivity.start(detail, AlbumFixture.field(detail, "albumInfo"), false);
        EditAlbumActivity edit = Robolectric.buildActivity(EditAlbumActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        // Tapping the cover row starts SelectCoverActivity, built here from the recorded intent.
        AlbumFixture.click(edit.findViewById(R.id.cover_layout));
        Intent pick = shadowOf(edit).getNextStartedActivity();
        SelectCoverActivity covers = Robolectric.buildActivity(SelectCoverActivity.class, pick).setup().get();
        List<PhotoInfoVo> shown = field(covers, "photos");
        // The candidates are loaded asynchronously into the private photos list.
        waitFor("cover candidates", () -> shown.size() == 2);
        PhotoInfoVo chosen = shown.get(1);
        // Tapping a candidate finishes the picker at once, with the photo's pId in the result.
        covers.onPhotoClick(chosen);
        assertTrue(covers.isFinishing());
        Intent result = shadowOf(covers).getResultIntent();
        assertEquals(chosen.getPId(), result.getLongExtra("pId", 0));

        // The result goes to the edit screen, and saving then sends the cover to the server.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, result);
        AlbumFixture.click(edit.findViewById(R.id.save_btn));
        waitFor("saved", edit::isFinishing);
        AlbumInfoVo onServer = AlbumRepository.getInstance().getAlbumList(homeId).blockingFirst().get(0);
        // The album's only entry now carries the chosen photo's pId and puId.
        assertEquals(chosen.getPId(), onServer.getPId());
        assertEquals(chosen.getPuId(), onServer.getPuId());
    }

    /** The viewer's download button saves the shown photo. */
    @Test
    public void viewerSavesThePhotoShown() throws Exception {
        long paId = createAlbum(homeId, "存");
        String[] files = pictures(tmp.getRoot(), "s", 1);
        upload(homeId, paId, files);
        AlbumDetailActivity detail = openDetail(paId, 1);
        PhotoInfoVo photo = photosOf(detail).get(0);
        // Waits until the local repository holds this photo under the same name before the viewer
        // is opened.
        waitFor("photo cached", () -> photo.getName().equals(
                RepositoryProvider.getInstance().getTimeflowRepository()
                        .getPhoto(photo.getPId()).getName()));
        detail.onPhotoClick(photo);
        ActivityController<ShowImageActivity> controller = Robolectric.buildActivity(ShowImageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        ShowImageActivity show = controller.get();
        // The viewer's download button queues the download with TaskManager.
        AlbumFixture.click(show.findViewById(R.id.download_btn));

        waitFor("download", () -> TaskManager.getInstance().getQueueState() == 1);
        // The saved file lies at the cache path for the photo's name and hash, and matches the
        // uploaded original byte for byte.
        File saved = new File(FileCleaner.getCachedFilePath(show, photo.getName(), photo.getHashval()));
        assertTrue(saved.exists());
        assertArrayEquals(Files.readAllBytes(new File(files[0]).toPath()), Files.readAllBytes(saved.toPath()));
        // After the download, the second part of what registerListener returns is not empty.
        assertFalse(TaskManager.getInstance().registerListener(true, null).second.isEmpty());
    }
}
