/*
 * Collects every Spring bean that both carries @SyncCusClientType and implements ISyncCusClient
 * into a map keyed by the annotation's code, as each bean finishes initialization. Later it
 * returns the client whose code matches the configured client type. Registration happens while the
 * context creates beans, so lookups see every client only after that phase is over.
 */
package com.valsalin.cus.sync;

import com.alibaba.nacos.common.utils.StringUtils;
import com.valsalin.cus.sync.config.SyncCusIntegrationConfig;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;

@Component
public class SyncCusClientManager implements BeanPostProcessor {

	private static final Logger log = LoggerFactory.getLogger(SyncCusClientManager.class);

	private final Map<String, ISyncCusClient> syncCusClientTypeMap = new HashMap<>();

	private final SyncCusIntegrationConfig syncCusIntegrationConfig;

	/**
	 * Codes are compared exactly here, so a repeated code throws; when this is reached from
	 * postProcessAfterInitialization, creation of the second bean fails.
	 */
	public void addSyncClient(String name, ISyncCusClient syncCusClient) {
		if (syncCusClientTypeMap.containsKey(name)) {
			throw new RuntimeException("ISyncCusClient.Bean.Exist.Name=" + name);
		}
		syncCusClientTypeMap.put(name, syncCusClient);
		if (log.isInfoEnabled()) {
			log.info("SyncCusClientManager.addSyncClient.Name={},Class={}", name, syncCusClient.getClass());
		}
	}

	/**
	 * Compares every key to the configured type ignoring case, so a configured "abc" finds a
	 * client registered as "ABC". Returns null when nothing matches or the map is empty, and
	 * callers check for that.
	 */
	public ISyncCusClient getCurrentSyncCusClient() {
		for (String code : syncCusClientTypeMap.keySet()) {
			if (StringUtils.equalsIgnoreCase(code, syncCusIntegrationConfig.getSyncCusClientType())) {
				return syncCusClientTypeMap.get(code);
			}
		}
		return null;
	}

	@Nullable
	@Override
	public Object postProcessAfterInitialization(Object bean, @NotNull String beanName) throws BeansException {
		SyncCusClientType syncCusClientType = bean.getClass().getAnnotation(SyncCusClientType.class);
		// A bean missing either the annotation or the interface passes through unregistered; the
		// bean itself is always returned so Spring keeps using it.
		if (syncCusClientType != null && bean instanceof ISyncCusClient) {
			addSyncClient(syncCusClientType.code(), (ISyncCusClient) bean);
		}
		return bean;
	}

	public SyncCusClientManager(final SyncCusIntegrationConfig syncCusIntegrationConfig) {
		this.syncCusIntegrationConfig = syncCusIntegrationConfig;
	}
}
