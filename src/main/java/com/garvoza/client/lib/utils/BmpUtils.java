/*
 * Three independent static bitmap helpers. createCode has ZXing encode the text into a square bit
 * matrix, copies it into an ARGB pixel array and then paints an optional centred logo over it.
 * saveBitmap writes a PNG into a folder, logging failures through LogUtil instead of throwing.
 * createBitmapThumbnail scales a bitmap down proportionally so its longer side fits a fixed limit.
 */
package com.garvoza.client.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具：二维码、保存、缩略图
 */
public class BmpUtils {

    private static final String TAG = "BmpUtils";
    /**
     * Side length in pixels of every generated QR code.
     */
    private static final int CODE_SIZE = 400;
    /**
     * Largest side in pixels of a thumbnail.
     */
    private static final int THUMB_SIZE = 120;

    /**
     * A QR code of the content, with the logo in its middle taking logoPercent of its width (the
     * code's high error correction reads through it).
     */
    public static Bitmap createCode(String content, Bitmap logo, int logoPercent) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H can recover about 30% of the code, which is what lets a centred logo cover part
        // of it.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone keeps the border thin.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE, hints);
        int[] pixels = new int[CODE_SIZE * CODE_SIZE];
        for (int y = 0; y < CODE_SIZE; y++) {
            for (int x = 0; x < CODE_SIZE; x++) {
                // Row-major layout, matching the stride CODE_SIZE given to setPixels.
                pixels[y * CODE_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap code = Bitmap.createBitmap(CODE_SIZE, CODE_SIZE, Bitmap.Config.ARGB_8888);
        code.setPixels(pixels, 0, CODE_SIZE, 0, 0, CODE_SIZE, CODE_SIZE);
        if (logo != null && logoPercent > 0) {
            // Example: logoPercent 20 gives side 400*20/100 = 80 and start 160, so the logo is
            // drawn into the square 160..240; a non-square logo is stretched to fit it.
            int side = CODE_SIZE * logoPercent / 100;
            int start = (CODE_SIZE - side) / 2;
            // Drawing in place works because createBitmap with a size and config returns a mutable
            // bitmap.
            new Canvas(code).drawBitmap(logo, null, new Rect(start, start, start + side, start + side), null);
        }
        return code;
    }

    /**
     * Writes the bitmap as a PNG file into the folder, made when missing.
     */
    public static void saveBitmap(Context context, String dir, String fileName, Bitmap bitmap) {
        File folder = new File(dir);
        // If mkdirs fails, nothing is written, and the caller learns this only from the log.
        if (!folder.exists() && !folder.mkdirs()) {
            LogUtil.e(TAG, "can not make " + dir);
            return;
        }
        // try-with-resources closes the stream; an existing file of the same name is truncated and
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "can not save " + fileName + ": " + e);
        }
    }

    /**
     * A small copy (at most THUMB_SIZE a side, in proportion), as share thumbnails must be.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: 480x240 gives scale min(1, 120/480) = 0.25, so 120x60. For 100x50, 1.2 is
        // capped at 1, so the size stays the same.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        // The floor of 1 keeps thin images valid: 1000x3 scales the height to 0.36, which rounds
        // to 0 and becomes 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
