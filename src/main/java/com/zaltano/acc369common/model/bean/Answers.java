package com.zaltano.acc369common.model.bean;

/**
 * One answer of a redo of wrong questions (no fields are used).
 */
public class Answers {
}
