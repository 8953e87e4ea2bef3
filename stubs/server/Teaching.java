// The replacement server's teaching methods: subjects, classes and students, papers, templates, chapters, random papers, jobs (publish, list, delete, collect, marking), collected questions, course allocations.
package server;

import server.SchoolServer.Method;
import server.SchoolServer.Req;
import server.Store.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static server.SchoolServer.fail;
import static server.SchoolServer.m;
import static server.SchoolServer.page;
import static server.SchoolServer.state;

class Teaching {
    static void register(Map<String, Method> m) {
        m.put("teacher.subject.list", Teaching::subjects);
        m.put("teacher.class.list", Teaching::classList);
        m.put("teacher.class.student.list", Teaching::students);
        m.put("teacher.class.student.delete", Teaching::deleteStudent);
        m.put("teacher.paper.list", Teaching::papers);
        m.put("teacher.job.list", Teaching::jobs);
        m.put("teacher.job.delete", Teaching::deleteJob);
        m.put("teacher.job.collect.update", Teaching::collectJob);
        m.put("teacher.job.paper.random.get", Teaching::randomPaper);
        m.put("teacher.job.questions.random.get", Teaching::randomQuestions);
        m.put("teacher.job.publish", Teaching::publish);
        m.put("teacher.job.questionlist.get", Teaching::jobQuestions);
        m.put("teacher.job.answer.annotation", Teaching::annotate);
        m.put("teacher.job.annotation.complete", Teaching::completeAnnotation);
        m.put("exam.chapter.list", r -> { r.me(); return m("list", chapterTree(r.s, r.subjectId(), null)); });
        m.put("exam.questioncount.list", Teaching::questionCounts);
        m.put("exam.questionlist.look", Teaching::lookPaper);
        m.put("papertemplate.list", Teaching::templates);
        m.put("papertemplate.add", Teaching::addTemplate);
        m.put("question.collect.add", Teaching::collectQuestion);
        m.put("question.collect.delete", Teaching::uncollectQuestions);
        m.put("course.allocation.list", Teaching::courses);
        m.put("course.allocation.class.list", Teaching::allocationClasses);
        m.put("course.allocation.add", Teaching::allocate);
        m.put("course.allocation.delete", Teaching::deleteAllocation);
    }

    // ---- lookups that fail with a message
    static Job job(Req r) { Job j = r.s.job(r.need("jobId", "作业")); if (j == null) throw fail("作业不存在"); return j; }
    static Job ownJob(Req r, User me) { Job j = job(r); if (j.createUserId != me.userId) throw fail("只能操作自己发布的作业"); return j; }
    static SchoolClass schoolClass(Req r) { SchoolClass c = r.s.schoolClass(r.need("classId", "班级")); if (c == null) throw fail("班级不存在"); return c; }
    static Paper paper(Store s, String id) { Paper p = s.paper(id); if (p == null) throw fail("试卷不存在"); return p; }

    static boolean teaches(SchoolClass c, long userId, int subjectId) {
        for (ClassTeacher t : c.teachers) if (t.teacherUserId == userId && (subjectId == -1 || t.subjectId == subjectId)) return true;
        return false;
    }

    static List<SchoolClass> myClasses(Store s, long userId, int subjectId) {
        List<SchoolClass> list = new ArrayList<>();
        for (SchoolClass c : s.classes) if (c.headTeacherUserId == userId || teaches(c, userId, subjectId)) list.add(c);
        return list;
    }

    // ---- JSON shapes
    static Map<String, Object> classJson(Store s, SchoolClass c) {
        Map<Integer, List<Object>> bySubject = new TreeMap<>();
        for (ClassTeacher t : c.teachers)
            bySubject.computeIfAbsent(t.subjectId, k -> new ArrayList<>()).add(m("teacherUserId", t.teacherUserId, "teacherName", s.user(t.teacherUserId).nickname));
        List<Object> subjects = new ArrayList<>();
        bySubject.forEach((id, teachers) -> subjects.add(m("subjectId", id, "subjectName", s.subjectName(id), "teacherList", teachers)));
        return m("classId", c.classId, "className", c.className, "headTeacherUserId", c.headTeacherUserId, "studentSum", c.students.size(),
                "inviteCode", c.inviteCode, "state", c.state, "certId", c.certId, "studentLimitSum", c.studentLimitSum,
                "createTime", c.createTime, "subjectList", subjects);
    }

