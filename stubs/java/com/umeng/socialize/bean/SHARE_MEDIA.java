// Stand-in for the sign-in/share service's platform enum, written for this project.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only four platforms; the real SHARE_MEDIA lists many more, such as QZONE.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
