package com.valsalin.framework.security.encrypt.config;

import cn.hutool.core.util.ReflectUtil;
import com.valsalin.framework.model.anntation.EnDecryptField;
import com.valsalin.framework.util.AesUtil;
import lombok.RequiredArgsConstructor;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.springframework.stereotype.Component;

import java.lang.reflect.Field;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's framework encryption of {@link EnDecryptField} fields (not served by any registry):
 * written to the database encrypted (AES as {@link AesUtil}), read back decrypted; the caller's objects keep
 * their plain values. A value that is already encrypted with the key is written as it is.
 */
@Component
@RequiredArgsConstructor
@Intercepts({@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}),
        @Signature(type = ResultSetHandler.class, method = "handleResultSets", args = {Statement.class})})
public class EnDecryptInterceptor implements Interceptor {

    private final EncryptConfig encryptConfig;

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        if (invocation.getTarget() instanceof ResultSetHandler) {
            Object result = invocation.proceed();
            if (result instanceof List<?> rows) {
                rows.forEach(row -> convert(row, false, null));
            }
            return result;
        }
        Object param = invocation.getArgs()[1];
        Map<Object, Object> plain = new IdentityHashMap<>();
        Collection<?> candidates = param instanceof Map<?, ?> map ? map.values() : Arrays.asList(param);
        candidates.forEach(candidate -> convert(candidate, true, plain));
        try {
            return invocation.proceed();
        } finally {
            plain.forEach((field, values) -> ((Map<?, ?>) values).forEach((owner, value) -> ReflectUtil.setFieldValue(owner, (Field) field, value)));
        }
    }

    @SuppressWarnings("unchecked")
    private void convert(Object owner, boolean encrypt, Map<Object, Object> plain) {
        if (owner == null || (plain != null && plain.values().stream().anyMatch(v -> ((Map<?, ?>) v).containsKey(owner)))) {
            return;
        }
        for (Field field : ReflectUtil.getFields(owner.getClass(), f -> f.isAnnotationPresent(EnDecryptField.class) && f.getType() == String.class)) {
            String value = (String) ReflectUtil.getFieldValue(owner, field);
            if (value == null || value.isEmpty()) {
                continue;
            }
            if (encrypt) {
                if (encrypted(value)) {
                    continue;
                }
                ((Map<Object, Object>) plain.computeIfAbsent(field, f -> new IdentityHashMap<>())).put(owner, value);
                ReflectUtil.setFieldValue(owner, field, AesUtil.encryptMysql(value, encryptConfig.getKey()));
            } else {
                try {
                    ReflectUtil.setFieldValue(owner, field, AesUtil.decryptMysql(value, encryptConfig.getKey()));
                } catch (RuntimeException notEncrypted) {
                    // a value that was stored plain stays as it is
                }
            }
        }
    }

    /** True when the value is the key's cipher text of some plain text. */
    private boolean encrypted(String value) {
        try {
            return value.equals(AesUtil.encryptMysql(AesUtil.decryptMysql(value, encryptConfig.getKey()), encryptConfig.getKey()));
        } catch (RuntimeException notEncrypted) {
            return false;
        }
    }
}
