package com.zaltano.acc369common.model.bean;

/**
 * One chapter of job chapter statistics (no fields are used).
 */
public class ChapterStatisticsInfo {
}
