/*
 * Opens the asset shouce.pdf in the PDFView of the activity_fr_view layout, calling ImmersionBar's
 * init in onCreate and its paired destroy in onDestroy.
 */
package com.ralnenor.refrigerator.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.gyf.barlibrary.ImmersionBar;
import com.ralnenor.refrigerator.R;

public class FrPdfViewActivity extends AppCompatActivity {
    private PDFView pdfview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fr_view);
        ImmersionBar.with(this).init();
        pdfview = (PDFView) findViewById(R.id.pdfview);
        // fromAsset reads from the app's assets folder; if the layout lacks R.id.pdfview, pdfview
        // is null here and this call throws NullPointerException.
        pdfview.fromAsset("shouce.pdf").load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
