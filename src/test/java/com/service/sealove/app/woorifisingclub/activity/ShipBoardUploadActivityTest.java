/*
 * Tests ShipBoardUploadActivity against a ClubServer stub whose category list comes from a
 * temporary "key,name" file. AsyncTasks run inline and the main looper is idled after every click,
 * so each step is complete before the next assertion. The tests pick a category and photo source
 * through alert dialogs and feed camera, crop and gallery results back. They type a title and
 * body, press the booked button and check what the stub received, which toast was shown and
 * whether the screen finished. Empty categories, each missing field and a refused post are covered
 * too.
 */
package com.service.sealove.app.woorifisingclub.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altavo.service.utils.MultiSelectGallery;
import com.altavo.utils.Library.FM.CameraFolders;
import com.altavo.utils.Library.LocalMemory;
import com.service.sealove.app.woorifisingclub.R;
import com.service.sealove.app.woorifisingclub.utils.Global;
import com.service.sealove.app.woorifisingclub.utils.Member;

import clubserver.ClubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShipBoardUploadActivityTest {
    /**
     * A new folder for each test, used for the category file and the photos; it is removed after
     * the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The second entry has key 2, which is the category value expected when dialog item 1 is
     * chosen.
     */
    private static final String CATEGORIES = "1,선상낚시\n2,갯바위낚시\n";
    private ClubServer server;
    private ShipBoardUploadActivity screen;

    /** Opens the screen against the club server stand-in ("key,name" lines); AsyncTasks run at once. */
    private void open(String categories) throws Exception {
        CameraFolders.asOnADevice();
        File file = tmp.newFile();
        Files.write(file.toPath(), categories.getBytes(StandardCharsets.UTF_8));
        server = ClubServer.start(file);
        Global.URL_ROOT = server.url();
        // Member statics are set before the screen opens and cleared in tearDown so they do not
        // leak into other tests.
        Member.LOGIN_MID = "7";
        Member.LOGIN_ID = "angler";
        LocalMemory.create(RuntimeEnvironment.getApplication());
        LocalMemory.getInstance().sync().save("display.width", "1080");
        LocalMemory.getInstance().sync().save("display.height", "1920");
        // Runs every AsyncTask on the calling thread; it must precede setup so the category load
        // is done by the time the screen is created.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        screen = Robolectric.buildActivity(ShipBoardUploadActivity.class).setup().get();
        // Delivers anything the background work posted back to the main thread, such as filling or
        // hiding the category row.
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
        Member.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view by id, then idles so whatever the click posted has finished.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks item which in the newest alert dialog, then idles; for the photo source, item 0 is
     * the camera and item 1 the album.
     */
    private static void chooseItem(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    private void type(String title, String body) {
        ((EditText) screen.findViewById(R.id.Upload_TitleEdit)).setText(title);
        ((EditText) screen.findViewById(R.id.Upload_ContentEdit)).setText(body);
    }

    /**
     * Writes a 40x20 JPEG to file, creating parent folders first because the camera and crop paths
     * may point into folders that do not exist yet, and returns its path.
     */
    private static String jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Attaches one new photo through the album choice; a post needs one. */
    private void attachPhoto() throws Exception {
        click(R.id.add_images);
        chooseItem(1);
        // Answers the gallery with one new JPEG path in the extra the screen reads.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(jpeg(tmp.newFile())))));
    }

    @Test
    public void postsTitleBodyCategoryAndTheKeptPhotos() throws Exception {
        open(CATEGORIES);
        click(R.id.Upload_Spinner_Category_layout);
        // Item 1 is "갯바위낚시", key 2 in CATEGORIES, which the post's category is later checked
        // against.
        chooseItem(1);
        assertEquals("갯바위낚시", ((TextView) screen.findViewById(R.id.Upload_Spinner_Category)).getText().toString());

        // camera -> android-crop
        click(R.id.add_images);
        CameraFolders.underTheFileUriRule(() -> chooseItem(0));
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // Writes the camera photo to the file named by the last segment of the EXTRA_OUTPUT Uri,
        // under the external cache folder, as the camera would.
        jpeg(new File(screen.getExternalCacheDir(), ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera result starts a crop request; its output Uri names the file whose bytes are
        // expected as the post's first image.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cameraPhoto = Files.readAllBytes(new File(jpeg(new File(cropped.getPath()))).toPath());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        // album: two photos, the first of them removed again
        click(R.id.add_images);
        chooseItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultiSelectGallery.class.getName(), gallery.intent.getComponent().getClassName());
        ArrayList<String> album = new ArrayList<>(Arrays.asList(jpeg(tmp.newFile()), jpeg(tmp.newFile())));
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_PHOTOS", album));
        LinearLayout rows = screen.findViewById(R.id.images_layouts);
        // One row for the cropped camera photo and one for each of the two album photos.
        assertEquals(3, rows.getChildCount());
        // Deletes row 1, the first album photo, so the post should carry the camera photo and
        // album.get(1), in that order.
        rows.getChildAt(1).findViewById(R.id.delete_image).performClick();

        type("오늘의 조황", "<사진0>오늘 조황<사진1>");
        click(R.id.booked);

        assertEquals(1, server.posts().size());
        ClubServer.Post post = server.posts().get(0);
        assertEquals("오늘의 조황", post.title);
        // Each <사진N> marker appears as "img" in the stub's record, with text pieces and markers
        // joined by ";".
        assertEquals("img;오늘 조황;img", post.contents);
        assertEquals("7", post.memId);
        assertEquals("angler", post.memUserid);
        assertEquals("2", post.category);
        assertEquals(2, post.images.size());
        assertArrayEquals(cameraPhoto, post.images.get(0));
        assertArrayEquals(Files.readAllBytes(new File(album.get(1)).toPath()), post.images.get(1));
        // After a successful post the screen returns RESULT_OK and finishes.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void eachMissingFieldShowsItsToastAndSendsNothing() throws Exception {
        open(CATEGORIES);
        // The checks run category first, then body, then title: with no category chosen, that
        // toast wins even though title and body are filled.
        type("제목", "본문");
        click(R.id.booked);
        assertEquals("카테고리를 선택해주세요", ShadowToast.getTextOfLatestToast());

        // Clicking the category text itself, not only its row, also opens the choice dialog.
        click(R.id.Upload_Spinner_Category);
        chooseItem(0);
        // A body of only a space counts as missing, as does a title of one space below.
        type("제목", " ");
        click(R.id.booked);
        assertEquals("본문내용을 입력해주세요", ShadowToast.getTextOfLatestToast());

        type(" ", "본문");
        click(R.id.booked);
        assertEquals("제목을 입력해주세요", ShadowToast.getTextOfLatestToast());
        // None of the three rejected attempts reached the server, and the screen is still open.
        assertTrue(server.posts().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutCategoriesTheRowHidesAndThePostGoesWithoutOne() throws Exception {
        open("");
        // An empty category file hides the category row, and the post is then sent with an empty
        // category.
        assertEquals(View.GONE, screen.findViewById(R.id.Upload_Spinner_Category_layout).getVisibility());
        attachPhoto();
        type("제목", "본문<사진0>");
        click(R.id.booked);
        assertEquals(1, server.posts().size());
        assertEquals("본문;img", server.posts().get(0).contents);
        assertEquals("", server.posts().get(0).category);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAnswerOtherThan1KeepsTheScreenOpen() throws Exception {
        open("");
        attachPhoto();
        // "<<>>" passes the body check but is sent as "" (the body rules), which the server refuses
        type("제목", "<<>>");
        click(R.id.booked);
        // The stub refused the post, so nothing was stored, the error toast shows and the screen
        // stays open for another try.
        assertTrue(server.posts().isEmpty());
        assertEquals("글쓰기 오류입니다 잠시 후 다시 시도해주세요", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
