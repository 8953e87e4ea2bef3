/*
 * Data bean for a paper template: id, name, default flag, subject and one TemplateInfo row per
 * question type.
 */
package com.zaltano.acc369common.model.bean;

import java.util.List;

/**
 * 试卷模板; template 为各题型的数量和分数, isDefault 1 为默认模板
 */
public class PaperTemplateBean {
    public String paperTemplateId;
    public String templateName;
    public int isDefault;
    public int subjectId;
    public List<TemplateInfo> template;

    /**
     * Returns the template list field itself.
     */
    public List<TemplateInfo> getTempalteList() {
        return template;
    }
}
