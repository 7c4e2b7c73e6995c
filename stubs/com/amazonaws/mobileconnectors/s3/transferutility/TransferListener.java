// Stand-in for the AWS Mobile SDK: sign-in and S3 cannot be had here.
package com.amazonaws.mobileconnectors.s3.transferutility;

/** Stand-in: hears of a transfer on the main thread. */
public interface TransferListener {

    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
