/*
 * Stand-in for Tencent Cloud core's QCloudCredentials (com.tencent.qcloud.core.auth): what a
 * credential provider gives.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {

    String getSecretId();
}
