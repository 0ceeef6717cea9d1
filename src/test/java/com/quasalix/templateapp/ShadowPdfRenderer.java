/*
 * Replaces the platform PdfRenderer under Robolectric. The constructor reads the whole file
 * descriptor, rejects data that does not start with %PDF, and counts page objects for
 * getPageCount. openPage builds a real PdfRenderer.Page through its constructor, which ShadowPage
 * turns into a no-op. Every page then has a fixed size, and render leaves the bitmap untouched.
 */
package com.quasalix.templateapp;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's PDF renderer, which the test machine lacks: it reads the document's pages and
 * renders each as a blank A6 page.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer realObject;
    /**
     * Number of page markers matched, set once in the constructor; a file with none stays at 0.
     */
    private int pages;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        byte[] pdf = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        // ISO-8859-1 maps every byte to exactly one char, so binary content decodes without error
        // and the regex sees the raw bytes.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IOException("not a PDF");
        // The \b after Page keeps "/Type /Pages", the page tree, from being counted, while \s*
        // also matches "/Type/Page" written without a space.
        Matcher page = Pattern.compile("/Type\\s*/Page\\b").matcher(text);
        while (page.find()) pages++;
    }

    @Implementation
    protected int getPageCount() {
        return pages;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The Page is created by reflection through its (renderer, index) constructor;
        // ShadowPage's constructor replaces that one, so nothing native runs and the index is not
        // checked against pages.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ReflectionHelpers.ClassParameter.from(PdfRenderer.class, realObject),
                ReflectionHelpers.ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            // Every page reports the same 298 by 420 size, whatever its index.
            return 298;
        }

        @Implementation
        protected int getHeight() {
            return 420;
        }

        @Implementation
        protected void render(android.graphics.Bitmap destination, android.graphics.Rect clip, android.graphics.Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
