/*
 * Shows the same asset, shouce.pdf, as the other PDF screen, but inflates the activity_main
 * layout, so that layout must hold a PDFView with id pdfview.
 */
package com.ralnenor.refrigerator.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.gyf.barlibrary.ImmersionBar;
import com.ralnenor.refrigerator.R;

public class PdfViewActivity extends AppCompatActivity {

    private PDFView pdfview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this).init();
        pdfview = (PDFView) findViewById(R.id.pdfview);

        // If R.id.pdfview is missing from activity_main, findViewById returns null and this line
        // throws NullPointerException.
        pdfview.fromAsset("shouce.pdf").load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
