/*
 * Builds bill numbers and keys by filling in a SequenceInfo and passing it to
 * DistributedSequenceGenerator. The public methods set the same step, start and maximum and differ
 * only in the template and cycle type. In every template, the serial number sn is padded to seven
 * digits, so sn 42 is written as 0000042.
 */
package com.valsalin.cus.dao.repository.utils;

import com.valsalin.framework.sequence.DistributedSequenceGenerator;
import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AcquireBillNoUtil {

    @Autowired
    private DistributedSequenceGenerator distributedSequenceGenerator;

    /**
     * @param name      序列名称,避免重复
     * @param seqPrefix 序列前缀
     */
    public String getBillNo(String name, String seqPrefix) {

        // A fresh SequenceInfo is built on every call, so calls never share settings.
        SequenceInfo sequenceInfo = new SequenceInfo();
        // The name identifies the counter, and callers pick distinct names so different bill types
        // do not share a serial.
        sequenceInfo.setName(name);
        //编码：{前缀}{6位日期 yyMMdd}{7位流水号}
        sequenceInfo.setSequenceRegex(seqPrefix + "[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,7)}]]");
        // The counter begins at 1 and rises by 1 on each call, up to a maximum of 999999.
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999L);
        sequenceInfo.setStartNumber(1L);
        // The cycle type is passed as the enum constant's name string.
        sequenceInfo.setCycleType(CycleType.YEAR.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * @param name      序列名称
     * @param seqPrefix 序列前缀
     */
    public String getBillNoFourYear(String name, String seqPrefix) {

        // Works the same way as the two-argument getBillNo, but the date part uses a four-digit
        // year, giving eight digits instead of six.
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName(name);
        //编码：{前缀}{8位日期 yyyyMMdd}{7位流水号}
        sequenceInfo.setSequenceRegex(seqPrefix + "[[${#dates.format(new java.util.Date(),'yyyyMMdd')}]][[${#numbers.formatInteger(sn,7)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.YEAR.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * The date pattern is inserted verbatim between the single quotes of the template's
     * dates.format call, so it must be a pattern that call accepts.
     */
    public String getBillNo(String name, String seqPrefix, String dateFormat) {

        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName(name);
        //编码：{前缀}{dateFormat格式日期}{7位流水号}
        sequenceInfo.setSequenceRegex(seqPrefix
                + "[[${#dates.format(new java.util.Date(),'" + dateFormat + "')}]][[${#numbers.formatInteger(sn,7)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.YEAR.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * Uses no date part, only the prefix and the seven-digit serial, and passes CycleType.DEFAULT
     * instead of YEAR.
     */
    public String getPermanentKey(String name, String seqPrefix) {

        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName(name);
        //编码：{前缀}{7位流水号}
        sequenceInfo.setSequenceRegex(seqPrefix + "[[${#numbers.formatInteger(sn,7)}]]");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.DEFAULT.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

}