    static Map<String, Object> studentJson(User u) {
        return m("userId", u.userId, "nickname", u.nickname, "userSno", u.userSno, "sex", u.sex);
    }

    static String jobState(Job j) { return System.currentTimeMillis() < j.endTime ? "p" : "e"; }

    static Map<String, Object> jobJson(Store s, Job j, long me) {
        List<Object> classList = new ArrayList<>();
        int studentSum = 0;
        for (String id : j.classIds) {
            SchoolClass c = s.schoolClass(id);
            classList.add(m("classId", id, "className", c.className));
            studentSum += c.students.size();
        }
        Paper p = s.paper(j.paperId);
        User owner = s.user(j.createUserId);
        return m("jobId", j.jobId, "jobName", j.jobName, "state", jobState(j), "useFor", j.useFor, "subjectId", j.subjectId,
                "subjectName", s.subjectName(j.subjectId), "paperId", j.paperId, "startTime", j.startTime, "endTime", j.endTime,
                "limitTime", j.limitTime, "publishAnswerTime", j.publishAnswerTime, "serverTime", System.currentTimeMillis(),
                "needAnnotation", j.needAnnotation, "annotationComplete", j.annotationComplete,
                "collectState", s.collects(s.jobCollects, me).contains(j.jobId) ? 1 : 0, "classList", classList,
                "totalScore", s.totalScore(p), "objectiveTotalScore", s.objectiveTotal(p), "remark", j.remark,
                "createTime", j.createTime, "updateTime", j.updateTime, "createUserName", owner == null ? "" : owner.nickname,
                "targetType", j.targetType, "studentSum", studentSum);
    }

