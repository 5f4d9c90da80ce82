// Stand-in for GPUImage's native helper library: the YUV (NV21) to RGBA conversion done in Java.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageNativeLibrary {

    public static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (0xff & yuv[j * width + i]) - 16);
                if ((i & 1) == 0) {
                    v = (0xff & yuv[uvp++]) - 128;
                    u = (0xff & yuv[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // RGBA bytes in memory order (little-endian int: A B G R)
                out[j * width + i] = 0xff000000 | ((b >> 10) << 16) | ((g >> 10) << 8) | (r >> 10);
            }
        }
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : Math.min(x, 262143);
    }
}
