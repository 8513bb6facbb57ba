/*
 * Maps ZXing result points from camera-preview pixels into view coordinates, so a detected code
 * can be placed on screen. The array form runs the single-point form on each point in turn, so
 * output index i matches input i, and an empty input gives an empty array. The single-point form
 * rotates or flips the point by orientation, then scales each axis by the view side over the
 * matching preview side.
 */
package net.telvonix.qrcode.view;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.zxing.ResultPoint;

/**
 *
 * QRCode Points可以准确标识扫码区域位置和大小，以此为依据变化。
 */
public class QRToViewPointTransformer {

    public PointF[] transform(final ResultPoint[] qrPoints, final boolean isMirrorPreview, final Orientation orientation,
                              final Point viewSize, final Point cameraPreviewSize) {
        final PointF[] transformedPoints = new PointF[qrPoints.length];
        int index = 0;
        for (final ResultPoint qrPoint : qrPoints) {
            transformedPoints[index] = transform(qrPoint, isMirrorPreview, orientation, viewSize, cameraPreviewSize);
            index++;
        }
        return transformedPoints;
    }

    public PointF transform(final ResultPoint qrPoint, final boolean isMirrorPreview, final Orientation orientation,
                            final Point viewSize, final Point cameraPreviewSize) {
        final float previewX = cameraPreviewSize.x;
        final float previewY = cameraPreviewSize.y;

        float scaleX;
        float scaleY;
        float rotatedX;
        float rotatedY;

        PointF result = null;
        // Example with a 1920x1080 preview, a 1080x1920 view and point (100, 200): rotated gives
        // (1080-200, 100) = (880, 100). Both scales are 1, and mirroring turns y into 1920-100 =
        // 1820.
        if (orientation == Orientation.PORTRAIT) {
            // Preview coordinates are rotated by -90 degrees into view coordinates
            rotatedX = previewY - qrPoint.getY();
            rotatedY = qrPoint.getX();
            scaleX = viewSize.x / previewY;
            scaleY = viewSize.y / previewX;

            result = new PointF(rotatedX * scaleX, rotatedY * scaleY);

            if (isMirrorPreview) {
                result.y = viewSize.y - result.y;
            }
        } else if (orientation == Orientation.LANDSCAPE) {
            // Here we keep x & y
            rotatedX = qrPoint.getX();
            rotatedY = qrPoint.getY();

            scaleX = viewSize.x / previewX;
            scaleY = viewSize.y / previewY;

            // Both axes are flipped after scaling, so the preview origin lands at the view's
            // bottom-right corner. Mirroring then undoes only the x flip.
            result = new PointF(viewSize.x - rotatedX * scaleX, viewSize.y - rotatedY * scaleY);

            if (isMirrorPreview) {
                result.x = viewSize.x - result.x;
            }
        }

        // This is null for any orientation other than the two handled, including a null
        // orientation.
        return result;
    }

}
