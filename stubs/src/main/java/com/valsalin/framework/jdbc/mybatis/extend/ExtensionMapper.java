package com.valsalin.framework.jdbc.mybatis.extend;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
public interface ExtensionMapper<T> extends BaseMapper<T> {
}
