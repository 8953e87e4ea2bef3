/*
 * Checks each char on its own, so both halves of a surrogate pair are rejected.
 */
package com.zaltano.framework.util;

/**
 * 过滤表情符号：拒绝代理对字符(emoji)和杂项符号区
 */
public class CharFilter {

    public boolean accept(char c) {
        return !Character.isSurrogate(c) && !(c >= 0x2600 && c <= 0x27BF);
    }
}
