package com.dradenix.share.entity;

/**
 * Constants rely on declaration order, so reordering changes ordinal() and values() order.
 */
public enum ShareChannelType {
	// 微信朋友,微信朋友圈
	WX_FRIEND,WX_TIMELINE,
   //qq 好友
	QQ,
	//sina微博
	WB,
	//生成分享图片
	GENERATE_POSTER,
	SAVE_IMAGE
}
