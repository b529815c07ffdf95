// Stand-in for the face-liveness SDK's native result struct (com.belnenix.lib.engine.FaceInfo), which the
// native engine fills per frame; the field names are the ones the native side writes.
package com.belnenix.lib.engine;

public class FaceInfo {
    public int alive_action;
    public short land_mark_count;
    public short face_status;
    public int multi_face;
    public int collected_image_count;
    public float[] face_rect = new float[4];
    public float[] land_mark = new float[0];
    public float[] debug = new float[0];

    public float[] getFace_rect() {
        return face_rect;
    }

    public float[] getLand_mark() {
        return land_mark;
    }

    public float[] getDebug() {
        return debug;
    }

    public int getCollected_image_count() {
        return collected_image_count;
    }

    public short getFace_status() {
        return face_status;
    }
}
