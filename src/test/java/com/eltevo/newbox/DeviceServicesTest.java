/*
 * Drives the device bridge services (audio, location, contacts, camera, files and QR scanning)
 * from the web view of the main screen, the way a page calls them, and checks the callback strings
 * the page receives, each shaped as javascript:BM.webBridge.callback('id','json',flag). Each test
 * grants or withholds runtime permissions, opens the main screen, sends calls through exec with a
 * fresh callback id, then plays the system's side through Robolectric shadows: activity results,
 * location fixes, media timing and provider rows. Media, FullMedia and Contacts are SQLite content
 * providers registered under the system authorities, so the app's resolver calls land in tables
 * the tests read back. In every test that uses one, it is registered before the main screen opens.
 */
package com.eltevo.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.eltevo.saaswebview.view.SaasWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.stream.Stream;

/** The bridge services that use the device, called as a page of the main screen calls them. */
public class DeviceServicesTest extends AppTestBase {

    /**
     * Grants on the application's shadow, so the app's checks find these permissions already held;
     * tests that skip this reach the refusal paths instead.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A picture made for the run. */
    private static File picture(String name) throws Exception {
        // A 40 by 30 bitmap filled with one opaque colour gives a small, valid JPEG for each test
        // that needs an image file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3492E9);
        return save(bitmap, name, Bitmap.CompressFormat.JPEG);
    }

