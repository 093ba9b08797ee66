/*
 * Keeps the local user and the app settings in SharedPreferences. getUser loads the user once from
 * the JSON stored under "user" in the "line_none_user" file, or creates one with a random UUID and
 * saves it. Each change goes through saveUser, which writes the whole object back. The music,
 * sound and vibration switches live in a second file named "line_data" plus the user's id, and
 * each one defaults to on.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolix.rander.act.RanderApp;
import com.quarolix.rander.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class UserManager {
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public static UserManager instance = null;
    public Gson gson;

    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public int getReviewClickStarCount() {
        User user = getUser();

        // The stored count applies only to the app version it was written under. After a version
        // change this returns 0 until setReviewClickStarCount records the new version.
        if (AppVersion.getVersion(RanderApp.instance).equals(user.reviewClickStarVer)) {
            return user.reviewClickStarCount;
        }
        return 0;
    }

    public int getReviewShowCount() {
        User user = getUser();
        return user.reviewShowCount;
    }

    public SharedPreferences prefs;

    public final SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // The file name depends on the user id, so the first call loads or creates the user.
            // The file is cached after that, and later Context arguments are ignored.
            prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public final String noneUserKey = "line_none_user";
    public final String dataPrefix = "line_data";

    public String getPrefsName() {
        return dataPrefix + getUser().id;
    }

    public User user;

    public User getUser() {
        if (user != null) {
            return user;
        }
        SharedPreferences noneUserPrefs = RanderApp.instance.
                getSharedPreferences(noneUserKey, Context.MODE_PRIVATE);
        String userStr = noneUserPrefs.getString(userKey, "");
        // Empty text means no user has been saved yet.
        if (!TextUtils.isEmpty(userStr)) {
            user = getGson().fromJson(userStr, new TypeToken<User>() {
            }.getType());
        } else {
            user = new User(UUID.randomUUID().toString());
            saveUser();
        }
        return user;
    }

    public ArrayList<User.Work> getWorks(String uid) {
        if (getUser().works != null) {
            // Returns null both when the user has no works at all and when this uid has none;
            // hasWorks turns both cases into false.
            return getUser().works.get(uid);
        }
        return null;
    }

    public boolean hasWorks(String uid) {
        ArrayList<User.Work> works = getWorks(uid);
        return works != null && !works.isEmpty();
    }

    public final String userKey = "user";

    public boolean isMusicOn() {
        return getBoolean(RanderApp.instance, musicKey, true);
    }

    public final String musicKey = "mus";

    public boolean isSoundOn() {
        return getBoolean(RanderApp.instance, soundKey, true);
    }

    public boolean isUnlocked(String cUid) {
        User user = getUser();
        if (user.unlockUids == null) {
            // With nothing stored, only the first source is unlocked. The value is set in memory
            // here and is persisted only by a later saveUser call.
            user.unlockUids = "," + SourceListManager.getInstance().getFirstUid() + ",";
        }
        // The stored form is comma-wrapped, such as ",u1,u2,". The lookup wraps cUid in commas
        // too, so "u1" does not match "u12".
        return user.unlockUids.contains("," + cUid + ",");
    }

    public final String soundKey = "sound";

    public boolean isVibOn() {
        return getBoolean(RanderApp.instance, vibKey, true);
    }

    public final String vibKey = "vib";

    public void saveUser() {
        SharedPreferences noneUserPrefs = RanderApp.instance.
                getSharedPreferences(noneUserKey, Context.MODE_PRIVATE);
        noneUserPrefs.edit().putString(userKey, getGson().toJson(user)).apply();
    }

    public void addWork(String curUid, String workId) {
        User user = getUser();
        if (user.works == null) {
            user.works = new HashMap<>();
        }
        ArrayList<User.Work> uidWorks = user.works.get(curUid);
        if (uidWorks == null) {
            uidWorks = new ArrayList<>();
        }
        boolean hasWorkId = false;
        // A workId that is already in this uid's list leaves both the list and storage unchanged.
        for (User.Work w : uidWorks) {
            if (w.workId.equals(workId)) {
                hasWorkId = true;
                break;
            }
        }
        if (!hasWorkId) {
            User.Work work = new User.Work();
            work.uid = curUid;
            work.workId = workId;
            // New works go to the front, so the list runs newest first.
            uidWorks.add(0, work);
            user.works.put(curUid, uidWorks);

            saveUser();
        }

    }

    public void setMusicOn(boolean b) {
        putBoolean(RanderApp.instance, musicKey, b);
    }

    public void setReviewClickStarCount(int count) {
        User user = getUser();
        user.reviewClickStarCount = count;
        user.reviewClickStarVer = AppVersion.getVersion(RanderApp.instance);
        saveUser();
    }

    public void setReviewShowCount(int count) {
        User user = getUser();
        user.reviewShowCount = count;
        saveUser();
    }

    public void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setSoundOn(boolean b) {
        putBoolean(RanderApp.instance, soundKey, b);
    }

    public void unlockUid(String cUid) {
        User user = getUser();

        if (user.unlockUids == null) {
            user.unlockUids = "," + SourceListManager.getInstance().getFirstUid() + ",";
        }
        if (!user.unlockUids.contains("," + cUid + ",")) {
            // The trailing comma keeps the ",id," pattern intact: ",u1," becomes ",u1,u2,".
            user.unlockUids += cUid + ",";
            saveUser();
        }
    }

    public void setVibOn(boolean b) {
        putBoolean(RanderApp.instance, vibKey, b);
    }

}
