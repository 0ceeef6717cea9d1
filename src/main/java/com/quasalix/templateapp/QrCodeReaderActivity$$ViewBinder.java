/*
 * Binds the single barcode view in the QR reader layout to the activity's compoundView field, and
 * nulls it on unbind; a missing view makes bind fail.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

import com.journeyapps.barcodescanner.CompoundBarcodeView;

public class QrCodeReaderActivity$$ViewBinder<T extends QrCodeReaderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_compound, "field 'compoundView'");
    target.compoundView = finder.<CompoundBarcodeView>castView(view, R.id.view_compound, "field 'compoundView'");
  }

  @Override public void unbind(T target) {
    target.compoundView = null;
  }
}
