/*
 * Serializable content of one work: its uid and name, color areas and point groups.
 */
package com.quarolix.rander.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep// 添加Keep注解防止混淆
public class SourceData  implements Serializable {
    //颜色区域列表
    public ArrayList<ColorArea> colorAreas;
    //点集数据
    public ArrayList<Group> groups;
    public  String uid;
    public  String name;


}
