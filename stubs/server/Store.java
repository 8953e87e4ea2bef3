// The replacement server's data: the seed file (stubs/server/seed.json) loaded into memory, sessions, SMS codes, and the scoring every answer is computed with.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.*;

class Store {
    static final long DAY = 86400000L;

    static class User { long userId; String loginId, password, mobile, role, nickname, userSno, sex, email; int certId; }
    static class Subject { int subjectId, certId; String subjectName, certName; }
    static class QType { int subjectId, answerClient; String questionType, questionTypeName, objectively, manualCheck; }
    static class Know { int knowId, sectionId; String knowPoint, content = ""; }
    static class Section { int sectionId, chapterId; String sectionName, content = ""; List<Know> knows; }
    static class Chapter { int chapterId, subjectId; String chapterName, content = ""; List<Section> sections; }
    static class Question {
        String questionId, questionType, content, analysis, answer, difficultyType = "m", source = "0";
        int subjectId, chapterId, sectionId, knowId; long ownerUserId; double score;
        List<String> options; List<Question> childQuestions;
    }
    static class Item { String questionId; double score; Item(String q, double s) { questionId = q; score = s; } }
    static class Paper { String paperId, paperName; int subjectId; long ownerUserId, createTime; double createDay; List<Item> items; }
    static class Row { String questionType; int count; double score; }
    static class Template { String paperTemplateId, templateName; int subjectId, isDefault; long ownerUserId, duration; List<Row> template; }
    static class ClassTeacher { int subjectId; long teacherUserId; }
    static class SchoolClass {
        String classId, className, inviteCode, state; long headTeacherUserId, createTime; int certId, studentLimitSum;
        List<ClassTeacher> teachers; List<Long> students;
    }
    static class Job {
        String jobId, jobName, useFor, paperId, remark; int subjectId, needAnnotation, annotationComplete, targetType;
        long createUserId, startTime, endTime, limitTime, publishAnswerTime, createTime, updateTime; double startDay, endDay;
        List<String> classIds;
    }
    static class Answer {
        String answerSet, annotation, answerImage; double answerScore = -1; long answerDuration; // answerImage: a PNG beside the seed
        Answer() {}
        Answer(String set) { answerSet = set; }
    }
    static class Card {
        String cardId, jobId, classId, state = "s"; long studentUserId, startAnswerTime, submitTime; double submitDay;
        Map<String, Answer> answers;
    }
    static class Course { String courseId, courseName, courseType; long ownerUserId; int quota; }
    static class Allocation { String courseId, classId, type; long studentUserId; }
    static class Version { String currentVersion, lowestVersion, memo, updateUrl; } // updateUrl: a file beside the seed
    static class Sms { String code; long sentAt; boolean checked; }
    /** A question as it is answered and scored: a plain question, or one child of a big question. */
    static class Leaf { Question q; double score; String no; Leaf(Question q, double s, String no) { this.q = q; score = s; this.no = no; } }
    /** The scores of one card, computed from its answers. */
    static class Result { double objective, subjective; int rightNum, leafSum; boolean unmarked; double score() { return objective + subjective; } }

    // seed
    List<User> users; List<Subject> subjects; List<QType> questionTypes; List<Chapter> chapters; List<Question> questions;
    List<Paper> papers; List<Template> templates; List<SchoolClass> classes; List<Job> jobs; List<Card> cards;
    Map<Long, Set<String>> jobCollects, questionCollects; List<Course> courses; List<Allocation> allocations;
    JsonArray accountEntryList; Version version;
    // kept while running
    final Map<String, Long> sessions = new HashMap<>();
    final Set<String> ended = new HashSet<>(); // sessions a newer login of the same account ended
    final Map<String, Sms> smsCodes = new HashMap<>();
    final Map<String, Long> devices = new HashMap<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final Map<Long, Set<String>> shownQuestions = new HashMap<>();
    final Map<Long, Template> paperTemplates = new HashMap<>(); // the template of each teacher's last generated paper
    final Map<String, Question> questionIndex = new HashMap<>();
    final Map<String, Question> parents = new HashMap<>();
    int seq = 100;
    String filesUrl; // where the server serves the files beside the seed

