package com.veldatia.one.app.live.model;

/**
 *
 * MLVB错误码
 */
public class MLVBCommonDef {


    /**
     * 自定义字段操作
     */
    public enum CustomFieldOp {

        /**
         * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
         * values() for any code that relies on them.
         */
        SET, //对应字段值为value
        INC, //对应字段值自增value
        DEC, //对应字段值自减value
    }

    /**
     * 房间相关接口的错误码
     *
     * @see #ERROR_NOT_LOGIN
     * @see #ERROR_NOT_IN_ROOM
     * @see #ERROR_PUSH
     * @see #ERROR_PARAMETERS_INVALID
     * @see #ERROR_LICENSE_INVALID
     * @see #ERROR_PLAY
     * @see #ERROR_IM_FORCE_OFFLINE
     */
    public interface LiveRoomErrorCode {
        //当前用户尚未登陆
        int ERROR_NOT_LOGIN = -1;
        //当前用户不在房间里
        int ERROR_NOT_IN_ROOM = -2;
        //推流错误
        int ERROR_PUSH = -3;
        //传入参数错误
        int ERROR_PARAMETERS_INVALID = -4;
        //License无效
        int ERROR_LICENSE_INVALID = -5;
        //播放错误
        int ERROR_PLAY = -6;
        //IM 被强制下线
        int ERROR_IM_FORCE_OFFLINE = -7;
    }
}
