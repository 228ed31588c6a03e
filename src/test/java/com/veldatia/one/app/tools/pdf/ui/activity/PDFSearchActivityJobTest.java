/*
 * Covers PDF listing and viewing. One test writes zero-filled files into a folder under the app's
 * cache and registers them with PhoneFiles, which it sets up as the media content provider the
 * search screen queries. It then opens files from the resulting list. The other test builds a
 * small PDF in memory with pdf(), stores it as a server document, and opens it through a view_pdf
 * link.
 */
package com.veldatia.one.app.tools.pdf.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.core.http.BlackTech;
import com.veldatia.one.R;
import com.veldatia.one.app.order.ui.activity.CommonPdfActivity;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.PhoneFiles;

/**
 * Job 57: the phone's PDF files are found and listed with their sizes (other files are left out), one opens for a
 * look, and one deleted since the search is refused. A link to a PDF report (view_pdf) shows the report's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFSearchActivityJobTest {

    /**
     * Starts the local backend once before any test in the class.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Writes a file of the given number of zero bytes; the byte count alone decides the size the
     * list shows.
     */
    private static File file(File dir, String name, int bytes) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        // Registering the file lets the PhoneFiles provider report it to queries.
        PhoneFiles.FILES.add(f);
        return f;
    }

    @Test
    public void thePhonesPdfFilesAreListedAndOpened() throws IOException {
        // The folder is created only when it does not already exist; the assertion fails if it
        // can't be made.
        File dir = new File(Host.app().getCacheDir(), "Download");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // 2048 bytes is 2048 / 1024 = 2.00KB and 1536 bytes is 1.50KB, the sizes the list is
        // expected to show.
        File checkup = file(dir, "体检报告2026.pdf", 2048);
        file(dir, "血常规.pdf", 1536);
        // A text file is registered as well, so the test can check that non-PDF files are left
        // out.
        file(dir, "购物清单.txt", 100);
        // PhoneFiles is registered under the "media" authority, so content queries for that
        // authority reach it.
        Robolectric.setupContentProvider(PhoneFiles.class, "media");
        // Storage permissions are granted before the search screen starts.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);

        // The health-record page's "upload a PDF" link.
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.comeBaby(from, "open_pdf_event");
        Activity next = Host.next(10000);
        assertTrue(String.valueOf(next), next instanceof PDFSearchActivity);
        View list = next.findViewById(R.id.rv_pdf);
        assertTrue(Host.await(5000, () -> Host.findText(list, "血常规.pdf") != null));
        View blood = (View) Host.findText(list, "血常规.pdf").getParent();
        assertEquals("1.50KB", Host.seen((android.widget.TextView) blood.findViewById(R.id.tv_size)).getText().toString());
        View report = (View) Host.findText(list, "体检报告2026.pdf").getParent();
        assertEquals("2.00KB", Host.seen((android.widget.TextView) report.findViewById(R.id.tv_size)).getText().toString());
        assertNull(Host.findText(list, "购物清单.txt"));

        Host.tap(blood);
        Activity preview = Host.next(3000);
        assertTrue(String.valueOf(preview), preview instanceof PDFPreViewActivity);
        assertNotNull(Host.findText(preview.getWindow().getDecorView(), "血常规.pdf"));
        assertNotNull(preview.findViewById(R.id.ll_pages));

        // A file deleted since the search can't be opened.
        assertTrue(checkup.delete());
        Host.tap(report);
        Activity gone = Host.next(3000);
        assertTrue(String.valueOf(gone), gone instanceof PDFPreViewActivity);
        assertEquals("文件无法打开", ShadowToast.getTextOfLatestToast());
        // After the toast, the preview finishes itself instead of showing pages.
        assertTrue(gone.isFinishing());
    }

    /** A PDF of one page a text, each drawn by its page's content stream. */
    private static byte[] pdf(String... pageTexts) {
        // Objects are numbered from 1 in the order added: catalog 1, page tree 2, then page i at 3
        // + 2i with its content stream at 4 + 2i. With two texts, the pages are 3 and 5, the
        // contents 4 and 6, and Kids reads "3 0 R 5 0 R ".
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pageTexts.length; i++) kids.append(3 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pageTexts.length + " >>");
        for (int i = 0; i < pageTexts.length; i++) {
            // Each text goes into the string literal unescaped. It must therefore hold no
            // parentheses or backslashes, and must be ASCII, because the result is encoded as
            // US_ASCII.
            String content = "BT /F1 24 Tf 72 720 Td (" + pageTexts[i] + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + (4 + 2 * i) + " 0 R"
                    + " /Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >>");
            // /Length is the content's character count, which equals its byte count because the
            // content is ASCII.
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        // The cross-reference table begins with the free entry for object 0.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // Each object's offset is recorded before the object is appended, as ten zero-padded
            // digits. Each entry is exactly 20 bytes, as the format requires.
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        // startxref must point at the "xref" keyword, which begins at the current length because
        // everything before it has already been appended.
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void aPdfLinkShowsTheReportsPages() {
        Host.freshRouter();
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        Host.server().store.add("documents", Host.record("name", "report-7.pdf",
                "pdf", pdf("Fasting glucose 5.1 mmol/L", "Total cholesterol 4.2 mmol/L")));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://view_pdf/http://one" + BlackTech.getLocalHost() + "/documents/report-7.pdf");
        Activity reader = Host.next(10000);
        assertTrue(String.valueOf(reader), reader instanceof CommonPdfActivity);
        View pages = reader.findViewById(R.id.frame_pdf_content);
        // The test waits for the second page's text, which implies the whole document was
        // rendered, then checks the first.
        assertTrue(Host.await(5000, () -> Host.findText(pages, "Total cholesterol 4.2 mmol/L") != null));
        assertNotNull(Host.findText(pages, "Fasting glucose 5.1 mmol/L"));
    }
}
