/*
 * Stretches a header view when the user drags down inside this FrameLayout, and springs it back on
 * release. setHeaderView and setIntegralView must be called first: their posted runnables record
 * the header's original height (setting headerReady) and the content view's base top margin.
 * onInterceptTouchEvent claims a mostly downward drag. onTouchEvent then grows the header by a
 * damped distance and pushes the content view down by the same amount. On release it sets locked
 * and animates the header back over 500 ms.
 */
package com.dradenix.galnerio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.math.MathUtils;

import app.galnerio.GalneRioCallback;
import app.galnerio.GalneRioEndListener;
import app.galnerio.GalneRioGate;
import app.galnerio.GalneRioHeightUpdater;

/**
 * 拉伸下拉的父布局.
 */
public class GalneRioLayout extends FrameLayout {
    // 默认阻尼,滑动距离的0.9次方
    public float scrollDamping = 0.9f;
    /**
     * Touch-down position of the current gesture, taken in onInterceptTouchEvent; onTouchEvent
     * measures the drag from downY.
     */
    public float downX;
    public float downY;
    // 是否已经下拉
    public boolean pulling;
    // 视图锁
    public boolean locked;

    public View headerView;
    public boolean headerReady;
    public GalneRioGate readyPullListener;
    /**
     * Content view's top margin before any pull, captured in setIntegralView; each move sets the
     * margin to this plus the damped distance.
     */
    public int integralTopMargin;

    public View integralView;
    // 初始父布局头部高度
    public int headerHeight = 0;
    // 下拉回弹插值器
    public DecelerateInterpolator zoomInterpolator = new DecelerateInterpolator(2.0f);

    public GalneRioLayout(Context p_context, AttributeSet p_attrs) {
        this(p_context, p_attrs, 0);
    }

    /**
     * 设置阻尼,限制在0.6到1.0之间
     *
     * @param p_dis 阻尼
     */
    public void setScrollDamping(float p_dis) {
        // A smaller exponent damps more: 0.5 becomes 0.6, and 1.5 becomes 1.0, where the header
        // follows the finger one to one.
        scrollDamping = MathUtils.clamp(p_dis, 0.6f, 1.0f);
    }

    public GalneRioLayout(Context p_context, AttributeSet p_attrs, int p_defStyleAttr) {
        super(p_context, p_attrs, p_defStyleAttr);
    }

    public float getScrollDamping() {
        return scrollDamping;
    }


    /**
     * 拦截
     *
     * @param ev 事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, every event is intercepted here and also consumed in onTouchEvent, so
        // children get no touches; this class sets the flag on release but never clears it itself.
        if (locked) {
            return true;
        }

        // A pull can start only after the header has been measured and the gate allows it;
        // otherwise FrameLayout's normal interception applies.
        if (headerView != null && headerReady && readyPullListener != null && readyPullListener.canPull()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Each new gesture starts unclaimed, so a previous pull does not carry over.
                    pulling = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float yLength = ev.getY() - downY;
                    float xLength = ev.getX() - downX;
                    // 滑动距离y要大于0,且是滑动距离x的2倍以上,进行拉头
                    if (yLength > 0 && yLength / Math.abs(xLength) > 2) {
                        // Example: a move of 30 down and 10 sideways gives a ratio of 3 and is
                        // claimed; 20 sideways gives 1.5 and is not. A purely vertical move
                        // divides by zero, giving Infinity, which also passes.
                        pulling = true;
                        return true;
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 事件处理 注释参阅{@link GalneRioLayout#onInterceptTouchEvent}
     */
    @Override
    public boolean onTouchEvent(MotionEvent p_ev) {
        if (locked) {
            return true;
        }

        if (headerView != null && headerReady && readyPullListener != null && readyPullListener.canPull()) {
            switch (p_ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (pulling) {
                        // 获取手指滑动距离
                        int drawHeight = (int) (p_ev.getY() - downY);
                        if (headerView != null && integralView != null) {
                            // With the default 0.9, a 100 px drag gives 100^0.9 ≈ 63, so a 200 px
                            // header becomes 263 px. Above the down point the base is negative, so
                            // Math.pow returns NaN for a fractional exponent and the cast yields
                            // 0.
                            int scrollHeight = (int) Math.pow(drawHeight, scrollDamping);
                            // 获取头部布局参数
                            ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();
                            // 设置头部参数
                            FrameLayout.LayoutParams drawParams = (FrameLayout.LayoutParams) headerParams;
                            // 由拉伸距离 = 滑动距离的阻尼次方 + 头部原始高度组成
                            drawParams.height = headerHeight + scrollHeight;
                            // 设置新的布局参数
                            headerView.setLayoutParams(headerParams);

                            // Both casts require FrameLayout.LayoutParams; this margin is changed
                            // in place, so requestLayout is what applies it.
                            ViewGroup.LayoutParams integralParams = integralView.getLayoutParams();
                            FrameLayout.LayoutParams integralParams2 = (FrameLayout.LayoutParams) integralParams;
                            integralParams2.topMargin = integralTopMargin + scrollHeight;
                            integralView.requestLayout();
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        if (headerView != null && integralView != null) {
                            // Locking before the animation starts keeps further touches from
                            // resizing the header while it shrinks.
                            locked = true;
                            final int height = headerView.getHeight();
                            final ValueAnimator zoomAnim = ValueAnimator.ofInt(height, headerHeight);
                            zoomAnim.setDuration(500);
                            zoomAnim.setInterpolator(zoomInterpolator);
                            zoomAnim.addUpdateListener(new GalneRioHeightUpdater(this, headerHeight));
                            zoomAnim.addListener(new GalneRioEndListener(this));
                            zoomAnim.start();
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(p_ev);
    }

    /**
     * 下拉监听,暂未使用此回调
     */
    public void setOnPullListener(GalneRioCallback p_listener) {
    }

    /**
     * 设置是否可以开始下拉的判断
     */
    public void setReadyPullListener(GalneRioGate p_listener) {
        this.readyPullListener = p_listener;
    }

    /**
     * A null view is ignored. The height is read in a posted runnable so that it reflects a
     * finished layout; until the runnable runs, headerReady stays false and no pull can start.
     */
    public void setHeaderView(View p_view) {
        if (p_view != null) {
            this.headerView = p_view;
            this.headerView.post(new Runnable() {
                @Override
                public void run() {
                    headerHeight = headerView.getHeight();
                    headerReady = true;
                }
            });
        }
    }

    /**
     * 设置随头部下移的内容视图
     */

    public void setIntegralView(final View p_view) {
        if (p_view != null) {
            integralView = p_view;
            integralView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams integralParams = integralView.getLayoutParams();
                    FrameLayout.LayoutParams integralParams2 = (FrameLayout.LayoutParams) integralParams;
                    integralTopMargin = integralParams2.topMargin;
                }
            });
        }
    }
}
