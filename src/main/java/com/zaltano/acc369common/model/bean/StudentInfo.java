/*
 * Plain holder for one student's identity: user id, number, nickname and sex.
 */
package com.zaltano.acc369common.model.bean;

public class StudentInfo {
    public String sex;
    public String userSno;
    public String nickname;
    public long userId;


}
