package com.veldatia.one.app.tools.sleep.service

/**
 * Playback contract for the sleep music service; an index selects one entry of the list passed to
 * setData.
 */
interface IMusicPlayer {

    //数据源
    fun setData(vararg music: String)

    //开始或播放
    fun start()

    //从某首歌播放
    fun start(index: Int)

    //暂停播放
    fun pause()

    //停止播放
    fun stop()

    //释放资源
    fun release()

    //下一首
    fun next()

    //上一首
    fun previous()

    //从某处播放
    fun seekTo(to: Int)

    //重置
    fun reset()

    //MediaPlayer.getDuration()
    fun getDuration(): Int

    //MediaPlayer.getCurrentPosition()
    fun getCurrentPosition(): Int

    //添加状态监听
    fun addCallback(callback: ICallback)

    //删除状态监听
    fun removeCallback(callback: ICallback)

    //获取播放器状态
    fun getPlayerStatus(): Status

    /** 播放器状态*/
    enum class Status {
        /** 初始化 */
        INIT,
        /** 播放 */
        PLAY,
        /** 暂停 */
        PAUSE,
        /** 停止 */
        STOP,
        /** 释放 */
        RELEASE,
        /** 播放完划 */
        COMPLETE
    }

    /**
     * In MusicPlayer, onStatusChange fires only when the status really changes, and
     * onProgressChange fires every 500 ms on the main thread while playing.
     */
    interface ICallback {
        fun onStatusChange(status: Status)

        /* 进度 */
        fun onProgressChange(progress: Int, maxProgress: Int)
    }
}
