/*
 * Holds one received interaction: the sender, read and replied flags, the message id and time, and
 * a tag. getMsg turns the sender and tag into notification text.
 */
package com.dradenix.mjemotion.huanxin.entity;

import com.dradenix.http.usercenter.resp.HxUserInfo;
import com.dradenix.mjemotion.huanxin.HXInteractionTag;

import app.util.text.TextFormatter;

import java.io.Serializable;

/**
 * 环信拍拍挠挠实体类
 */

public class EMHXInteractionInfo implements Serializable {
    /**
     * 消息推送者UserInfo
     */
    public HxUserInfo user;

    /**
     * 消息是否已读
     */
    public boolean isRead;

    /**
     * 消息ID
     */
    public String msgID;

    /**
     * 推送时间
     */
    public long msgTime;

    /**
     * 消息是否已回复
     */
    public boolean isReplied;

    /**
     * Chooses the phrase that getMsg appends after the quoted nickname.
     */
    public HXInteractionTag hxInteractionTag;

    /**
     * 获取消息推送
     */
    public String getMsg(){
        // For nickname X and tag PAT, the result is "X"拍了你一下. A null or unmatched tag leaves only
        // the quoted nickname.
        StringBuilder msg = TextFormatter.createBuilder("\"");
        msg.append(user.nickName);
        msg.append("\"");
        if(hxInteractionTag == HXInteractionTag.HEART){
            msg.append("向你比了一下心");
        }else if(hxInteractionTag == HXInteractionTag.PAT){
            msg.append("拍了你一下");
        }else if(hxInteractionTag == HXInteractionTag.HUG){
            msg.append("抱了你一下");
        }else if(hxInteractionTag == HXInteractionTag.SONG){
            msg.append("听了你的歌");
        }
        return msg.toString();
    }
}
