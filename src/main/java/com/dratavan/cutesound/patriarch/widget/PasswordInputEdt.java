/*
 * An EditText that draws a fixed row of rounded boxes and keeps the typed digits in its own
 * content string, not in the view's text. onTextChanged appends each typed character to content
 * and then empties the real text with setText(""). Delete key events trim content in onKeyDown.
 * The listener hears onInputChanged after each change, and onInputComplete once a change arrives
 * with every box filled. onDraw positions one RectF per box from the measured size and spacing,
 * then paints a dot, an asterisk or the digit itself in each filled box.
 */
package com.dratavan.cutesound.patriarch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordInputEdt extends AppCompatEditText {

    /**
     * the size of the password, default is 6
     */
    private int passwordLength;
    /**
     * the border color of the input box that is not focused
     */
    private int unfocusedBorderColor;
    /**
     * the border color of the input box that is focused
     */
    private int focusedBorderColor;
    /**
     * the text color of the password
     */
    private int textColor;
    /**
     * whether the password will be masked
     */
    private boolean maskWithDots;
    /**
     * the radius of the dot
     */
    private int dotRadius;
    /**
     * the type of the mask
     */
    private PwdType pwdType;
    /**
     * the space between each adjacent input box
     */
    private int boxSpacing;
    /**
     * the top position of the input box
     */
    private int boxTop;
    /**
     * list of the positions of the input boxes
     */
    private List<RectF> boxRects = new ArrayList<>();
    private Paint borderPaint;//border painter
    private Paint textPaint;//text painter
    private Rect textBounds;//used to measure the dimension of the text
    /**
     * focused state
     */
    private boolean focused = false;

    /**
     * The only store of the entered digits, because the view's text is emptied after every change.
     */
    private String content = "";

    private OnInputListener inputListener;


    /**
     * Each constructor reads attributes before initPaint, because initPaint sizes boxRects from
     * passwordLength.
     */
    public PasswordInputEdt(Context context) {
        super(context);
        initAttributes(null, 0);
        initPaint();
    }

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
        initPaint();
    }

    public PasswordInputEdt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
        initPaint();
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.PasswordInputEdt, defStyleAttr, 0);

        // Attributes are read by index into R.styleable.PasswordInputEdt, so these numbers must
        // match the declared attribute order. The defaults apply when an attribute is unset.
        boxSpacing = a.getDimensionPixelSize(8, ScreenUtil.dip2px(23));
        boxTop = a.getDimensionPixelSize(1, ScreenUtil.dip2px(0));
        int length = a.getInt(3, 6);
        passwordLength = length;
        textColor = a.getColor(7, 0xff333333);
        unfocusedBorderColor = a.getColor(6, 0xffb3b3b3);
        focusedBorderColor = a.getColor(5, 0xff333333);
        maskWithDots = a.getBoolean(2, true);
        dotRadius = a.getDimensionPixelSize(0, ScreenUtil.dip2px(5));
        int mPwdType = a.getInt(4, 0);
        // Type value 0 selects the dot; any other value selects the asterisk.
        pwdType = mPwdType == 0 ? PwdType.CIRCLE : PwdType.START;
        a.recycle();
    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ScreenUtil.dip2px(2));

        // One RectF per box, created once and repositioned on every draw.
        for (int i = 0; i < passwordLength; i++) {
            boxRects.add(new RectF());
        }

        textPaint = new Paint();
        textPaint.setColor(textColor);
        // Paint text size is in raw pixels, not scaled by density.
        textPaint.setTextSize(18f);
        textBounds = new Rect();

        //remove android default edittext background click effect
        setBackgroundDrawable(null);
        setLongClickable(false);//remove paste,copy,taxt select.etc
        setTextIsSelectable(false);
        setCursorVisible(false);//remove cursor
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width always comes from the spec. AT_MOST sets the height to one box's share of the
        // width: 360 px over 6 boxes gives 60 px. EXACTLY and UNSPECIFIED keep the spec's height.
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightSize = widthSize / passwordLength;
                break;
            case MeasureSpec.EXACTLY:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // The box side is the smaller of the height and the per-box width after spacing. For
        // example, width 400, spacing 20 and six boxes give (400 - 5*20)/6 = 50, so a 60 px height
        // yields 50 px squares.
        int boxSize = Math.min(measuredHeight, (measuredWidth - (passwordLength - 1) * boxSpacing) / passwordLength);
        //draw boxes

        for (int i = 0; i < passwordLength; i++) {
            // While focused, the filled boxes and the next empty one use the focused color. With 2
            // digits entered, boxes 0 to 2 are highlighted.
            if (content != null && i <= content.length() && focused) {
                borderPaint.setColor(focusedBorderColor);
            } else {
                borderPaint.setColor(unfocusedBorderColor);
            }
            int accBoxSize = i * boxSize;
            int accBoxSpacing = i * boxSpacing;
            int accSize = accBoxSize + accBoxSpacing;
            // Box i starts at i*(boxSize+boxSpacing). Its top is boxTop and its bottom is boxSize
            // - boxTop, so a nonzero boxTop shrinks the box at both edges.
            boxRects.get(i).set(accSize, boxTop, accSize + boxSize, boxSize - boxTop);
            canvas.drawRoundRect(boxRects.get(i), ScreenUtil.dip2px(8), ScreenUtil.dip2px(8), borderPaint);
        }
        //draw texts
        for (int i = 0; content != null && i < content.length() && i < passwordLength; i++) {
            RectF rectF = boxRects.get(i);
            // With masking on, CIRCLE draws a filled dot of dotRadius at the box center, and START
            // draws an asterisk centered by its measured bounds.
            if (maskWithDots) {
                switch (pwdType) {
                    case CIRCLE:
                        //draw dot
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), dotRadius, textPaint);
                        break;
                    case START:
                        //draw asterisk
                        textPaint.getTextBounds("*", 0, 1, textBounds);
                        // Centers the glyph: x is the box center minus half the text width, and y
                        // is the box center plus half the text height, because drawText places the
                        // baseline.
                        float startX = rectF.left + (rectF.right - rectF.left) / 2 - textBounds.width() / 2f;
                        float startY = rectF.top + (rectF.bottom - rectF.top) / 2 + textBounds.height() / 2f;
                        canvas.drawText("*", startX, startY, textPaint);

                        break;
                }

            } else {
                //draw password
                textPaint.getTextBounds(content.substring(i, i + 1), 0, 1, textBounds);
                float startX = rectF.left + (rectF.right - rectF.left) / 2 - textBounds.width() / 2f;
                float startY = rectF.top + (rectF.bottom - rectF.top) / 2 + textBounds.height() / 2f;
                canvas.drawText(content.substring(i, i + 1), startX, startY, textPaint);
            }
        }


    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Read by onDraw to choose the border colors.
        this.focused = focused;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // content is null when this runs from the superclass constructor, before field
        // initializers, or after setTextContent(null).
        if (content == null)
            return;
        // Until content is full, the changed text is appended. After that, any change, including
        // the empty one from the setText below, reports completion and hides the keyboard. When
        // the last digit is typed, it is appended and onInputChanged fires; then setText("")
        // re-enters here and fires onInputComplete. Digits that do not fill the boxes fire
        // onInputChanged twice.
        if (content.length() < passwordLength) {
            content += text.toString();
            if (inputListener != null)
                inputListener.onInputChanged(TextUtils.isEmpty(content) ? "" : content);

        } else {
            if (inputListener != null)
                inputListener.onInputComplete(TextUtils.isEmpty(content) ? "" : content);
            hideKeyboard();
        }
        // Emptying the real text means the next keystroke arrives alone in text. The length check
        // stops the re-entrant call from setting the text again.
        if (text.toString().length() != 0) {
            setText("");
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete is handled from the key event, since the real text is always empty. It removes
        // the last digit and redraws, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (content != null && content.length() != 0) {
                content = content.substring(0, content.length() - 1);
                if (inputListener != null)
                    inputListener.onInputChanged(TextUtils.isEmpty(content) ? "" : content);
                invalidate();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns an empty string rather than null.
     */
    public String getTextContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * Replaces the digits without notifying the listener, and postInvalidate lets this be called
     * off the UI thread. After null, typing and delete are ignored until content is set again.
     */
    public void setTextContent(String textContent) {
        this.content = textContent;
        this.postInvalidate();
    }

    public void setOnInputOverListener(OnInputListener inputOverListener) {
        this.inputListener = inputOverListener;
    }

    public enum PwdType {CIRCLE, START}

    /**
     * onInputChanged receives the digits after each append or delete; onInputComplete receives the
     * full string.
     */
    public interface OnInputListener {
        void onInputComplete(String content);

        void onInputChanged(String content);
    }
}
