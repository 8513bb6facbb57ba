/*
 * Encodes text as a QR code with ZXing, paints the module matrix into a black-and-white ARGB
 * bitmap, optionally overlays a centred logo, and saves the result as a quality-100 JPEG.
 * createQRImage returns false for empty content, encoding or file errors, or a failed logo step.
 * Otherwise it returns the result of compress.
 */
package net.telvonix.provider.tools.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Description:二维码工具类
 */
public class QRCodeUtil {


    //生成二维码
    public static boolean createQRImage(String content, int widthPix, int heightPix,
                                        Bitmap logoBmp, String savePath) {
        try {
            if (content == null || "".equals(content)) {
                return false;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET,"utf-8");//设置编码字符集
            // Level H recovers the largest damaged area, which leaves room for a logo covering the
            // centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置纠错等级 L/M/Q/H
            QRCodeWriter writer = new QRCodeWriter();
            // Passing the pixel size makes ZXing scale the matrix to widthPix by heightPix, so the
            // loops below read it one cell per pixel.
            BitMatrix matrix = writer.encode(content,  BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] arrayColor=new int[widthPix * heightPix];
            int color_black = Color.BLACK;
            int color_white = Color.WHITE;
            for(int i=0; i< heightPix; i++){
                for(int j=0;j<widthPix;j++){
                    if (matrix.get(j, i)) {
                        // The layout is row-major: pixel (j, i) is stored at i*widthPix+j,
                        // matching the stride of widthPix passed to setPixels.
                        arrayColor[i * widthPix + j] = color_black;
                    } else {
                        arrayColor[i*widthPix+j] = color_white;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(arrayColor, 0, widthPix, 0, 0, widthPix, heightPix);
            if(logoBmp!=null){
                bitmap= addLogo(bitmap,logoBmp);
            }
            if (bitmap == null) {
                return false;
            }
            // try-with-resources closes the stream even when compress fails or throws.
            try (FileOutputStream fos = new FileOutputStream(savePath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }



    //给二维码图片添加logo，logo 缩放为二维码宽度的1/5并居中绘制
    private static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        if(qr == null){
            return null;
        }
        if(logo == null){
            return qr;
        }
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-size QR yields null, which createQRImage reports as false. A zero-size logo
        // leaves the code unchanged.
        if(qrWidth==0 || qrHeight==0){
            return  null;
        }
        if(logoWidth==0 ||logoHeight==0){
            return  qr;
        }
        // For example, a 500-pixel QR and a 200-pixel logo give 500/5/200 = 0.625, so the logo is
        // drawn 125 pixels wide.
        float scaleFactor = qrWidth * 1.0f /5 /logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qr, 0, 0, null);
            // Scaling about the QR centre, then drawing the logo at its unscaled centred offset,
            // keeps the scaled logo centred on the code.
            canvas.scale(scaleFactor, scaleFactor,qrWidth/2,qrHeight/2);
            canvas.drawBitmap(logo, (qrWidth - logoWidth) / 2,
                    (qrHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

}
