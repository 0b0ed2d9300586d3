// Stand-in for the Weibo sign-in service's exception, written for this project (the stand-in never fails).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
