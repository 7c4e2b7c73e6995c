// Stand-in for the AWS Mobile SDK: sign-in and S3 cannot be had here.
package com.amazonaws.mobileconnectors.s3.transferutility;

/** Stand-in: how a transfer ended. */
public enum TransferState {
    COMPLETED,
    FAILED
}
