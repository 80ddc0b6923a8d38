package com.valsalin.framework.sequence;

import cn.hutool.core.date.DateUtil;
import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * Bill numbers from a Redis counter per sequence name and cycle (year yyyy, month yyyyMM, none
 * for DEFAULT), written through the template of SequenceInfo.sequenceRegex, whose
 * [[${...}]] parts may be {@code #dates.format(new java.util.Date(),'pattern')},
 * {@code #numbers.formatInteger(sn,width)}, {@code sn} or the name of a parameter.
 */
@Component
public class DistributedSequenceGenerator {

    private static final Pattern EXPRESSION = Pattern.compile("\\[\\[\\$\\{(.*?)}]]");

    private static final Pattern DATE_FORMAT = Pattern.compile("#dates\\.format\\(\\s*new java\\.util\\.Date\\(\\)\\s*,\\s*'([^']*)'\\s*\\)");

    private static final Pattern NUMBER_FORMAT = Pattern.compile("#numbers\\.formatInteger\\(\\s*sn\\s*,\\s*(\\d+)\\s*\\)");

    private final StringRedisTemplate redisTemplate;

    public DistributedSequenceGenerator(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    /**
     * @param info    name, template, cycle, start and increment
     * @param params  values for template parts naming a parameter, may be null
     * @param preview true: show the next number without using it up
     */
    public String buildSequence(SequenceInfo info, Map<String, Object> params, boolean preview) {
        Date now = new Date();
        CycleType cycleType = info.getCycleType() == null ? CycleType.DEFAULT : CycleType.valueOf(info.getCycleType());
        String key = "sequence:bill:" + info.getName();
        if (cycleType != CycleType.DEFAULT) {
            key += ":" + DateUtil.format(now, cycleType == CycleType.YEAR ? "yyyy" : "yyyyMM");
        }
        long step = info.getIncrementNumber() <= 0 ? 1L : info.getIncrementNumber();
        long counter;
        if (preview) {
            String current = redisTemplate.opsForValue().get(key);
            counter = (current == null ? 0L : Long.parseLong(current)) + step;
        } else {
            counter = redisTemplate.opsForValue().increment(key, step);
            if (cycleType != CycleType.DEFAULT && counter == step) {
                redisTemplate.expire(key, cycleType == CycleType.YEAR ? 400 : 40, TimeUnit.DAYS);
            }
        }
        long sn = info.getStartNumber() - step + counter;
        Matcher matcher = EXPRESSION.matcher(info.getSequenceRegex());
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(result, Matcher.quoteReplacement(evaluate(matcher.group(1).trim(), now, sn, params)));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private String evaluate(String expression, Date now, long sn, Map<String, Object> params) {
        Matcher date = DATE_FORMAT.matcher(expression);
        if (date.matches()) {
            return DateUtil.format(now, date.group(1));
        }
        Matcher number = NUMBER_FORMAT.matcher(expression);
        if (number.matches()) {
            return String.format("%0" + number.group(1) + "d", sn);
        }
        if ("sn".equals(expression)) {
            return String.valueOf(sn);
        }
        if (params != null && params.containsKey(expression)) {
            return String.valueOf(params.get(expression));
        }
        throw new IllegalArgumentException("unsupported sequence expression: " + expression);
    }
}
