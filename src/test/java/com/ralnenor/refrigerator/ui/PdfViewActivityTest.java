/*
 * Checks both manual screens: each is created, must hold a PDF view, and must leave a cache copy
 * of the bundled manual that matches the asset byte for byte.
 */
package com.ralnenor.refrigerator.ui;

import android.app.Activity;

import com.github.barteksc.pdfviewer.PDFView;
import com.ralnenor.refrigerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PdfViewActivityTest {

    @Test
    public void bothManualScreensHandShouceToThePdfView() throws Exception {
        // Read from the module's source tree to get the bytes the copy has to match.
        byte[] manual = Files.readAllBytes(Paths.get("src/main/assets/shouce.pdf"));
        for (Class<? extends Activity> screen : Arrays.asList(PdfViewActivity.class, FrPdfViewActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).create().get();
            // The PDF view copies the asset it opens into the cache before handing it to PdfRenderer.
            File copy = new File(activity.getCacheDir(), "shouce.pdf");
            assertTrue(activity.findViewById(R.id.pdfview) instanceof PDFView);
            assertArrayEquals(screen.getSimpleName(), manual, Files.readAllBytes(copy.toPath()));
            // Deleting the copy makes the second screen's check read a copy it wrote itself;
            // reading a missing copy would throw.
            assertTrue(copy.delete());
        }
    }
}
