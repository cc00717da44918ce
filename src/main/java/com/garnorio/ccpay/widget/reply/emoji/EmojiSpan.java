package com.garnorio.ccpay.widget.reply.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class EmojiSpan extends ImageSpan {
	public EmojiSpan(Drawable drawable) {
		super(drawable, ALIGN_BASELINE);
	}

	@Override
	public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

		// The drawable's bounds must be set before layout, because both width and height are read
		// from them.
		Drawable d = getDrawable();
		Rect rect = d.getBounds();

		// fm is null when only the width is asked for, so the line metrics are changed only when
		// it is passed.
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// The image is centred on a point a quarter of the font height above the baseline. For
			// a 40px font and a 48px image, lift=10 and halfHeight=24, so ascent=-34 and descent=14.
			int lift = fontHeight / 4;
			int halfHeight = drHeight / 2;
			fm.ascent = -halfHeight - lift;
			fm.descent = halfHeight - lift;
			fm.top = -halfHeight - lift;
			fm.bottom = halfHeight - lift;
		}
		// The width is taken as rect.right, which equals the image width only when bounds.left is
		// 0.
		return rect.right;
	}

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

		Drawable d = getDrawable();
		canvas.save();

		// Centres the image vertically within the line, for example top=0, bottom=60 and image
		// height 48 give transY=6.
		int transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;

		canvas.translate(x, transY);
		d.draw(canvas);
		// Restoring undoes the translate, so later spans draw at their own offsets.
		canvas.restore();
	}
}
