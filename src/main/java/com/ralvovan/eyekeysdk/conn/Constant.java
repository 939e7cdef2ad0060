/*
 * Endpoint URLs for the face service, each formed by concatenating API_SERVER with a path, plus
 * string result codes.
 */
package com.ralvovan.eyekeysdk.conn;

/**
 * Interface fields are implicitly public static final, and these concatenations of literals are
 * compile-time constants that get inlined into the classes that use them.
 */
public interface Constant {
    /**
     * 服务器地址
     */

    public final static String API_SERVER = "http://api.eyekey.com/";

    /**
     * Check接口，认证链接
     */
    public static final String Check = API_SERVER + "/face/Check";
    /**
     * Match接口，比对连接
     */
    public static final String Match = API_SERVER + "/face/Match";
    /**
     * Info接口 查询用户信息链接
     */
    public static final String Info = API_SERVER + "/Info";
    /**
     * People接口 用户录入链接
     */
    public static final String People = API_SERVER + "/People";
    /**
     * Crowd接口 人群定义链接
     */
    public static final String Crowd = API_SERVER + "/Crowd";
    /**
     * FaceGather接口 人脸采集存储链接
     */
    public static final String FaceGather = API_SERVER + "/FaceGather";

    //======================================| 返回码定义 |=====================================//

    public static final String RES_CODE_0000 = "0000";
    public static final String RES_CODE_1025 = "1025";

}
