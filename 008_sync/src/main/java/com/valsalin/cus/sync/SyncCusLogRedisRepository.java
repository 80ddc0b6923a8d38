/*
 * Keeps the time of the last fully successful sync in Redis as a formatted string, one value per
 * sync client code and kept apart for customer and product syncs. It also turns that value back
 * into the start of the next incremental window. Both public methods build the key the same way,
 * so a code written in any case reads back the same value.
 */
package com.valsalin.cus.sync;

import com.valsalin.framework.redis.RedisHelper;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.stereotype.Component;

/**
 * 客户同步记录，同步日志
 **/
@Component
public class SyncCusLogRedisRepository {


	/**
	 * 同步客户信息的 DateTime 标记
	 */
	private String buildSyncCusLastDateTimeRedisKey(String syncClientCode, boolean isProduct) {
		// Lower-casing makes the key independent of the code's case. For example, "ABC" gives
		// valsalin:cus:integration:sync:abc:last_update, or
		// valsalin:cus:product:integration:sync:abc:last_update for products.
		syncClientCode = StringUtils.lowerCase(syncClientCode);

		return "valsalin:cus:"
				+ (isProduct ? "product:" : "")
				+ "integration:sync:" + syncClientCode + ":last_update";
	}


	/**
	 * 保存最后一次同步信息信息的 DateTime
	 */
	public void saveLastSyncDateTime(String syncClientCode, Date lastSyncDateTime, boolean isProduct) {
		String redisKey = buildSyncCusLastDateTimeRedisKey(syncClientCode, isProduct);

		// Stored at second precision, so milliseconds are dropped; the value must keep this
		// pattern for getStartSyncDateTime to parse it.
		RedisHelper.getRedisTemplate().opsForValue().set(redisKey, FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(lastSyncDateTime));
	}

	/**
	 * 查询同步信息的 DateTime,减去一小时
	 */
	public Date getStartSyncDateTime(String syncClientCode, boolean isProduct) {
		String redisKey = buildSyncCusLastDateTimeRedisKey(syncClientCode, isProduct);
		String lastUpdateTime = (String) RedisHelper.getRedisTemplate().opsForValue().get(redisKey);
		// A missing key or an unparsable value yields null, which callers pass on as an open begin
		// time.
		if (StringUtils.isEmpty(lastUpdateTime)) {
			return null;
		}

		try {
			Date startSyncDateTime = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").parse(lastUpdateTime);
			// Stepping back 60 minutes overlaps the previous window, and it can cross midnight: a
			// stored 00:20:00 yields 23:20:00 of the prior day.
			startSyncDateTime = DateUtils.addMinutes(startSyncDateTime, -60);
			return startSyncDateTime;
		} catch (Exception ex) {
			return null;
		}
	}

}
