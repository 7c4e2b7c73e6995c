// Stand-in for the AWS Mobile SDK: sign-in and S3 cannot be had here.
package com.amazonaws.mobileconnectors.s3.transferutility;

/** Stand-in: hands the outcome of one upload to its listener. */
public class TransferObserver {

    private final int id;
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    void report(long bytes, Exception error) {
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onProgressChanged(id, bytes, bytes);
            listener.onStateChanged(id, TransferState.COMPLETED);
        } else {
            listener.onError(id, error);
            listener.onStateChanged(id, TransferState.FAILED);
        }
    }
}
