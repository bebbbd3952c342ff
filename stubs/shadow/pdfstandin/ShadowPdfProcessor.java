/*
 * Stand-in for the platform's native PDF renderer (PdfRenderer works through the hidden
 * PdfProcessor), which Robolectric lacks: a Robolectric shadow, registered in
 * src/test/resources/robolectric.properties. It opens the real file, reports its real page count
 * and page sizes (read with Apache PDFBox), and fills each rendered page's bitmap plainly white.
 */
package pdfstandin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;

@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
public class ShadowPdfProcessor {
    private int[] widths = new int[0];
    private int[] heights = new int[0];

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        try (PDDocument document = Loader.loadPDF(bytes)) {
            widths = new int[document.getNumberOfPages()];
            heights = new int[widths.length];
            for (int i = 0; i < widths.length; i++) {
                PDRectangle box = document.getPage(i).getMediaBox();
                widths[i] = (int) box.getWidth();
                heights[i] = (int) box.getHeight();
            }
        }
    }

    @Implementation
    protected int getNumPages() {
        return widths.length;
    }

    @Implementation
    protected int getPageWidth(int page) {
        return widths[page];
    }

    @Implementation
    protected int getPageHeight(int page) {
        return heights[page];
    }

    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean hasClip) {
        bitmap.eraseColor(Color.WHITE);
    }

    @Implementation
    protected void retainPage(int page) {
    }

    @Implementation
    protected void releasePage(int page) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        widths = new int[0];
    }
}
