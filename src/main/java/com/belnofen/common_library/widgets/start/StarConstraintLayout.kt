/*
 * A ConstraintLayout that draws twinkling star bitmaps over its children. start() fills a list of
 * ItemEmojeV2 items with random position, speed, scale and alpha. Each dispatchDraw pass then
 * fades every item in or out, draws it, and requests another frame. An item that fades to zero
 * alpha gets new random values in place, so the list keeps its size. stop() only clears the run
 * flag, and the next draw pass, or detaching from the window, recycles the bitmaps.
 */
package com.belnofen.common_library.widgets.start

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import com.belnofen.common_library.R
import com.belnofen.common_library.widgets.emoji.ItemEmojeV2
import java.util.Random

/**
 * 星星动画
 *
 */
class StarConstraintLayout : ConstraintLayout {
    /**
     * Set by start() and cleared by stop(); dispatchDraw checks it on every pass to choose between
     * animating and releasing.
     */
    private var mIsRun: Boolean = false
    private var mAlways: Boolean = false

    /**
     * 默认倍数1
     */
    private var mTimes: Int = 1

    /**
     * 默认每次展示13个星星
     */
    private var mAmount = 13

    private var mPaint: Paint? = null
    private var mMatrix: Matrix? = null

    //正在运行的emoje数据 列表
    private val mBitmapList = mutableListOf<ItemEmojeV2>()

