/*
 * Carries the QR code text for a QR-code binding, alongside the service node and timeout supplied
 * by the shared BindInfo builder. A builder starts empty or copied from an existing info, code
 * sets the text, and build produces the instance.
 */
package com.galdarix.uhome.usdk.bind;

public class QRCodeBindInfo extends BindInfo {
  private String mQRCode = null;

  private QRCodeBindInfo(Builder builder) {
    super(builder.mCsNode, builder.mTimeout);
    mQRCode = builder.mQRCode;
  }

  public String getQRCode() {
    return mQRCode;
  }

  public static final class Builder extends BindInfo.Builder<Builder> {
    private String mQRCode = null;

    public Builder() {
    }

    public Builder(QRCodeBindInfo qrCodeBindInfo) {
      mQRCode = qrCodeBindInfo.mQRCode;
    }

    public Builder code(String qrCode) {
      mQRCode = qrCode;
      return this;
    }

    public QRCodeBindInfo build() {
      return new QRCodeBindInfo(this);
    }
  }
}
