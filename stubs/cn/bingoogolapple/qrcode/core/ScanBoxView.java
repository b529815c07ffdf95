/*
 * Stand-in for BGA-QRCode's ScanBoxView (cn.bingoogolapple.qrcode.core.ScanBoxView), the scan frame
 * drawn over the camera preview, written from its callers (getTipText/setTipText in QRCodeActivity,
 * QrGalleRenActivity and QrFragment). It draws a square frame in the middle and the tip text under
 * it.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

public class ScanBoxView extends View {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String tipText = "将二维码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(14 * density);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        if (side <= 0) {
            return;
        }
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 3;
        // Only this plain white square and the tip text are drawn; the BGA library's scan box also
        // shades the area around the box and draws corner marks and a moving scan line.
        canvas.drawRect(left, top, left + side, top + side, framePaint);
        if (tipText != null && !tipText.isEmpty()) {
            int width = getWidth() - 2 * left;
            StaticLayout layout = new StaticLayout(tipText, tipPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(left, top + side + tipPaint.getTextSize());
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
