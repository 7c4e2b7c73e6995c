// Stand-in for the AWS Mobile SDK: sign-in and S3 cannot be had here.
package com.amazonaws.mobile.config;

/** Stand-in: the app's AWS settings; the local bucket needs none. */
public class AWSConfiguration {
}