    private static File save(Bitmap bitmap, String name, Bitmap.CompressFormat format) throws Exception {
        // Lands in the application's files directory; a file of the same name is overwritten,
        // since FileOutputStream truncates it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters only for JPEG; PNG ignores it and stays lossless, which the QR
            // test relies on to keep the code's cells sharp.
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    /** Adds the picture to the device's media store, as the album lists it. */
    private static Uri inMediaStore(File picture) {
        // Only _data is set, so Media.openFile later opens this very file rather than making one
        // from _display_name; the returned uri ends in the new row id, e.g. .../media/1 for the
        // first row.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, picture.getPath());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The device's media store, kept in SQLite: a row holds its file's path, and opening the row opens (or makes) the file. */
    public static class Media extends SqlProvider {
        @Override
        protected String[] tables() {
            // One table holds every row whatever the uri, with MediaStore's column names, so the
            // app's inserts and queries on image or file uris all meet here.
            return new String[]{"CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, relative_path TEXT, mime_type TEXT)"};
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A uri ending in digits names one row: .../media/3 becomes "_id = ?" with ["3"],
            // replacing any selection; a collection uri passes the caller's selection and args
            // through unchanged.
            boolean row = uri.getLastPathSegment().matches("\\d+");
            return db.query("files", projection, row ? "_id = ?" : selection, row ? new String[]{uri.getLastPathSegment()} : args, null, null, order);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Reuses query, so the uri must end in a row id; only the path and the display name
            // are read.
            try (Cursor cursor = query(uri, new String[]{"_data", "_display_name"}, null, null, null)) {
                cursor.moveToFirst();
                // A row with no _data gets a file named by its _display_name in the provider's
                // files directory; a row with _data opens that path.
                File file = cursor.isNull(0) ? new File(getContext().getFilesDir(), cursor.getString(1)) : new File(cursor.getString(0));
                // Stores the chosen path back, so a later query on the row reports where the bytes
                // went and a second open reaches the same file.
                db.execSQL("UPDATE files SET _data = ? WHERE _id = ?", new Object[]{file.getPath(), uri.getLastPathSegment()});
                // MODE_CREATE is added to whatever mode the caller asked for, so opening a new row
                // for writing makes its file, e.g. mode "w" becomes write-only plus create.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the caller's uri, giving the row uri that query and
            // openFile take back.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }
    }

    /** A media store that takes no new entries. */
    public static class FullMedia extends Media {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Null tells the caller no entry was made; the download test that registers this
            // provider expects the page to hear a failure.
            return null;
        }
    }

    /** The device's contacts, kept in SQLite with the provider's table and column names. */
    public static class Contacts extends SqlProvider {
        @Override
        protected String[] tables() {
            // The data table copies the provider's generic columns: data1 to data15 hold each
            // kind's values, e.g. a phone row keeps its number in data1 and its type in data2.
            StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT");
            for (int i = 1; i <= 15; i++) {
                data.append(", data").append(i).append(" TEXT");
            }
            // raw_contacts keeps only the account columns; its _id is what data rows point at
            // through raw_contact_id.
            return new String[]{"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT)", data.append(")").toString()};
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The first path segment picks the table; any other first segment, such as data, goes
            // to the data table.
            if (uri.getPathSegments().get(0).equals("raw_contacts")) {
                // account_type as the null-column hack lets an insert with no values still make a
                // row, since SQLite cannot insert an empty column list.
                return ContentUris.withAppendedId(uri, db.insert("raw_contacts", "account_type", values));
            }
            // Each raw contact doubles as its own contact: a phone row for raw contact 4 gets
            // contact_id 4, which is what queries filtered on contact_id expect. Without
            // raw_contact_id the stored value is null.
            values.put("contact_id", values.getAsLong("raw_contact_id"));
            return ContentUris.withAppendedId(uri, db.insert("data", null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPathSegments().get(0).equals("contacts")) {
                // A contact uri ends in its id and yields one row: display_name from the
                // structured-name row's data1, falling back to data2, and has_phone_number as 1 or
                // 0. The args fill the placeholders in order: name mimetype, phone mimetype, id.
                // The projection and selection passed in are ignored.
                return db.rawQuery("SELECT _id, (SELECT COALESCE(data1, data2) FROM data WHERE raw_contact_id = r._id AND mimetype = ?) AS display_name,"
                        + " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = ?) AS has_phone_number"
                        + " FROM raw_contacts r WHERE _id = ?", new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, uri.getLastPathSegment()});
            }
            // The kind is the second path segment, e.g. "phones" in data/phones; a one-segment uri
            // such as data gives an empty kind.
            String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
            String mimetype = kind.equals("phones") ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    : kind.equals("emails") ? ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE : null;
            // Plain data uris, and any kind other than phones or emails, query the whole table
            // with the caller's clause.
            if (mimetype == null) {
                return db.query("data", projection, selection, args, null, null, order);
            }
            // The kind's mimetype goes first so it fills the leading placeholder: selection
            // "contact_id = ?" with ["1"] becomes "mimetype = ? AND (contact_id = ?)" with [phone
            // mimetype, "1"]; null args add nothing.
            String[] kindArgs = Stream.concat(Stream.of(mimetype), args == null ? Stream.empty() : Arrays.stream(args)).toArray(String[]::new);
            // The caller's selection is bracketed so an OR inside it cannot escape the mimetype
            // filter.
            return db.query("data", projection, "mimetype = ? AND (" + selection + ")", kindArgs, null, null, order);
        }
    }

    /**
     * Records, stops, then plays the recording back, checking that the end of playback reaches an
     * event subscription and that pause and stop answer nothing.
     */
    @Test
    public void audioRecordsAndPlaysBack() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        // The first answer for a1 must open with flag 1, code 0 and isSuccess true.
        exec(web, "audio", "startRecord", "a1", "{}");
        assertTrue(lastCallback(web), lastCallback(web).startsWith("javascript:BM.webBridge.callback('a1','{\"flag\":1,\"code\":0,\"data\":{\"isSuccess\":true"));
        exec(web, "audio", "stopRecord", "a2", "{}");
        assertTrue(lastCallback(web), lastCallback(web).contains("'a2'") && lastCallback(web).contains("\"success\":true"));
        // Splitting on single quotes leaves the JSON at index 3: callback('a2','{...}',true)
        // splits into the prefix, a2, the comma, the JSON and the tail. This holds only while the
        // JSON has no single quote.
        String path = new org.json.JSONObject(lastCallback(web).split("'")[3]).getJSONObject("data").getString("localURI");
        assertTrue(path, new File(path).exists() && path.contains("/voice/voice_"));

        // The recording plays for a second; its end reaches the page's voicePlayEnd subscription.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Subscribing first gives the end of playback a callback id, e1, to answer on.
        exec(web, "event", "add", "e1", "{\"eventName\":\"voicePlayEnd\"}");
        exec(web, "audio", "playVoice", "a3", "{\"localURI\":\"" + path + "\"}");
        // The media info set a 1000 ms duration and no preparation delay, so running the main
        // looper 1500 ms ahead passes the end of playback.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        // The event callback ends in false, unlike the direct answers, which end in true.
        assertEquals("javascript:BM.webBridge.callback('e1','{\"flag\":1,\"code\":0,\"data\":{\"eventName\":\"voicePlayEnd\"}}',false)", lastCallback(web));
        exec(web, "audio", "playVoice", "a4", "{\"localURI\":\"" + path + "\"}");
        exec(web, "audio", "pauseVoice", "a5", "{\"localURI\":\"" + path + "\"}");
        exec(web, "audio", "stopVoice", "a6", "{\"localURI\":\"" + path + "\"}");
        assertTrue(callbacks(web, "a5").isEmpty() && callbacks(web, "a6").isEmpty());
    }

    /**
     * Answers location calls from the shadow LocationManager, first with a network fix and then
     * with a newer GPS fix.
     */
    @Test
    public void locationAnswersWithTheDevicesPosition() throws Exception {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        exec(web, "location", "get", "l1", "{}");
        // The answer may arrive after exec returns, so the test polls for l1; String.valueOf keeps
        // the check working while no callback exists yet.
        waitUntil(() -> String.valueOf(lastCallback(web)).contains("'l1'"));
        assertEquals("javascript:BM.webBridge.callback('l1','{\"flag\":1,\"code\":0,\"data\":{\"point\":{\"latitude\":31.23,\"longitude\":121.47}}}',true)", lastCallback(web));
        // A fix from satellites is answered as well.
        Location sky = new Location(LocationManager.GPS_PROVIDER);
        sky.setLatitude(39.9);
        sky.setLongitude(116.4);
        // Stamped a second after the network fix, so the GPS fix is the newer of the two.
        sky.setTime(System.currentTimeMillis() + 1000);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(sky);
        exec(web, "location", "get", "l2", "{}");
        // Waits on l2's own callbacks, because l1's answer stays the last callback until l2's
        // arrives.
        waitUntil(() -> !callbacks(web, "l2").isEmpty());
        assertEquals("javascript:BM.webBridge.callback('l2','{\"flag\":1,\"code\":0,\"data\":{\"point\":{\"latitude\":39.9,\"longitude\":116.4}}}',true)", lastCallback(web));
    }

    /**
     * Adds a contact through the bridge, checks the rows it wrote, then picks the contact back
     * through the picker, together with a number added outside the app.
     */
    @Test
    public void contactsAreAddedAndPicked() throws Exception {
        // Registered before the screen opens, so each resolver call on contact uris reaches these
        // tables.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        exec(web, "contacts", "add", "c1", "{\"type\":\"phone\",\"contact\":{\"displayName\":\"李雷\",\"name\":\"李雷\","
                + "\"phoneNumbers\":[{\"type\":\"home\",\"value\":\"13800000000\",\"preferred\":true}],"
                + "\"emails\":[{\"type\":\"company\",\"value\":\"li@example.org\",\"preferred\":true}],"
                + "\"organizations\":[{\"type\":\"company\",\"name\":\"公司\",\"department\":\"研发部\",\"title\":\"工程师\"}]}}");
        waitUntil(() -> String.valueOf(lastCallback(web)).contains("'c1'"));
        assertTrue(lastCallback(web), lastCallback(web).contains("'c1','{\"flag\":1,\"code\":0,\"data\":{\"id\":"));
        // The returned id serves both as the raw contact id for the extra number and as the
        // contact id in the picker result; the two agree because Contacts.insert copies
        // raw_contact_id into contact_id.
        String id = new org.json.JSONObject(lastCallback(web).split("'")[3]).getJSONObject("data").get("id").toString();
        // Each row keeps its own kind's type, and the department sits in its column.
        assertEquals("1", column(main, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE));
        // "company" maps to each kind's own work type: Email.TYPE_WORK is 2, while
        // Organization.TYPE_WORK is 1, the same number as Phone.TYPE_HOME.
        assertEquals("2", column(main, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.TYPE));
        assertEquals("1", column(main, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Organization.TYPE));
        assertEquals("研发部", column(main, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Organization.DEPARTMENT));
        // A second number, as the phone's own contacts app adds it.
        ContentValues second = new ContentValues();
        second.put(ContactsContract.Data.RAW_CONTACT_ID, Long.parseLong(id));
        second.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        second.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "01060000000");
        // This row goes straight into the data table, so the picker answer must read every phone
        // row of the contact, not only those the app wrote.
        main.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, second);

