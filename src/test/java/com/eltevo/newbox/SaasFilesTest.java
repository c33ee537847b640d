/*
 * Drives the older file-picker screens under Robolectric. Each test starts one activity with the
 * intent extras it reads, taps through its list, grid or image, and then checks the result code
 * and the "files" extra it sets. Setup writes two small files into a Pics folder on emulated
 * external storage. It also empties the selection kept by the FileContext singleton. The screens
 * count and return picks through that singleton, so a pick left over from another test would
 * change the "确认(n)" counts. The row helper finds list positions by file name, so no test depends
 * on how the list is sorted.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.beans.FileInfo;
import com.eltevo.saasfiles.context.FileContext;
import com.eltevo.saasfiles.ui.SaasFileActivity;
import com.eltevo.saasfiles.ui.SaasGridPicActivity;
import com.eltevo.saasfiles.ui.SaasShowChoosenFilesActivity;
import com.eltevo.saasfiles.ui.SaasShowPicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The older file picker's screens, started with the intents they read. */
@RunWith(RobolectricTestRunner.class)
public class SaasFilesTest {
    /**
     * Recreated by setup for every test; used both to write the files and to build the paths the
     * tests expect back.
     */
    private File folder;

    @Before
    public void agreeAndMakeFiles() throws Exception {
        AppTestBase.agreeToPrivacy();
        folder = new File(Environment.getExternalStorageDirectory(), "Pics");
        // The return value of mkdirs is ignored, so an existing Pics folder is reused, and each
        // file below is truncated and rewritten.
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        // Without this reset, a selection made in an earlier test stays in the singleton and
        // raises the counts asserted below.
        FileContext.getInstance().clearSelectFileInfo();
    }

    /**
     * Scans the adapter in order and casts every item to FileInfo, returning the first position
     * whose file name matches. An AssertionError naming the file replaces a click on a position
     * that does not exist.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((FileInfo) list.getAdapter().getItem(i)).getFileName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void pickerBrowsesFoldersAndReturnsTheChosenFile() {
        Activity picker = Robolectric.buildActivity(SaasFileActivity.class, new Intent().putExtra(SaasFileActivity.COME_IN_MODE, SaasFileActivity.ALL_FILE_MODE)).setup().get();
        // Runs the work posted to the main looper during setup before the title and the list are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("全部文件", ((TextView) picker.findViewById(R.id.file_title_name_tv)).getText().toString());
        ListView list = picker.findViewById(R.id.fragment_all_file_lv);
        // The first click opens Pics. Because row is called again after that click, the second
        // lookup reads the folder's contents, where it picks b.png.
        list.performItemClick(null, row(list, "Pics"), 0);
        list.performItemClick(null, row(list, "b.png"), 0);
        TextView confirm = picker.findViewById(R.id.saas_file_buttom_btn_ok);
        assertEquals("确认(1)", confirm.getText().toString());
        confirm.performClick();
        // The picker returns its own result code, 8999, rather than RESULT_OK.
        assertEquals(8999, shadowOf(picker).getResultCode());
        // The extra holds a serializable ArrayList whose first entry is the chosen file's path as
        // a string.
        assertEquals(new File(folder, "b.png").getPath(), ((ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("files")).get(0));
    }

    @Test
    public void gridShowsTheFoldersPicturesAndConfirmsThePick() {
        // PIC_PATH names the folder to show, and the test expects its last path segment, Pics, as
        // the title.
        Activity grid = Robolectric.buildActivity(SaasGridPicActivity.class, new Intent()
                .putExtra(SaasGridPicActivity.PIC_PATH, folder.getPath()).putExtra(SaasGridPicActivity.WITCH_FILE, SaasGridPicActivity.OTHER_FILE)).setup().get();
        assertEquals("Pics", ((TextView) grid.findViewById(R.id.file_title_name_tv)).getText().toString());
        GridView pictures = grid.findViewById(R.id.activity_saas_grid_gv);
        assertEquals(2, pictures.getAdapter().getCount());
        ((CheckBox) pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.item_pic_grid_ck)).setChecked(true);
        assertEquals(1, FileContext.getInstance().getChooseFileNum());
        assertEquals("确认(1)", ((TextView) grid.findViewById(R.id.saas_file_buttom_btn_ok)).getText().toString());
        grid.findViewById(R.id.saas_file_buttom_btn_ok).performClick();
        assertEquals(9002, shadowOf(grid).getResultCode());
    }

    @Test
    public void chosenFilesAreListedAndReturned() {
        String path = new File(folder, "a.png").getPath();
        // The path is placed in FileContext before the screen starts, and the screen builds its
        // list from it.
        FileContext.getInstance().addChooseFilePaths(path);
        Activity chosen = Robolectric.buildActivity(SaasShowChoosenFilesActivity.class).setup().get();
        ListView list = chosen.findViewById(R.id.activity_saas_show_choose_file_lv);
        assertEquals(1, list.getAdapter().getCount());
        // Unchecked and checked again, the file is chosen again.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        // After the two clicks the count is back to one, not zero or two.
        assertEquals(1, FileContext.getInstance().getChooseFileNum());
        chosen.findViewById(R.id.saas_file_buttom_btn_ok).performClick();
        assertEquals(9001, shadowOf(chosen).getResultCode());
        assertEquals(path, ((ArrayList<?>) shadowOf(chosen).getResultIntent().getSerializableExtra("files")).get(0));

        // Cancel leaves the picker open.
        Activity cancelled = Robolectric.buildActivity(SaasShowChoosenFilesActivity.class).setup().get();
        cancelled.findViewById(R.id.file_title_right_tv).performClick();
        // RESULT_CANCELED is also what an activity reports when it never called setResult, so this
        // shows only that no other code was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void pictureIsShownAndATapCloses() {
        // The viewer reads the image path from the "picUrl" extra.
        Activity viewer = Robolectric.buildActivity(SaasShowPicActivity.class, new Intent().putExtra("picUrl", new File(folder, "a.png").getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View photo = viewer.findViewById(R.id.viewpager_item_iv);
        long now = SystemClock.uptimeMillis();
        // The event is a lone ACTION_UP at (1, 1) with no preceding ACTION_DOWN, and the test
        // expects that alone to finish the viewer.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(viewer.isFinishing());
    }
}
