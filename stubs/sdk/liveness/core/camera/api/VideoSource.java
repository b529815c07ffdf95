// Stand-in for the face-liveness SDK's frame source (sdk.liveness.core.camera.api.VideoSource), which the
// camera preview implements and the detector reads preview frames from.
package sdk.liveness.core.camera.api;

public interface VideoSource {
    void setRectInfo(float[] rectInfo);

    void start();

    void stop();

    void finish();

    VideoFrame getVideoFrame();

    void clearBuffers();

    /**
     * One NV21 preview frame, or the end marker.
     */
    class VideoFrame {
        public final int height;
        public final int width;
        public final int orientation;
        public final float scale;
        public final byte[] data;
        public final boolean end;

        public VideoFrame(boolean end) {
            this(0, 0, 0, 0f, null, end);
        }

        public VideoFrame(int height, int width, int orientation, float scale, byte[] data, boolean end) {
            this.height = height;
            this.width = width;
            this.orientation = orientation;
            this.scale = scale;
            this.data = data;
            this.end = end;
        }

        public boolean isEnd() {
            return end;
        }

        public byte[] getData() {
            return data;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getOrientation() {
            return orientation;
        }

        public float getScale() {
            return scale;
        }
    }
}
