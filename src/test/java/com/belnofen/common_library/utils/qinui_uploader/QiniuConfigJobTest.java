/*
 * Drives the PDF upload flow end to end under Robolectric. A logged-in user opens the health
 * report page through BooheeScheme.handleUrl, and the page's link opens PDFSearchActivity. Files
 * are chosen either from its list or through an ACTION_GET_CONTENT request whose result is
 * supplied with receiveResult. Test files are written under the app cache and, when listed, added
 * to PhoneFiles.FILES, which the two PhoneFiles content providers serve. Results are checked from
 * two sides: the javascript: URL the page last loaded, whose backquoted JSON describes the upload,
 * and the BackendServer's stored uploads, issued tokens and recorded calls.
 */
package com.belnofen.common_library.utils.qinui_uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.veldatia.core.util.Coder;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.pdf.ui.activity.PDFSearchActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;
import host.PhoneFiles;

/**
 * Job 109: files go to the object storage (the stand-in's upload host, by the local server setting). A health page
 * asks for PDFs: a text file picked by mistake is refused; a PDF chosen from the list, then one picked from the
 * phone's documents, is uploaded with the token the backend issued, and the page hears of each upload.
 */
@RunWith(RobolectricTestRunner.class)
public class QiniuConfigJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Writes the content as UTF-8 under dir. Listed files are added to PhoneFiles.FILES, where the
     * search list is expected to find them; unlisted ones are reached only through the picker.
     */
    private static File file(File dir, String name, String content, boolean listed) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        if (listed) PhoneFiles.FILES.add(f);
        return f;
    }

    /**
     * Reads the last URL loaded into the platform WebView wrapped by the page's WebView. The
     * page's JavaScript callbacks arrive as javascript: URLs, so upload results show up here.
     */
    private static String loaded(Activity page) {
        WebView web = page.findViewById(R.id.wv_content);
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    /** The page's "upload a PDF" link. */
    private static PDFSearchActivity openSearch(Activity page) {
        WebView web = page.findViewById(R.id.wv_content);
        // Calls the WebView client directly with the scheme URL the link would load, so no page
        // content is needed. The next started activity must be PDFSearchActivity.
        web.getWebViewClient().shouldOverrideUrlLoading(web, BooheeScheme.SCHEME + BooheeScheme.OPEN_PDF_EVENT);
        Activity next = Host.next(5000);
        assertTrue(String.valueOf(next), next instanceof PDFSearchActivity);
        return (PDFSearchActivity) next;
    }

    /** The user picks a file with the phone's picker. */
    private static void pick(Activity search, File f) {
        Host.tap(search.findViewById(R.id.tv_search));
        // The tap must start an ACTION_GET_CONTENT request for a result. That same intent is then
        // answered with RESULT_OK and a content URI under the "picked" authority.
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked" + Uri.encode(f.getPath(), "/"))));
        Host.idle(100);
    }

    /** The JSON that the page's nativeUploadFinsh got, once the upload is done. */
    private static String answer(Activity page, String before) {
        // Waits until the loaded URL both differs from the one seen before the action and is a
        // nativeUploadFinsh call, so an earlier upload's callback is not taken for this one.
        // String.valueOf turns a null URL into text, so the checks do not throw.
        assertTrue(Host.await(10000, () -> !String.valueOf(loaded(page)).equals(before)
                && String.valueOf(loaded(page)).startsWith("javascript:nativeUploadFinsh(")));
        String js = loaded(page);
        // The JSON argument is wrapped in backquotes; the text between the first and last
        // backquote is that JSON.
        return js.substring(js.indexOf('`') + 1, js.lastIndexOf('`'));
    }

    private static String fname(String json) throws Exception {
        String coded = new org.json.JSONObject(json).getString("fname");
        // fname arrives as Base64 over URL-encoded UTF-8 text. It is decoded in reverse order,
        // Base64 first and then URL decoding, to compare with the plain file name.
        return URLDecoder.decode(new String(Coder.decryptBASE64(coded), "UTF-8"), "UTF-8");
    }

    @Test
    public void pdfsGoToTheStorageWithTheIssuedToken() throws Exception {
        // The user token "tok-up" set here is the one the backend links to the upload token it
        // issues.
        DietJobs.logIn("tok-up", "uk-up");
        File dir = new File(Host.app().getCacheDir(), "Documents");
        // mkdirs returns false when the directory already exists, so either condition is accepted.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        file(dir, "肝功能.pdf", "%PDF-1.4 liver", true);
        file(dir, "血脂.pdf", "%PDF-1.4 lipids", true);
        File notes = file(dir, "备忘.txt", "notes", false);
        File scan = file(dir, "胸片.pdf", "%PDF-1.4 chest", false);
        Robolectric.setupContentProvider(PhoneFiles.class, "media");
        // The "picked" authority matches the URIs built in pick, so the picker result resolves
        // through PhoneFiles.
        Robolectric.setupContentProvider(PhoneFiles.class, "picked");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // A bare FragmentActivity serves only as the context that handles the scheme URL.
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://new_health_report");
        Activity page = Host.next(10000);
        assertTrue(String.valueOf(page), page instanceof BrowserActivity);
        Host.idle(200);

        PDFSearchActivity search = openSearch(page);
        View list = search.findViewById(R.id.rv_pdf);
        // The list fills asynchronously, so the test waits for the listed name to appear before
        // using it.
        assertTrue(Host.await(5000, () -> Host.findText(list, "血脂.pdf") != null));
        // A text file picked by mistake.
        pick(search, notes);
        assertEquals("文件格式不是pdf!", ShadowToast.getTextOfLatestToast());
        // The second PDF of the list is chosen, and the choice is done.
        View lipids = (View) Host.findText(list, "血脂.pdf").getParent();
        Host.tap(lipids.findViewById(R.id.img_select));
        // The URL loaded before confirming is saved so that answer waits for a new callback.
        String before = loaded(page);
        Host.menu(search, 1);
        String first = answer(page, before);
        // The search screen must finish once the choice is confirmed.
        assertTrue(Host.await(5000, search::isFinishing));

        BackendServer server = Host.server();
        List<Map<String, Object>> uploads = server.store.list("uploads");
        // find locates the stored upload by its plain file name. The uploads list serves only as
        // the failure message.
        Map<String, Object> lipidsUpload = server.store.find("uploads", "fname", "血脂.pdf");
        assertNotNull(String.valueOf(uploads), lipidsUpload);
        assertEquals("%PDF-1.4 lipids", lipidsUpload.get("content"));
        // The key the page receives must be the key under which the server stored the file.
        assertEquals(lipidsUpload.get("key"), new org.json.JSONObject(first).getString("key"));
        assertEquals("血脂.pdf", fname(first));
        // The last POST to "/" is the upload request. Its sub must be "up", and its body must
        // contain the token issued for the user token tok-up.
        BackendServer.Call post = server.last("POST", "/");
        assertEquals("up", post.sub);
        Map<String, Object> issued = server.store.find("upload_tokens", "user_token", "tok-up");
        assertNotNull(issued);
        assertTrue(post.body.contains(String.valueOf(issued.get("token"))));

        // A PDF from the phone's documents, through the picker.
        search = openSearch(page);
        // The URL is recorded after the second openSearch, because until the second upload
        // completes the page still holds the first upload's callback.
        String shown = loaded(page);
        // This file is not listed, so it can reach the page only through the picker path.
        pick(search, scan);
        String second = answer(page, shown);
        assertEquals("胸片.pdf", fname(second));
        Map<String, Object> scanUpload = server.store.find("uploads", "fname", "胸片.pdf");
        assertNotNull(scanUpload);
        assertEquals("%PDF-1.4 chest", scanUpload.get("content"));
        assertEquals(scanUpload.get("key"), new org.json.JSONObject(second).getString("key"));
    }
}
