package com.valsalin.framework.bizlog.service;

import com.valsalin.framework.bizlog.entity.BusinessLog;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * Writes business log rows to the log table (setting valsalin.bizlog.table, default cus_log).
 * As in the framework, a failed log write is logged and does not fail the business call;
 * without a database the rows are only logged.
 */
@Slf4j
@Service
public class BusinessLogService {

    private final ObjectProvider<JdbcTemplate> jdbcTemplate;

    private final String insertSql;

    public BusinessLogService(ObjectProvider<JdbcTemplate> jdbcTemplate, @Value("${valsalin.bizlog.table:cus_log}") String table) {
        if (!table.matches("\\w+")) {
            throw new IllegalArgumentException("valsalin.bizlog.table is not a table name: " + table);
        }
        this.jdbcTemplate = jdbcTemplate;
        this.insertSql = "INSERT INTO " + table + " (id, business_id, title, biz_type, before_data, after_data, operate_result, is_delete,"
                + " create_time, create_user_id, create_user_name, update_time, update_user_id, update_user_name)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    public void batchInsert(List<BusinessLog> logs) {
        if (logs == null || logs.isEmpty()) {
            return;
        }
        JdbcTemplate jdbc = jdbcTemplate.getIfAvailable();
        if (jdbc == null) {
            logs.forEach(l -> log.info("业务日志: {}", l));
            return;
        }
        try {
            jdbc.batchUpdate(insertSql, logs.stream().map(l -> new Object[]{l.getId(), l.getBusinessId(), l.getTitle(),
                    l.getBizType(), l.getBeforeData(), l.getAfterData(), l.getOperateResult(), l.getIsDelete() == null ? 0 : l.getIsDelete(),
                    timestamp(l.getCreateTime()), l.getCreateUserId(), l.getCreateUserName(),
                    timestamp(l.getUpdateTime()), l.getUpdateUserId(), l.getUpdateUserName()}).toList());
        } catch (DataAccessException e) {
            log.error("业务日志写入失败: {}", logs, e);
        }
    }

    private static Timestamp timestamp(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }
}
