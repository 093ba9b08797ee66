/*
 * Fill style: colorMode, start and end colors as parseable color strings, a texture asset path,
 * and unlockMode.
 */
package com.quarolix.rander.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ColorBean implements  Serializable{
    //0:渐变  1：彩色
    public int colorMode;
    public String startColor;
    public String endColor;
    public String texturePath;
    public int unlockMode;
}
