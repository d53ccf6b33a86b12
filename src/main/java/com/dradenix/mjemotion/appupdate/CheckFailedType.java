/*
 * Outcomes of checking an update package: version code, signature, package name or MD5 failure, or
 * success.
 */
package com.dradenix.mjemotion.appupdate;

public enum CheckFailedType {
    VERSIONCODE("版本号校验错误"),//版本号校验错误
    SIGNDAILED("签名校验错误"),//签名校验错误
    PACKAGENAME("包名校验错误"),//包名校验错误
    APKMD5("md5校验错误"), //md5
    SUCCESS("检验成功");

    CheckFailedType(String errType) {

    }
}
