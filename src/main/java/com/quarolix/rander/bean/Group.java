/*
 * Serializable stroke data: a rectangle from lt and rb, the points of a line, and their radius.
 */
package com.quarolix.rander.bean;

import android.graphics.Point;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class Group implements Serializable{
    //区域矩形点
    public Point lt;
    public Point rb;
    //划线点集
    public ArrayList<Point> points;
    //画线点的半径
    public int lineR;
}
