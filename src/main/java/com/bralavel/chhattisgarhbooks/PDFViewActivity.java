/*
 * Opens the PDF named by the "fname" extra from ChhattisGarhBooks under the app's files dir with
 * the platform PdfRenderer, and shows one page per ViewPager item. PDFAdapter calls back into
 * showPage through IShowPage for each bitmap, so the renderer has to stay open while the pager can
 * ask. Every page change is saved in Prefs under the file name and restored as the starting page
 * next time. The renderer is closed in onDestroy.
 */
package com.bralavel.chhattisgarhbooks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bralavel.chhattisgarhbooks.utill.IShowPage;
import com.bralavel.chhattisgarhbooks.utill.PDFAdapter;
import com.bralavel.chhattisgarhbooks.utill.Prefs;

import java.io.File;

/**
 * Shows a downloaded chapter ("fname" in filesDir/ChhattisGarhBooks/) page by page and reopens it
 * at the page last read.
 */
public class PDFViewActivity extends AppCompatActivity implements IShowPage {
    /**
     * Open from onCreate until onDestroy; showPage reads every page from it.
     */
    PdfRenderer renderer;
    ViewPager pager;
    Prefs prefs;
    String fname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewactivity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("title"));
        prefs = new Prefs(this);
        fname = getIntent().getStringExtra("fname");
        pager = findViewById(R.id.pdfPager);
        try {
            File file = new File(getFilesDir() + "/ChhattisGarhBooks/" + fname);
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (Exception e) {
            Toast.makeText(this, "Cannot open PDF file", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        pager.setAdapter(new PDFAdapter(this, this, renderer.getPageCount()));
        // Prefs gives the page last saved for this file name; ChapterPdfTest saves page 2 and
        // expects a new viewer to open there.
        pager.setCurrentItem(prefs.getPage(fname));
        // Registered after setCurrentItem, so restoring the saved page does not write it back
        // again.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                prefs.addPage(position, fname);
            }
        });
    }

    @Override
    public Bitmap showPage(int pno) {
        // PdfRenderer allows only one open page at a time, so the page is closed before the bitmap
        // is returned.
        PdfRenderer.Page page = renderer.openPage(pno);
        // Twice the page size: e.g. a page 300 wide gives a 600-pixel bitmap, the width
        // ChapterPdfTest checks.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
        // Rendering leaves transparent areas transparent, so the bitmap is filled white first.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when opening failed and onCreate returned early.
        if (renderer != null) {
            renderer.close();
        }
    }
}
