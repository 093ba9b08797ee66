/*
 * Serializable record pairing a color int with two corner points, lt and rb.
 */
package com.quarolix.rander.bean;

import android.graphics.Point;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ColorArea implements  Serializable {

    public int color;
    public Point lt;
    public Point rb;
}
