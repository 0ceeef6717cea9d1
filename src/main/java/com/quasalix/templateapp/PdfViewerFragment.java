/*
 * Downloads the PDF at the url from the arguments into the app cache on an IO thread, then on the
 * main thread draws each page into a bitmap as wide as the screen and stacks the bitmaps as
 * ImageViews in the pages layout. onCreate reads the arguments and onCreateView finds the pages
 * container before onActivityCreated starts the download, so the container exists by the time a
 * result can arrive. The subscription is added to the base class's subscriptions, so it is
 * released in onDestroy. When saving is allowed, a menu item passes the same url to the system
 * DownloadManager.
 */
package com.quasalix.templateapp;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the pages of a PDF catalog, fetched from its url. Saving the catalog to the device's
 * downloads is offered only when the shop allows it.
 */
public class PdfViewerFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate; changing one side only
     * leaves the field null or false.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_PDF_URL = "pdf-url";
    private static final String ARG_ALLOW_SAVE = "allow-save";
    /**
     * Id of the save item, added in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    private static final int MENU_SAVE = Menu.FIRST;

    private String title;
    private String pdfUrl;
    private boolean allowSave;
    /**
     * Set in onCreateView; receives one ImageView for each rendered page.
     */
    LinearLayout pages;

    /**
     * The arguments travel in a Bundle so the framework can rebuild the fragment through the empty
     * constructor and still find them.
     */
    public static PdfViewerFragment newInstance(String title, String pdfUrl, boolean allowSave) {
        PdfViewerFragment fragment = new PdfViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_PDF_URL, pdfUrl);
        args.putBoolean(ARG_ALLOW_SAVE, allowSave);
        fragment.setArguments(args);
        return fragment;
    }

    public PdfViewerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        title = getArguments().getString(ARG_TITLE);
        pdfUrl = getArguments().getString(ARG_PDF_URL);
        allowSave = getArguments().getBoolean(ARG_ALLOW_SAVE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);
        pages = view.findViewById(R.id.pages);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a null title falls back to the shop_catalog string; an empty title is shown as it
        // is.
        setTitle(title != null ? title : getString(R.string.shop_catalog));
        // getLogoView returns null when the host does not implement Callbacks, so the host's logo
        // is cleared only when there is one.
        if (getLogoView() != null) getLogoView().setImageDrawable(null);

        // Every load writes to the same cache file name and overwrites the previous catalog.
        final File file = new File(getActivity().getCacheDir(), "catalog.pdf");
        subscriptions.add(Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws IOException {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(pdfUrl).build()).execute();
                // A non-2xx status becomes an IOException, for example "HTTP 404", which
                // DefaultErrorObserver logs and shows as a communication error.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                // Copies the body in 8 KB chunks. try-with-resources closes both streams even if a
                // read or write fails, and the file is returned only after they are closed, so the
                // renderer reads the finished file.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
                return file;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<File>(getActivity()) {
                    @Override
                    public void onNext(File pdf) {
                        // The result arrives on the main thread. If the view was destroyed in the
                        // meantime, pages would still point at the old layout, so nothing is
                        // drawn.
                        if (getView() != null) showPages(pdf);
                    }
                }));
    }

    private void showPages(File pdf) {
        int width = getResources().getDisplayMetrics().widthPixels;
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The page's aspect ratio is kept with integer arithmetic, multiplying before
                // dividing: a 612×792 page on a screen 1080 pixels wide gives 1080*792/612 = 1397
                // rows.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // The bitmap is filled with white before drawing, so transparent parts of the page
                // show white.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows one open page at a time, so each page is closed before the
                // next openPage call.
                page.close();
                ImageView image = new ImageView(getActivity());
                // Lets the ImageView size its height to the bitmap's aspect ratio.
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
        } catch (IOException e) {
            // An unreadable or non-PDF file ends up here. The error is logged and a short toast is
            // shown, and pages added before the failure stay on screen.
            Log.e(TAG, "catalog cannot be shown", e);
            Toast.makeText(getActivity(), R.string.pdf_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item is added only when saving is allowed, and before super inflates the base menu.
        if (allowSave) menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            DownloadManager downloads = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            // The system service fetches the url again, rather than using the cached copy, and
            // saves it in the public Downloads folder under the url's last path segment. For
            // example, a path ending in catalogs/spring.pdf is saved as spring.pdf.
            downloads.enqueue(new DownloadManager.Request(Uri.parse(pdfUrl))
                    .setTitle(title)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(pdfUrl).getLastPathSegment())
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
            // The toast appears once the request is queued, not when the file has been written.
            Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_SHORT).show();
            return true;
        }
        // Other items, such as the home item, are handled by BaseFragment.
        return super.onOptionsItemSelected(item);
    }
}