    static Store load(File file) throws IOException {
        Gson gson = new GsonBuilder().registerTypeAdapter(Answer.class, (JsonDeserializer<Answer>) (e, t, c) ->
                e.isJsonPrimitive() ? new Answer(e.getAsString()) : new Gson().fromJson(e, Answer.class)).create();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Store s = gson.fromJson(in, Store.class);
            s.init(System.currentTimeMillis());
            return s;
        }
    }

    /** Builds the question index and turns the seed's day offsets into times around now. */
    private void init(long now) {
        for (Question q : questions) {
            questionIndex.put(q.questionId, q);
            if (q.childQuestions != null) for (Question c : q.childQuestions) {
                c.subjectId = q.subjectId; c.chapterId = q.chapterId; c.sectionId = q.sectionId; c.knowId = q.knowId;
                c.source = q.source; c.ownerUserId = q.ownerUserId;
                questionIndex.put(c.questionId, c);
                parents.put(c.questionId, q);
            }
        }
        for (Paper p : papers) p.createTime = now + (long) (p.createDay * DAY);
        for (SchoolClass c : classes) c.createTime = now - 60 * DAY;
        for (Job j : jobs) {
            j.startTime = now + (long) (j.startDay * DAY);
            j.endTime = now + (long) (j.endDay * DAY);
            j.createTime = j.updateTime = j.startTime - DAY / 2;
        }
        for (Card c : cards) {
            long t = now + (long) (c.submitDay * DAY);
            c.cardId = "K" + (++seq);
            c.classId = classOf(job(c.jobId), c.studentUserId);
            c.startAnswerTime = t - 1800000L;
            c.submitTime = "s".equals(c.state) ? t : 0;
            for (Answer a : c.answers.values()) a.answerDuration = 1800 / c.answers.size();
        }
    }

    String nextId(String prefix) { return prefix + (++seq); }

    User user(long id) { for (User u : users) if (u.userId == id) return u; return null; }
    Job job(String id) { for (Job j : jobs) if (j.jobId.equals(id)) return j; return null; }
    Paper paper(String id) { for (Paper p : papers) if (p.paperId.equals(id)) return p; return null; }
    SchoolClass schoolClass(String id) { for (SchoolClass c : classes) if (c.classId.equals(id)) return c; return null; }
    Subject subject(int id) { for (Subject s : subjects) if (s.subjectId == id) return s; return null; }
    Course course(String id) { for (Course c : courses) if (c.courseId.equals(id)) return c; return null; }
    Card card(String jobId, long student) {
        for (Card c : cards) if (c.jobId.equals(jobId) && c.studentUserId == student) return c;
        return null;
    }
    QType qtype(int subjectId, String type) {
        for (QType t : questionTypes) if (t.subjectId == subjectId && t.questionType.equals(type)) return t;
        return null;
    }
    String classOf(Job j, long student) {
        for (String id : j.classIds) { SchoolClass c = schoolClass(id); if (c != null && c.students.contains(student)) return id; }
        return null;
    }
    String subjectName(int id) { Subject s = subject(id); return s == null ? "" : s.subjectName; }
    String chapterName(int id) { for (Chapter c : chapters) if (c.chapterId == id) return c.chapterName; return ""; }
    Set<String> collects(Map<Long, Set<String>> m, long userId) { return m.computeIfAbsent(userId, k -> new LinkedHashSet<>()); }

    /** Questions the teacher may use: platform questions and his own private ones. */
    boolean visible(Question q, long userId, String source) {
        boolean own = "1".equals(q.source) && q.ownerUserId == userId;
        if ("0".equals(source)) return "0".equals(q.source);
        if ("1".equals(source)) return own;
        return "0".equals(q.source) || own;
    }

    /** In scope when its chapter, section or knowledge point is chosen; nothing chosen means the whole subject. */
    static boolean inScope(Question q, List<Integer> chapterIds, List<Integer> sectionIds, List<Integer> knowIds) {
        if (chapterIds.isEmpty() && sectionIds.isEmpty() && knowIds.isEmpty()) return true;
        return chapterIds.contains(q.chapterId) || sectionIds.contains(q.sectionId) || knowIds.contains(q.knowId);
    }

    static boolean isBig(Question q) { return q.childQuestions != null && !q.childQuestions.isEmpty(); }
    static boolean isChoice(String type) { return "s".equals(type) || "m".equals(type) || "j".equals(type) || "u".equals(type); }

    boolean objective(Question q) { QType t = qtype(q.subjectId, q.questionType); return t == null || !"0".equals(t.manualCheck); }

    List<Leaf> leaves(Paper p) {
        List<Leaf> list = new ArrayList<>();
        int i = 0;
        for (Item it : p.items) {
            Question q = questionIndex.get(it.questionId);
            i++;
            if (q == null) continue;
            if (isBig(q)) {
                int k = 0;
                for (Question c : q.childQuestions) list.add(new Leaf(c, it.score / q.childQuestions.size(), i + "." + (++k)));
            } else list.add(new Leaf(q, it.score, String.valueOf(i)));
        }
        return list;
    }

    double totalScore(Paper p) { double t = 0; for (Item it : p.items) t += it.score; return t; }
    double objectiveTotal(Paper p) { double t = 0; for (Leaf l : leaves(p)) if (objective(l.q)) t += l.score; return t; }

    static String norm(String s, String type) {
        if (s == null) return "";
        s = s.replaceAll("\\s", "");
        if (isChoice(type)) { String[] parts = s.toUpperCase().split(","); Arrays.sort(parts); s = String.join(",", parts); }
        return s;
    }
    static boolean answered(Answer a) { return a != null && a.answerSet != null && !a.answerSet.trim().isEmpty(); }

    /** null = not answered; objective answers are compared with the right answer, subjective ones need the full score. */
    Boolean correct(Leaf l, Answer a) {
        if (!answered(a)) return null;
        if (objective(l.q)) return norm(a.answerSet, l.q.questionType).equalsIgnoreCase(norm(l.q.answer, l.q.questionType));
        return a.answerScore >= l.score;
    }

    double gained(Leaf l, Answer a) {
        if (!answered(a)) return 0;
        if (objective(l.q)) return Boolean.TRUE.equals(correct(l, a)) ? l.score : 0;
        return Math.max(0, a.answerScore);
    }

    Result result(Card c) {
        Result r = new Result();
        Job j = job(c.jobId);
        for (Leaf l : leaves(paper(j.paperId))) {
            Answer a = c.answers.get(l.q.questionId);
            r.leafSum++;
            if (Boolean.TRUE.equals(correct(l, a))) r.rightNum++;
            if (objective(l.q)) r.objective += gained(l, a);
            else { r.subjective += gained(l, a); if (answered(a) && a.answerScore < 0) r.unmarked = true; }
        }
        return r;
    }

    /** 2 once every subjective answer has a score or the teacher completed the marking, 0 while some wait. */
    int annotationComplete(Card c) { return job(c.jobId).annotationComplete == 2 || !result(c).unmarked ? 2 : 0; }

    List<Card> submitted(Job j, String classId) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards) if (c.jobId.equals(j.jobId) && "s".equals(c.state) && (classId == null || classId.equals(c.classId))) list.add(c);
        return list;
    }

    /** Competition ranking by score among the given cards; 0 when the card is not among them. */
    int rank(Card c, List<Card> among) {
        if (c == null || !among.contains(c)) return 0;
        double mine = result(c).score();
        int r = 1;
        for (Card o : among) if (result(o).score() > mine) r++;
        return r;
    }

    List<Job> jobsOfClass(String classId) {
        List<Job> list = new ArrayList<>();
        for (Job j : jobs) if (j.classIds.contains(classId)) list.add(j);
        return list;
    }
}
