// Stand-in for the AWS Mobile SDK: sign-in and S3 cannot be had here.
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;

/** Stand-in: an S3 client; TransferUtility stores into a local folder instead. */
public class AmazonS3Client {

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
    }
}
