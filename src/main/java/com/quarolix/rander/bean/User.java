/*
 * Serializable per-user state: current work uid, unlocked ids kept in one string, lists of Work
 * entries in a map, and review-prompt counters. The constructor sets only id.
 */
package com.quarolix.rander.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class User implements Serializable {

    //当前作品
    public String curUid;
    //解锁过的其他作品的id
    public String unlockUids;

    public String id;
    @Keep
    public static class Work implements Serializable{
        public String workId;
        public String uid;
    }
    public HashMap<String, ArrayList<Work>> works;
    //引导播放次数
    public int reviewShowCount;
    //引导点赞次数
    public int reviewClickStarCount;

    //点赞引导版本
    public String reviewClickStarVer;

    public User(String id){
        this.id=id;
    }
}