    /** A question as the paper screens read it: options with the right answer marked, analysis, and the student's answer when a card is given. */
    static Map<String, Object> questionJson(Store s, Question q, double score, Card card, long me) {
        Map<String, Object> m = m("questionId", q.questionId, "questionType", q.questionType, "subjectId", q.subjectId,
                "chapterId", q.chapterId, "sectionId", q.sectionId, "knowId", q.knowId, "content", q.content, "analysis", q.analysis,
                "difficultyType", q.difficultyType, "source", "1".equals(q.source) ? "我的私有题库" : "校园369题库", "questionScore", score, "examChapter", s.chapterName(q.chapterId),
                "collectFlag", s.collects(s.questionCollects, me).contains(q.questionId) ? 1 : 0);
        if (Store.isChoice(q.questionType)) {
            List<String> options = q.options != null ? q.options : Arrays.asList("对", "错");
            List<Object> set = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                String letter = String.valueOf((char) ('A' + i));
                set.add(m("letter", letter, "content", options.get(i), "isAnswer", Arrays.asList(q.answer.split(",")).contains(letter) ? "y" : "n"));
            }
            m.put("optionSet", set);
        }
        if ("f".equals(q.questionType)) m.put("optionSet2", q.answer.split(","));
        if ("r".equals(q.questionType)) m.put("optionSet2", new String[]{q.answer});
        if (Store.isBig(q)) {
            List<Object> children = new ArrayList<>();
            for (Question c : q.childQuestions) {
                Map<String, Object> child = questionJson(s, c, score / q.childQuestions.size(), card, me);
                child.put("parentId", q.questionId);
                child.put("parentType", q.questionType);
                children.add(child);
            }
            m.put("childQuestions", children);
        } else if (card != null) {
            Answer a = card.answers.get(q.questionId);
            Leaf l = new Leaf(q, score, "");
            Boolean right = s.correct(l, a);
            boolean waiting = Store.answered(a) && !s.objective(q) && a.answerScore < 0;
            m.put("answerSet", a == null ? null : a.answerSet);
            m.put("answerState", Boolean.TRUE.equals(right) ? "r" : waiting ? "" : "w");
            if (!s.objective(q)) m.put("answerScore", waiting ? -1 : s.gained(l, a)); // a teacher's mark: subjective questions only
            if (a != null) {
                m.put("annotation", a.annotation);
                if (a.answerImage != null) { String url = s.filesUrl + a.answerImage; m.put("answerImageUrl", SchoolServer.GSON.toJson(m("thumbnail", url, "large", url))); }
                m.put("answerDuration", a.answerDuration);
            }
        }
        return m;
    }

    static List<Object> paperQuestions(Store s, Paper p, Card card, long me) {
        List<Object> list = new ArrayList<>();
        for (Item it : p.items) { Question q = s.questionIndex.get(it.questionId); if (q != null) list.add(questionJson(s, q, it.score, card, me)); }
        return list;
    }

    /** chapters → sections → knows; with stats (id → {right, answered}) each level also gets rightRate and answerSum. */
    static List<Object> chapterTree(Store s, int subjectId, Map<String, int[]> stats) {
        List<Object> list = new ArrayList<>();
        for (Chapter c : s.chapters) {
            if (c.subjectId != subjectId) continue;
            List<Object> sections = new ArrayList<>();
            for (Section sec : c.sections) {
                List<Object> knows = new ArrayList<>();
                for (Know k : sec.knows)
                    knows.add(rate(m("knowId", k.knowId, "sectionId", k.sectionId, "knowPoint", k.knowPoint, "content", k.content), stats, "k" + k.knowId));
                sections.add(rate(m("sectionId", sec.sectionId, "chapterId", c.chapterId, "sectionName", sec.sectionName, "content", sec.content, "knows", knows), stats, "s" + sec.sectionId));
            }
            list.add(rate(m("chapterId", c.chapterId, "subjectId", c.subjectId, "chapterName", c.chapterName, "content", c.content, "sections", sections), stats, "c" + c.chapterId));
        }
        return list;
    }

    static Map<String, Object> rate(Map<String, Object> m, Map<String, int[]> stats, String key) {
        if (stats == null) return m;
        int[] v = stats.getOrDefault(key, new int[2]);
        m.put("answerSum", v[1]);
        m.put("rightRate", v[1] == 0 ? 0.0 : (double) v[0] / v[1]);
        return m;
    }

    // ---- subjects, classes, students
    static Object subjects(Req r) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (Subject sub : r.s.subjects) {
            boolean mine = false;
            for (SchoolClass c : r.s.classes) mine |= teaches(c, me.userId, sub.subjectId);
            if (mine) list.add(m("subjectId", sub.subjectId, "subjectName", sub.subjectName, "certId", sub.certId, "certName", sub.certName));
        }
        return m("list", list);
    }

    static Object classList(Req r) {
        User me = r.me();
        String state = r.str("state");
        List<Object> list = new ArrayList<>();
        for (SchoolClass c : myClasses(r.s, me.userId, r.subjectId()))
            if (state == null || state.isEmpty() || state.equals(c.state)) list.add(classJson(r.s, c));
        return page(r, list);
    }

    static Object students(Req r) {
        r.me();
        SchoolClass c = schoolClass(r);
        List<User> users = new ArrayList<>();
        for (long id : c.students) users.add(r.s.user(id));
        users.sort(Comparator.comparing(u -> u.userSno));
        List<Object> list = new ArrayList<>();
        for (User u : users) list.add(studentJson(u));
        return page(r, list);
    }

    static Object deleteStudent(Req r) {
        User me = r.me();
        SchoolClass c = schoolClass(r);
        if (c.headTeacherUserId != me.userId) throw fail("只有班主任可以移除学生");
        if (!c.students.remove(Long.valueOf(r.num("studentUserId", 0)))) throw fail("该学生不在本班");
        return state(true);
    }

    // ---- papers and templates
    static Object papers(Req r) {
        User me = r.me();
        int subjectId = r.subjectId();
        String name = r.str("paperName");
        List<Paper> mine = new ArrayList<>();
        for (Paper p : r.s.papers)
            if (p.ownerUserId == me.userId && (subjectId == -1 || p.subjectId == subjectId) && (name == null || p.paperName.contains(name.trim()))) mine.add(p);
        mine.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Object> list = new ArrayList<>();
        for (Paper p : mine)
            list.add(m("paperId", p.paperId, "paperName", p.paperName, "subjectId", p.subjectId, "questionSum", r.s.leaves(p).size(),
                    "totalScore", r.s.totalScore(p), "createTime", p.createTime));
        return page(r, list);
    }

    static Object lookPaper(Req r) {
        User me = r.me();
        Paper p = paper(r.s, r.need("paperId", "试卷"));
        return m("paperId", p.paperId, "paperName", p.paperName, "totalScore", r.s.totalScore(p), "questionSum", r.s.leaves(p).size(),
                "questions", paperQuestions(r.s, p, null, me.userId));
    }

    static List<Template> templatesOf(Store s, long me, int subjectId) {
        List<Template> list = new ArrayList<>();
        for (Template t : s.templates)
            if (t.subjectId == subjectId && (t.ownerUserId == 0 || t.ownerUserId == me)) list.add(t);
        list.sort((a, b) -> b.isDefault - a.isDefault);
        return list;
    }

    static Object templates(Req r) {
        User me = r.me();
        if (r.s.subject(r.subjectId()) == null) throw fail("科目不存在");
        return m("list", templatesOf(r.s, me.userId, r.subjectId()));
    }

    static Object addTemplate(Req r) {
        User me = r.me();
        int subjectId = r.subjectId();
        String name = r.need("templateName", "模板名称");
        if (r.s.subject(subjectId) == null) throw fail("科目不存在");
        for (Template t : templatesOf(r.s, me.userId, subjectId)) if (t.templateName.equals(name)) throw fail("模板名称已存在");
        Template t = new Template();
        t.template = new ArrayList<>();
        int count = 0;
        for (JsonElement e : r.list("template")) {
            Row row = SchoolServer.GSON.fromJson(e, Row.class);
            if (r.s.qtype(subjectId, row.questionType) == null) throw fail("题型不存在：" + row.questionType);
            if (row.count > 0) { t.template.add(row); count += row.count; }
        }
        if (count == 0) throw fail("模板至少需要一道题");
        t.paperTemplateId = r.s.nextId("PT");
        t.templateName = name;
        t.subjectId = subjectId;
        t.ownerUserId = me.userId;
        t.duration = r.num("duration", 0);
        r.s.templates.add(t);
        return m("paperTemplateId", t.paperTemplateId);
    }

    // ---- question bank
    static List<Question> pool(Req r, User me, int subjectId, String type) {
        List<Integer> chapters = r.ints("chapterIds"), sections = r.ints("sectionIds"), knows = r.ints("knowledgeIds");
        List<Question> list = new ArrayList<>();
        for (Question q : r.s.questions)
            if (q.subjectId == subjectId && (type == null || type.equals(q.questionType)) && r.s.visible(q, me.userId, r.str("source"))
                    && Store.inScope(q, chapters, sections, knows)) list.add(q);
        return list;
    }

    static Object questionCounts(Req r) {
        User me = r.me();
        int subjectId = r.subjectId();
        List<Object> list = new ArrayList<>();
        for (QType t : r.s.questionTypes)
            if (t.subjectId == subjectId) list.add(m("questionType", t.questionType, "count", pool(r, me, subjectId, t.questionType).size()));
        return m("list", list);
    }

    static Template template(Store s, long me, int subjectId, String id) {
        for (Template t : templatesOf(s, me, subjectId)) if (t.paperTemplateId.equals(id)) return t;
        List<Template> all = templatesOf(s, me, subjectId);
        if (all.isEmpty()) throw fail("没有可用的组卷模板");
        return all.get(0);
    }

    static Object randomPaper(Req r) {
        User me = r.me();
        int subjectId = r.subjectId();
        Template t = template(r.s, me.userId, subjectId, r.str("paperTemplateId"));
        Set<String> shown = new HashSet<>();
        List<Object> questions = new ArrayList<>();
        double total = 0;
        for (Row row : t.template) {
            List<Question> pool = pool(r, me, subjectId, row.questionType);
            Collections.shuffle(pool);
            for (Question q : pool.subList(0, Math.min(row.count, pool.size()))) {
                questions.add(questionJson(r.s, q, row.score, null, me.userId));
                shown.add(q.questionId);
                total += row.score;
            }
        }
        if (questions.isEmpty()) throw fail("所选范围内没有试题");
        r.s.shownQuestions.put(me.userId, shown);
        r.s.paperTemplates.put(me.userId, t);
        return m("questions", questions, "paperTemplateId", t.paperTemplateId, "totalScore", total, "questionSum", questions.size());
    }

    static Object randomQuestions(Req r) {
        User me = r.me();
        Set<String> shown = r.s.shownQuestions.computeIfAbsent(me.userId, k -> new HashSet<>());
        List<String> excepted = r.strs("exceptedQuestionIds");
        List<Question> pool = pool(r, me, r.subjectId(), r.need("questionType", "题型"));
        pool.removeIf(q -> shown.contains(q.questionId) || excepted.contains(q.questionId));
        if (pool.isEmpty()) throw fail("没有可替换的试题");
        Collections.shuffle(pool);
        List<Object> questions = new ArrayList<>();
        Template t = r.s.paperTemplates.get(me.userId);
        for (Question q : pool.subList(0, Math.min(Math.max(1, r.integer("count", 1)), pool.size()))) {
            double score = q.score;
            if (t != null) for (Row row : t.template) if (row.questionType.equals(q.questionType)) score = row.score;
            questions.add(questionJson(r.s, q, score, null, me.userId));
            shown.add(q.questionId);
        }
        return m("questions", questions);
    }

    static Object collectQuestion(Req r) {
        User me = r.me();
        String id = r.need("questionId", "试题");
        if (!r.s.questionIndex.containsKey(id)) throw fail("试题不存在");
        r.s.collects(r.s.questionCollects, me.userId).add(id);
        return state(true);
    }

    static Object uncollectQuestions(Req r) {
        User me = r.me();
        r.s.collects(r.s.questionCollects, me.userId).removeAll(r.strs("questionIds"));
        return state(true);
    }

    // ---- jobs
    static Object jobs(Req r) {
        User me = r.me();
        long collector = r.num("collectUserId", 0);
        String useFor = r.str("useFor"), name = r.str("jobName");
        int subjectId = r.subjectId();
        List<Job> found = new ArrayList<>();
        if (collector > 0) {
            for (String id : r.s.collects(r.s.jobCollects, collector)) { Job j = r.s.job(id); if (j != null) found.add(0, j); }
        } else {
            for (Job j : r.s.jobs) if (j.createUserId == me.userId) found.add(j);
            found.sort((a, b) -> Long.compare(b.startTime, a.startTime));
        }
        List<Object> list = new ArrayList<>();
        for (Job j : found)
            if ((!"h".equals(useFor) && !"e".equals(useFor) || useFor.equals(j.useFor)) && (subjectId == -1 || j.subjectId == subjectId)
                    && (name == null || j.jobName.contains(name.trim()))) list.add(jobJson(r.s, j, me.userId));
        return page(r, list);
    }

    static Object deleteJob(Req r) {
        User me = r.me();
        Job j = ownJob(r, me);
        if (System.currentTimeMillis() >= j.startTime) throw fail("作业已开始，不能取消发布");
        r.s.jobs.remove(j);
        r.s.cards.removeIf(c -> c.jobId.equals(j.jobId));
        for (Set<String> ids : r.s.jobCollects.values()) ids.remove(j.jobId);
        return state(true);
    }

    static Object collectJob(Req r) {
        User me = r.me();
        Job j = job(r);
        Set<String> mine = r.s.collects(r.s.jobCollects, me.userId);
        String op = r.str("operation");
        if ("a".equals(op)) mine.add(j.jobId);
        else if ("d".equals(op)) mine.remove(j.jobId);
        else throw fail("操作类型不正确");
        return state(true);
    }

    static Object publish(Req r) {
        User me = r.me();
        long now = System.currentTimeMillis();
        Job j = new Job();
        j.jobName = r.need("jobName", "作业名称");
        j.useFor = r.need("useFor", "作业类型");
        j.subjectId = r.subjectId();
        j.classIds = r.strs("classIds");
        j.startTime = r.num("startTime", now);
        j.endTime = r.num("endTime", 0);
        if (!"h".equals(j.useFor) && !"e".equals(j.useFor)) throw fail("作业类型不正确");
        if (r.s.subject(j.subjectId) == null) throw fail("科目不存在");
        if (j.classIds.isEmpty()) throw fail("请选择班级");
        for (String id : j.classIds) if (r.s.schoolClass(id) == null) throw fail("班级不存在");
        if (j.endTime <= j.startTime || j.endTime <= now) throw fail("结束时间应晚于开始时间和当前时间");
        String paperId = r.str("paperId");
        if (paperId != null && !paperId.isEmpty()) {
            paper(r.s, paperId);
        } else {
            List<String> ids = r.strs("questionIds");
            if (ids.isEmpty()) throw fail("试卷中没有试题");
            Template t = template(r.s, me.userId, j.subjectId, r.str("paperTemplateId"));
            Paper p = new Paper();
            p.paperId = paperId = r.s.nextId("P");
            p.paperName = j.jobName;
            p.subjectId = j.subjectId;
            p.ownerUserId = me.userId;
            p.createTime = now;
            p.items = new ArrayList<>();
            for (String id : ids) {
                Question q = r.s.questionIndex.get(id);
                if (q == null) throw fail("试题不存在：" + id);
                double score = q.score;
                for (Row row : t.template) if (row.questionType.equals(q.questionType)) score = row.score;
                p.items.add(new Item(id, score));
            }
            r.s.papers.add(p);
        }
        j.jobId = r.s.nextId("J");
        j.paperId = paperId;
        j.createUserId = me.userId;
        j.remark = r.str("remark");
        j.needAnnotation = r.integer("needAnnotation", 0);
        j.limitTime = r.num("limitTime", 0);
        j.publishAnswerTime = r.num("publishAnswerTime", 0);
        j.targetType = r.integer("targetType", 0);
        j.createTime = j.updateTime = now;
        r.s.jobs.add(j);
        return m("jobId", j.jobId);
    }

    static Object jobQuestions(Req r) {
        User me = r.me();
        Job j = r.str("jobId") == null ? null : job(r);
        String paperId = r.str("paperId");
        Paper p = paper(r.s, paperId == null || paperId.isEmpty() ? (j == null ? "" : j.paperId) : paperId);
        long student = r.num("studentId", 0);
        Card card = j == null || student <= 0 ? null : r.s.card(j.jobId, student), blank = new Card();
        blank.answers = new HashMap<>();
        Map<String, Object> m = m("questions", paperQuestions(r.s, p, card != null || student <= 0 ? card : blank, me.userId), "paperId", p.paperId, "totalScore", r.s.totalScore(p),
                "questionSum", r.s.leaves(p).size());
        if (j != null) {
            m.put("job", jobJson(r.s, j, me.userId));
            m.put("jobAnnotationComplete", j.annotationComplete);
            m.put("needAnnotation", j.needAnnotation);
        }
        if (card != null) {
            Store.Result res = r.s.result(card);
            m.put("cardId", card.cardId);
            m.put("score", res.score());
            m.put("objectiveScore", res.objective);
            m.put("rightNum", res.rightNum);
            m.put("annotationComplete", r.s.annotationComplete(card));
            m.put("answerDuration", card.submitTime - card.startAnswerTime); // ms, as the answer card reads it
        }
        return m;
    }

    static Object annotate(Req r) {
        User me = r.me();
        Job j = ownJob(r, me);
        if (j.annotationComplete == 2) throw fail("批改已完成，不能再修改");
        Card card = r.s.card(j.jobId, r.num("studentUserId", 0));
        if (card == null || !"s".equals(card.state)) throw fail("该学生未提交");
        Map<String, Leaf> leaves = new HashMap<>();
        for (Leaf l : r.s.leaves(r.s.paper(j.paperId))) if (!r.s.objective(l.q)) leaves.put(l.q.questionId, l);
        List<JsonObject> marks = new ArrayList<>();
        for (JsonElement e : r.list("annotationList")) {
            JsonObject o = e.getAsJsonObject();
            Leaf l = leaves.get(o.has("questionId") ? o.get("questionId").getAsString() : "");
            if (l == null) throw fail("该题不需要批改");
            double score;
            try { score = o.get("answerScore").getAsDouble(); } catch (RuntimeException ex) { throw fail("请输入分数"); }
            if (score < 0 || score > l.score) throw fail("分数应在0到" + String.valueOf(l.score).replaceAll("\\.0$", "") + "分之间");
            marks.add(o);
        }
        for (JsonObject o : marks) {
            Answer a = card.answers.computeIfAbsent(o.get("questionId").getAsString(), k -> new Answer());
            a.answerScore = o.get("answerScore").getAsDouble();
            a.annotation = o.has("annotation") && !o.get("annotation").isJsonNull() ? o.get("annotation").getAsString() : null;
        }
        return state(true);
    }

    static Object completeAnnotation(Req r) {
        User me = r.me();
        Job j = ownJob(r, me);
        if (System.currentTimeMillis() < j.endTime) throw fail("作业尚未结束");
        j.annotationComplete = 2;
        j.updateTime = System.currentTimeMillis();
        return state(true);
    }

    // ---- course allocations
    static int used(Store s, String courseId) {
        int n = 0;
        for (Allocation a : s.allocations) if (a.courseId.equals(courseId) && "a".equals(a.type)) n++;
        return n;
    }

    static Allocation allocation(Store s, String courseId, long student) {
        for (Allocation a : s.allocations) if (a.courseId.equals(courseId) && a.studentUserId == student) return a;
        return null;
    }

    static Course course(Req r, User me) {
        Course c = r.s.course(r.need("courseId", "课程"));
        if (c == null || c.ownerUserId != me.userId) throw fail("课程不存在");
        return c;
    }

    static Object courses(Req r) {
        User me = r.me();
        String keyword = r.str("keyword");
        List<Object> list = new ArrayList<>();
        for (Course c : r.s.courses) {
            if (c.ownerUserId != me.userId || keyword != null && !c.courseName.contains(keyword)) continue;
            int used = used(r.s, c.courseId);
            list.add(m("courseId", c.courseId, "courseName", c.courseName, "courseType", c.courseType, "totalQuota", c.quota,
                    "usedQuota", used, "leftQuota", c.quota - used));
        }
        return page(r, list);
    }

    static Object allocationClasses(Req r) {
        User me = r.me();
        Course course = course(r, me);
        List<Object> list = new ArrayList<>();
        for (SchoolClass c : myClasses(r.s, me.userId, -1)) {
            List<Object> students = new ArrayList<>();
            for (long id : c.students) {
                Allocation a = allocation(r.s, course.courseId, id);
                User u = r.s.user(id);
                students.add(m("userId", id, "nickname", u.nickname, "userSno", u.userSno, "type", a == null ? "" : a.type));
            }
            list.add(m("classId", c.classId, "className", c.className, "studentList", students));
        }
        return m("list", list);
    }

    static Object allocate(Req r) {
        User me = r.me();
        Course course = course(r, me);
        Map<Long, String> added = new LinkedHashMap<>();
        for (JsonElement e : r.list("allocations")) {
            JsonObject o = e.getAsJsonObject();
            SchoolClass c = r.s.schoolClass(o.get("classId").getAsString());
            if (c == null) throw fail("班级不存在");
            for (JsonElement id : o.getAsJsonArray("studentUserIds")) {
                Allocation a = allocation(r.s, course.courseId, id.getAsLong());
                if (!c.students.contains(id.getAsLong())) throw fail("学生不在该班级");
                if (a == null || !"a".equals(a.type)) added.put(id.getAsLong(), c.classId);
            }
        }
        if (added.isEmpty()) throw fail("请选择学生");
        if (added.size() > course.quota - used(r.s, course.courseId)) throw fail("课程剩余名额不足");
        added.forEach((student, classId) -> {
            Allocation a = allocation(r.s, course.courseId, student);
            if (a == null) { a = new Allocation(); a.courseId = course.courseId; a.studentUserId = student; r.s.allocations.add(a); }
            a.classId = classId;
            a.type = "a";
        });
        return state(true);
    }

    static Object deleteAllocation(Req r) {
        User me = r.me();
        Course course = course(r, me);
        List<Long> done = new ArrayList<>();
        for (long id : r.longs("studentUserIds")) {
            Allocation a = allocation(r.s, course.courseId, id);
            if (a != null && "a".equals(a.type)) { a.type = "d"; done.add(id); }
        }
        return m("successList", done);
    }
}
