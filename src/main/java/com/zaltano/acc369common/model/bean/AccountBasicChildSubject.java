package com.zaltano.acc369common.model.bean;

import java.util.List;

/**
 * 会计科目树的一个节点; parent is set after loading and not stored.
 */
public class AccountBasicChildSubject {
    public String name;
    public List<AccountBasicChildSubject> children;
    /**
     * transient keeps this back link out of serialization, which would otherwise loop between
     * parent and children.
     */
    public transient AccountBasicChildSubject parent;
}
