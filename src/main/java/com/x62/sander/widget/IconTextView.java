/*
 * A text view that paints an optional bitmap icon at its left and right edges. init reads the icon
 * resources, sizes and margins from XML attributes. It scales the icons, remembers the original
 * padding and widens the padding so the text leaves room for the icons. onDraw paints the left
 * icon, then the text, then the right icon, placing each from the saved padding and the margins.
 * The setters swap an icon bitmap without touching the padding.
 */
package com.x62.sander.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.x62.sander.R;

public class IconTextView extends AppCompatTextView {

    /**
     * A drawable resource id; zero or less means there is no left icon.
     */
    private int iconLeft;
    private int iconLeftWidth = 0;
    private int iconLeftHeight = 0;
    private int iconLeftMarginLeft = 0;
    private int iconLeftGravity = 0;
    private Bitmap leftBitmap;
    private int iconRight = 0;
    private int iconRightWidth = 0;
    private int iconRightHeight = 0;
    private int iconRightMarginLeft = 0;
    private int iconRightMarginRight = 0;
    private int iconRightGravity = 0;
    private Bitmap rightBitmap;
    /**
     * The horizontal padding from XML before the icons were added. It is the base used when
     * placing the icons.
     */
    private int oldLeft = 0;
    private int oldRight = 0;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // A width or height of zero keeps the drawable at its own size; see getIconBitmap.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
        int defIntValue = 0;
        iconLeft = typedArray.getResourceId(R.styleable.IconTextView_itvIconLeft, defIntValue);
        iconLeftWidth = typedArray.getDimensionPixelSize(R.styleable.IconTextView_itvIconLeftWidth, defIntValue);
        iconLeftHeight = typedArray.getDimensionPixelSize(R.styleable.IconTextView_itvIconLeftHeight, defIntValue);
        iconLeftMarginLeft = typedArray.getDimensionPixelSize(R.styleable.IconTextView_itvIconLeftMarginLeft, defIntValue);
        int iconLeftMarginRight = typedArray.getDimensionPixelSize(R.styleable.IconTextView_itvIconLeftMarginRight, defIntValue);
        iconLeftGravity = typedArray.getInt(R.styleable.IconTextView_itvIconLeftGravity, iconRightGravity);

        iconRight = typedArray.getResourceId(R.styleable.IconTextView_itvIconRight, defIntValue);
        iconRightWidth = typedArray.getDimensionPixelSize(R.styleable.IconTextView_itvIconRightWidth, defIntValue);
        iconRightHeight = typedArray.getDimensionPixelSize(R.styleable.IconTextView_itvIconRightHeight, defIntValue);
        iconRightMarginLeft = typedArray.getDimensionPixelSize(R.styleable.IconTextView_itvIconRightMarginLeft, defIntValue);
        iconRightMarginRight = typedArray.getDimensionPixelSize(R.styleable.IconTextView_itvIconRightMarginRight,defIntValue);
        iconRightGravity = typedArray.getInt(R.styleable.IconTextView_itvIconRightGravity, iconRightGravity);

        typedArray.recycle();

        oldLeft = getPaddingLeft();
        oldRight = getPaddingRight();
        int newLeft = oldLeft;
        int newRight = oldRight;

        int newTop = getPaddingTop();
        int newBottom = getPaddingBottom();

        // For example, an original left padding of 10, an icon width of 48, and margins of 8 on
        // the left and 4 on the right give a left padding of 70. The text then starts at x=70,
        // while the icon sits at x=18.
        if (iconLeft > 0) {
            Drawable drawableLeft = getResources().getDrawable(iconLeft);
            leftBitmap = getIconBitmap(drawableLeft, iconLeftWidth, iconLeftHeight);
            newLeft = oldLeft + leftBitmap.getWidth() + iconLeftMarginLeft + iconLeftMarginRight;
        }

        if (iconRight > 0) {
            Drawable drawableRight = getResources().getDrawable(iconRight);
            rightBitmap = getIconBitmap(drawableRight, iconRightWidth, iconRightHeight);
            // Only the right icon's right margin is reserved in the padding. Its left margin is
            // used only when drawing at gravity 0.
            newRight = oldRight + rightBitmap.getWidth() + iconRightMarginRight;
        }

        setPadding(newLeft, newTop, newRight, newBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (iconLeft > 0) {
            int left = 0;
            // Icons are centred vertically; for example, a view height of 100 and an icon height
            // of 48 give a top of 26.
            int top = (getHeight() - leftBitmap.getHeight()) / 2;
            if (iconLeftGravity == 0) {
                left = oldLeft + iconLeftMarginLeft;
            } else { // Right
                left = oldLeft + iconLeftMarginLeft;
            }
            canvas.drawBitmap(leftBitmap, left, top, null);
        }

        // Drawing the left icon before super.onDraw puts any overlapping text over it. The right
        // icon is drawn last, on top of everything.
        super.onDraw(canvas);

        if (iconRight > 0) {
            int left = 0;
            int top = (getHeight() - rightBitmap.getHeight()) / 2;
            // Gravity 0 estimates where the text ends as the character count times the text size.
            // For "abc" at size 40, with a left padding of 70 and a margin of 6, this gives x =
            // 120 + 70 + 6 = 196. Any other gravity pushes the icon against the original right
            // padding edge.
            if (iconRightGravity == 0) {
                left = (int) (getText().length() * getTextSize()) + getPaddingLeft() + iconRightMarginLeft;
            } else { // Right
                left = getWidth() - rightBitmap.getWidth() - oldRight - iconRightMarginRight;
            }
            canvas.drawBitmap(rightBitmap, left, top, null);
        }
    }

    /**
     * The padding is not recomputed, so the space reserved in init stays as it was. A value of
     * zero or less hides the icon in onDraw but keeps the old bitmap. Pass refresh as true to
     * redraw at once.
     */
    public void setIconLeft(int iconLeft, boolean refresh) {
        this.iconLeft = iconLeft;
        if (iconLeft > 0) {
            Drawable drawableLeft = getResources().getDrawable(iconLeft);
            leftBitmap = getIconBitmap(drawableLeft, iconLeftWidth, iconLeftHeight);
        }
        if (refresh) invalidate();
    }

    public void setIconRight(int iconRight, boolean refresh) {
        this.iconRight = iconRight;
        if (iconRight > 0) {
            Drawable drawableRight = getResources().getDrawable(iconRight);
            rightBitmap = getIconBitmap(drawableRight, iconRightWidth, iconRightHeight);
        }
        if (refresh) invalidate();
    }

    /**
     * Returns null for any drawable that is not a BitmapDrawable. When both target sizes are
     * positive, the bitmap is scaled separately on each axis; for example, 96x96 to 48x24 gives
     * scales of 0.5 and 0.25. Otherwise the original bitmap is returned unchanged.
     */
    private Bitmap getIconBitmap(Drawable icon, int width, int height) {
        Bitmap bitmap = null;
        if (icon instanceof BitmapDrawable) {
            Bitmap bitmapOrg = ((BitmapDrawable) icon).getBitmap();
            if (width > 0 && height > 0) {
                int outWidth = bitmapOrg.getWidth();
                int outHeight = bitmapOrg.getHeight();
                Matrix matrix = new Matrix();
                float scaleX = (float) width / outWidth;
                float scaleY = (float) height / outHeight;
                matrix.postScale(scaleX, scaleY); //长和宽放大缩小的比例
                bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, outWidth, outHeight, matrix, true);
            } else {
                bitmap = bitmapOrg;
            }
        }
        return bitmap;
    }
}
