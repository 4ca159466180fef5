/*
 * Draws a pill-shaped on/off switch on a software layer and animates it with two values that decay
 * each frame: sAnim scales a white overlay across the panel, and bAnim slides and stretches the
 * round knob. A tap moves a stable state (OFF or ON) into an intermediate one (OFF2 or ON2) and
 * calls the listener. The default listener then calls toggleSwitch with the opposite stable state,
 * which arms the animations. onDraw uses state and lastState to place the knob and redraws until
 * both values reach 0. A custom listener must call toggleSwitch or toggleNoAnim itself, or the
 * view stays intermediate and ignores taps.
 */
package com.galdarix.intelligent_community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwitchView extends View {

    //off状态
    public static final int STATE_SWITCH_OFF = 1;
    /**
     * The numeric order matters: calcBTranslate subtracts lastState from state, so OFF=1, OFF2=2,
     * ON2=3 and ON=4 give each transition its own difference between -3 and 3.
     */
    public static final int STATE_SWITCH_OFF2 = 2;
    //on状态
    public static final int STATE_SWITCH_ON2 = 3;
    public static final int STATE_SWITCH_ON = 4;
    //画笔
    private final Paint paint = new Paint();
    //panel路径
    private final Path sPath = new Path();
    //button路径
    private final Path bPath = new Path();
    //投影shader
    private RadialGradient shadowGradient;
    //button路径所用的rect范围
    private final RectF bRectF = new RectF();

    //panel大小
    private float sWidth;
    private float sHeight;
    private int mWidth;
    private int mHeight;
    //panel尺寸
    private float sLeft;
    private float sTop;
    private float sRight;
    private float sBottom;
    //控制动画时button的固定中点
    private float sCenterX;
    private float sCenterY;
    //动画过程中的panel放缩比例
    private float sScale;
    //投影高度
    private float shadowHeight;
    //小球尺寸
    private float bRadius;
    private float bStrokeWidth;
    //小球宽度
    private float bWidth;
    private float bOffset;
    //小球尺寸
    private float bLeft;
    private float bTop;
    private float bRight;
    private float bBottom;
    //动画过程中小球左侧离panel左侧的距离
    private float bOnLeftX;
    private float bOn2LeftX;
    private float bOffLeftX;
    private float bOff2LeftX;
    //panel放缩动画
    private float sAnim;
    //button状态动画：包括移动，拉伸和突出效果
    private float bAnim;
    //当前状态与上一状态
    private int state = STATE_SWITCH_OFF;
    private int lastState = state;
    private boolean isEnable = true;
    //状态改变监听
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void toggleToOn(View view) {
            toggleSwitch(STATE_SWITCH_ON);
        }

        @Override
        public void toggleToOff(View view) {
            toggleSwitch(STATE_SWITCH_OFF);
        }
    };

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //使用软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //解析宽高比包裹
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the width only, so a width of 200 px gives a height of 110 px; the height
        // spec is ignored.
        float h_PosPadding = 0.55F;
        int height = (int) (width * h_PosPadding);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // 设置panel绘制大小
        sTop = 0;
        sLeft = 0;
        sRight = mWidth;
        // The panel takes the top 91% of the height and the rest becomes the knob's shadow offset:
        // a height of 110 gives a 100.1 panel and a 9.9 shadow.
        sBottom = mHeight * 0.91F;
        sWidth = sRight - sLeft;
        sHeight = sBottom - sTop;
        sCenterX = (sRight + sLeft) / 2;
        sCenterY = (sBottom + sTop) / 2;
        shadowHeight = mHeight - sBottom;

        //设置button绘制大小
        bTop = 0;
        bLeft = 0;
        bBottom = sBottom;
        bRight = bBottom;
        bWidth = bRight - bLeft;
        bRadius = (sBottom - sTop) / 2 * 0.95F;
        bOffset = bRadius * 0.2F;
        // The stroke is twice the gap between the panel's half-height and the knob radius, which
        // works out to 0.05 of the panel height, so sScale always comes out as 0.95.
        bStrokeWidth = ((sBottom - sTop) / 2 - bRadius) * 2;

        //button状态动画时小球left坐标
        bOnLeftX = sWidth - bWidth;
        // The knob is a square as tall as the panel, so its on position is the panel width minus
        // that (200 - 100.1 = 99.9); ON2 sits bOffset further left, so the fully stretched knob
        // still ends at the panel edge.
        bOn2LeftX = bOnLeftX - bOffset;
        bOffLeftX = 0;
        bOff2LeftX = bOffLeftX;
        // 动画过程中，panel的放缩比例
        sScale = 1 - bStrokeWidth / sHeight;

        // panel绘制path
        sPath.reset();
        // Two half-circle arcs of diameter sBottom at the left and right ends, joined by close(),
        // form the pill; this relies on sLeft and sTop being 0.
        RectF sRectF = new RectF(sLeft, sTop, sBottom, sBottom);
        sPath.arcTo(sRectF, 90, 180);
        sRectF.left = sRight - sBottom;
        sRectF.right = sRight;
        sPath.arcTo(sRectF, 270, 180);
        sPath.close();

        //button绘制path使用的rect范围
        bRectF.left = bLeft;
        bRectF.right = bRight;
        bRectF.top = bTop + bStrokeWidth / 2;
        bRectF.bottom = bBottom - bStrokeWidth / 2;

        //初始化渐变背景色
        shadowGradient = new RadialGradient(bWidth / 2, bWidth / 2, bWidth / 2,
                Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
    }

    /**
     * 计算button绘制的path
     *
     * @param percent 绘制button铰链形状
     */
    private void calcBPath(float percent) {
        bPath.reset();
        // The left half-circle stays put while the right one shifts by bOffset * percent, so a
        // percent of 1 stretches the knob into a capsule and 0 leaves a circle.
        bRectF.left = bLeft + bStrokeWidth / 2;
        bRectF.right = bRight - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 90, 180);
        bRectF.left = bLeft + bOffset * percent + bStrokeWidth / 2;
        bRectF.right = bRight + bOffset * percent - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 270, 180);
        bPath.close();
    }

    /**
     * 根据状态变化计算button的平移距离
     */
    private float calcBTranslate(float percent) {
        float post = 0;
        // For example, after a tap from OFF, state is ON and lastState is OFF2, so wich is 2 and
        // the knob moves from bOff2LeftX to bOnLeftX as percent falls from 1 to 0.
        int wich = state - lastState;

        // 根据不同状态转变，计算小球left坐标距离初始左侧的距离

        switch (wich) {
            case 0:
                post = state == STATE_SWITCH_ON ? bOnLeftX : bOffLeftX;
                break;
            case -3:
                post = bOffLeftX + (bOnLeftX - bOffLeftX) * percent;
                break;
            case -2:
                if (state == STATE_SWITCH_OFF) {
                    post = bOffLeftX + (bOn2LeftX - bOffLeftX) * percent;
                } else if ((state == STATE_SWITCH_OFF2)) {
                    post = bOff2LeftX + (bOnLeftX - bOff2LeftX) * percent;
                }
                break;
            case -1:
                if (state == STATE_SWITCH_ON2) {
                    post = bOn2LeftX + (bOnLeftX - bOn2LeftX) * percent;
                } else if (state == STATE_SWITCH_OFF) {
                    post = bOffLeftX + (bOff2LeftX - bOffLeftX) * percent;
                }
                break;
            case 1:
                if (state == STATE_SWITCH_OFF2) {
                    post = bOff2LeftX - (bOff2LeftX - bOffLeftX) * percent;
                } else if (state == STATE_SWITCH_ON) {
                    post = bOnLeftX - (bOnLeftX - bOn2LeftX) * percent;
                }
                break;
            case 2:
                if (state == STATE_SWITCH_ON) {
                    post = bOnLeftX - (bOnLeftX - bOff2LeftX) * percent;
                }
                break;
            case 3:
                post = bOnLeftX - (bOnLeftX - bOffLeftX) * percent;
                break;
        }
        return post - bOffLeftX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        boolean isOn = ((state == STATE_SWITCH_ON) || (state == STATE_SWITCH_ON2));
        paint.setStyle(Paint.Style.FILL);

        //绘制panel底色
        paint.setColor(isOn ? 0xFF00B7EE : 0xFFE3E3E3);
        canvas.drawPath(sPath, paint);

        // Each frame lowers both values by 0.1 and clamps them at 0, so a full animation takes
        // about ten frames.
        sAnim -= 0.1F;
        bAnim -= 0.1F;
        sAnim = sAnim > 0 ? sAnim : 0;
        bAnim = bAnim > 0 ? bAnim : 0;

        // 绘制panel的放缩动画
        float scale = sScale * (isOn ? sAnim : (1 - sAnim));
        // When on, the white overlay shrinks from sScale to 0 as sAnim falls and uncovers the on
        // color; when off, it grows back to sScale and leaves only a thin border of the base
        // color.
        float scaleOffset = (bOnLeftX + bRadius - sCenterX)
                * (isOn ? (1 - sAnim) : sAnim);
        // The pivot is moved by scaleOffset, so the overlay collapses toward, or grows from, the
        // center of the knob at the on side.
        canvas.save();
        //保持button固定中点放缩
        canvas.scale(scale, scale, sCenterX + scaleOffset, sCenterY);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(sPath, paint);
        canvas.restore();

        canvas.save();
        //根据动画过程移动button
        canvas.translate(calcBTranslate(bAnim), shadowHeight);

        //计算button的动画百分比
        boolean isState2 = ((state == STATE_SWITCH_ON2) || state == STATE_SWITCH_OFF2);
        // The intermediate states use 1 - bAnim, so the knob stretches during the tap animation;
        // the stable states use bAnim, so it contracts back.
        float percent = isState2 ? (1 - bAnim) : bAnim;
        calcBPath(percent);
        //绘制button投影
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setShader(shadowGradient);
        canvas.drawPath(bPath, paint);
        paint.setShader(null);
        canvas.translate(0, -shadowHeight);
        canvas.scale(0.98F, 0.98F, bWidth / 2, bWidth / 2);
        //绘制button
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(bPath, paint);
        //绘制button  边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bStrokeWidth * 0.5F);
        paint.setColor(isOn ? 0xFF009FCE : 0xFFBFBFBF);
        canvas.drawPath(bPath, paint);
        canvas.restore();
        paint.reset();
        //重新绘制动画
        if (sAnim > 0 || bAnim > 0) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = true;
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        // Taps are ignored in OFF2 and ON2, so a new tap can't start before the listener has
        // finished the last one.
        if (state != STATE_SWITCH_ON && state != STATE_SWITCH_OFF) {
            return super.onTouchEvent(event);
        }
        //控制动画过程 button不对点击有反应
        if (sAnim * bAnim != 0) {
            // This blocks only while both animations are nonzero; the product is 0 once either one
            // has finished.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return res;
            case MotionEvent.ACTION_MOVE:
            // A cancelled gesture does not toggle.
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                lastState = state;
                if (state == STATE_SWITCH_OFF) {
                    // The tap only reaches the intermediate state here; the listener call below
                    // sees OFF2 or ON2 and asks for the opposite stable state.
                    refreshState(STATE_SWITCH_OFF2);
                } else if (state == STATE_SWITCH_ON) {
                    refreshState(STATE_SWITCH_ON2);
                }
                bAnim = 1;
                invalidate();
                if (listener != null) {
                    if (state == STATE_SWITCH_OFF2) {
                        listener.toggleToOn(this);
                    } else if (state == STATE_SWITCH_ON2) {
                        listener.toggleToOff(this);
                    }
                }
                break;
        }
        res = super.onTouchEvent(event);
        return res;
    }

    private void refreshState(int state){
        // Records the outgoing state so that calcBTranslate can tell which transition it is
        // drawing; postInvalidate lets this run off the UI thread.
        this.lastState = this.state;
        this.state = state;
        postInvalidate();
    }

    public int getState() {
        return state;
    }

    public void setState(boolean state) {
        // Sets the state without touching sAnim or bAnim, so the knob is drawn straight at its
        // final position when no animation is running.
        refreshState(state?STATE_SWITCH_ON:STATE_SWITCH_OFF);
    }

    public void toggleSwitch(boolean on) {
        // Posts the switch 100 ms later on the view's handler, so it runs on the UI thread.
        final int wich = on ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        //延迟100毫秒切换
        postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSwitch(wich);
            }
        }, 100);
    }

    // 不延迟，直接切换到开或关
    public void toggleNoAnim(boolean on ) {
        toggleSwitch(on ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
    }

    /**
     * Accepts only ON or OFF and ignores any other value; the panel overlay animates only when the
     * previous state was on the other side, while the knob animation is always armed.
     */
    private synchronized void toggleSwitch(int wich) {
        //切换状态 对动画进行相应的准备
        if (wich == STATE_SWITCH_ON || wich == STATE_SWITCH_OFF) {
            if (wich == STATE_SWITCH_ON) {
                if (lastState == STATE_SWITCH_OFF
                        || lastState == STATE_SWITCH_OFF2) {
                    sAnim = 1;
                }
            } else {
                if (lastState == STATE_SWITCH_ON
                        || lastState == STATE_SWITCH_ON2) {
                    sAnim = 1;
                }
            }
            bAnim = 1;
            refreshState(wich);
        }
    }

    public void setOnStateChangedListener(
            OnStateChangedListener listener) {
        // Null is rejected with IllegalArgumentException, so the default listener stays in place
        // until a non-null one is set.
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.isEnable = enabled;
    }

    //监听器
    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

}
