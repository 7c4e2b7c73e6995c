// Stand-in for the AWS Mobile SDK: sign-in and S3 cannot be had here.
package com.amazonaws.auth;

/** Stand-in: where the credentials of a client come from. */
public interface AWSCredentialsProvider {
}
