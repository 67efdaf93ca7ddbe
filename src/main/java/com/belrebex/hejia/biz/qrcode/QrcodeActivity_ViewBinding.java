/*
 * ButterKnife binder for QrcodeActivity. The constructor finds barcode_scanner in source and
 * assigns it to barcodeView, failing if the view is missing or of the wrong type. unbind clears
 * the field and throws if called a second time.
 */
package com.belrebex.hejia.biz.qrcode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.belrebex.hejia.R;

public class QrcodeActivity_ViewBinding implements Unbinder {
  private QrcodeActivity target;

  public QrcodeActivity_ViewBinding(QrcodeActivity target, View source) {
    this.target = target;

    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'", CompoundBarcodeView.class);
  }

  @Override
  public void unbind() {
    QrcodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeView = null;
  }
}
