/*
 * Loads the ordered source list once from data/sourceList.json and answers position queries on it,
 * wrapping from the last entry back to the first.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolix.rander.act.RanderApp;
import com.quarolix.rander.bean.SourceListBean;

import java.util.ArrayList;

public class SourceListManager {
    public static SourceListManager getInstance() {
        if (instance == null) {
            synchronized (SourceListManager.class) {
                if (instance == null) {
                    instance = new SourceListManager();
                }
            }
        }
        return instance;
    }

    public static SourceListManager instance = null;

    public ArrayList<SourceListBean> sourceList;

    public ArrayList<SourceListBean> getSourceList() {
        if (sourceList == null) {
            sourceList = new ArrayList<>();

            String s = AppUtils.readAssetText(RanderApp.instance, AppUtils.getSourceListPath());
            Gson gson = new Gson();
            sourceList = gson.fromJson(s, new TypeToken<ArrayList<SourceListBean>>() {
            }.getType());
        }
        return sourceList;
    }

    public int indexOfSource(SourceListBean source){
        // Stays 0 when no entry's uid matches, so an unknown source is treated as the first.
        int curIndex = 0;
        for (int i = 0; i < getSourceList().size(); i++) {
            if (getSourceList().get(i).uid.equals(source.uid)) {
                curIndex = i;
                break;
            }
        }
        return  curIndex;
    }

    // 获取下一个 Uid，走完了从头开始
    public SourceListBean getNextSource(SourceListBean source) {
        int curIndex = indexOfSource(source);

        // With three sources, index 2 wraps to 0. An unknown source gives index 0 and so returns
        // the second entry.
        if (curIndex != getSourceList().size() - 1) {
            curIndex += 1;
        } else {
            curIndex = 0;
        }
        return getSourceList().get(curIndex);
    }

    public String getFirstUid() {
        // Needs a non-empty list; get(0) throws on an empty one.
        return getSourceList().get(0).uid;
    }
}
