/*
 * Stand-in for Tencent Cloud core's QCloudLifecycleCredentials (com.tencent.qcloud.core.auth):
 * credentials that hold only until they expire.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {

    boolean isValid();
}
