/*
 * Remembers recently used login accounts as a JSON map from account name to last-use time in
 * milliseconds, stored in account_list.json. Each public method reloads the map from the file into
 * accountTimes before working, so the file, not the field, holds the state between calls.
 * recordAccount trims the map before adding a new name, and getAccounts sorts entries newest first
 * with TimeComparator. Every change is written straight back with saveAccounts.
 */
package app.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltano.framework.util.FileUtil;
import com.zaltano.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:all the recent login account
 */

public class RecentAccountManager {
    private static RecentAccountManager instance = null;
    private static final String ACCOUNT_FILE = "account_list.json";
    private HashMap<String, Long> accountTimes = new HashMap<String, Long>();
    /**
     * Upper bound on stored accounts; trimAccounts keeps one fewer to leave room for the account
     * being added.
     */
    public static final int MAX_COUNT = 5;
    private static Gson gson = new Gson();

    public static RecentAccountManager getInstance() {
        if (instance == null) {
            instance = new RecentAccountManager();
        }
        return instance;
    }

    /**
     * Example: with five accounts on file and a new one recorded, trimAccounts keeps the four
     * newest, the new account gets the current time, and five are saved. Recording an account
     * already on file only updates its time. Returns the write outcome.
     */
    public boolean recordAccount(Context context, String account) {
        if (context == null || TextUtils.isEmpty(account)) {
            return false;
        }
        boolean saved = false;
        accountTimes = loadAccounts(context);
        // Trimming runs before the put of a new account, so the saved map holds at most 5 entries.
        if (accountTimes == null || !accountTimes.containsKey(account)) {
            accountTimes = trimAccounts(accountTimes);
        }
        if (accountTimes == null) {
            accountTimes = new HashMap<String, Long>();
        }
        accountTimes.put(account, System.currentTimeMillis());
        saved = saveAccounts(context, accountTimes);
        return saved;
    }

    /**
     * Returns the write outcome, which is true even when the account was not present.
     */
    public boolean removeAccount(Context context, String account) {
        if (context == null || TextUtils.isEmpty(account)) {
            return false;
        }
        boolean removed = false;
        accountTimes = loadAccounts(context);
        if (accountTimes == null) {
            accountTimes = new HashMap<String, Long>();
        }
        accountTimes.remove(account);
        removed = saveAccounts(context, accountTimes);
        return removed;
    }

    /**
     * Newest first; an empty list when the file is missing or unreadable.
     */
    public List<String> getAccounts(Context context) {
        List<String> accounts = new ArrayList<String>();
        accountTimes = loadAccounts(context);
        if (accountTimes != null) {
            List<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(accountTimes.entrySet());
            Collections.sort(list, new TimeComparator());
            Iterator<Map.Entry<String, Long>> it = list.iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> entry = it.next();
                accounts.add(entry.getKey());
                LogUtil.e("json", "key:" + entry.getKey());
            }
        }
        return accounts;
    }

    /**
     * Serialises the accountTimes field rather than the accounts parameter; every caller passes
     * that same map.
     */
    private boolean saveAccounts(Context context, HashMap<String, Long> accounts) {
        boolean saved = false;
        try {
            String jsonString = gson.toJson(accountTimes);
            if (!TextUtils.isEmpty(jsonString)) {
                saved = FileUtil.writeFile(context, ACCOUNT_FILE, jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * Also replaces the accountTimes field; a read or parse failure yields null, which the callers
     * turn into an empty map.
     */
    private HashMap<String, Long> loadAccounts(Context context) {
        try {
            String jsonString = FileUtil.readFile(context, ACCOUNT_FILE);
            accountTimes = gson.fromJson(jsonString, new TypeToken<HashMap<String, Long>>() {
            }.getType());
        } catch (Exception ex) {
            accountTimes = null;
            ex.printStackTrace();
        }
        return accountTimes;
    }

    /**
     * Under five entries the same map comes back unchanged; at five or more, a new map holds the
     * MAX_COUNT - 1 newest entries.
     */
    private HashMap<String, Long> trimAccounts(HashMap<String, Long> loadedAccounts) {
        if (loadedAccounts != null && loadedAccounts.size() >= MAX_COUNT) {
            List<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(loadedAccounts.entrySet());
            Collections.sort(list, new TimeComparator());
            Iterator<Map.Entry<String, Long>> it = list.iterator();
            HashMap<String, Long> trimedAccounts = new HashMap<String, Long>();
            while (it.hasNext() && trimedAccounts.size() < MAX_COUNT - 1) {
                Map.Entry<String, Long> entry = it.next();
                trimedAccounts.put(entry.getKey(), entry.getValue());
            }
            return trimedAccounts;
        } else {
            LogUtil.d("josn", "nononononono");
            return loadedAccounts;
        }
    }

    private class TimeComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            Map.Entry<String, Long> p1 = (Map.Entry<String, Long>) object1; // 强制转换
            Map.Entry<String, Long> p2 = (Map.Entry<String, Long>) object2;
            return compareByTime(p1, p2);
        }

        public int compareByTime(Map.Entry<String, Long> p1, Map.Entry<String, Long> p2) {
            // Arguments are reversed for descending order: entries at 100 and 200 give
            // Long.compare(200, 100) = 1, so the 200 entry sorts first. Long.compare avoids the
            // overflow a subtraction of times could hit.
            return Long.compare(p2.getValue(), p1.getValue());
        }
    }
}
