/*
 * Keeps certificate subjects and account entries in static in-memory maps. They are filled first
 * from a JSON snapshot in app storage, or from a bundled asset when no stored snapshot exists, and
 * then from the server. loadBasicData parses the snapshot and hands its result to storeResult. It
 * asks BasicDataApi for fresh data when the snapshot is stale or came from the asset. The reply
 * comes back through the static handler, which stores it, writes a new snapshot with saveBasicData
 * and broadcasts that subject data is loaded. All state is static and shared by every caller, and
 * several getters return the live collections, so caller edits alter the cache.
 */
package app.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.MyApplication;
import com.google.gson.Gson;
import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.acc369common.model.bean.AccountBasicChildSubject;
import com.zaltano.acc369common.model.bean.CertSubjectInfo;
import com.zaltano.acc369common.model.bean.ChapterInfo;
import com.zaltano.acc369common.model.bean.JsonBasicDataInfo;
import com.zaltano.acc369common.model.bean.ResultBasicDataInfo;
import com.zaltano.acc369common.model.bean.SectionInfo;
import com.zaltano.acc369common.model.bean.TemplateInfo;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.FileUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.framework.util.StringUtil;

import api.BasicDataApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BasicDataCache {
    private static final String TAG = "CacheManager";
    /**
     * Name of the snapshot both in app storage, where saveBasicData writes it, and among the
     * bundled assets read when no stored copy exists.
     */
    private static final String BASIC_DATA_FILE = "basic_data.json";
    private static Context appContext;
    /**
     * Every subject of a certificate, in the order they arrive in certSubjectList; rebuilt from
     * scratch by each storeResult that carries a list.
     */
    private static Map<Integer, List<CertSubjectInfo>> certSubjectsByCertId = new HashMap<Integer, List<CertSubjectInfo>>();
    /**
     * Only the last subject seen for each certId; unlike certSubjectsByCertId it is not cleared by
     * storeResult, so keys from an earlier result stay until the same key is written again.
     */
    private static Map<Integer, CertSubjectInfo> certSubjectByCertId = new HashMap<Integer, CertSubjectInfo>();
    /**
     * Subjects keyed by subjectId, fed by storeResult and read by every name and id lookup below;
     * it is not cleared either, only overwritten per key.
     */
    private static Map<Integer, CertSubjectInfo> subjectById = new HashMap<Integer, CertSubjectInfo>();
    /**
     * Chapters keyed by chapterId, filled by cacheChapters and read by getChapter and getSection.
     */
    private static Map<Integer, ChapterInfo> chaptersById = new HashMap<Integer, ChapterInfo>();
    private static Map<Integer, List<TemplateInfo>> templatesById = new HashMap<Integer, List<TemplateInfo>>();
    /**
     * Top-level account entries; getAccountSubjects links each node's parent before handing out
     * this live list.
     */
    private static List<AccountBasicChildSubject> accountSubjects = new ArrayList<AccountBasicChildSubject>();
    private static UserInfo.Result userResult = null;
    private static Gson gson = new Gson();
    /**
     * Last snapshot read from storage or built by saveBasicData, carrying its save time and the
     * app version it was saved under.
     */
    private static JsonBasicDataInfo basicData = null;

    private static boolean refreshing = false;
    /**
     * Request tags handed to the API; handleMessage matches them against msg.arg1.
     */
    public static final int MSG_USER_INFO = 1001;
    public static final int MSG_BASIC_DATA = 1002;

    /**
     * A call made while refreshing is true only overwrites the flag and returns, so it neither
     * reloads nor fetches. The flag is cleared when a load ends, so the next call loads again.
     */
    public static void loadBasicData(boolean forceRefresh) {
        // Cached statically so the handler can broadcast when the server reply arrives later.
        appContext = MyApplication.getContext();
        if (refreshing) {
            refreshing = forceRefresh;
            return;
        }
        refreshing = forceRefresh;
        // A file or asset that can't be read or parsed leaves needFetch true, so the server still
        // fills the cache.
        boolean needFetch = true;
        try {
            // A stored snapshot wins over the bundled asset; only its existence is checked here,
            // while the read goes through FileUtil by name.
            File file = new File(appContext.getFilesDir() + "/" + BASIC_DATA_FILE);
            if (file.exists()) {
                LogUtil.d(TAG, BASIC_DATA_FILE + " exist");
                String jsondata = FileUtil.readFile(appContext, BASIC_DATA_FILE);
                basicData = gson.fromJson(jsondata, JsonBasicDataInfo.class);
                // A stored snapshot skips the network only when needsRefresh finds it saved today
                // or later under the running app version.
                needFetch = needsRefresh(basicData);
            } else {
                LogUtil.d(TAG, BASIC_DATA_FILE + " not exist");
                String jsondata = ScoreFormatUtil.readStream(appContext.getAssets().open(BASIC_DATA_FILE), null);
                basicData = gson.fromJson(jsondata, JsonBasicDataInfo.class);
                // The asset is only a starting point until the server answers, so a fetch is
                // always made.
                needFetch = true;
            }
            // JSON that parses to null (an empty file) stores nothing; needsRefresh(null) is true.
            if (basicData != null) {
                storeResult(basicData.result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // forceRefresh plays no part here: only needFetch decides whether the server is asked,
        // while forceRefresh only sets refreshing.
        if (needFetch) {
            BasicDataApi.getInstance().getBasicData(appContext, handler, MSG_BASIC_DATA);
        }
        refreshing = false;
    }

    /**
     * Built with the no-argument Handler constructor, so it delivers on the Looper of the thread
     * that first initialises this class; the switch tells replies apart by msg.arg1, not msg.what.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v("json", "handler receive data: arg1:" + msg.arg1);
            switch (msg.arg1) {
                case MSG_BASIC_DATA:
                    ResultBasicDataInfo basicDataInfo = (ResultBasicDataInfo) msg.obj;
                    // A reply that fails checkResult is dropped, leaving whatever storeResult put
                    // in earlier from the file or asset.
                    if (basicDataInfo.checkResult()) {
                        // Memory is filled before the write, so the maps are current even if
                        // saveBasicData fails to write the file.
                        storeResult(basicDataInfo.result);
                        saveBasicData(basicDataInfo.result);
                        //通知
                        if (appContext != null) {
                            // Sent only once loadBasicData has cached a context; receivers can
                            // read the refreshed maps through the getters at that point.
                            Intent broadcast = new Intent("com.zaltano.appcommon.ui.teacher.TEACHER_LOADED_SUBJECT_INFO");
                            appContext.sendBroadcast(broadcast);
                        }
                    }
                    break;
                case MSG_USER_INFO:
                    UserInfo userInfo = (UserInfo) msg.obj;
                    if (userInfo.checkResult()) {
                        setUserResult(userInfo.result);
                    }
                    break;
            }
        }
    };

    /**
     * True unless the snapshot has a result, a positive save time, a save day not earlier than
     * today and a version equal to MyApplication.appVersion. The yyyyMMdd strings become
     * eight-digit ints, so comparing them orders whole calendar days. A snapshot saved late
     * yesterday has a smaller saveDate than currDate and is refreshed even if only minutes old. A
     * formatting or parse failure is caught and leaves the answer true.
     */
    private static boolean needsRefresh(JsonBasicDataInfo bdi) {
        boolean needRefresh = true;
        try {
            if(bdi != null && bdi.result != null) {
                long lSaveTime = bdi.lSaveTime;
                long lExpiredTime = bdi.lExpiredTime;
                long lCurrentTime = System.currentTimeMillis();
                String lVersion = bdi.lVersion;
                // 先判断日期是否过期
                if (lSaveTime > 0) {
                    int saveDate = Integer.valueOf(DateFormatUtil.formatDate(lSaveTime, "yyyyMMdd"));
                    int currDate = Integer.valueOf(DateFormatUtil.formatDate(lCurrentTime, "yyyyMMdd"));
                    LogUtil.d(TAG, "saveDate:" + saveDate + " currDate:" + currDate);
                    if (saveDate < currDate || TextUtils.isEmpty(lVersion) || (!lVersion.equals(MyApplication.appVersion))) {
                        needRefresh = true;
                    } else {
                        needRefresh = false;
                    }
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return needRefresh;
    }

    /**
     * A null result, or a null list inside it, leaves the matching maps as they were. Example:
     * certSubjectList [A(certId 1), B(certId 1), C(certId 2)] gives certSubjectsByCertId {1:[A,B],
     * 2:[C]} and certSubjectByCertId {1:B, 2:C}. subjectById gets the three subjects keyed by
     * subjectId, and a repeated subjectId keeps the later subject.
     */
    private static void storeResult(ResultBasicDataInfo.Result result) {
        if (result != null) {
            if (result.certSubjectList != null) {
                certSubjectsByCertId.clear();
                for (int i = 0; i < result.certSubjectList.size(); i++) {
                    int certId = result.certSubjectList.get(i).certId;
                    CertSubjectInfo subjectInfo = result.certSubjectList.get(i);
                    if (certSubjectsByCertId.containsKey(certId)) {
                        certSubjectsByCertId.get(certId).add(result.certSubjectList.get(i));
                    } else {
                        List<CertSubjectInfo> subjects = new ArrayList<CertSubjectInfo>();
                        subjects.add(subjectInfo);
                        certSubjectsByCertId.put(certId, subjects);
                    }
                    certSubjectByCertId.put(certId, subjectInfo);

                    int id = subjectInfo.subjectId;
                    subjectById.put(id, subjectInfo);
                }
            }
            if (result.accountEntryList != null) {
                // Replaced wholesale rather than merged, so entries absent from the new result
                // disappear.
                accountSubjects.clear();
                accountSubjects.addAll(result.accountEntryList);
            }
        }
    }

    /**
     * Rebuilds basicData around the new result, stamping the current time and app version that
     * needsRefresh later checks, then writes it as JSON. Returns true only when FileUtil reports a
     * successful write. A null result returns false without touching basicData, and a
     * serialization error returns false.
     */
    private static boolean saveBasicData(ResultBasicDataInfo.Result result) {
        boolean saved = false;
        if (result != null) {
            Context context = MyApplication.getContext();
            long curTime = System.currentTimeMillis();
            basicData = new JsonBasicDataInfo(result, curTime, curTime + 60 * 60 * 24, MyApplication.appVersion);
            try {
                String jsonString = gson.toJson(basicData);
                if (!TextUtils.isEmpty(jsonString)) {
                    saved = FileUtil.writeFile(context, BASIC_DATA_FILE, jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saved;
    }

    /**
     * A new list holding one subject per certificate, the last of each in certSubjectList, in
     * HashMap order; empty when nothing is stored.
     */
    public static List<CertSubjectInfo> getAllCertSubjects() {
        List<CertSubjectInfo> list = null;
        try {
            list = new ArrayList<>(certSubjectByCertId.values());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the live map, so changes made by a caller alter the cache; every lookup below goes
     * through it.
     */
    public static Map<Integer, CertSubjectInfo> getSubjectById(Context context) {
        return subjectById;
    }

    /**
     * Yields a new map holding at most one entry, the subject stored under subjectId, or an empty
     * map when that key is absent.
     */
    public static Map<Integer, CertSubjectInfo> filterSubjectById(Context context, int subjectId) {
        Map<Integer, CertSubjectInfo> filteredMap = new HashMap<Integer, CertSubjectInfo>();
        try {
            for (Map.Entry<Integer, CertSubjectInfo> iter : subjectById.entrySet()) {
                int key = iter.getKey();
                CertSubjectInfo value = iter.getValue();
                if (subjectId == key) {
                    filteredMap.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filteredMap;
    }

    /**
     * The live list, or null when certId was never stored.
     */
    public static List<CertSubjectInfo> getCertSubjects(int certId) {
        return certSubjectsByCertId.get(certId);
    }

    /**
     * Returns 0 when certId is unknown or its list is empty, because the resulting
     * NullPointerException or IndexOutOfBoundsException is caught.
     */
    public static int getFirstSubjectId(int certId) {
        int subjectId = 0;
        try {
            subjectId = certSubjectsByCertId.get(certId).get(0).subjectId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subjectId;
    }

    public static CertSubjectInfo getSubjectInfo(Context context, int id) {
        CertSubjectInfo subject = null;
        try {
            subject = getSubjectById(context).get(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subject;
    }

    /**
     * Returns "" for an unknown id, since dereferencing the null lookup throws inside the try.
     */
    public static String getSubjectName(Context context, int id) {
        String subjectName = "";
        try {
            subjectName = getSubjectById(context).get(id).subjectName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subjectName;
    }

    /**
     * Matches names case-insensitively and returns the first hit in HashMap iteration order, so
     * with duplicate names the winner is not fixed. Returns 0 when nothing matches or subjectName
     * is null.
     */
    public static int getSubjectIdByName(Context context, String subjectName) {
        Map<Integer, CertSubjectInfo> subjects = getSubjectById(context);
        try {
            Iterator<Integer> itr = subjects.keySet().iterator();
            while (itr.hasNext()) {
                int id = itr.next();
                if (subjectName.equalsIgnoreCase(subjects.get(id).subjectName)) {
                    return subjects.get(id).subjectId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Example: ids {3, 7, 9} where 7 is unknown and delimiter ", " builds "A, C, ", and the final
     * cut gives "A, C". Unknown ids and empty names are skipped, so an array with no known ids
     * returns "".
     */
    public static String joinSubjectNames(Context context, int[] subjectIds, String delimiter) {
        String names = "";
        try {
            Map<Integer, CertSubjectInfo> subjects = getSubjectById(context);
            for (int i = 0; i < subjectIds.length; i++) {
                CertSubjectInfo subject = subjects.get(subjectIds[i]);
                if (subject != null && !StringUtil.isEmpty(subject.subjectName)) {
                    names += subject.subjectName + delimiter;
                }
            }
            // Reached with at least one name appended, and each name is followed by delimiter, so
            // the cut removes exactly that trailing delimiter.
            if (names.length() > 0 && names.length() >= delimiter.length()) {
                names = names.substring(0, names.length() - delimiter.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Flattens the chapter lists of all map entries into chaptersById by chapterId; the outer key
     * is not kept, and a later chapter with an existing id replaces the earlier one. A null
     * argument leaves the map untouched. An exception partway keeps the entries added since the
     * clear.
     */
    private static void cacheChapters(Map<Integer, List<ChapterInfo>> subjectList) {
        if (subjectList != null) {
            chaptersById.clear();
            try {
                Iterator<Map.Entry<Integer, List<ChapterInfo>>> it = subjectList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, List<ChapterInfo>> entry = it.next();
                    List<ChapterInfo> chapters = entry.getValue();
                    if (chapters != null) {
                        for (int i = 0; i < chapters.size(); i++) {
                            ChapterInfo chapter = chapters.get(i);
                            int chapterId = chapter.chapterId;
                            chaptersById.put(chapterId, chapter);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ChapterInfo getChapter(int chapterId) {
        ChapterInfo ci = null;
        try {
            ci = chaptersById.get(chapterId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ci;
    }

    /**
     * Linear scan of the chapter's sections for the first matching sectionId; null when the
     * chapter is unknown, has no sections or lacks the id.
     */
    public static SectionInfo getSection(int chapterId, int sectionId) {
        try {
            ChapterInfo chapter = chaptersById.get(chapterId);
            if (chapter != null && chapter.sections != null) {
                List<SectionInfo> sections = chapter.sections;
                for (int i = 0; i < sections.size(); i++) {
                    int secId = sections.get(i).sectionId;
                    if (sectionId == secId) {
                        return sections.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Live map, so caller edits change what getChapter and getSection see.
     */
    public static Map<Integer, ChapterInfo> getChapterMap() {
        return chaptersById;
    }

    /**
     * Live map; getTemplates returns null for a subjectId with no list.
     */
    public static Map<Integer, List<TemplateInfo>> getTemplateMap(Context context) {
        return templatesById;
    }

    public static List<TemplateInfo> getTemplates(Context context, int subjectId) {
        List<TemplateInfo> templates = null;
        try {
            templates = getTemplateMap(context).get(subjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templates;
    }

    /**
     * Parent links are reset on every call, so nodes added or moved since the last call get
     * correct parents; top-level entries get a null parent.
     */
    public static List<AccountBasicChildSubject> getAccountSubjects(Context context) {
        linkParents(accountSubjects, null);
        return accountSubjects;
    }

    /**
     * Depth-first: sets each node's parent, then recurses into its children with that node as
     * parent, so recursion depth equals tree depth.
     */
    private static void linkParents(List<AccountBasicChildSubject> blocks, AccountBasicChildSubject parent) {
        if (blocks != null) {
            for(int i=0; i<blocks.size(); i++) {
                AccountBasicChildSubject block = blocks.get(i);
                block.parent = parent;
                if (block.children != null && block.children.size() > 0) {
                    linkParents(block.children, block);
                }
            }
        }
    }

    /**
     * Also called by handler on a successful MSG_USER_INFO reply; a later call replaces the stored
     * result.
     */
    public static void setUserResult(UserInfo.Result userResult) {
        BasicDataCache.userResult = userResult;
    }
}
