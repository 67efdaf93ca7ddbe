package com.belrebex.hejia.biz.timeflow;

import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.letter.AreaSupport;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.biz.timeflow.task.TaskManager;
import com.belrebex.hejia.db.message.RepositoryProvider;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Shared steps of the album tests: a signed-in user with a family, real photo files, bounded waits. */
final class AlbumFixture {
    private AlbumFixture() {
    }

    /**
     * Signs the number in, opens its family net on the server (the user becomes the main member) and
     * makes that family current, as FamilyManager does after login. The album singletons are dropped
     * so they start as at process start with this user's database.
     */
    static long signInWithFamily(TestBackend backend, String phone) throws Exception {
        // The database of an earlier test may still be open under the same name, and a click debounce
        // left disabled: start afresh.
        AreaSupport.isolate();
        backend.login(phone);
        FamilyApi.getInstance().openVirtualMember(phone, 1, null).blockingAwait();
        long familyId = FamilyApi.getInstance().getUserFamilies().blockingFirst().keySet().iterator().next();
        FamilyDetailVO family = FamilyApi.getInstance().getFamilyDetail(familyId).blockingFirst();
        FamilyManager.getInstance().saveFamily(family);
        FamilyManager.getInstance().setCurrentFamily(family);
        // The first call after the login signs the socket in again and posts the new business
        // token to the main thread; run it there, as the app's main loop would, before uploads sign.
        ShadowLooper.idleMainLooper();
        dropInstance(TaskManager.class);
        dropInstance(AlbumManager.class);
        return familyId;
    }

    /** Leaves no open database or task queue of this test to the next one. */
    static void tearDown() throws Exception {
        RepositoryProvider.getInstance().close();
        dropInstance(TaskManager.class);
        dropInstance(AlbumManager.class);
    }

    static void dropInstance(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A tap as the user makes it: the debounce of the previous tap has passed. */
    static void click(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** A field declared on the owner's class or on one of its superclasses. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The timeflow tab in a plain host activity. */
    static TimeflowFragment showTimeflow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimeflowFragment fragment = new TimeflowFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Lays the list out 1080 x 4000 so its first rows have view holders. */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Runs the main looper until the condition holds, at most 15 s. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    /** n small PNG files, each with other pixels (so other hashes). */
    static String[] pictures(File dir, String prefix, int n) throws IOException {
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            File f = new File(dir, prefix + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(png(8, 8, (prefix.hashCode() * 31 + i) & 0xffffff));
            }
            paths[i] = f.getAbsolutePath();
        }
        return paths;
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[4096];
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    static long createAlbum(long homeId, String name) {
        return AlbumManager.getInstance().createAlbum(homeId, name).blockingFirst().getPaId();
    }

    /** Uploads the files as one batch through AlbumManager and TaskManager and waits for the queue. */
    static List<TaskInfoVo> upload(long homeId, long paId, String... paths) throws InterruptedException {
        List<TaskInfoVo> tasks = AlbumManager.getInstance().uploadPhotos(homeId, paId, paths).blockingFirst();
        waitFor("uploads", () -> TaskManager.getInstance().getQueueState() != 2);
        return tasks;
    }

    /** The album's photos as the server lists them (all pages). */
    static List<PhotoInfoVo> serverPhotos(long homeId, long paId) {
        List<PhotoInfoVo> all = new ArrayList<>();
        long cursor = 0;
        while (true) {
            @SuppressWarnings("unchecked")
            List<PhotoInfoVo> page = (List<PhotoInfoVo>) AlbumManager.getInstance()
                    .getAlbumDetail(homeId, paId, cursor, false).blockingFirst().getPhotoItemBase();
            if (page.isEmpty()) {
                return all;
            }
            all.addAll(page);
            cursor = page.get(page.size() - 1).getPuId();
            assertTrue(all.size() < 1000);
        }
    }
}