        exec(web, "contacts", "select", "c2", "{}");
        // The pick is launched for a result; the test plays the picker by answering with the
        // contact's uri.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
        // Idling the main looper lets the result handler run and post its callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastCallback(web), lastCallback(web).contains("'c2'") && lastCallback(web).contains("\"displayName\":\"李雷\"")
                && lastCallback(web).contains("13800000000") && lastCallback(web).contains("li@example.org"));
        assertTrue(lastCallback(web), lastCallback(web).contains("01060000000") && lastCallback(web).contains("\"department\":\"研发部\""));

        // Without a name the page hears why, instead of a success.
        exec(web, "contacts", "add", "c3", "{\"type\":\"phone\",\"contact\":{\"phoneNumbers\":[{\"type\":\"mobile\",\"value\":\"13900000000\"}]}}");
        // A missing name must give c3 exactly one callback, and it must carry the no-name message.
        assertTrue(callbacks(web, "c3").toString(), callbacks(web, "c3").size() == 1 && callbacks(web, "c3").get(0).contains("没有姓名"));
    }

    /** The first value in the column among the device's contact rows of that kind. */
    private static String column(Activity activity, String mimetype, String column) {
        // Data.CONTENT_URI has the single segment data, so Contacts.query takes its plain path and
        // filters on mimetype alone; the first matching row wins, and null comes back when there
        // is none.
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{column},
                ContactsContract.Data.MIMETYPE + " = ?", new String[]{mimetype}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Picks a picture from the album through the chooser dialog, then uploads it to the test
     * server, once plainly and once with a size target it cannot reach.
     */
    @Test
    public void aPictureFromTheAlbumIsAnsweredAndUploaded() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File album = picture("album.jpg");
        String path = album.getPath();
        // The picked uri names a media-store row whose _data is the file's real path, which the
        // answer must report back as imgURI.
        Uri picked = inMediaStore(album);
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        exec(web, "camera", "getPicture", "p1", "{\"compressionRatio\":1}");
        // The album choice of the dialog; the camera choice is used in aTakenPictureIsAnswered.
        clickInDialog("从相册选择");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastCallback(web), lastCallback(web).contains("'p1'") && lastCallback(web).contains("\"imgURI\":\"" + path + "\""));

        exec(web, "camera", "uploadPicture", "u1", "{\"imgURI\":\"" + path + "\",\"uploadURL\":\"/upload/pic\"}");
        // Polls until an answer carries code "2" as a string, the code the success message comes
        // with.
        waitUntil(() -> String.valueOf(lastCallback(web)).contains("\"code\":\"2\""));
        assertTrue(lastCallback(web), lastCallback(web).contains("'u1'") && lastCallback(web).contains("上传成功"));
        // The server must have seen a POST to the upload path carrying a filename parameter.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /upload/pic") && r.contains("filename=")));
        // A size no compression reaches: it compresses while that helps, then uploads.
        exec(web, "camera", "uploadPicture", "u2", "{\"imgURI\":\"" + path + "\",\"uploadURL\":\"/upload/pic\",\"compressionRatio\":0.8,\"size\":1}");
        // Any of u2's callbacks may carry the success; the ones before it are not checked.
        waitUntil(() -> callbacks(web, "u2").stream().anyMatch(c -> c.contains("上传成功")));
        assertTrue(callbacks(web, "u2").toString(), callbacks(web, "u2").stream().anyMatch(c -> c.contains("上传成功")));
    }

    /**
     * Downloads a file under an id, then checks the notification, the opened viewer, lookup by id,
     * showing by path and removal.
     */
    @Test
    public void aDownloadedFileIsKeptUnderItsIdUntilRemoved() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        // The id doc1 is what the exists, open and remove calls take later.
        exec(web, "file", "download", "f1", "{\"downloadURL\":\"" + server.url("/img/home.png") + "\",\"fileName\":\"home.png\",\"id\":\"doc1\"}");
        waitUntil(() -> String.valueOf(lastCallback(web)).contains("下载成功"));
        assertTrue(lastCallback(web), lastCallback(web).contains("'f1'") && lastCallback(web).contains("下载成功"));
        // The notification shows the download done.
        android.app.Notification done = shadowOf(main.getSystemService(android.app.NotificationManager.class)).getNotification(0x3E8);
        // The finished notification keeps the in-progress title and shows the system's
        // download-done icon.
        assertEquals("正在下载", done.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals(android.R.drawable.stat_sys_download_done, done.getSmallIcon().getResId());
        // Once downloaded it is opened, and it opens again by its id.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("image/png", opened.getType());
        // Reading the viewer's uri through the resolver must return exactly as many bytes as the
        // stub server's file.
        try (java.io.InputStream in = main.getContentResolver().openInputStream(opened.getData())) {
            assertEquals(new File("stubs/stubserver/www/img/home.png").length(), in.readAllBytes().length);
        }
        // It is kept under its id once the download's thread has ended.
        waitUntil(() -> {
            exec(web, "file", "exists", "f3", "{\"id\":\"doc1\"}");
            return lastCallback(web).contains("\"data\":true");
        });
        assertEquals("javascript:BM.webBridge.callback('f3','{\"flag\":1,\"code\":0,\"data\":true}',true)", lastCallback(web));
        exec(web, "file", "open", "f2", "{\"id\":\"doc1\"}");
        // Opening by id must hand the viewer the same uri as the first open.
        assertEquals(opened.getData(), shadowOf(main).getNextStartedActivity().getData());
        // Showing a file by its path hands it to the viewer for its type.
        exec(web, "file", "show", "f5", "{\"localPath\":\"" + picture("shown.jpg").getPath() + "\"}");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        exec(web, "file", "remove", "f4", "{\"id\":\"doc1\"}");
        // After removal the same id reports false.
        exec(web, "file", "exists", "f6", "{\"id\":\"doc1\"}");
        assertEquals("javascript:BM.webBridge.callback('f6','{\"flag\":1,\"code\":0,\"data\":false}',true)", lastCallback(web));
    }

    /**
     * Reads a local image as a data url, chosen by its file extension, and checks the answers for
     * a non-image extension and for a missing file.
     */
    @Test
    public void localImagesAreReadAsDataUrlsByExtension() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        String path = picture("local.jpg").getPath();
        exec(web, "file", "getLocalImgData", "g1", "{\"imgURI\":\"" + path + "\"}");
        // The picture is answered, then the call's own empty answer.
        java.util.List<String> answers = callbacks(web, "g1");
        assertEquals(2, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("data:image/jpeg;base64,") && answers.get(0).contains("\"name\":\"local.jpg\""));
        // Only the extension changes; local.txt does not exist, yet the answer is data 501 rather
        // than the not-found message, so the extension is checked before the file is read.
        exec(web, "file", "getLocalImgData", "g2", "{\"imgURI\":\"" + path.replace(".jpg", ".txt") + "\"}");
        assertTrue(lastCallback(web), lastCallback(web).startsWith("javascript:BM.webBridge.callback('g2','{\"flag\":1,\"code\":0,\"data\":501}'"));
        // A .jpg name with no file behind it gets the not-found message.
        exec(web, "file", "getLocalImgData", "g3", "{\"imgURI\":\"" + path.replace("local", "missing") + "\"}");
        assertTrue(lastCallback(web), lastCallback(web).contains("not found pic with this imagePath"));
    }

    /**
     * With nothing granted, the record request is refused through the permission answer, and a1
     * must get exactly one callback, a failure.
     */
    @Test
    public void aRefusedRecordingPermissionIsAnsweredAsAFailure() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        exec(web, "audio", "startRecord", "a1", "{}");
        answerPermissions(main, false);
        assertTrue(callbacks(web, "a1").toString(), callbacks(web, "a1").size() == 1 && callbacks(web, "a1").get(0).contains("\"isSuccess\":false"));
    }

    /**
     * With no storage grant, opening the selector shows a dialog; refusing there must finish the
     * selector.
     */
    @Test
    public void aRefusedStoragePermissionClosesTheFileSelector() {
        Activity selector = Robolectric.buildActivity(com.eltevo.files.ui.SelectImgActivity.class, new Intent().putExtra("selectNumber", 1)).setup().get();
        clickInDialog("拒绝");
        assertTrue(selector.isFinishing());
    }

    /**
     * With FullMedia registered, every insert returns null, and the download must end in a failure
     * answer.
     */
    @Test
    public void aDownloadThatCannotBeSavedIsAnsweredAsAFailure() throws Exception {
        // The media store refuses the new entry, as when the storage is full.
        Robolectric.setupContentProvider(FullMedia.class, MediaStore.AUTHORITY);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        exec(web, "file", "download", "f1", "{\"downloadURL\":\"" + server.url("/img/home.png") + "\",\"fileName\":\"home.png\",\"id\":\"doc1\"}");
        waitUntil(() -> callbacks(web, "f1").stream().anyMatch(c -> c.contains("下载失败")));
        assertTrue(callbacks(web, "f1").toString(), callbacks(web, "f1").stream().anyMatch(c -> c.contains("下载失败")));
    }

    /**
     * Refusing location in the dialog must leave l1 with no callback at all, not even a failure
     * answer.
     */
    @Test
    public void aRefusedLocationPermissionAnswersNothing() throws Exception {
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        exec(web, "location", "get", "l1", "{}");
        clickInDialog("拒绝");
        // Idled after the refusal, so any answer that was posted would have run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callbacks(web, "l1").isEmpty());
    }

    /**
     * Takes a picture through the camera intent, playing the camera by writing a JPEG to the
     * output uri it was given.
     */
    @Test
    public void aTakenPictureIsAnswered() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        exec(web, "camera", "getPicture", "p1", "{}");
        clickInDialog("拍照");
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes the photo where it was asked to.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Written through the app's resolver, as a camera app would write to the uri; the bytes
        // come from a fresh JPEG file.
        try (java.io.OutputStream out = main.getContentResolver().openOutputStream(output)) {
            out.write(java.nio.file.Files.readAllBytes(picture("shot.jpg").toPath()));
        }
        // A capture result carries no data intent; the photo is found at the output uri.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The regex requires fileSize to begin with a digit from 1 to 9, so a size of zero fails.
        assertTrue(lastCallback(web), lastCallback(web).contains("'p1'") && lastCallback(web).matches(".*\"fileSize\":[1-9].*"));
    }

    /**
     * Scans a QR code from an album picture in the scanner activity and hands its result back to
     * the main screen.
     */
    @Test
    public void aQrCodePickedFromTheAlbumIsAnswered() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The matrix is asked for at the bitmap's 200 by 200 size, so each matrix cell maps to one
        // pixel.
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode("https://example.org/qr", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set cells become opaque black and clear cells opaque white.
                code.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // PNG keeps the pixels exact, so the decoder sees the same black and white grid.
        Uri picked = inMediaStore(save(code, "qr.png", Bitmap.CompressFormat.PNG));

        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        exec(web, "camera", "scanQR", "q1", "{}");
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // The scanner is built from the intent the main screen started, since the shadow only
        // records that intent.
        Activity scanner = Robolectric.buildActivity(com.eltevo.saaswebview.activity.SaasScanQRActivity.class, scan).setup().get();
        scanner.findViewById(R.id.capture_iv_choose_pic).performClick();
        Intent album = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // The scanner finishes once the picture is decoded; its result code and intent are then
        // handed to the main screen by hand.
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:BM.webBridge.callback('q1','{\"flag\":1,\"code\":0,\"data\":{\"success\":true,\"context\":\"https://example.org/qr\"}}',true)", lastCallback(web));
    }

    /**
     * Picks a file through the app's selector and the system document picker, uploads it, then
     * uploads to an address where nothing listens.
     */
    @Test
    public void filesArePickedAndUploaded() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = mainScreen("");
        SaasWebView web = findWeb(main);
        exec(web, "file", "getFiles", "g1", "{\"maxTotal\":2}");
        Intent choose = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.eltevo.umis.choosefile", choose.getAction());
        // A copy of the choose intent starts the selector, which then opens the system document
        // picker for a result.
        Activity selector = Robolectric.buildActivity(com.eltevo.files.ui.SelectImgActivity.class, new Intent(choose)).setup().get();
        Intent documents = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, documents.getAction());
        File file = picture("report.jpg");
        shadowOf(selector).receiveResult(documents, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(selector.isFinishing());
        shadowOf(main).receiveResult(choose, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastCallback(web), lastCallback(web).contains("'g1'") && lastCallback(web).contains("\"fileURI\":\"file://" + file.getPath() + "\""));

        exec(web, "file", "uploadFile", "u1", "{\"fileURI\":\"" + file.getPath() + "\",\"uploadURL\":\"/upload/file\"}");
        waitUntil(() -> String.valueOf(lastCallback(web)).contains("上传成功"));
        assertTrue(lastCallback(web), lastCallback(web).contains("'u1'") && lastCallback(web).contains("上传成功"));
        // The request must name the file report.jpg.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /upload/file") && r.contains("filename=\"report.jpg\"")));

        // Nothing listens where the upload goes: the page hears of the failure.
        exec(web, "file", "uploadFile", "u2", "{\"fileURI\":\"" + file.getPath() + "\",\"uploadURL\":\"http://127.0.0.1:9/upload\"}");
        // Polls until the failure message arrives; the refused connection is reported through u2's
        // callback.
        waitUntil(() -> String.valueOf(lastCallback(web)).contains("上传失败"));
        assertTrue(lastCallback(web), lastCallback(web).contains("'u2'") && lastCallback(web).contains("上传失败"));
    }
}
