/*
 * Stand-in for Tencent COS's CosXmlProgressListener (com.tencent.cos.xml.listener), implemented by
 * the app's NoOpProgressListener objects: bytes sent so far of the total.
 */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {

    void onProgress(long complete, long target);
}
