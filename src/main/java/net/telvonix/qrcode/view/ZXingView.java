/*
 * Stacks a QR-decoding camera preview and a scan-frame overlay in one FrameLayout. Callers reach
 * both children through wrapper methods that forward start and stop, decoding, autofocus and
 * listener settings. Both children are built in the constructor from the same attributes.
 */
package net.telvonix.qrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *
 * zxing对应View
 */
public class ZXingView extends FrameLayout {

    //预览及解码View
    protected QRCodeReaderView mPreview;
    //扫描框
    protected ScanBoxView mScanBoxView;

    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance and both children exist
     * before any other method can be called.
     */
    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        //初始化预览及解码View
        mPreview = new QRCodeReaderView(context, attrs);

        //初始化扫描框
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.initCustomAttrs(context, attrs);

        // The preview is added first, so it sits beneath the scan box, which is drawn on top of
        // it.
        addView(mPreview);
        addView(mScanBoxView);
    }

    /**
     * 显示扫描框
     */
    public void showScanRect() {
        if (null != mScanBoxView) {
            mScanBoxView.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏扫描框
     */
    public void hiddenScanRect() {
        if (null != mScanBoxView) {
            // GONE rather than INVISIBLE also removes the box from layout.
            mScanBoxView.setVisibility(GONE);
        }
    }

    /**
     * 开始相机预览，并开始扫描
     */
    public void startCamera() {
        if (null != mPreview) {
            mPreview.startCamera();
        }
    }

    /**
     * 关闭相机预览，并停止扫描
     */
    public void stopCamera() {
        if (null != mPreview) {
            mPreview.stopCamera();
        }

    }

    /**
     * 开始或停止解码
     */
    public void setDecodingEnabled(boolean enabled) {
        if (null != mPreview) {
            mPreview.setQRDecodingEnabled(enabled);
        }
    }

    /**
     * 设置自动聚焦间隔
     */
    public void setAutofocusInterval(long autofocusInterval) {
        if (null != mPreview) {
            mPreview.setAutofocusInterval(autofocusInterval);
        }

        if (null != mScanBoxView) {
            // The same interval also sets the scan box animation time. The cast keeps only the low
            // 32 bits, so values outside the int range wrap.
            mScanBoxView.setAnimTime((int) autofocusInterval);
        }

    }

    public void setOnQRCodeReadListener(QRCodeReaderView.OnQRCodeReadListener onQRCodeReadListener) {
        if (mPreview != null) {
            mPreview.setOnQRCodeReadListener(onQRCodeReadListener);

        }
    }

    /**
     * This returns the child itself, so callers can change it directly without going through the
     * null-checked wrappers above.
     */
    public ScanBoxView getmScanBoxView() {
        return mScanBoxView;
    }

    public QRCodeReaderView getmPreview() {
        return mPreview;
    }
}
