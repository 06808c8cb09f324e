/*
 * Draws a Pinyin QWERTY keyboard from the default_cn_qwerty XML layout and turns its key presses
 * into SanDerKeyEvent objects for the outer listener. Setup loads the layout and paint, then
 * installs an inner action listener. Each onDraw first lets KeyboardView paint the keys, then
 * overlays either an icon or a centred label, chosen by each key's first code. The inner listener
 * vibrates and toggles the key preview on press. On each key it maps the code to event types and
 * values and passes them to onKeyEventListener.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.util.AttributeSet;

import com.x62.sander.R;
import com.x62.sander.framework.utils.AscllUtils;
import com.x62.sander.ime.bean.SanDerKeyEvent;

import commons.utils.ScreenUtils;

import java.util.List;

public class PinyinAllKeyboardLayout1 extends KeyboardView {

    /**
     * Receives every event built in onKey, which calls it directly, so it must be assigned through
     * setOnKeyEventListener before keys are pressed.
     */
    protected BaseKeyboardLayout.OnKeyEventListener onKeyEventListener;

    /**
     * Shared by every drawText call: the text size is reset for each key, while alignment,
     * typeface and colour are set once in initKeyboardView.
     */
    private Paint paint = new Paint();

    private Keyboard mKeyboardNum;
    private Keyboard mKeyboardLetter;
    private Keyboard mKeyboardSymbol;

    public void setOnKeyEventListener(BaseKeyboardLayout.OnKeyEventListener onKeyEventListener){
        this.onKeyEventListener = onKeyEventListener;
    }

    public PinyinAllKeyboardLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboardView(context);
    }

    public PinyinAllKeyboardLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboardView(context);
    }

    /**
     * Runs from both constructors. The 00 alpha makes the background fully transparent, so
     * whatever lies behind the view shows between keys. Centre alignment lets drawText pass the
     * key's horizontal midpoint as x.
     */
    private void initKeyboardView(Context context) {
        mKeyboardNum = new Keyboard(context, R.xml.default_cn_qwerty);
        setKeyboard(mKeyboardNum);
        setBackgroundColor(Color.parseColor("#00ffffff"));
        setPreviewEnabled(true);
        setEnabled(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(Color.parseColor("#333333"));
        setOnKeyboardActionListener(new MyOnKeyboardActionListener());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base class paints the keys first, so each overlay below lands on top of them.
        super.onDraw(canvas);
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // Only the first code of each key picks its overlay. -100 gets the widened icon, -120
            // and -114 get a square icon, 32 gets a drawable stretched over the whole key, and
            // every other code gets its label text.
            switch (key.codes[0]) {
                case -100:
                    drawKeyBackground_del(R.mipmap.del,canvas,key);
                    break;
                case -120:
                    drawKeyBackgroundSquare(R.mipmap.key_cn, canvas, key);
                    break;
                case -114:
                    drawKeyBackgroundSquare(R.mipmap.key_cn_mode_pinyin, canvas, key);
                    break;
                case 32:
                    drawKeyBackgroundFill(R.mipmap.key_space_b,canvas,key);
                    break;
                default:
                    drawText(canvas, key);
                    break;
            }
        }
    }

    private void drawKeyBackground(int drawableId, Canvas canvas, Keyboard.Key key) {
        Drawable npd = this.getContext().getResources().getDrawable(
                drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            npd.setState(drawableState);
        }

        int left = ((key.width / 2) + key.x) - ScreenUtils.getInstance().dip2px(10);
        int top = (key.height / 2) + key.y - ScreenUtils.getInstance().dip2px(10);
        int right = ((key.width / 2) + key.x + ScreenUtils.getInstance().dip2px(10));
        int bottom = (key.height / 2) + key.y + ScreenUtils.getInstance().dip2px(10);
        npd.setBounds(left, top, right, bottom);
        npd.draw(canvas);
    }
    /**
     * Stretches the drawable over the key's full rectangle. For example, a 300x80 key at x 10, y
     * 200 gets bounds 10,200,310,280.
     */
    private void drawKeyBackgroundFill(int drawableId, Canvas canvas, Keyboard.Key key) {
        Drawable npd = this.getContext().getResources().getDrawable(
                drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        // The drawable takes the key's current drawable state only when its first code is
        // non-zero, so state-dependent drawables follow touches.
        if (key.codes[0] != 0) {
            npd.setState(drawableState);
        }

        int left = key.x ;
        int top = key.y;
        int right = key.x + key.width;
        int bottom = key.y + key.height;
        npd.setBounds(left, top, right, bottom);
        npd.draw(canvas);
    }
    /**
     * Centres a square icon whose side is the key's shorter edge. Example: a 120x80 key at 0,0
     * gives side 80 and bounds 20,0,100,80. Integer halving means an odd side such as 81 yields a
     * square 80 wide.
     */
    private void drawKeyBackgroundSquare(int drawableId, Canvas canvas, Keyboard.Key key) {
        Drawable npd = this.getContext().getResources().getDrawable(
                drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            npd.setState(drawableState);
        }

        //找到短的边
        int xiao = 0;
        xiao = (key.width > key.height) ? key.height : key.width;
        int left = (key.width / 2) + key.x - xiao / 2;
        int top = (key.height / 2) + key.y - xiao / 2;
        int right = (key.width / 2) + key.x + xiao / 2;
        int bottom = (key.height / 2) + key.y + xiao / 2;
        npd.setBounds(left, top, right, bottom);
        npd.draw(canvas);
    }
    /**
     * Same as drawKeyBackgroundSquare, but the icon is 1.26 times as wide as it is tall. Example: a
     * 120x80 key at 0,0 has a half width of 50.4, so left 9.6 truncates to 9 and right 110.4 to
     * 110.
     */
    private void drawKeyBackground_del(int drawableId, Canvas canvas, Keyboard.Key key) {
        Drawable npd = this.getContext().getResources().getDrawable(
                drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            npd.setState(drawableState);
        }

        //找到短的边
        int xiao = 0;
        xiao = (key.width > key.height) ? key.height : key.width;
        int left = (int)((key.width / 2) + key.x - xiao * 1.26 / 2);
        int top = (key.height / 2) + key.y - xiao / 2;
        int right = (int)((key.width / 2) + key.x + xiao * 1.26 / 2);
        int bottom = (key.height / 2) + key.y + xiao / 2;
        npd.setBounds(left, top, right, bottom);
        npd.draw(canvas);
    }
    /**
     * Sets the shared paint's size by key code, then draws the label centred in the key: 12dp for
     * -112, 15dp for -1, -106 and -101, and 22sp otherwise. Keys with a null label draw nothing.
     */
    private void drawText(Canvas canvas, Keyboard.Key key) {
        if(key.codes[0] == -112){
            paint.setTextSize(ScreenUtils.getInstance().dip2px(12));
        }else {
            if(key.codes[0] == -1||key.codes[0] == -106||key.codes[0] == -101){
                paint.setTextSize(ScreenUtils.getInstance().dip2px(15));
            }else {
                paint.setTextSize(ScreenUtils.getInstance().sp2px(22));
            }

        }
        if(key.label!=null){
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

            // Puts the text's vertical middle at the key's middle. With font top -20 and bottom 6,
            // the baseline is key centre + 13 - 6, which is 7 pixels below the centre.
            int baseliney = key.y + key.height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            canvas.drawText(key.label.toString(),
                    key.x + key.width / 2, baseliney, paint);
        }
    }


    /**
     * Initialised after the KeyboardView super constructor returns, so getContext already works
     * here.
     */
    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

    class MyOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

        private boolean mIsUpper;

        @Override
        public void onPress(int primaryCode) {
            // Vibrates once for 30 ms with no repeat. Any exception is swallowed, so a failing
            // vibration never stops the key from being handled.
            try{
                vibrator.vibrate(new long[]{0, 30}, -1);
            }catch (Exception e){
            }
            // Preview is shown for -121, -122 and for non-negative codes other than space (32).
            // Space and the other negative codes press without a preview.
            if (primaryCode == -121||primaryCode == -122) {
                setPreviewEnabled(true);
            } else if (primaryCode != 32 && primaryCode >= 0) {
                setPreviewEnabled(true);
            } else {
                setPreviewEnabled(false);
            }
        }

        @Override
        public void onRelease(int primaryCode) {

        }

        /**
         * Maps each code to one or two events. The 65..90 check comes first, so 65 sends type 10
         * with AscllUtils.ASCIIToStr(65), while 97 falls through to the 0..127 branch and sends
         * type 0. Codes that match no branch, such as -114, send nothing.
         */
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            if (primaryCode >= 65 && primaryCode <= 90) {
                SanDerKeyEvent keyEvent1 = new SanDerKeyEvent();
                keyEvent1.type = 10;
                keyEvent1.value = AscllUtils.ASCIIToStr(primaryCode);
                onKeyEventListener.onKeyEvent(keyEvent1);
            } else {
                if (primaryCode == -101) {
                    SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                    keyEvent.type = 0;
                    keyEvent.value = "\n";
                    onKeyEventListener.onKeyEvent(keyEvent);
                } else if (primaryCode == -100) {
                    SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                    keyEvent.type = 11;
                    onKeyEventListener.onKeyEvent(keyEvent);
                } else if (primaryCode == -1) {
                    SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                    keyEvent.type = 10;
                    // -1 sends an apostrophe as type 10, the same type the capital letters use.
                    keyEvent.value = "'";
                    onKeyEventListener.onKeyEvent(keyEvent);
                } else if (primaryCode == -106) {
                    SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                    // -106, -120 and -112 each send type 38 first and then a type 2 event naming
                    // Pun, EnL or Num, and the listener always gets the pair in that order.
                    keyEvent.type = 38;

                    onKeyEventListener.onKeyEvent(keyEvent);

                    SanDerKeyEvent keyEvent1 = new SanDerKeyEvent();
                    keyEvent1.type = 2;
                    keyEvent1.value = "Pun";
                    onKeyEventListener.onKeyEvent(keyEvent1);
                } else if (primaryCode == -120) {
                    SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                    keyEvent.type = 38;
                    onKeyEventListener.onKeyEvent(keyEvent);

                    keyEvent.type = 2;
                    keyEvent.value = "EnL";
                    onKeyEventListener.onKeyEvent(keyEvent);
                } else if (primaryCode == -112) {
                    SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                    keyEvent.type = 38;
                    onKeyEventListener.onKeyEvent(keyEvent);

                    SanDerKeyEvent keyEvent1 = new SanDerKeyEvent();
                    keyEvent1.type = 2;
                    keyEvent1.value = "Num";
                    onKeyEventListener.onKeyEvent(keyEvent1);
                } else if (primaryCode >= 0 && primaryCode <= 127) {
                    SanDerKeyEvent keyEvent1 = new SanDerKeyEvent();
                    keyEvent1.type = 0;
                    keyEvent1.value = AscllUtils.ASCIIToStr(primaryCode);
                    onKeyEventListener.onKeyEvent(keyEvent1);
                }else if (primaryCode == -121 || primaryCode == -122) {
                    //中文逗号,句号
                    SanDerKeyEvent keyEvent1 = new SanDerKeyEvent();
                    keyEvent1.type = 0;
                    // The enclosing condition admits only these two codes, so value is always set
                    // before sending.
                    switch (primaryCode){
                        case -121:
                            keyEvent1.value = "\uff0c";
                            break;
                        case -122:
                            keyEvent1.value = "\u3002";
                            break;
                    }
                    onKeyEventListener.onKeyEvent(keyEvent1);
                }
            }
        }

        @Override
        public void onText(CharSequence text) {


        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }

    private float mDownX;
    private float mDownY;
}
