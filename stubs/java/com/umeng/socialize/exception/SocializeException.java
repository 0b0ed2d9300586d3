// Stand-in for the sign-in/share service's exception, written for this project (the stand-in never fails).
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