    //从正在运行列表被回收的emoje数据列表
    private val mBitmapRecycleList = mutableListOf<ItemEmojeV2>()
    private var mRandom: Random? = null
    /**
     * Decoded once for each newly created item in createItem, so every fresh item holds its own
     * bitmap.
     */
    private var mImgResId: Int = R.drawable.comm_star

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true   //可以对图像进行滤波处理
        paint.isDither = true
        mPaint = paint
        mMatrix = Matrix()
        mRandom = Random()
    }

    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (mIsRun) {
            // Loops by index over a list whose size does not change here, because random() edits
            // items in place instead of removing them.
            for (i in 0 until mBitmapList.size) {
                // 先重置 矩阵。注意：一个矩阵只能 相对 操作一次 （各种set ,pre...）,所以每次使用前 reset
                mMatrix?.reset()
                // Fading in: alpha rises by speed and is capped at 255. For example, speed 5 from
                // alpha 252 gives 255, which sets big to false so the next frame starts fading
                // out.
                if (mBitmapList[i].big) {
                    mBitmapList[i].alpha = (mBitmapList[i].alpha + mBitmapList[i].speed).coerceAtMost(255)
                    mPaint?.alpha = mBitmapList[i].alpha
                    // 设置缩放值
                    mMatrix?.setScale(mBitmapList[i].scale.toFloat(), mBitmapList[i].scale.toFloat())
                    // 判断 bitmap是否消失，透明度255,恢复变小
                    if (mBitmapList[i].alpha >= 255) {
                        mBitmapList[i].big = false
                    }
                } else {
                    // Fading out: alpha falls by speed and stops at 0. Scale stays fixed for each
                    // item, so only the opacity changes between frames.
                    mBitmapList[i].alpha = (mBitmapList[i].alpha - mBitmapList[i].speed).coerceAtLeast(0)
                    mPaint?.alpha = mBitmapList[i].alpha
                    // 设置缩放值
                    mMatrix?.setScale(mBitmapList[i].scale.toFloat(), mBitmapList[i].scale.toFloat())
                }

                // 设置坐标
                mMatrix?.postTranslate(mBitmapList[i].x.toFloat(), mBitmapList[i].y.toFloat())

                // 画bitmap
                mMatrix?.let { matrix -> mBitmapList[i].bitmap?.let { canvas.drawBitmap(it, matrix, mPaint) } }

                // 消失了，重新随机属性
                if (mBitmapList[i].alpha <= 0) {
                    // Once an item is fully transparent it gets a new position, speed, scale and
                    // starting phase, reusing the item and its bitmap rather than decoding again.
                    random(mBitmapList[i])
                }
            }
            // Asks for another frame on every running pass, which keeps the animation looping
            // until stop() clears mIsRun.
            postInvalidate()
        } else {
            // Reached on the first draw after stop(), so the bitmaps are recycled and both lists
            // are emptied; a later start() decodes new bitmaps.
            release()
        }
    }

    /**
     * 回收bitmap资源
     */
    private fun release() {
        // The null and isRecycled checks keep a bitmap from being recycled twice when release()
        // runs again, for example after stop() and then on detach.
        if (mBitmapList.size > 0) {
            mBitmapList.forEach {
                val bitmap = it.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    it.bitmap?.recycle()
                }
            }
            mBitmapList.clear()
        }
        if (mBitmapRecycleList.size > 0) {
            mBitmapRecycleList.forEach {
                val bitmap = it.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    it.bitmap?.recycle()
                }
            }
            mBitmapRecycleList.clear()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * 开始执行星星
     */
    fun start() {
        mIsRun = true
        // Item count is mTimes * mAmount, which is 13 by default. initData releases existing items
        // first, so calling start() again replaces the stars rather than adding more.
        initData(mTimes * mAmount)
        invalidate()
    }

    /**
     * 停止星星
     */
    fun stop() {
        mIsRun = false
        mAlways = false
    }

    /**
     * 初始化数据
     * @param num 数量
     */
    private fun initData(num: Int = mAmount) {
        // 刷新列表
        release()

        for (i in 0 until num) {
            addItemToBitmapList()
        }
    }

    /**
     * 创建 bitmap，并添加到列表中
     */
    private fun addItemToBitmapList() {
        // Takes the first entry of the recycle list when one exists and keeps its bitmap;
        // otherwise createItem decodes a new one.
        val item = if (mBitmapRecycleList.size > 0) {
            createItem(mBitmapRecycleList[0])
                .also {
                    // 创建好了，就在回收列表中 移除
                    mBitmapRecycleList.removeAt(0)
                }
        } else {
            createItem()
        }
        mBitmapList.add(item)
    }

    /**
     * 随机属性，刷新 提高效率
     */
    private fun random(itemEmoje: ItemEmojeV2?) {
        // Before layout the width and height are 0, and nextInt needs a positive bound, so the
        // screen size is used instead.
        var width = this.width
        var height = this.height
        // 尚未测量时使用屏幕尺寸
        if (width == 0 || height == 0) {
            val displayMetrics = resources.displayMetrics
            width = displayMetrics.widthPixels
            height = displayMetrics.heightPixels
        }
        mRandom?.let {
            // Speed comes out between 3 and 9 per frame, and scale falls in the range 0.5 up to
            // 1.5.
            itemEmoje?.x = it.nextInt(width)
            itemEmoje?.y = it.nextInt(height)
            itemEmoje?.scale = 0.5 + Math.random()
            if (itemEmoje != null) {
                // 移动速度
                itemEmoje.speed = it.nextInt(7) + 3
                // Items with scale strictly between 0.6 and 1 start fully visible and fade out
                // first; the others start transparent and fade in. For example, 0.8 gives alpha
                // 255 with big false, while 1.2 gives alpha 0 with big true.
                if (itemEmoje.scale > 0.6 && itemEmoje.scale < 1) {
                    itemEmoje.big = false
                    itemEmoje.alpha = 255
                } else {
                    // 开始是否放大，初始化 生成透明（消失状态）
                    itemEmoje.big = true
                    itemEmoje.alpha = 0
                }
                // 缩放的最大值
                itemEmoje.max = 1 + Math.random()
            }
        }
    }

    /**
     * 创建一个item项
     */
    private fun createItem(item: ItemEmojeV2? = null): ItemEmojeV2 {
        // A passed-in item keeps its bitmap and only has its fields re-randomized, while a new
        // item decodes the drawable.
        val newItem = item ?: ItemEmojeV2().apply {
            bitmap = BitmapFactory.decodeResource(resources, mImgResId)
        }
        var width = this.width
        var height = this.height
        // 尚未测量时使用屏幕尺寸
        if (width == 0 || height == 0) {
            val displayMetrics = resources.displayMetrics
            width = displayMetrics.widthPixels
            height = displayMetrics.heightPixels
        }
        mRandom?.let {
            // 初始化 显示的位置
            newItem.x = it.nextInt(width)
            newItem.y = it.nextInt(height)
            // 移动速度
            newItem.speed = it.nextInt(7) + 3
            // 缩放比例
            newItem.scale = 0.5 + Math.random()
            // Uses the same starting-phase rule as random(), so new and reused items begin in
            // matching states.
            if (newItem.scale > 0.6 && newItem.scale < 1) {
                newItem.big = false
                newItem.alpha = 255
            } else {
                // 开始是否放大，初始化 生成透明（消失状态）
                newItem.big = true
                newItem.alpha = 0
            }
            // 缩放的最大值
            newItem.max = 0.8 + Math.random()
        }
        return newItem
    }

}
