/*
 * Exercises the picture tools under Robolectric by driving the real activities through their own
 * intents and activity results. Before each test a fresh user with a family is signed in; after it
 * AlbumFixture.tearDown closes the repository and drops the manager singletons. Where the test
 * plays the part of another app (album picker, crop, camera, gallery), it writes the file that app
 * would produce and then delivers the result with shadowOf(...).receiveResult. Outcomes are
 * checked in result intents, in files on disk, or by fetching from the backend over HTTP. The two
 * downloader tests first upload a photo, so that the served bytes can be compared with a local
 * original.
 */
package com.belrebex.hejia.biz.timeflow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.component.aace.callback.Callback;
import com.belrebex.component.widget.graffitiview.GraffitiView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.download.FileDownloader;
import com.belrebex.hejia.biz.download.model.DownLoadFileInfo;
import com.belrebex.hejia.biz.selector.GraffitiActivity;
import com.belrebex.hejia.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.service.AppServices;
import com.belrebex.hejia.biz.interact.model.PictureVo;
import com.belrebex.hejia.biz.photo.ShowImageActivity;
import com.belrebex.stubserver.StubTestApp;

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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.belrebex.hejia.biz.timeflow.AlbumFixture.createAlbum;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.field;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.pictures;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.serverPhotos;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.upload;
import static com.belrebex.hejia.biz.timeflow.AlbumFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture tools around the albums: avatar upload, the picker's camera path, the graffiti
 * editor, and the two plain HTTP downloaders (FileService and the resumable FileDownloader).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class PhotoToolsTest {
    /**
     * JUnit applies this rule around each test; signInWithFamily logs in against it, and the
     * avatar test reads its HTTP base address from it.
     */
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * A fresh folder for each test, deleted afterwards; the generated PNG files are written here
     * unless a test needs them under the app's own folders.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The family id that signInWithFamily returns; it is the home argument of every album call in
     * these tests.
     */
    private long homeId;

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so TaskManager and AlbumManager are recreated against this
        // user's database rather than one left open by a previous test.
        homeId = AlbumFixture.signInWithFamily(backend, "13700000003");
    }

    @After
    public void tearDown() throws Exception {
        // Without this the next test's sign-in could reuse this test's open database or task
        // queue.
        AlbumFixture.tearDown();
    }

    /** An uploaded photo's address on the server, and the file it came from. */
    private String[] storedPhoto() throws Exception {
        // Creates an album, uploads one generated PNG and waits for the task queue, then reads the
        // photo back from the server. Element 0 is the server URL and element 1 is the local
        // source path, so callers can compare the downloaded bytes with the original.
        long paId = createAlbum(homeId, "文件");
        String[] files = pictures(tmp.getRoot(), "h", 1);
        upload(homeId, paId, files);
        // Only one file was uploaded, so the first photo of the listing (all pages) is that file.
        return new String[]{serverPhotos(homeId, paId).get(0).getUrl(), files[0]};
    }

    /**
     * On the avatar viewer, "change" picks a picture from the album, crops it and uploads it
     * over HTTP; the viewer closes and the server then serves the new avatar.
     */
    @Test
    public void avatarViewerUploadsANewAvatar() throws Exception {
        // FileProvider keeps its roots in a static cache, which may still point at an earlier
        // test's data folder.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static map, so reflection with setAccessible is needed to clear
        // it; FileProvider then rebuilds its roots from the current test's folders.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // A plain activity that only records the intents started from it, so the viewer can be
        // built from the exact intent the app produced.
        Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Passes a one-element list holding an empty PictureVo; the intent this records on the
        // caller is then used to build the real ShowImageActivity.
        ShowImageActivity.startForAvatar(caller, new ArrayList<>(Collections.singletonList(new PictureVo())), true);
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // AlbumFixture.click idles the main looper before and after the tap, so the click debounce
        // has passed and posted work has run.
        AlbumFixture.click(viewer.findViewById(R.id.change_header));
        // The choice dialog's list has no view holders until it is measured and laid out; 1080 x
        // 1000 is enough to create one for position 1.
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, 1000);
        // Position 1 is the album entry, as the next assertion confirms through the started
        // activity's class.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent album = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(MultiPictureSelectorActivity.class.getName(), album.getComponent().getClassName());

        // The picked picture is written under the viewer's files folder instead of the temporary
        // folder.
        String picked = pictures(viewer.getFilesDir(), "me", 1)[0];
        // Plays the picker: the paths come back in "bitmapUrls", the same extra that
        // pickerReturnsTheTakenPicture checks.
        shadowOf(viewer).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("bitmapUrls", new String[]{picked}));
        Intent crop = shadowOf(viewer).getNextStartedActivityForResult().intent;
        // After a pick the viewer asks for a crop through the system crop action instead of
        // uploading the pick directly.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The "output" extra names where the crop result should go; the test acts as the crop app
        // and writes a 5 x 5 PNG at that Uri's path itself.
        Uri output = crop.getParcelableExtra("output");
        byte[] cropped = AlbumFixture.png(5, 5, 0x123456);
        Files.write(new File(output.getPath()).toPath(), cropped);
        // The result intent is empty, so the viewer has to read the cropped picture from the
        // output location it named.
        shadowOf(viewer).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The viewer finishes only after the upload; waitFor keeps idling the main looper for up
        // to 15 s until that happens.
        waitFor("avatar uploaded", viewer::isFinishing);
        // Fetched with a separate OkHttpClient, outside the app, at http base + "sfs/avatar/" +
        // the signed-in user id.
        String url = backend.server.getHttpBase() + "sfs/avatar/" + LoginManager.getInstance().getUserId();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            // A byte-for-byte match shows the cropped file was uploaded unchanged.
            assertArrayEquals(cropped, r.body().bytes());
        }
    }

    /** Picker, camera path: the taken picture comes back as the only "bitmapUrls" path. */
    @Test
    public void pickerReturnsTheTakenPicture() throws Exception {
        // Grants camera and storage permissions up front, so the picker can go straight to the
        // camera in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Request code 123; the picker is started for a result from the caller, and its intent is
        // taken from the caller's shadow.
        MultiPictureSelectorActivity.takePhoto(caller, 123);
        Intent open = shadowOf(caller).getNextStartedActivityForResult().intent;
        MultiPictureSelectorActivity picker = Robolectric.buildActivity(MultiPictureSelectorActivity.class, open)
                .setup().get();
        // The camera may be started after setup returns, so the test polls with peek and only then
        // consumes the intent with get.
        waitFor("camera opened", () -> shadowOf(picker).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;

        // cameraPath is private; it is the file the picker expects the camera to write, so the
        // test acting as the camera writes a 4 x 4 PNG there.
        String cameraPath = field(picker, "cameraPath");
        try (FileOutputStream out = new FileOutputStream(cameraPath)) {
            out.write(AlbumFixture.png(4, 4, 0x336699));
        }
        // An empty result intent: the picker must use its own cameraPath, and the next assertion
        // expects exactly that one path.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent());

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{cameraPath}, shadowOf(picker).getResultIntent().getStringArrayExtra("bitmapUrls"));
    }

    /** The device gallery as MediaStore answers the picker's query. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Static because Robolectric.buildContentProvider creates the instance; tests fill the
         * rows before registering it. The list outlives a test, so each user clears it first.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection becomes the cursor's columns. query ignores selection, arguments and
            // sort order and returns the rows in list order. MatrixCursor.addRow throws if a row's
            // length differs from the column count, so every row needs exactly one value per
            // projected column (five here).
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            for (Object[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Picker, album path: the gallery's pictures are listed newest first; taps pick up to the
     * maximum (one more shows a tip) and "done" returns the picked paths in tap order.
     */
    @Test
    public void pickerReturnsPickedGalleryPictures() throws Exception {
        // Three PNGs with different pixels, and therefore different hashes.
        String[] files = pictures(tmp.getRoot(), "gal", 3);
        // Rows left over from an earlier test would be listed as well and throw off the count of 3
        // awaited below.
        Gallery.rows.clear();
        // _ID, DATA, DATE_TAKEN, SIZE, DATE_MODIFIED; gal2 is the newest
        for (int i = 0; i < 3; i++) {
            // For i = 0..2 the ids are 1..3, DATE_TAKEN is 1000, 2000, 3000 and DATE_MODIFIED is
            // 10, 20, 30, so gal2 is the newest by both dates.
            Gallery.rows.add(new Object[]{i + 1L, files[i], 1000L * (i + 1), new File(files[i]).length(), 10L * (i + 1)});
        }
        // Registered under MediaStore's authority, so the picker's gallery query reaches
        // Gallery.query.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY,
                Robolectric.buildContentProvider(Gallery.class).create().get());
        // This is the image-read permission name on recent SDKs, and the tests are configured for
        // sdk 35.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");

        Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tip expected after the third tap shows a limit of two pictures in this setup.
        MultiPictureSelectorActivity.startForResult(caller, 0, 2, 5);
        MultiPictureSelectorActivity picker = Robolectric.buildActivity(MultiPictureSelectorActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.picture_list);
        // The gallery is listed asynchronously; the test waits until all three rows are in the
        // adapter.
        waitFor("gallery listed", () -> grid.getAdapter().getItemCount() == 3);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // A 1080 x 2000 layout creates view holders for all three positions.
        grid.layout(0, 0, 1080, 2000);

        // Newest first, position 0 is gal2, 1 is gal1 and 2 is gal0. The taps at 2 and 0 pick gal0
        // and gal2; the tap at 1 would be a third pick, over the limit, and shows the tip instead.
        AlbumFixture.click(grid.findViewHolderForAdapterPosition(2).itemView);
        AlbumFixture.click(grid.findViewHolderForAdapterPosition(0).itemView);
        AlbumFixture.click(grid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("最多选择2张", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Because the result keeps tap order it is {files[0], files[2]}, not gallery order.
        AlbumFixture.click(picker.findViewById(R.id.confirm_btn));

        assertTrue(picker.isFinishing());
        assertArrayEquals(new String[]{files[0], files[2]},
                shadowOf(picker).getResultIntent().getStringArrayExtra("bitmapUrls"));
    }

    /**
     * One stroke: DOWN at the start, MOVE to the midpoint, MOVE to the end and UP, 10 ms apart,
     * all sharing down time t. For 50,50 to 300,300 the midpoint is 175,175.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** A stroke drawn on the picture is saved as a new file returned as "editPath". */
    @Test
    public void graffitiSavesTheDrawing() throws Exception {
        String picture = pictures(tmp.getRoot(), "g", 1)[0];
        Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GraffitiActivity.start(caller, picture, 7);
        GraffitiActivity editor = Robolectric.buildActivity(GraffitiActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().visible().get();
        // graffitiView is private and read by reflection; laying it out at 400 x 400 puts the drag
        // coordinates inside its bounds.
        GraffitiView canvas = field(editor, "graffitiView");
        canvas.layout(0, 0, 400, 400);

        drag(canvas, 50, 50, 300, 300);
        // The undo button becomes visible as soon as a stroke exists.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.txt_revoke).getVisibility());
        AlbumFixture.click(editor.findViewById(R.id.txt_finish));

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The edited picture is saved to a new file, whose path comes back in the "editPath"
        // extra.
        String edited = shadowOf(editor).getResultIntent().getStringExtra("editPath");
        assertNotNull(edited);
        // A non-empty file shows the drawing was actually written.
        assertTrue(new File(edited).length() > 0);
    }

    /** After undoing the only stroke, finishing returns nothing. */
    @Test
    public void graffitiUndoneReturnsNothing() throws Exception {
        String picture = pictures(tmp.getRoot(), "g", 1)[0];
        Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GraffitiActivity.start(caller, picture, 7);
        GraffitiActivity editor = Robolectric.buildActivity(GraffitiActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().visible().get();
        GraffitiView canvas = field(editor, "graffitiView");
        canvas.layout(0, 0, 400, 400);

        drag(canvas, 50, 50, 300, 300);
        // Undoing the only stroke leaves no edits, and the undo button becomes INVISIBLE, not
        // GONE.
        AlbumFixture.click(editor.findViewById(R.id.txt_revoke));
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.txt_revoke).getVisibility());
        AlbumFixture.click(editor.findViewById(R.id.txt_finish));

        assertTrue(editor.isFinishing());
        // With nothing drawn, finishing returns RESULT_CANCELED instead of an "editPath".
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    /** FileService.download writes the served file and reports its path. */
    @Test
    public void fileServiceDownloadsAFile() throws Exception {
        // photo[0] is the served URL and photo[1] the uploaded original.
        String[] photo = storedPhoto();
        File target = new File(tmp.getRoot(), "banner.png");
        // An AtomicReference so a result set on another thread is seen by the polling loop. The
        // error branch also sets a value, which ends the wait early and puts the message into the
        // failing assertion.
        AtomicReference<String> done = new AtomicReference<>();
        AppServices.getInstance().getFileManager().download(photo[0], target.getAbsolutePath(), new Callback<String>() {
            @Override
            public void onDataReceived(String path) {
                done.set(path);
            }

            @Override
            public void onException(int code, String msg) {
                done.set("error " + msg);
            }
        });
        waitFor("download", () -> done.get() != null);
        // The callback reports the target path it wrote.
        assertEquals(target.getAbsolutePath(), done.get());
        assertArrayEquals(Files.readAllBytes(new File(photo[1]).toPath()), Files.readAllBytes(target.toPath()));
    }

    /**
     * FileDownloader reports progress up to 100 %; a whole (200) answer rewrites a stale partial
     * ".yb" file from the start.
     */
    @Test
    public void fileDownloaderRewritesAStalePartialFile() throws Exception {
        String[] photo = storedPhoto();
        File target = new File(tmp.getRoot(), "app.apk");
        // A 12-byte leftover ".yb" file. Had the downloader resumed from it, the target would
        // begin with these bytes, so the byte comparison below would fail.
        try (FileOutputStream partial = new FileOutputStream(target.getPath() + ".yb")) {
            partial.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
        }
        // Observable.create runs the FileDownloader on subscription, and blockingGet waits until
        // it completes. Copying currentProgress into a new object at each emission keeps the value
        // as it was at that moment.
        List<DownLoadFileInfo> progress = Observable.create(new FileDownloader(photo[0], target.getPath()))
                .map(info -> {
                    DownLoadFileInfo copy = new DownLoadFileInfo();
                    copy.currentProgress = info.currentProgress;
                    return copy;
                })
                .toList().blockingGet();

        // The last emission reports 100 %.
        assertEquals(100, progress.get(progress.size() - 1).currentProgress);
        assertArrayEquals(Files.readAllBytes(new File(photo[1]).toPath()), Files.readAllBytes(target.toPath()));
        // The partial file is gone once the download completes.
        assertTrue(!new File(target.getPath() + ".yb").exists());
    }
}
