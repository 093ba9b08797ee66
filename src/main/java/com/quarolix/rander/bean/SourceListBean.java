/*
 * Serializable list entry for a work; FinishFrg receives it in its arguments under curUid.
 */
package com.quarolix.rander.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SourceListBean implements Serializable {
    public String uid;
    public String pointDataJson;
    public String minAssetsPath;
    public String orgAssetsPath;
}
