// The replacement server's statistics methods: class and student results of a job, per-question, per-type and per-chapter right rates, job averages and student summaries, all computed from the stored answer cards.
package server;

import server.SchoolServer.Method;
import server.SchoolServer.Req;
import server.Store.*;

import java.util.*;

import static server.SchoolServer.fail;
import static server.SchoolServer.m;
import static server.SchoolServer.page;

class Statistics {
    static void register(Map<String, Method> m) {
        m.put("teacher.job.class.statistics", Statistics::jobClasses);
        m.put("teacher.job.student.statistics", Statistics::jobStudents);
        m.put("teacher.job.student.statistics.list", Statistics::studentJobs);
        m.put("teacher.statistics.class.chapter.list", Statistics::chapters);
        m.put("teacher.statistics.class.job.list", Statistics::classJobs);
        m.put("teacher.statistics.class.question.list", Statistics::questions);
        m.put("teacher.statistics.student.summary.list", Statistics::summaries);
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    /** One class's results in one job: average, pass rate (≥ 60 % of the total) and the score distribution. */
    static Map<String, Object> classStats(Store s, Job j, SchoolClass c) {
        List<Card> done = s.submitted(j, c.classId);
        double total = s.totalScore(s.paper(j.paperId)), sum = 0;
        int pass = 0;
        Map<String, Integer> dist = new LinkedHashMap<>();
        for (String k : new String[]{"0-59", "60-69", "70-79", "80-89", "90-100"}) dist.put(k, 0);
        for (Card card : done) {
            double score = s.result(card).score(), percent = total == 0 ? 0 : score * 100 / total;
            sum += score;
            if (percent >= 60) pass++;
            String key = percent < 60 ? "0-59" : percent < 70 ? "60-69" : percent < 80 ? "70-79" : percent < 90 ? "80-89" : "90-100";
            dist.put(key, dist.get(key) + 1);
        }
        return m("jobId", j.jobId, "jobName", j.jobName, "useFor", j.useFor, "classId", c.classId, "className", c.className,
                "studentSum", c.students.size(), "answerSum", done.size(), "avgScore", done.isEmpty() ? 0.0 : round(sum / done.size()),
                "passRate", done.isEmpty() ? 0.0 : (double) pass / done.size(), "totalScore", total, "startTime", j.startTime,
                "endTime", j.endTime, "state", Teaching.jobState(j), "serverTime", System.currentTimeMillis(), "scoreDistribution", dist);
    }

    /** One student's row for one job: card state, scores, rank in the class and in the whole job. */
    static Map<String, Object> studentRow(Store s, Job j, User u, String classId) {
        Card c = s.card(j.jobId, u.userId);
        boolean done = c != null && "s".equals(c.state);
        Store.Result res = done ? s.result(c) : new Store.Result();
        return m("jobId", j.jobId, "jobName", j.jobName, "useFor", j.useFor, "subjectId", j.subjectId, "classId", classId,
                "studentUserId", u.userId, "studentNickname", u.nickname, "studentSno", u.userSno, "cardId", c == null ? null : c.cardId,
                "state", c == null ? "n" : c.state, "objectiveScore", res.objective, "subjectiveScore", res.subjective, "score", res.score(),
                "submitTime", c == null ? 0 : c.submitTime, "startAnswerTime", c == null ? 0 : c.startAnswerTime,
                "annotationComplete", done ? s.annotationComplete(c) : 0, "needAnnotation", j.needAnnotation,
                "jobAnnotationComplete", j.annotationComplete, "classRanking", s.rank(c, s.submitted(j, classId)),
                "ranking", s.rank(c, s.submitted(j, null)), "jobStartTime", j.startTime, "jobEndTime", j.endTime,
                "serverTime", System.currentTimeMillis());
    }

    static Object jobClasses(Req r) {
        r.me();
        Job j = Teaching.job(r);
        List<Object> list = new ArrayList<>();
        for (String id : j.classIds) list.add(classStats(r.s, j, r.s.schoolClass(id)));
        return m("list", list);
    }

    static Object jobStudents(Req r) {
        r.me();
        Job j = Teaching.job(r);
        SchoolClass c = Teaching.schoolClass(r);
        List<User> users = new ArrayList<>();
        for (long id : c.students) users.add(r.s.user(id));
        users.sort(Comparator.comparing(u -> u.userSno));
        List<Object> list = new ArrayList<>();
        for (User u : users) list.add(studentRow(r.s, j, u, c.classId));
        return page(r, list);
    }

    static Object studentJobs(Req r) {
        r.me();
        User u = r.s.user(r.num("studentUserId", 0));
        if (u == null) throw fail("学生不存在");
        String useFor = r.str("useFor");
        List<Integer> subjects = r.ints("subjectIds");
        long now = System.currentTimeMillis();
        List<Job> found = new ArrayList<>();
        for (Job j : r.s.jobs)
            if (r.s.classOf(j, u.userId) != null && j.startTime <= now && (useFor == null || useFor.isEmpty() || useFor.equals(j.useFor))
                    && (subjects.isEmpty() || subjects.contains(j.subjectId))) found.add(j);
        found.sort((a, b) -> Long.compare(b.startTime, a.startTime));
        List<Object> list = new ArrayList<>();
        for (Job j : found) list.add(studentRow(r.s, j, u, r.s.classOf(j, u.userId)));
        return page(r, list);
    }

    static Object classJobs(Req r) {
        r.me();
        SchoolClass c = Teaching.schoolClass(r);
        int subjectId = r.subjectId();
        String useFor = r.str("useFor");
        long now = System.currentTimeMillis();
        List<Job> found = new ArrayList<>();
        for (Job j : r.s.jobsOfClass(c.classId))
            if (j.startTime <= now && (subjectId == -1 || j.subjectId == subjectId) && (useFor == null || useFor.isEmpty() || useFor.equals(j.useFor))) found.add(j);
        found.sort((a, b) -> Long.compare(b.startTime, a.startTime));
        List<Object> list = new ArrayList<>();
        for (Job j : found) list.add(classStats(r.s, j, c));
        return page(r, list);
    }

    /** Right rates per question and per question type of one job in one class; big questions count by their children ("3.1"). */
    static Object questions(Req r) {
        r.me();
        SchoolClass c = Teaching.schoolClass(r);
        Job j = Teaching.job(r);
        List<Card> done = r.s.submitted(j, c.classId);
        List<Object> questions = new ArrayList<>();
        Map<String, int[]> byType = new LinkedHashMap<>();
        for (Leaf l : r.s.leaves(r.s.paper(j.paperId))) {
            int answered = 0, right = 0;
            Map<String, Integer> dist = new TreeMap<>();
            for (Card card : done) {
                Answer a = card.answers.get(l.q.questionId);
                Boolean ok = r.s.correct(l, a);
                if (ok == null) continue;
                answered++;
                if (ok) right++;
                if (Store.isChoice(l.q.questionType)) for (String letter : a.answerSet.toUpperCase().split(",")) dist.merge(letter.trim(), 1, Integer::sum);
            }
            int[] t = byType.computeIfAbsent(l.q.questionType, k -> new int[2]);
            t[0] += right;
            t[1] += answered;
            questions.add(m("questionId", l.q.questionId, "questionNo", l.no, "questionType", l.q.questionType, "answerSum", answered,
                    "rightRate", answered == 0 ? 0.0 : (double) right / answered,
                    "completionRate", c.students.isEmpty() ? 0.0 : (double) answered / c.students.size(), "answerDistribution", dist));
        }
        List<Object> types = new ArrayList<>();
        byType.forEach((type, v) -> {
            QType t = r.s.qtype(j.subjectId, type);
            types.add(m("questionType", type, "questionTypeName", t == null ? type : t.questionTypeName, "answerSum", v[1],
                    "rightRate", v[1] == 0 ? 0.0 : (double) v[0] / v[1]));
        });
        return m("questionTypeStatisticsList", types, "questionStatisticsList", questions);
    }

    /** Right rates per chapter, section and knowledge point over the class's answers to every job of the subject. */
    static Object chapters(Req r) {
        r.me();
        SchoolClass c = Teaching.schoolClass(r);
        int subjectId = r.subjectId();
        Map<String, int[]> stats = new HashMap<>();
        for (Job j : r.s.jobsOfClass(c.classId)) {
            if (j.subjectId != subjectId) continue;
            List<Leaf> leaves = r.s.leaves(r.s.paper(j.paperId));
            for (Card card : r.s.submitted(j, c.classId))
                for (Leaf l : leaves) {
                    Boolean ok = r.s.correct(l, card.answers.get(l.q.questionId));
                    if (ok == null) continue;
                    for (String key : new String[]{"c" + l.q.chapterId, "s" + l.q.sectionId, "k" + l.q.knowId}) {
                        int[] v = stats.computeIfAbsent(key, k -> new int[2]);
                        if (ok) v[0]++;
                        v[1]++;
                    }
                }
        }
        return m("list", Teaching.chapterTree(r.s, subjectId, stats));
    }

    static Object summaries(Req r) {
        r.me();
        SchoolClass c = Teaching.schoolClass(r);
        int subjectId = r.subjectId();
        List<Long> only = r.longs("userIds");
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (long id : c.students) {
            if (!only.isEmpty() && !only.contains(id)) continue;
            User u = r.s.user(id);
            int[] n = new int[4]; // jobs, submitted jobs, exams, submitted exams
            for (Job j : r.s.jobsOfClass(c.classId)) {
                if (j.startTime > now || subjectId != -1 && j.subjectId != subjectId) continue;
                Card card = r.s.card(j.jobId, id);
                int base = "e".equals(j.useFor) ? 2 : 0;
                n[base]++;
                if (card != null && "s".equals(card.state)) n[base + 1]++;
            }
            list.add(m("userId", id, "studentSno", u.userSno, "studentNickname", u.nickname, "classId", c.classId, "subjectId", subjectId,
                    "jobSum", n[0], "submitJobSum", n[1], "examSum", n[2], "submitExamSum", n[3]));
        }
        return m("list", list);
    }
}
